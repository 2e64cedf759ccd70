/*
 * Holds one monitored object's identity, its bound terminal and SIM card, its owning company and
 * region details, and its vehicle registration data. Lombok @Data supplies accessors plus equals
 * and hashCode over all fields. update lets an existing instance take over another instance's
 * values in place, so anything holding this reference sees the new data.
 */
package com.zw.common.domain;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 监控对象（车辆/人员/物品）与终端、SIM卡的绑定信息
 */
@Data
public class MonitorInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 监控对象编号
     */
    private String monitorId;

    /**
     * 监控对象名称（车牌号、人员编号、物品编号）
     */
    private String monitorName;

    /**
     * 监控对象类型：0 车，1 人，2 物
     */
    private Integer monitorType = 0;

    /**
     * 车牌颜色
     */
    private String plateColor;

    /**
     * 终端编号（ID）
     */
    private String deviceId;

    /**
     * 终端号
     */
    private String deviceNumber;

    /**
     * 设备类型（协议类型）
     */
    private String deviceType;

    /**
     * 终端制造商ID
     */
    private String manufacturerId;

    /**
     * 终端型号
     */
    private String deviceModelNumber;

    /**
     * SIM卡号
     */
    private String simcardNumber;

    /**
     * 伪IP
     */
    private String fakeIp;

    /**
     * 所属企业编号
     */
    private String groupId;

    /**
     * 所属企业名称
     */
    private String groupName;

    /**
     * 经营许可证号
     */
    private String operation;

    /**
     * 企业所在行政区划名称
     */
    private String orgRegionName;

    /**
     * 企业所在行政区划编码
     */
    private String orgRegionId;

    /**
     * 企业邮箱，逗号分隔
     */
    private String orgMail;

    /**
     * 邮箱是否发送，逗号分隔
     */
    private String sendMail;

    /**
     * 车架号
     */
    private String vehicleVin;

    /**
     * 外部车辆编号
     */
    private String externalVehicleId;

    /**
     * 车籍地省域ID
     */
    private String provinceId;

    /**
     * 车籍地市县域ID
     */
    private String cityId;

    /**
     * 线路号
     */
    private String lineNo;

    /**
     * 所属企业ID（809）
     */
    private String companyId;

    /**
     * 所属分公司ID（809）
     */
    private String subCompanyId;

    /**
     * 是否已入网：1 已入网
     */
    private int accessNetwork;

    /**
     * 服务到期时间
     */
    private LocalDateTime expireDate;

    /**
     * 以新的信息更新当前监控对象信息
     *
     * @param info 新信息
     */
    public void update(MonitorInfo info) {
        // A null or self argument is a no-op, since copying from itself would change nothing.
        if (info == null || info == this) {
            return;
        }
        // Copies every field, nulls included, so a partly filled source clears the fields it
        // leaves empty; for example, a null monitorType here replaces the default 0. A field added
        // to the class must also be added to this list, or update will keep the old value for it.
        this.monitorId = info.monitorId;
        this.monitorName = info.monitorName;
        this.monitorType = info.monitorType;
        this.plateColor = info.plateColor;
        this.deviceId = info.deviceId;
        this.deviceNumber = info.deviceNumber;
        this.deviceType = info.deviceType;
        this.manufacturerId = info.manufacturerId;
        this.deviceModelNumber = info.deviceModelNumber;
        this.simcardNumber = info.simcardNumber;
        this.fakeIp = info.fakeIp;
        this.groupId = info.groupId;
        this.groupName = info.groupName;
        this.operation = info.operation;
        this.orgRegionName = info.orgRegionName;
        this.orgRegionId = info.orgRegionId;
        this.orgMail = info.orgMail;
        this.sendMail = info.sendMail;
        this.vehicleVin = info.vehicleVin;
        this.externalVehicleId = info.externalVehicleId;
        this.provinceId = info.provinceId;
        this.cityId = info.cityId;
        this.lineNo = info.lineNo;
        this.companyId = info.companyId;
        this.subCompanyId = info.subCompanyId;
        // accessNetwork is a primitive int, so it copies as 0 when the source never set it.
        this.accessNetwork = info.accessNetwork;
        this.expireDate = info.expireDate;
    }
}
