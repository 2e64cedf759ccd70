package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为上报位置信息(+RESP:GTLOC)
 */
@Data
public class ReportTheLocationInfo {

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
     * 保留
     */
    private String reserved1;

    /**
     * 文件名
     */
    private String fileName;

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
