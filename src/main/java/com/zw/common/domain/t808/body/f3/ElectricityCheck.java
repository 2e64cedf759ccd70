/*
 * Holds one charge-level record. It starts with the header fields id, len and type, then has flag
 * Integers and three Double readings for the terminal, the driving recorder and the cold-storage
 * unit. It ends with communication, operator, walkingFrequency and walkingState. len is stored as
 * given and is not computed from the other fields. Nothing here scales the Doubles or checks their
 * range.
 */
package com.zw.common.domain.t808.body.f3;

import lombok.Data;

import java.io.Serializable;

/**
 * 电量检测数据(0x4F)
 */
@Data
public class ElectricityCheck implements Serializable {

    /**
     * Fixed UID, so adding a field keeps older serialized records readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 长度
     */
    private Integer len;

    /**
     * 数据类型
     */
    private Integer type;

    /**
     * 冷藏设备标识
     */
    private Integer refrigeration;

    /**
     * 重要数据标识
     */
    private Integer important;

    /**
     * 报警标志
     */
    private Integer alarmSign;

    /**
     * 终端设备电量
     */
    private Double deviceElectricity;

    /**
     * 行车记录仪电量
     */
    private Double drivingElectricity;

    /**
     * 冷藏设备电量
     */
    private Double coldStorageElectricity;

    /**
     * 通讯类型
     */
    private Integer communicationType;

    /**
     * 通讯运营商
     */
    private Integer operator;

    /**
     * 走针频率
     */
    private Integer walkingFrequency;

    /**
     * 走针状态
     */
    private Integer walkingState;
}
