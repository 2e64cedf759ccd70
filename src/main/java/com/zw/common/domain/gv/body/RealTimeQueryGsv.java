package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:GPS卫星信息(+RESP:GTGSV)
 */
@Data
public class RealTimeQueryGsv {

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 卫星个数
     */
    private String svcount;

    /**
     * 卫星编号
     */
    private String[] SVID;

    /**
     * 卫星信号强度
     */
    private String[] SVPower;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
