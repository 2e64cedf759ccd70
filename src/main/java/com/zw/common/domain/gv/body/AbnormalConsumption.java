package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为燃油异常消耗报警(+RESP:GTFLA)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AbnormalConsumption extends GvReport {

    /**
     * 输入口ID
     */
    private String inputID;

    /**
     * 熄火时油量
     */
    private String ignitionOffFuelLevel;

    /**
     * 当前油量
     */
    private String currentFuelLevel;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
