package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为短数据传输(+RESP:GTDAT)
 */
@Data
public class DataTransfer {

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
     * 上传到后台的数据
     */
    private String dataToTheBackendServer;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;

    /**
     * 保留
     */
    private String reserved5;

    /**
     * 保留
     */
    private String reserved6;
}
