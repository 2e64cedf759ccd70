/*
 * Encodes the 2011 set-route body. It writes the route id and route attribute, an optional time
 * window, the turning-point count and a package point count. One record per turning point then
 * follows, taken from the JSON parameters. Record sizes vary because the run-time and speed fields
 * are added only when they are set.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetLine11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

/**
 * @param [line]
 * @Description 设置线路 (808_2011)
 */
public class EnSetLine11 extends T808EnCodeBody {

    private SetLine11 line;

    public EnSetLine11(SetLine11 line) {
        this.line = line;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(line.getLineID());
        body.writeShort(line.getLineParam());
        // The BCD start and end times are written only when both strings are non-empty. Otherwise
        // the whole window is omitted.
        if (StringUtils.isNotEmpty(line.getStartTime()) && StringUtils.isNotEmpty(line.getEndTime())) {
            body.writeBytes(CoderUtil.stringToBcd(line.getStartTime()));
            body.writeBytes(CoderUtil.stringToBcd(line.getEndTime()));
        }
        body.writeShort(line.getSwervePortSum());
        // Both counts are written, but only swervePortSum drives the loop below.
        body.writeShort(line.getPackagePointsCount());
        JSONObject data = null;
        for (int i = 0; i < line.getSwervePortSum(); i++) {
            // getSwervePortParams is called for each point and must hold at least swervePortSum
            // entries.
            data = line.getSwervePortParams().getJSONObject(i);
            body.writeInt(data.getIntValue("linePointId"));
            body.writeInt(data.getIntValue("lineId"));
            // Coordinates are scaled to integer millionths with truncation: for example, 30.25
            // becomes 30250000.
            body.writeInt((int) (data.getDoubleValue("latitude") * Math.pow(10, 6)));
            body.writeInt((int) (data.getDoubleValue("longitude") * Math.pow(10, 6)));
            body.writeByte(data.getIntValue("width"));
            body.writeByte(data.getIntValue("attribute"));
            // If either limit is non-zero, both are written, so a route that sets only a minimum
            // still sends a zero maximum.
            if ((data.getIntValue("runTimeMax") != 0) || (data.getIntValue("runTimeMin") != 0)) {
                body.writeShort(data.getIntValue("runTimeMax"));
                body.writeShort(data.getIntValue("runTimeMin"));
            }
            // A zero maxSpeed omits both the speed limit and the one-byte over-speed duration that
            // follows it.
            if (data.getIntValue("maxSpeed") != 0) {
                body.writeShort(data.getIntValue("maxSpeed"));
            }
            if (data.getIntValue("maxSpeed") != 0) {
                body.writeByte(data.getIntValue("overSpeedLastTime"));
            }
        }
        return body;
    }
}
