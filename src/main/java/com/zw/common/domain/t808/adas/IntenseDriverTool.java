/*
 * Encodes the 0xF370 harsh-driving alarm parameter value as an alarm-enable DWORD followed by
 * fifteen WORDs, 34 bytes in all. The WORDs hold the acceleration, deceleration, sharp-turn, idle,
 * engine over-speed and neutralTaxi thresholds, and null fields are written as 0.
 */
package com.zw.common.domain.t808.adas;

import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeInt;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeShort;



/**
 * 激烈驾驶报警参数（0xF370）编码工具
 */
public final class IntenseDriverTool {

    /**
     * 编码参数值（不含参数长度）
     */
    public static ByteBuf setParamBuf(IntenseDriver param, JttProtocolTypeEnum deviceType) {
        // The buffer starts at Netty's default capacity and grows to fit the 34 bytes.
        ByteBuf buf = Unpooled.buffer();
        writeInt(buf, param.getAlarmEnable());
        writeShort(buf, param.getRapidAccelerationTime());
        writeShort(buf, param.getRapidAccelerationGravity());
        writeShort(buf, param.getRapidDecelerationTime());
        writeShort(buf, param.getRapidDecelerationGravity());
        writeShort(buf, param.getSharpTurnTime());
        writeShort(buf, param.getSharpTurnGravity());
        writeShort(buf, param.getIdleTime());
        writeShort(buf, param.getIdleSpeed());
        writeShort(buf, param.getIdleEngineSpeed());
        writeShort(buf, param.getEngineOverSpeedTime());
        writeShort(buf, param.getEngineOverSpeedSpeed());
        writeShort(buf, param.getEngineOverSpeedEngineSpeed());
        writeShort(buf, param.getNeutralTaxiTime());
        writeShort(buf, param.getNeutralTaxiSpeed());
        writeShort(buf, param.getNeutralTaxiEngineSpeed());
        return buf;
    }
}
