/*
 * Builds the T808 body that sets rectangle areas in a growable Netty buffer. It starts with three
 * one-byte header fields: the set attribute, the area total and the packaged area count. One
 * record per area follows, each read from a JSON object in areaParams. A record holds the ID, the
 * attribute and four corner coordinates, then optional BCD times and optional speed fields, so
 * records can differ in length.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetRectangleArea11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

public class EnSetRectangleArea11 extends T808EnCodeBody {

    private SetRectangleArea11 rectangleArea;

    public EnSetRectangleArea11(SetRectangleArea11 rectangleArea) {
        this.rectangleArea = rectangleArea;
    }

    @Override
    public ByteBuf getBuf() {
        // writeByte keeps only the low 8 bits of each header value.
        ByteBuf body = Unpooled.buffer();
        //设置属性
        body.writeByte(rectangleArea.getSetParam());
        //区域总数
        body.writeByte(rectangleArea.getAreaSum());
        //封包区域个数
        body.writeByte(rectangleArea.getPackageAreaCount());

        JSONObject data = null;
        JSONArray areaParams = rectangleArea.getAreaParams();
        // Iterates areaSum times, so areaParams must hold at least areaSum objects. Corner degrees
        // are scaled by 10^6 and truncated, e.g. 113.25 becomes 113250000.
        for (int i = 0; i < rectangleArea.getAreaSum(); i++) {
            data = areaParams.getJSONObject(i);
            //区域ID
            body.writeInt(data.getIntValue("rectangleAreaId"));
            //区域属性
            body.writeShort(data.getIntValue("rectangleAreaProperty"));
            //左上点纬度
            body.writeInt((int) (data.getDoubleValue("leftTopLatitude") * Math.pow(10, 6)));
            //左上点经度
            body.writeInt((int) (data.getDoubleValue("leftTopLongitude") * Math.pow(10, 6)));
            //右下点纬度
            body.writeInt((int) (data.getDoubleValue("rightBottomLatitude") * Math.pow(10, 6)));
            //右下点经度
            body.writeInt((int) (data.getDoubleValue("rightBottomLongitude") * Math.pow(10, 6)));
            // Both startTime and endTime must be non-empty. Otherwise neither is written, and the
            // record skips straight to the speed fields.
            if (StringUtils.isNotEmpty(data.getString("endTime")) &&
                    StringUtils.isNotEmpty(data.getString("startTime"))) {
                //开始时间
                body.writeBytes(CoderUtil.stringToBcd(data.getString("startTime")));
                //结束时间
                body.writeBytes(CoderUtil.stringToBcd(data.getString("endTime")));
            }
            // The 2-byte speed and the 1-byte duration below are both gated by maxSpeed alone.
            // With a nonzero speed, a missing overSpeedLastTime is still written as 0, because
            // getIntValue returns 0 for an absent key.
            if (data.getIntValue("maxSpeed") != 0) {
                //最高速度
                body.writeShort(data.getIntValue("maxSpeed"));
            }
            if (data.getIntValue("maxSpeed") != 0) {
                //超速持续时间
                body.writeByte(data.getIntValue("overSpeedLastTime"));
            }
        }
        return body;
    }
}
