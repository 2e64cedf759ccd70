package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为退出怠速事件(+RESP:GTIDF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OutIdleEvent extends GvReport {

    /**
     * 运动状态
     */
    private String motionState;

    /**
     * 怠速时长
     */
    private String durationofIdlingStatus;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 总里程
     */
    private String mileage;
}
