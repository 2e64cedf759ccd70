package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;

/**
 * 移为虚拟点火位置报告(+RESP:GTVGL)
 */
@Data
public class VirtualIgnitionFlameout {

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
     * 报告ID
     */
    private String reportID;

    /**
     * 位置点个数
     */
    private String number;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;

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
