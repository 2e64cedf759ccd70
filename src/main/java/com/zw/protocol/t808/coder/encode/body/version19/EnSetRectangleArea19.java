/*
 * Encodes a rectangle-area setting body: a setting byte, a count byte, and then one record per
 * rectangle. Each record holds an ID, a property and two scaled corners, then optional time and
 * speed blocks chosen from the property, and ends with a length-prefixed name. Each record's
 * layout depends only on its own property, so records in one body can differ in size.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.body.RectangleArea;
import com.zw.common.domain.t808.body.version13.SetRectangleArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

public class EnSetRectangleArea19 extends T808EnCodeBody {

    private SetRectangleArea13 rectangleArea;

    public EnSetRectangleArea19(SetRectangleArea13 rectangleArea) {
        this.rectangleArea = rectangleArea;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf buf = Unpooled.buffer();
        // 设置属性
        buf.writeByte(this.rectangleArea.getSetParam());

        // 矩形区域总数
        buf.writeByte(this.rectangleArea.getAreaSum());

        // 矩形属性集
        List<RectangleArea> rectangleAreas = this.rectangleArea.getAreaParams();
        // Unlike the circular encoder, records are taken by index up to getAreaSum. The list must
        // hold at least that many entries, and the count byte and the loop use the same value.
        for (int i = 0; i < this.rectangleArea.getAreaSum(); i++) {

            // Each record starts with a four-byte ID and a two-byte property, followed by four
            // coordinates scaled by 10^6 and truncated to int, latitude before longitude; for
            // example, 30.5 becomes 30500000.
            RectangleArea rectangle = rectangleAreas.get(i);

            // 矩形区域 Id
            buf.writeInt(rectangle.getAreaId());
            // 矩形区域属性
            buf.writeShort(rectangle.getAreaProperty());

            // 矩形区域左上角纬度
            buf.writeInt((int) (rectangle.getLeftTopLatitude() * Math.pow(10, 6)));
            // 矩形区域左上角经度
            buf.writeInt((int) (rectangle.getLeftTopLongitude() * Math.pow(10, 6)));

            // 矩形区域右下角纬度
            buf.writeInt((int) (rectangle.getRightBottomLatitude() * Math.pow(10, 6)));
            // 矩形区域右下角经度
            buf.writeInt((int) (rectangle.getRightBottomLongitude() * Math.pow(10, 6)));

            // 根据区域属性判断是否需要填写时间等属性，每条都需要判断
            // 是否设置开始结束时间
            int isStart = ConverUtil.binaryIntegerWithOne(rectangle.getAreaProperty(), 0);
            // Position 0 of the property, as reported by binaryIntegerWithOne, adds the start and
            // end times as BCD bytes.
            if (isStart == 1) {
                // 开始时间
                buf.writeBytes(CoderUtil.stringToBcd(rectangle.getStartTime()));
                // 结束时间
                buf.writeBytes(CoderUtil.stringToBcd(rectangle.getEndTime()));
            }

            // 判断是否需要填写 最高速度和超速持续时间
            int isMaxSpeed = ConverUtil.binaryIntegerWithOne(rectangle.getAreaProperty(), 1);
            // Position 1 adds five bytes: the max speed, a one-byte overspeed time and the night
            // max speed. All three come before the name, unlike in the polygon layout.
            if (isMaxSpeed == 1) {
                // 最高速度
                buf.writeShort(rectangle.getMaxSpeed());
                // 超速时间
                buf.writeByte(rectangle.getOverSpeedLastTime());
                // 夜间最高速度
                buf.writeShort(rectangle.getNightMaxSpeed());
            }

            // 区域名称长度
            byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(rectangle.getAreaName(), this.protocolVersion);
            // The name length is the encoded byte count from the conversion that depends on
            // protocolVersion.
            buf.writeShort(bytes.length);
            // 区域名称
            buf.writeBytes(bytes);
        }

        return buf;
    }
}
