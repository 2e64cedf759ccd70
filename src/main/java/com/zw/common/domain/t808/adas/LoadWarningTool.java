/*
 * Encodes the 0xF372 load alarm parameter value, 18 bytes in all. It writes an alarm-enable DWORD,
 * the approved load and overload threshold as WORDs, and speed threshold, video time, camera count
 * and camera time as BYTEs. Six reserved bytes close the value.
 */
package com.zw.common.domain.t808.adas;

import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeInt;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeShort;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeByte;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeKeep;

/**
 * 载重报警参数（0xF372）编码工具
 */
public final class LoadWarningTool {

    /**
     * 编码参数值（不含参数长度）
     */
    public static ByteBuf setParamBuf(LoadWarning param, JttProtocolTypeEnum deviceType) {
        ByteBuf buf = Unpooled.buffer();
        writeInt(buf, param.getAlarmEnable());
        writeShort(buf, param.getApprovedLoad());
        writeShort(buf, param.getOverloadThreshold());
        writeByte(buf, param.getSpeedThreshold());
        writeByte(buf, param.getVideoTime());
        writeByte(buf, param.getCameraNum());
        writeByte(buf, param.getCameraTime());
        // keep is padded with zeros or cut to exactly 6 bytes, so a null keep writes six zeros.
        writeKeep(buf, param.getKeep(), 6);
        return buf;
    }
}
