/*
 * Decodes a reply carrying a sensor's protocol, software and hardware versions into a
 * RealTimeQueryUvn body and renders it as JSON. onDecode reads twelve fields from stb[1] to
 * stb[12] in fixed order, with no branching on device type, so a frame needs thirteen entries.
 * toJson must follow it, since it reads stb[0] and the filled body.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryUvn;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name RealTimeQueryUvnResp
 * 实时查询传感器的协议、软件、硬件版本号
 */
public class RealTimeQueryUvnResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RealTimeQueryUvn enpty = new RealTimeQueryUvn();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);

        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // stb[4] to stb[6] hold the sensor's own versions, separate from the device protocol
        // version in stb[1].
        enpty.setSensorProtocolVersion(util.stb[i++]);
        enpty.setSensorSWVersion(util.stb[i++]);
        enpty.setSensorHWVersion(util.stb[i++]);
        // Four reserved fields, stb[7] to stb[10], are stored as received, so the send time is
        // read from stb[11] and the count from stb[12].
        enpty.setReserved1(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setReserved3(util.stb[i++]);
        enpty.setReserved4(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);

        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head",util.stb[0]);
        String s = JSONObject.toJSONString(enpty);
        msg.put("parm",JSONObject.parseObject(s));
        return msg;
    }
}
