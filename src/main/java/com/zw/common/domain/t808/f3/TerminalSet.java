/*
 * Terminal alarm settings: acceleration, deceleration, turning and collision alarm values placed
 * between raw keep byte arrays.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 终端报警设置参数
 */
@Data
public class TerminalSet {
    private byte[] keep1;
    private Integer speedUpAlarm;
    private Integer speedCutAlarm;
    private Integer swerveAlarm;
    private Integer collisionAlarm;
    private byte[] keep2;
}
