/*
 * Builds the T808 message body that sets one polygon area, written into a growable Netty buffer.
 * The fixed part is the area ID (4 bytes) and the attribute (2 bytes). Two optional blocks may
 * follow: the BCD start and end times, and the speed limit with its overspeed duration. Each block
 * is written only when both of its values are present, so the byte layout depends on the data. The
 * corner total and the packaged vertex count come next, then one latitude/longitude int pair per
 * vertex.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetPolygonArea11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

public class EnSetPolygonArea11 extends T808EnCodeBody {

    private SetPolygonArea11 setPolygonArea;

    public EnSetPolygonArea11(SetPolygonArea11 setPolygonArea) {
        this.setPolygonArea = setPolygonArea;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        //区域ID
        body.writeInt(setPolygonArea.getAreaID());
        //区域属性
        body.writeShort(setPolygonArea.getAreaParam());
        //区域顶点信息
        JSONArray topItems = setPolygonArea.getTopItems();

        // Both times must be non-empty; if only one is set, neither is written and the block is
        // left out of the body.
        if (StringUtils.isNotEmpty(setPolygonArea.getStartTime()) &&
                StringUtils.isNotEmpty(setPolygonArea.getEndTime())) {
            //开始时间
            body.writeBytes(CoderUtil.stringToBcd(setPolygonArea.getStartTime()));
            //结束时间
            body.writeBytes(CoderUtil.stringToBcd(setPolygonArea.getEndTime()));
        }
        // Both speed and duration must be nonzero. A speed with a zero duration writes neither the
        // 2-byte speed nor the 1-byte duration.
        if (setPolygonArea.getMaxSpeed() != 0 && setPolygonArea.getOverspeedTime() != 0) {
            //最高速度
            body.writeShort(setPolygonArea.getMaxSpeed());
            //超速持续时间
            body.writeByte(setPolygonArea.getOverspeedTime());
        }

        //区域角点总数
        body.writeShort(setPolygonArea.getTopSum());
        //封装顶点位置数量
        body.writeShort(setPolygonArea.getPackageVertexCount());
        JSONObject data = null;
        // Runs topSum times, reading entry i of topItems, so topItems needs at least topSum vertex
        // entries. Each degree value is scaled by 10^6 and truncated by the int cast, e.g. 30.5
        // becomes 30500000.
        for (int i = 0; i < setPolygonArea.getTopSum(); i++) {
            data = topItems.getJSONObject(i);
            //顶点纬度
            body.writeInt((int) (data.getDoubleValue("latitude") * Math.pow(10, 6)));
            //顶点经度
            body.writeInt((int) (data.getDoubleValue("longitude") * Math.pow(10, 6)));
        }
        return body;
    }
}
