package com.zw.common.domain.gv.body;

/**
 * 移为下发消息(平台应答)公用的参数名
 */
public class GpsGvPlatformStatic {

    /**
     * 终端唯一ID(IMEI)的参数名
     */
    protected static final String uniqueID = "uniqueID";
}
