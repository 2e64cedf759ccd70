package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为远程升级状态报告(+RESP:GTUPD)
 */
@Data
public class UfsfotaUpgrade {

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
     * 升级状态码
     */
    private String code;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
