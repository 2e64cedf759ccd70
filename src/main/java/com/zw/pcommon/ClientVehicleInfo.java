/*
 * Mutable holder for one vehicle's position and status data, with value-based equals, hashCode and
 * toString that each cover every field. Two instances are equal only when all fields match.
 * Changing any field of an object already stored in a hash-based collection therefore leaves it
 * filed under a stale hash.
 */
package com.zw.pcommon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientVehicleInfo {
    private String vehicleId;
    /**
     * Starts as an empty list rather than null. setGroupIds stores whatever reference it is given,
     * including null, and getGroupIds hands out the live list, so callers can change it in place.
     */
    private List<String> groupIds = new ArrayList<>();
    private String brand;
    private Date latestGpsDate;
    private String speed;
    private Integer vehicleStatus;
    private String deviceType;
    /**
     * Protected so subclasses can read these two directly; they still take part in equals and
     * hashCode.
     */
    protected Integer monitorType;
    /**
     * Defaults to 0 rather than null, so a new instance reports zero until a time is set.
     */
    protected Long lastMonitorTime = 0L;

    public String getVehicleId() {
        return this.vehicleId;
    }

    public List<String> getGroupIds() {
        return this.groupIds;
    }

    public String getBrand() {
        return this.brand;
    }

    public Date getLatestGpsDate() {
        return this.latestGpsDate;
    }

    public String getSpeed() {
        return this.speed;
    }

    public Integer getVehicleStatus() {
        return this.vehicleStatus;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public Integer getMonitorType() {
        return this.monitorType;
    }

    public Long getLastMonitorTime() {
        return this.lastMonitorTime;
    }

    public void setVehicleId(final String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setGroupIds(final List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public void setLatestGpsDate(final Date latestGpsDate) {
        this.latestGpsDate = latestGpsDate;
    }

    public void setSpeed(final String speed) {
        this.speed = speed;
    }

    public void setVehicleStatus(final Integer vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMonitorType(final Integer monitorType) {
        this.monitorType = monitorType;
    }

    public void setLastMonitorTime(final Long lastMonitorTime) {
        this.lastMonitorTime = lastMonitorTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClientVehicleInfo)) return false;
        final ClientVehicleInfo other = (ClientVehicleInfo) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Fields are compared one at a time and the first mismatch returns false; two nulls count
        // as equal.
        final Object this$vehicleStatus = this.getVehicleStatus();
        final Object other$vehicleStatus = other.getVehicleStatus();
        if (this$vehicleStatus == null ? other$vehicleStatus != null : !this$vehicleStatus.equals(other$vehicleStatus))
            return false;
        final Object this$monitorType = this.getMonitorType();
        final Object other$monitorType = other.getMonitorType();
        if (this$monitorType == null ? other$monitorType != null : !this$monitorType.equals(other$monitorType))
            return false;
        final Object this$lastMonitorTime = this.getLastMonitorTime();
        final Object other$lastMonitorTime = other.getLastMonitorTime();
        if (this$lastMonitorTime == null ? other$lastMonitorTime != null : !this$lastMonitorTime.equals(other$lastMonitorTime))
            return false;
        final Object this$vehicleId = this.getVehicleId();
        final Object other$vehicleId = other.getVehicleId();
        if (this$vehicleId == null ? other$vehicleId != null : !this$vehicleId.equals(other$vehicleId)) return false;
        final Object this$groupIds = this.getGroupIds();
        final Object other$groupIds = other.getGroupIds();
        // List equality compares elements in order, so the same group ids in a different order
        // make two instances unequal.
        if (this$groupIds == null ? other$groupIds != null : !this$groupIds.equals(other$groupIds)) return false;
        final Object this$brand = this.getBrand();
        final Object other$brand = other.getBrand();
        if (this$brand == null ? other$brand != null : !this$brand.equals(other$brand)) return false;
        final Object this$latestGpsDate = this.getLatestGpsDate();
        final Object other$latestGpsDate = other.getLatestGpsDate();
        // Date equality compares millisecond values, so two dates that differ only by milliseconds
        // make the instances unequal.
        if (this$latestGpsDate == null ? other$latestGpsDate != null : !this$latestGpsDate.equals(other$latestGpsDate))
            return false;
        final Object this$speed = this.getSpeed();
        final Object other$speed = other.getSpeed();
        if (this$speed == null ? other$speed != null : !this$speed.equals(other$speed)) return false;
        final Object this$deviceType = this.getDeviceType();
        final Object other$deviceType = other.getDeviceType();
        if (this$deviceType == null ? other$deviceType != null : !this$deviceType.equals(other$deviceType))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ClientVehicleInfo;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + fieldHash, with 43 used for null; with
        // vehicleStatus and monitorType both null, result goes 1 to 1*59+43 = 102, then 102*59+43
        // = 6061, and int overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $vehicleStatus = this.getVehicleStatus();
        result = result * PRIME + ($vehicleStatus == null ? 43 : $vehicleStatus.hashCode());
        final Object $monitorType = this.getMonitorType();
        result = result * PRIME + ($monitorType == null ? 43 : $monitorType.hashCode());
        final Object $lastMonitorTime = this.getLastMonitorTime();
        result = result * PRIME + ($lastMonitorTime == null ? 43 : $lastMonitorTime.hashCode());
        final Object $vehicleId = this.getVehicleId();
        result = result * PRIME + ($vehicleId == null ? 43 : $vehicleId.hashCode());
        final Object $groupIds = this.getGroupIds();
        result = result * PRIME + ($groupIds == null ? 43 : $groupIds.hashCode());
        final Object $brand = this.getBrand();
        result = result * PRIME + ($brand == null ? 43 : $brand.hashCode());
        final Object $latestGpsDate = this.getLatestGpsDate();
        result = result * PRIME + ($latestGpsDate == null ? 43 : $latestGpsDate.hashCode());
        final Object $speed = this.getSpeed();
        result = result * PRIME + ($speed == null ? 43 : $speed.hashCode());
        final Object $deviceType = this.getDeviceType();
        result = result * PRIME + ($deviceType == null ? 43 : $deviceType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested values use their own toString, so groupIds prints like [a, b] and a null field
        // prints as null.
        return "ClientVehicleInfo(vehicleId=" + this.getVehicleId() + ", groupIds=" + this.getGroupIds() + ", brand=" + this.getBrand() + ", latestGpsDate=" + this.getLatestGpsDate() + ", speed=" + this.getSpeed() + ", vehicleStatus=" + this.getVehicleStatus() + ", deviceType=" + this.getDeviceType() + ", monitorType=" + this.getMonitorType() + ", lastMonitorTime=" + this.getLastMonitorTime() + ")";
    }
}
