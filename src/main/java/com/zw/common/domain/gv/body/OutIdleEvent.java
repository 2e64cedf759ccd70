package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为退出怠速事件(+RESP:GTIDF)
 */
@Data
public class OutIdleEvent {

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

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
