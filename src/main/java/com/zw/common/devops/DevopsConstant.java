package com.zw.common.devops;

/**
 * 运维告警常量
 */
public final class DevopsConstant {

    /**
     * 告警类型：待处理数据堆积
     */
    public static final int WAIT_DATA_ALARM = 1;
}
