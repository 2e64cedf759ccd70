package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为CAN总线设备数据报告(+RESP:GTCAN)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CanBusDeviceConfiguration extends GvReport {

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * CAN总线设备状态
     */
    private String CANBUSDeviceState;

    /**
     * CAN总线报告掩码
     */
    private String CANBUSReportMask;

    /**
     * 车辆识别码
     */
    private String VIN;

    /**
     * 点火钥匙状态
     */
    private String ignitionKey;

    /**
     * 总里程
     */
    private String totalDistance;

    /**
     * 总油耗
     */
    private String totalFuelUsed;

    /**
     * 发动机转速
     */
    private String engineRPM;

    /**
     * 车速
     */
    private String vehicleSpeed;

    /**
     * 冷却液温度
     */
    private String engineCoolantTemperature;

    /**
     * 油耗
     */
    private String fuelConsumption;

    /**
     * 油量
     */
    private String fuelLevel;

    /**
     * 续航里程
     */
    private String range;

    /**
     * 油门踏板压力
     */
    private String acceleratorPedalPressure;

    /**
     * 发动机总时长
     */
    private String totalEngineHours;

    /**
     * 总驾驶时长
     */
    private String totalDrivingTime;

    /**
     * 总怠速时长
     */
    private String totalEngineIdleTime;

    /**
     * 怠速总油耗
     */
    private String totalIdleFuelUsed;

    /**
     * 轴重
     */
    private String axleWeight;

    /**
     * 行驶记录仪信息
     */
    private String tachographInformation;

    /**
     * 详细信息
     */
    private String detailedInformation;

    /**
     * 车灯状态
     */
    private String lights;

    /**
     * 车门状态
     */
    private String doors;

    /**
     * 车辆超速总时长
     */
    private String totalVehicleOverspeedTime;

    /**
     * 发动机超速总时长
     */
    private String totalVehicleEngineOverspeedTime;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;
}
