/*
 * Holds the storage-side position record: every unified LocationInfo field plus loosely typed raw
 * base-station, Wi-Fi, electricity-check and OBD payloads. Equality also compares the inherited
 * fields.
 */
package com.zw.common.domain.message;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 发往存储及 Web 端的位置信息：统一位置信息 + 基站、Wi-Fi、电量等原始数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LocationStromInfo extends LocationInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 基站数据
     */
    private List<?> lbsData;

    /**
     * Wi-Fi 数据
     */
    private List<?> wifisData;

    /**
     * 电量检测数据
     */
    private Object elecData;

    /**
     * OBD 数据
     */
    private Object obd;
}
