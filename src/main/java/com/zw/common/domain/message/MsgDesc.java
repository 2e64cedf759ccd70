/*
 * Holds the serializable metadata that travels with a Message. It covers the message ID, system
 * time and unique id, the 808/809 message kind and the send type, and the 809 platform id. It also
 * holds the monitor's id, name, type and plate colour, the device id, number and mobile, and the
 * source sub-type and serial number.
 */
package com.zw.common.domain.message;

import lombok.Data;

import java.io.Serializable;

/**
 * 消息描述
 */
@Data
public class MsgDesc implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息ID
     */
    private Integer msgID;

    /**
     * 系统时间
     */
    private String sysTime;

    /**
     * 消息唯一编号
     */
    private String uuid;

    /**
     * 消息类型：1 808，2 809
     */
    private Integer messageType;

    /**
     * 发送类型（见 MessageSendTypeEnum）
     */
    private Integer sendType;

    /**
     * 809 平台编号
     */
    private String t809PlatId;

    /**
     * 监控对象编号
     */
    private String monitorId;

    /**
     * 监控对象名称
     */
    private String monitorName;

    /**
     * 监控对象类型
     */
    private Integer monitorType;

    /**
     * 车牌颜色
     */
    private String plateColor;

    /**
     * 设备编号（ID）
     */
    private String deviceId;

    /**
     * 终端号
     */
    private String deviceNumber;

    /**
     * 终端手机号
     */
    private String mobile;

    /**
     * 源子业务类型
     */
    private Integer sourceDataType;

    /**
     * 源消息流水号
     */
    private Integer sourceMsgSn;
}
