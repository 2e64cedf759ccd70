package com.zw.common.domain.device.t808;

import lombok.Data;

/**
 * 对讲录音记录
 */
@Data
public class TalkbackRecord {

    /**
     * SIM卡号
     */
    private String simcardNumber;

    /**
     * 风险编号
     */
    private String riskNumber;

    /**
     * 录音编号
     */
    private Integer recordNumber;

    /**
     * 录音开始时间
     */
    private String recordStartTime;
}
