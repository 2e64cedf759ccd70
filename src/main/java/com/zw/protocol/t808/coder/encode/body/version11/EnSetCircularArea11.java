/*
 * Encodes the 2011 set-circular-area body. A header holds the setting type, area count and package
 * count, one byte each. One record per area follows, read from the JSON parameter list. Record
 * sizes vary, because the time window and the speed fields are written only when they are present.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetCircularArea11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

/**
 * @param [area]
 * @Description 设置圆形区域 (808_2011)
 */
public class EnSetCircularArea11 extends T808EnCodeBody {

    private SetCircularArea11 area;

    public EnSetCircularArea11(SetCircularArea11 area) {
        this.area = area;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(area.getSetParam());
        body.writeByte(area.getAreaSum());
        body.writeByte(area.getPackageSum());
        JSONObject data = null;
        JSONArray areaParams = area.getAreaParams();
        // The loop is driven by areaSum, not by the array size, so areaParams must contain at
        // least that many objects.
        for (int i = 0; i < area.getAreaSum(); i++) {
            data = areaParams.getJSONObject(i);
            body.writeInt(data.getIntValue("circleAreaId"));
            body.writeShort(data.getIntValue("circleAreaProperty"));
            // Degrees become integer millionths, and the cast truncates toward zero: for example,
            // 39.9088235 becomes 39908823.
            body.writeInt((int) (data.getDoubleValue("centerLatitude") * Math.pow(10, 6)));
            body.writeInt((int) (data.getDoubleValue("centerLongitude") * Math.pow(10, 6)));
            body.writeInt(data.getIntValue("radius"));
            // Only startTime is tested. When it is present, endTime is converted too, so the two
            // must be supplied together.
            if (StringUtils.isNotEmpty(data.getString("startTime"))) {
                body.writeBytes(CoderUtil.stringToBcd(data.getString("startTime")));
                body.writeBytes(CoderUtil.stringToBcd(data.getString("endTime")));
            }
            // A zero or absent maxSpeed drops both the speed limit and the over-speed duration
            // byte that is checked below.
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
