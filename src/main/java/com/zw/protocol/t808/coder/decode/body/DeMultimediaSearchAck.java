/*
 * Decodes a multimedia search reply body into a MultimediaSearchAck, all inside the constructor.
 * It reads a reply serial number and an item count, then reads that many items in a loop. Each
 * item is an int ID, three single bytes and a 28-byte position block decoded by DeT808GpsInfo. The
 * items are collected as JSON objects in an array that getBody returns.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.MultimediaSearchAck;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

/**
 * 多媒体检索应答
 */

public class DeMultimediaSearchAck extends AbstractDeCodeBody {

    private MultimediaSearchAck multimediaSearchAck;

    public DeMultimediaSearchAck(ByteBuf body, JttProtocolTypeEnum protocolType) {
        ByteBuf gps = null;
        JSONObject searchData = null;
        byte[] gpsByte = null;
        T808GpsInfo body2 = null;
        try {
            multimediaSearchAck = new MultimediaSearchAck();
            multimediaSearchAck.setMsgSN(CoderUtil.getShort(body));
            multimediaSearchAck.setSum(CoderUtil.getShort(body));
            JSONArray searchDatas = new JSONArray();
            // Loops once per item announced in the header, so a count larger than the bytes
            // present makes a read fail partway through the loop.
            for (int i = 0; i < multimediaSearchAck.getSum(); i++) {
                searchData = new JSONObject();
                searchData.put("ID", CoderUtil.getInt(body));
                searchData.put("type", CoderUtil.getByte(body));
                searchData.put("wayID", CoderUtil.getByte(body));
                searchData.put("eventCode", CoderUtil.getByte(body));
                // 每条检索项附带28字节位置信息
                gps = Unpooled.buffer(28);
                gpsByte = new byte[28];
                // Advances the reader index of body by 28, so the next item's ID starts right
                // after this position block.
                body.readBytes(gpsByte);
                gps.writeBytes(gpsByte);
                body2 = (T808GpsInfo) new DeT808GpsInfo(gps, 28, protocolType, gpsByte).getBody();
                searchData.put("gpsInfo", body2);
                searchDatas.add(searchData);
                // Releases each temporary buffer at the end of its own iteration, so only the last
                // one is still referenced after the loop.
                gps.release();
            }
            multimediaSearchAck.setSearchDatas(searchDatas);
        } finally {
            if (gps != null && gps.refCnt() > 0) {
                ReferenceCountUtil.release(gps);
            }
            gpsByte = null;
            searchData = null;
        }
    }

    @Override
    public T808MsgBody getBody() {
        return this.multimediaSearchAck;
    }
}
