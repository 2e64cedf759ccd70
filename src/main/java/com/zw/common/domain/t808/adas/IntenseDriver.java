package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 激烈驾驶报警参数（四川、广西：0xF370）
 */
@Data
public class IntenseDriver {
    /** 报警使能 */
    private Long alarmEnable;
    /** 急加速报警时间阈值（秒） */
    private Integer rapidAccelerationTime;
    /** 急加速报警重力加速度阈值（1/100g） */
    private Integer rapidAccelerationGravity;
    /** 急减速报警时间阈值（秒） */
    private Integer rapidDecelerationTime;
    /** 急减速报警重力加速度阈值（1/100g） */
    private Integer rapidDecelerationGravity;
    /** 急转弯报警时间阈值（秒） */
    private Integer sharpTurnTime;
    /** 急转弯报警重力加速度阈值（1/100g） */
    private Integer sharpTurnGravity;
    /** 怠速报警时间阈值（秒） */
    private Integer idleTime;
    /** 怠速报警车速阈值（km/h） */
    private Integer idleSpeed;
    /** 怠速报警发动机转速阈值（RPM） */
    private Integer idleEngineSpeed;
    /** 发动机超转报警时间阈值（秒） */
    private Integer engineOverSpeedTime;
    /** 发动机超转报警车速阈值（km/h） */
    private Integer engineOverSpeedSpeed;
    /** 发动机超转报警发动机转速阈值（RPM） */
    private Integer engineOverSpeedEngineSpeed;
    /** 空挡滑行报警时间阈值（秒） */
    private Integer neutralTaxiTime;
    /** 空挡滑行报警车速阈值（km/h） */
    private Integer neutralTaxiSpeed;
    /** 空挡滑行报警发动机转速阈值（RPM） */
    private Integer neutralTaxiEngineSpeed;
}
