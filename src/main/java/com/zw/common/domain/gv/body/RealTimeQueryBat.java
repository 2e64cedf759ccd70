package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:电源及电池信息(+RESP:GTBAT)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryBat extends GvReport {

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
     * 主电源状态
     */
    private String mainSupply;

    /**
     * 备用电池开启
     */
    private String backupBatteryOn;
}
