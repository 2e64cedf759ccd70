/*
 * Holds the fields of a terminal attribute query reply. The device type and the two module
 * attribute values are numbers, and the identifiers and version strings are text. Lombok @Data
 * supplies getters, setters, equals, hashCode and toString. Nothing here checks or converts
 * values, so any field may be null.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 查询终端属性应答 0x0107
 */
@Data
public class AttrAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 终端类型
     */
    private Integer deviceType;

    /**
     * 制造商ID
     */
    private String manufacturerId;

    /**
     * 终端型号
     */
    private String deviceModule;

    /**
     * 终端ID
     */
    private String deviceNumber;

    /**
     * 终端SIM卡ICCID
     */
    private String ICCID;

    /**
     * 终端硬件版本号
     */
    private String deviceHardwareVersions;

    /**
     * 终端固件版本号
     */
    private String deviceFirmwareVersions;

    /**
     * GNSS模块属性
     */
    private Integer GNSSModuleParam;

    /**
     * 通信模块属性
     */
    private Integer communicationModuleParam;
}
