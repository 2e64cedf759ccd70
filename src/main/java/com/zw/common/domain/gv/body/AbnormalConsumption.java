package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为燃油异常消耗报警(+RESP:GTFLA)
 */
@Data
public class AbnormalConsumption {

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

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
