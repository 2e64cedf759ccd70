package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:IO状态(+RESP:GTIOS)
 */
@Data
public class RealTimeQueryIos {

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

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
