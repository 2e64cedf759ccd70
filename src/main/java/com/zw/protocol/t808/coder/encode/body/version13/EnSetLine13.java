/*
 * Encodes a route setting: route ID, property word and an optional start/end time pair. Then comes
 * the turning-point count and one record per point: point and segment IDs, micro-degree
 * coordinates, width and attribute, followed by optional run-time and speed fields. A point
 * carries those optional fields only when its JSON values are non-zero, so a zero cannot be told
 * apart from an absent value.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("all")
public class EnSetLine13 extends T808EnCodeBody {

    private final SetLine13 line;

    public EnSetLine13(SetLine13 line) {
        this.line = line;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf lineBody = Unpooled.buffer();
        //线路id
        lineBody.writeInt(line.getLineID());
        //线路属性
        lineBody.writeShort(line.getLineParam());
        // Both times must be non-empty for either to be written; a lone start or end time is
        // dropped.
        if(StringUtils.isNotEmpty(line.getStartTime()) && StringUtils.isNotEmpty(line.getEndTime())){
            //开始时间
            lineBody.writeBytes(CoderUtil.stringToBcd(line.getStartTime()));
            //结束时间
            lineBody.writeBytes(CoderUtil.stringToBcd(line.getEndTime()));
        }
        //拐点数量
        lineBody.writeShort(line.getSwervePortSum());
        //拐点数据
        for (int i = 0; i < line.getSwervePortSum(); i++) {
            // getIntValue and getDoubleValue return 0 for missing keys, which the checks below
            // treat as not set.
            JSONObject jsonObject = line.getSwervePortParams().getJSONObject(i);
            //拐点id
            lineBody.writeInt(jsonObject.getIntValue("linePointId"));
            //路段id
            lineBody.writeInt(jsonObject.getIntValue("lineId"));
            //拐点纬度
            lineBody.writeInt((int)(jsonObject.getDoubleValue("latitude") * Math.pow(10,6)));
            //拐点经度
            lineBody.writeInt((int)(jsonObject.getDoubleValue("longitude") * Math.pow(10,6)));
            //路段宽度
            lineBody.writeByte(jsonObject.getIntValue("width"));
            //路段属性
            lineBody.writeByte(jsonObject.getIntValue("attribute"));
            // Both run-time limits are written, max before min, whenever either one is non-zero.
            // For example, max 300 with min 0 still emits two shorts.
            if(jsonObject.getIntValue("runTimeMax") != 0 || jsonObject.getIntValue("runTimeMin") != 0){
                lineBody.writeShort(jsonObject.getIntValue("runTimeMax"));
                lineBody.writeShort(jsonObject.getIntValue("runTimeMin"));
            }

            if(jsonObject.getIntValue("maxSpeed") != 0){
                //最高速度
                lineBody.writeShort(jsonObject.getIntValue("maxSpeed"));
            }

            // This repeats the maxSpeed test, so the speed and its overspeed duration always
            // appear together.
            if(jsonObject.getIntValue("maxSpeed") != 0){
                //超速持续时间
                lineBody.writeByte(jsonObject.getIntValue("overSpeedLastTime"));
            }
        }
        return lineBody;
    }
}
