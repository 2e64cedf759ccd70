/*
 * Encodes a circular-area setting body: a setting byte and an area-count byte, then one record for
 * each entry in the area list. Each record holds an ID, a property, the scaled centre coordinates
 * and the radius. Optional time and speed blocks follow, chosen by that record's property, and the
 * record ends with a length-prefixed name.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.body.CircularArea;
import com.zw.common.domain.t808.body.version13.SetCircularArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnSetCircularArea19 extends T808EnCodeBody {


    private SetCircularArea13 area;

    public EnSetCircularArea19(SetCircularArea13 area) {
        this.area = area;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf buf = Unpooled.buffer();
        // 设置属性
        buf.writeByte(this.area.getSetParam());
        // 区域总数
        buf.writeByte(this.area.getAreaSum());
        // 区域属性内容
        for (CircularArea param : this.area.getAreaParams()) {
            // The loop walks the whole list rather than areaSum, so the count byte written above
            // and the list size are expected to agree.
            buf.writeInt(param.getCircleAreaId());
            int circleAreaProperty = param.getCircleAreaProperty();
            buf.writeShort(circleAreaProperty);
            // 纬度
            Double centerLatitude = param.getCenterLatitude() * Math.pow(10, 6);
            // Degrees are scaled by 10^6 and truncated to int; for example, 120.5 becomes
            // 120500000.
            buf.writeInt(centerLatitude.intValue());
            // 经度
            Double centerLongitude = param.getCenterLongitude() * Math.pow(10, 6);
            buf.writeInt(centerLongitude.intValue());
            // 圆形区域半径
            buf.writeInt(param.getRadius());

            // 根据区域属性判断是否需要填写时间等属性，每条都需要判断
            // 是否设置开始结束时间
            int isStart = ConverUtil.binaryIntegerWithOne(circleAreaProperty, 0);
            // The two BCD times are written only when binaryIntegerWithOne returns 1 for position
            // 0 of this record's property. A reader that tests the same property knows whether to
            // expect them.
            if (isStart == 1) {
                // 开始时间
                buf.writeBytes(CoderUtil.stringToBcd(param.getStartTime()));
                // 结束时间
                buf.writeBytes(CoderUtil.stringToBcd(param.getEndTime()));
            }

            // 判断是否需要填写 最高速度和超速持续时间
            int isMaxSpeed = ConverUtil.binaryIntegerWithOne(circleAreaProperty, 1);
            // Position 1 gates the speed block: a two-byte max speed, a one-byte overspeed
            // duration and a two-byte night max speed, five bytes in all.
            if (isMaxSpeed == 1) {
                buf.writeShort(param.getMaxSpeed());
                buf.writeByte(param.getOverSpeedLastTime());
                // 夜间最高速度
                buf.writeShort(param.getNightMaxSpeed());
            }
            // 区域名称长度
            byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(param.getName(), this.protocolVersion);
            // The two-byte length is the count of encoded bytes, so multi-byte characters count at
            // their encoded size.
            buf.writeShort(bytes.length);
            // 区域名称
            buf.writeBytes(bytes);
        }
        return buf;
    }
}
