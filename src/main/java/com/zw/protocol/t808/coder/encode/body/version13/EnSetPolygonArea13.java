/*
 * Encodes a polygon-area setting: area ID, property word, an optional time window and an optional
 * speed limit. Then come the vertex count and each vertex's latitude and longitude in
 * micro-degrees. The optional parts are chosen from the field values, not from the property word.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetPolygonArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("all")
public class EnSetPolygonArea13  extends T808EnCodeBody {

    private SetPolygonArea13 setPolygonArea;

    public EnSetPolygonArea13(SetPolygonArea13 setPolygonArea){
        this.setPolygonArea = setPolygonArea;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf polygonBody = Unpooled.buffer();
        //区域id
        polygonBody.writeInt(setPolygonArea.getAreaID());
        //区域属性
        polygonBody.writeShort(setPolygonArea.getAreaParam());
        //顶点顺序集
        JSONArray json = setPolygonArea.getTopItems();
        // The time window is written only when both start and end are non-empty.
        if(StringUtils.isNotEmpty(setPolygonArea.getStartTime()) && StringUtils.isNotEmpty(setPolygonArea.getEndTime())){
            polygonBody.writeBytes(CoderUtil.stringToBcd(setPolygonArea.getStartTime()));
            polygonBody.writeBytes(CoderUtil.stringToBcd(setPolygonArea.getEndTime()));
        }
        // The speed block needs both values non-zero; a speed with a zero overspeed time is left
        // out entirely.
        if(setPolygonArea.getMaxSpeed() != 0 && setPolygonArea.getOverspeedTime() != 0){
            //最高速度
            polygonBody.writeShort(setPolygonArea.getMaxSpeed());
            //超速持续时间
            polygonBody.writeByte(setPolygonArea.getOverspeedTime());
        }
        //顶点个数
        polygonBody.writeShort(setPolygonArea.getTopSum());
        JSONObject j = null;
        for (int i = 0; i < setPolygonArea.getTopSum(); i++) {
            j = json.getJSONObject(i);
            // Each coordinate is degrees times 10^6, truncated, so 116.25 gives 116250000.
            polygonBody.writeInt(((int) (j.getDoubleValue("latitude") * Math.pow(10, 6))));
            polygonBody.writeInt(((int) (j.getDoubleValue("longitude") * Math.pow(10, 6))));
        }
        return polygonBody;
    }
}
