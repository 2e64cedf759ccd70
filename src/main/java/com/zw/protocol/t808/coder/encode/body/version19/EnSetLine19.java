/*
 * Encodes a route setting body from SetLine13: the route ID, a two-byte property and optional
 * start and end times. Next come the turning-point count and one record for each point, read by
 * index from a JSON array, and finally a length-prefixed route name. Each point carries its own
 * attribute byte, which decides whether that point's time and speed blocks follow.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnSetLine19 extends T808EnCodeBody {

    private final SetLine13 line;

    public EnSetLine19(SetLine13 line) {
        this.line = line;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf buf = Unpooled.buffer();
        // 写路线Id
        buf.writeInt(this.line.getLineID());
        // 写路线属性
        buf.writeShort(this.line.getLineParam());
        // 是否设置开始结束时间
        int isStart = ConverUtil.binaryIntegerWithOne(this.line.getLineParam(), 0);
        // The two BCD times are written only when binaryIntegerWithOne gives 1 for position 0 of
        // the route property. Otherwise the point count follows the property directly.
        if (isStart == 1) {
            // 开始时间
            buf.writeBytes(CoderUtil.stringToBcd(this.line.getStartTime()));
            // 结束时间
            buf.writeBytes(CoderUtil.stringToBcd(this.line.getEndTime()));
        }
        // 拐点总数
        buf.writeShort(this.line.getSwervePortSum());
        // The loop bound is the declared point count, and each point is fetched from the JSON
        // array by index. The array therefore needs at least that many objects, and each object's
        // fields are read by fixed key names.
        for (int i = 0; i < this.line.getSwervePortSum(); i++) {
            // 拐点集
            JSONObject param = this.line.getSwervePortParams().getJSONObject(i);
            // 拐点 id
            buf.writeInt(param.getIntValue("linePointId"));
            // 路段 id
            buf.writeInt(param.getIntValue("lineId"));
            // 纬度
            buf.writeInt((int) (param.getDoubleValue("latitude") * Math.pow(10, 6)));
            // 经度
            buf.writeInt((int) (param.getDoubleValue("longitude") * Math.pow(10, 6)));
            // 路段宽度
            buf.writeByte((int) (param.getIntValue("width")));
            // 路段属性
            int attribute = param.getIntValue("attribute");
            // writeByte keeps only the low eight bits of the attribute. Positions 0 and 1, tested
            // below, lie within those bits.
            buf.writeByte(attribute);

            // 根据路段属性判断是否需要填写时间、速度等属性，每条都需要判断
            // 是否对行驶时间进行描述
            int lineAttribute = ConverUtil.binaryIntegerWithOne(attribute, 0);
            // Position 0 of the attribute adds two two-byte fields, max run time then min run
            // time, which is four bytes per point.
            if (lineAttribute == 1) {
                buf.writeShort(param.getIntValue("runTimeMax"));
                buf.writeShort(param.getIntValue("runTimeMin"));
            }

            // 判断是否需要 最高速度和超速持续时间
            int isMaxSpeed = ConverUtil.binaryIntegerWithOne(attribute, 1);
            // Position 1 adds the max speed, a one-byte overspeed duration and the night max
            // speed, five bytes per point. Both blocks can appear for the same point.
            if (isMaxSpeed == 1) {
                buf.writeShort(param.getIntValue("maxSpeed"));
                buf.writeByte(param.getIntValue("overSpeedLastTime"));
                // 夜间最高速度
                buf.writeShort(param.getIntValue("nightMaxSpeed"));
            }
        }
        // The route name comes after all points, and its length prefix is the encoded byte count,
        // not the character count.
        byte[] lineName = CoderUtil.getStringToGbkBytesByVersion(this.line.getName(), this.protocolVersion);
        // 路线名称长度
        buf.writeShort(lineName.length);
        // 路线名称
        buf.writeBytes(lineName);

        return buf;
    }
}
