/*
 * Decodes a reply with the device's type, software and hardware versions into a RealTimeQueryVer
 * body and renders it as JSON. onDecode reads eight fields, stb[1] to stb[8], in fixed order after
 * util.parse, converting only the send time from UTC to Beijing time. toJson then reads the head
 * stb[0] and the body.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryVer;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name RealTimeQueryVerResp
 * 实时查询设备的硬件，软件版本号
 */
public class RealTimeQueryVerResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RealTimeQueryVer enpty = new RealTimeQueryVer();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // The device type here is the whole field at stb[4] as sent, not a prefix of stb[1] as in
        // the decoders that branch on type.
        enpty.setDeviceType(util.stb[i++]);
        enpty.setSoftwareVersion(util.stb[i++]);
        enpty.setHardwareVersion(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head",util.stb[0]);
        String s = JSONObject.toJSONString(enpty);
        msg.put("parm",JSONObject.parseObject(s));
        return msg;    }
}
