/*
 * Encodes the 0xF364 driver-assistance parameter value and hosts the package-private write helpers
 * that the 0xF365, 0xF370 and 0xF372 encoders import. writeParam emits the shared head and a
 * reserved byte, then the obstacle, lane-change, lane-departure, forward-collision, pedestrian,
 * following-distance and road-sign groups, then four reserved bytes. Each helper turns null into
 * zeros, so partially filled parameter objects still produce a fixed-length value.
 */
package com.zw.common.domain.t808.adas;

import com.zw.common.domain.t808.body.version11.hunan.HuNanF364Param;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 高级驾驶辅助系统参数（0xF364）编码工具
 */
public final class VehicleWarningTool {

    /**
     * 编码0xF364参数值（不含参数长度）
     */
    public static ByteBuf setParamBuf(VehicleWarning vw, JttProtocolTypeEnum deviceType) {
        // The value is 56 bytes: a 19-byte head, 1 reserved byte, 5+6+4+5+5+5+2 group bytes and 4
        // reserved bytes. That makes the initial capacity exact.
        ByteBuf buf = Unpooled.buffer(56);
        writeParam(buf, vw);
        return buf;
    }

    /**
     * 湖南：编码0xF364参数值（不含参数长度）
     */
    public static ByteBuf setHuNanParamBuf(HuNanF364Param param) {
        // Hunan values use the same 56-byte layout; HuNanF364Param is accepted where a
        // VehicleWarning is expected.
        ByteBuf buf = Unpooled.buffer(56);
        writeParam(buf, param);
        return buf;
    }

    private static void writeParam(ByteBuf buf, VehicleWarning vw) {
        writeHead(buf, vw);
        writeKeep(buf, vw.getKeep1(), 1);
        // 障碍物报警
        writeByte(buf, vw.getObstacleDistance());
        writeByte(buf, vw.getObstacleSpeed());
        writeByte(buf, vw.getObstacleVideoTime());
        writeByte(buf, vw.getObstacleCameraNum());
        writeByte(buf, vw.getObstacleCameraTime());
        // 频繁变道报警
        writeByte(buf, vw.getLaneChangeTime());
        writeByte(buf, vw.getLaneChangeNum());
        writeByte(buf, vw.getLaneChangeSpeed());
        writeByte(buf, vw.getLaneChangeVideoTime());
        writeByte(buf, vw.getLaneChangeCameraNum());
        writeByte(buf, vw.getLaneChangeCameraTime());
        // 车道偏离报警
        writeByte(buf, vw.getDeviateSpeed());
        writeByte(buf, vw.getDeviateVideoTime());
        writeByte(buf, vw.getDeviateCameraNum());
        writeByte(buf, vw.getDeviateCameraTime());
        // 前向碰撞报警
        writeByte(buf, vw.getVehicleCollisionTime());
        writeByte(buf, vw.getVehicleCollisionSpeed());
        writeByte(buf, vw.getVehicleCollisionVideoTime());
        writeByte(buf, vw.getVehicleCollisionCameraNum());
        writeByte(buf, vw.getVehicleCollisionCameraTime());
        // 行人碰撞报警
        writeByte(buf, vw.getPedestrianCollisionTime());
        writeByte(buf, vw.getPedestrianCollisionSpeed());
        writeByte(buf, vw.getPedestrianCollisionVideoTime());
        writeByte(buf, vw.getPedestrianCollisionCameraNum());
        writeByte(buf, vw.getPedestrianCollisionCameraTime());
        // 车距过近报警
        writeByte(buf, vw.getDistanceMail());
        writeByte(buf, vw.getDistanceSpeed());
        writeByte(buf, vw.getDistanceVideoTime());
        writeByte(buf, vw.getDistanceCameraNum());
        writeByte(buf, vw.getDistanceCameraTime());
        // 道路标志识别
        writeByte(buf, vw.getSpeedLimitCameraNum());
        writeByte(buf, vw.getSpeedLimitCameraTime());
        writeKeep(buf, vw.getKeep2(), 4);
    }

    /** 写0xF364/0xF365共有的开头字段 */
    static void writeHead(ByteBuf buf, WarningParam vw) {
        // The head is 19 bytes: seven BYTEs, two WORDs and two DWORDs, written in Netty's default
        // big-endian order.
        writeByte(buf, vw.getSpeedThreshold());
        writeByte(buf, vw.getAlarmVolume());
        writeByte(buf, vw.getCameraStrategy());
        writeShort(buf, vw.getTimingCamera());
        writeShort(buf, vw.getFixedCamera());
        writeByte(buf, vw.getCameraNum());
        writeByte(buf, vw.getCameraTime());
        writeByte(buf, vw.getCameraResolution());
        writeByte(buf, vw.getVideoResolution());
        writeInt(buf, vw.getAlarmEnable());
        writeInt(buf, vw.getEventEnable());
    }

    /** 写BYTE，空值按0处理 */
    static void writeByte(ByteBuf buf, Integer value) {
        // writeByte keeps only the low 8 bits, so 300 is sent as 44 and -1 as 0xFF.
        buf.writeByte(value == null ? 0 : value);
    }

    /** 写WORD，空值按0处理 */
    static void writeShort(ByteBuf buf, Integer value) {
        // writeShort keeps only the low 16 bits, so 70000 is sent as 4464.
        buf.writeShort(value == null ? 0 : value);
    }

    /** 写DWORD，空值按0处理 */
    static void writeInt(ByteBuf buf, Number value) {
        // intValue narrows wider numbers, so a Long of 4294967297 is written as 1.
        buf.writeInt(value == null ? 0 : value.intValue());
    }

    /** 写定长保留字段，不足补0，超出截断 */
    static void writeKeep(ByteBuf buf, byte[] keep, int len) {
        // n is capped at len, so len - n below is never negative. For example, keep {1, 2} with
        // len 4 writes 01 02 00 00. A 5-byte keep with len 3 writes its first 3 bytes, and a null
        // keep writes len zeros.
        int n = keep == null ? 0 : Math.min(keep.length, len);
        if (n > 0) {
            buf.writeBytes(keep, 0, n);
        }
        buf.writeZero(len - n);
    }
}
