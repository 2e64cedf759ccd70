package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:SIM卡ICCID(+RESP:GTCID)
 */
@Data
public class RealTimeQueryCid {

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
     * SIM卡ICCID
     */
    private String iccid;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
