/*
 * Downlink vehicle dynamic info: plate number and color, a sub-business type and length, and the
 * sub-business data as an untyped Object whose class is not fixed here, so readers must cast it.
 */
package com.zw.common.domain.t809.body;

import java.io.Serializable;

import lombok.Data;

/**
 * 从链路车辆动态信息交换(下行)
 */
@Data
public class BranchVehicleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 车牌号
     */
    private String vehicleNo;

    /**
     * 车牌颜色
     */
    private Integer vehicleColor;

    /**
     * 子业务类型
     */
    private Integer dataType;

    /**
     * 后续数据长度
     */
    private Integer dataLength;

    /**
     * 子业务数据
     */
    private Object data;
}
