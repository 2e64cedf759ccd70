/*
 * Decodes and encodes the 0xF365 driver-state monitoring parameter value. getParam reads fields in
 * the same order that writeParam writes them. That order is the shared head from
 * VehicleWarningTool.writeHead, two decision times, three reserved bytes, and four bytes each for
 * the fatigue, pickUp, smoking, attention and driveDeed groups. A driveDeed type byte follows,
 * then, for ZHONG_WEI_2019 only, eight eye-closing and yawning bytes, and finally two reserved
 * bytes. The encoders rely on VehicleWarningTool's package-private write helpers, which write 0
 * for null fields.
 */
package com.zw.common.domain.t808.adas;

import com.zw.common.domain.t808.body.version11.hunan.HuNanF365Param;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeByte;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeHead;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeKeep;
import static com.zw.common.domain.t808.adas.VehicleWarningTool.writeShort;

/**
 * 驾驶员状态监测系统参数（0xF365）编解码工具。
 * 中位协议在驾驶员身份识别触发之后多出闭眼、打哈欠两组报警参数。
 */
public final class DriverVehicleWarningTool {

    /**
     * 解析终端应答的0xF365参数值
     */
    public static DriverVehicleWarning getParam(ByteBuf in, JttProtocolTypeEnum protocolType) {
        // The fixed part is 47 bytes: a 19-byte head, 2+2 decision times, 3 reserved, 20 group
        // bytes and 1 type byte. It is followed by 8 optional bytes and up to 2 reserved bytes.
        DriverVehicleWarning vw = new DriverVehicleWarning();
        vw.setSpeedThreshold(CoderUtil.getByte(in));
        vw.setAlarmVolume(CoderUtil.getByte(in));
        vw.setCameraStrategy(CoderUtil.getByte(in));
        vw.setTimingCamera(CoderUtil.getShort(in));
        vw.setFixedCamera(CoderUtil.getShort(in));
        vw.setCameraNum(CoderUtil.getByte(in));
        vw.setCameraTime(CoderUtil.getByte(in));
        vw.setCameraResolution(CoderUtil.getByte(in));
        vw.setVideoResolution(CoderUtil.getByte(in));
        vw.setAlarmEnable(CoderUtil.getInt(in));
        vw.setEventEnable(CoderUtil.getInt(in));
        vw.setSmokingDecideTime(CoderUtil.getShort(in));
        vw.setPickUpDecideTime(CoderUtil.getShort(in));
        vw.setKeep1(CoderUtil.getBytes(in, 3));
        vw.setFatigueSpeed(CoderUtil.getByte(in));
        vw.setFatigueVideoTime(CoderUtil.getByte(in));
        vw.setFatigueCameraNum(CoderUtil.getByte(in));
        vw.setFatigueCameraTime(CoderUtil.getByte(in));
        vw.setPickUpSpeed(CoderUtil.getByte(in));
        vw.setPickUpVideoTime(CoderUtil.getByte(in));
        vw.setPickUpCameraNum(CoderUtil.getByte(in));
        vw.setPickUpCameraTime(CoderUtil.getByte(in));
        vw.setSmokingSpeed(CoderUtil.getByte(in));
        vw.setSmokingVideoTime(CoderUtil.getByte(in));
        vw.setSmokingCameraNum(CoderUtil.getByte(in));
        vw.setSmokingCameraTime(CoderUtil.getByte(in));
        vw.setAttentionSpeed(CoderUtil.getByte(in));
        vw.setAttentionVideoTime(CoderUtil.getByte(in));
        vw.setAttentionCameraNum(CoderUtil.getByte(in));
        vw.setAttentionCameraTime(CoderUtil.getByte(in));
        vw.setDriveDeedSpeed(CoderUtil.getByte(in));
        vw.setDriveDeedVideoTime(CoderUtil.getByte(in));
        vw.setDriveDeedCameraNum(CoderUtil.getByte(in));
        vw.setDriveDeedCameraTime(CoderUtil.getByte(in));
        vw.setDriveDeedType(CoderUtil.getByte(in));
        // The extended block is read only for ZHONG_WEI_2019 and only if at least 8 bytes remain,
        // so a shorter reply leaves the eye and yawn fields unset. The reserved skip that follows
        // is clamped to the remaining bytes, so a truncated tail does not make skipBytes throw.
        if (isZhongWei(protocolType) && in.readableBytes() >= 8) {
            vw.setCloseEyesSpeed(CoderUtil.getByte(in));
            vw.setCloseEyesVideoTime(CoderUtil.getByte(in));
            vw.setCloseEyesCameraNum(CoderUtil.getByte(in));
            vw.setCloseEyesCameraTime(CoderUtil.getByte(in));
            vw.setYawnSpeed(CoderUtil.getByte(in));
            vw.setYawnVideoTime(CoderUtil.getByte(in));
            vw.setYawnCameraNum(CoderUtil.getByte(in));
            vw.setYawnCameraTime(CoderUtil.getByte(in));
        }
        // 保留字段
        in.skipBytes(Math.min(2, in.readableBytes()));
        return vw;
    }

