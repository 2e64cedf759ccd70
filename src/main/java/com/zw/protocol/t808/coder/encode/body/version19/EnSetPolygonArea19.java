/*
 * Encodes a polygon-area setting body: the area ID, a two-byte property, and optional BCD times
 * and speed limits chosen by that property. Then come the vertex count and the scaled vertex
 * coordinates from a JSON array, followed by the night speed and a length-prefixed name. Unlike
 * the circular and rectangle encoders, this one splits the speed block around the vertex list.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetPolygonArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnSetPolygonArea19 extends T808EnCodeBody {

    private SetPolygonArea13 setPolygonArea;

    public EnSetPolygonArea19(SetPolygonArea13 setPolygonArea) {
        this.setPolygonArea = setPolygonArea;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf buf = Unpooled.buffer();
        // 多边形 Id
        buf.writeInt(this.setPolygonArea.getAreaID());
        // 多边形属性
        buf.writeShort(this.setPolygonArea.getAreaParam());
        // 多边形顶点集
        JSONArray topItems = this.setPolygonArea.getTopItems();
        // 根据多边形属性，判断是否需要填写时间等属性
        // 是否设置开始结束时间
        int isStart = ConverUtil.binaryIntegerWithOne(this.setPolygonArea.getAreaParam(), 0);
        // Position 0 of the area property, as reported by binaryIntegerWithOne, decides whether
        // the start and end BCD times appear.
        if (isStart == 1) {
            // 开始时间
            buf.writeBytes(CoderUtil.stringToBcd(this.setPolygonArea.getStartTime()));
            // 结束时间
            buf.writeBytes(CoderUtil.stringToBcd(this.setPolygonArea.getEndTime()));
        }
        // 判断是否需要填写 最高速度和超速持续时间
        int isMaxSpeed = ConverUtil.binaryIntegerWithOne(this.setPolygonArea.getAreaParam(), 1);
        // The max speed and overspeed time are written here, but the night max speed under the
        // same flag comes only after the vertices. The writes must keep this split order.
        if (isMaxSpeed == 1) {
            // 最高速度
            buf.writeShort(this.setPolygonArea.getMaxSpeed());
            // 超速时间
            buf.writeByte(this.setPolygonArea.getOverspeedTime());
        }
        // 多边形顶点数量
        buf.writeShort(this.setPolygonArea.getTopSum());
        // 多边形顶点集
        JSONObject param = null;
        // Vertices are read by index up to getTopSum, so topItems must hold at least that many
        // objects. Each vertex takes eight bytes, latitude first, each scaled by 10^6 and
        // truncated.
        for (int i = 0; i < this.setPolygonArea.getTopSum(); i++) {
            param = topItems.getJSONObject(i);
            // 纬度
            buf.writeInt((int) (param.getDoubleValue("latitude") * Math.pow(10, 6)));
            // 经度
            buf.writeInt((int) (param.getDoubleValue("longitude") * Math.pow(10, 6)));
        }

        // Reuses the position 1 result from above, so the night speed appears exactly when the
        // earlier speed fields did.
        if (isMaxSpeed == 1) {
            // 夜间最高速度
            buf.writeShort(this.setPolygonArea.getNightMaxSpeed());
        }
        // 区域名称长度
        byte[] areaName = CoderUtil.getStringToGbkBytesByVersion(this.setPolygonArea.getAreaName(), this.protocolVersion);
        // The length prefix counts encoded bytes; for example, a name that encodes to 6 bytes
        // writes 0x0006 and then those 6 bytes.
        buf.writeShort(areaName.length);
        // 区域名称
        buf.writeBytes(areaName);

        return buf;
    }
}
