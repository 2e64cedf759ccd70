package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:IO状态(+RESP:GTIOS)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryIos extends GvReport {

    /**
     * 15脚模式
     */
    private String pin15Mode;

    /**
     * 模拟输入1电压
     */
    private String analogInputVCC1;

    /**
     * 模拟输入2电压
     */
    private String analogInputVCC2;

    /**
     * 数字输入
     */
    private String digitalInput;

    /**
     * 数字输出
     */
    private String digitalOutput;
}
