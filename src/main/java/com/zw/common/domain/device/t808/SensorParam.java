package com.zw.common.domain.device.t808;

import lombok.Data;

/**
 * 外设轮询参数
 */
@Data
public class SensorParam {

    /**
     * 外设ID
     */
    private Integer peripheralID;

    /**
     * 外设消息长度
     */
    private Integer peripheralMsgLen;

    /**
     * 轮询时间
     */
    private Integer pollingTime;

    /**
     * 数据消息长度
     */
    private Integer dataMsgLen;
}
