/*
 * Uplink vehicle dynamic info: beside plate and sub-business fields it adds an external vehicle ID
 * and, for replies, the sub-business type and serial number of the downlink request being
 * answered; data is an untyped Object that readers must cast.
 */
package com.zw.common.domain.t809.body;

import java.io.Serializable;

import lombok.Data;

/**
 * 主链路车辆动态信息交换(上行)
 */
@Data
public class MainVehicleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 外部车辆ID
     */
    private String externalVehicleId;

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
     * 对应下行请求的子业务类型
     */
    private Integer sourceDataType;

    /**
     * 对应下行请求的报文序列号
     */
    private Integer sourceMsgSn;

    /**
     * 子业务数据
     */
    private Object data;
}
