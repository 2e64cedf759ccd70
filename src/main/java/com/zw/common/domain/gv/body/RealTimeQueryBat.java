package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:电源及电池信息(+RESP:GTBAT)
 */
@Data
public class RealTimeQueryBat {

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
     * 外部电源状态
     */
    private String externalPowerSupply;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 备用电池电压
     */
    private String backupBatteryVCC;

    /**
     * 充电状态
     */
    private String charging;

    /**
     * LED状态
     */
    private String ledOn;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;

    /**
     * 主电源状态
     */
    private String mainSupply;

    /**
     * 备用电池开启
     */
    private String backupBatteryOn;
}