    /**
     * 编码0xF365参数值（不含参数长度）
     */
    public static ByteBuf setParamBuf(DriverVehicleWarning vw, JttProtocolTypeEnum deviceType) {
        // An initial capacity of 64 covers the 57-byte extended form.
        ByteBuf buf = Unpooled.buffer(64);
        writeParam(buf, vw, isZhongWei(deviceType));
        return buf;
    }

    /**
     * 湖南：编码0xF365参数值（不含参数长度）
     */
    public static ByteBuf setHuNanParamBuf(HuNanF365Param param) {
        ByteBuf buf = Unpooled.buffer(64);
        // Hunan values always use the 49-byte base layout without the eye and yawn block.
        // HuNanF365Param is accepted where a DriverVehicleWarning is expected.
        writeParam(buf, param, false);
        return buf;
    }

    private static boolean isZhongWei(JttProtocolTypeEnum type) {
        // Only ZHONG_WEI_2019 enables the extension; a null type does not.
        return type == JttProtocolTypeEnum.ZHONG_WEI_2019;
    }

    private static void writeParam(ByteBuf buf, DriverVehicleWarning vw, boolean extend) {
        // The field order here must stay aligned with getParam, or values written here will not
        // decode back into the same fields.
        writeHead(buf, vw);
        writeShort(buf, vw.getSmokingDecideTime());
        writeShort(buf, vw.getPickUpDecideTime());
        writeKeep(buf, vw.getKeep1(), 3);
        writeByte(buf, vw.getFatigueSpeed());
        writeByte(buf, vw.getFatigueVideoTime());
        writeByte(buf, vw.getFatigueCameraNum());
        writeByte(buf, vw.getFatigueCameraTime());
        writeByte(buf, vw.getPickUpSpeed());
        writeByte(buf, vw.getPickUpVideoTime());
        writeByte(buf, vw.getPickUpCameraNum());
        writeByte(buf, vw.getPickUpCameraTime());
        writeByte(buf, vw.getSmokingSpeed());
        writeByte(buf, vw.getSmokingVideoTime());
        writeByte(buf, vw.getSmokingCameraNum());
        writeByte(buf, vw.getSmokingCameraTime());
        writeByte(buf, vw.getAttentionSpeed());
        writeByte(buf, vw.getAttentionVideoTime());
        writeByte(buf, vw.getAttentionCameraNum());
        writeByte(buf, vw.getAttentionCameraTime());
        writeByte(buf, vw.getDriveDeedSpeed());
        writeByte(buf, vw.getDriveDeedVideoTime());
        writeByte(buf, vw.getDriveDeedCameraNum());
        writeByte(buf, vw.getDriveDeedCameraTime());
        writeByte(buf, vw.getDriveDeedType());
        // The eight extension bytes sit before the trailing reserved bytes, which is the same
        // position getParam reads them from.
        if (extend) {
            writeByte(buf, vw.getCloseEyesSpeed());
            writeByte(buf, vw.getCloseEyesVideoTime());
            writeByte(buf, vw.getCloseEyesCameraNum());
            writeByte(buf, vw.getCloseEyesCameraTime());
            writeByte(buf, vw.getYawnSpeed());
            writeByte(buf, vw.getYawnVideoTime());
            writeByte(buf, vw.getYawnCameraNum());
            writeByte(buf, vw.getYawnCameraTime());
        }
        // Two trailing zero bytes are always written, taken from no field. That makes 49 bytes
        // without the extension and 57 with it.
        buf.writeZero(2);
    }
}
