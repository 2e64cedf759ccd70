/*
 * Decodes a time-zone query reply into a RealTimeQueryTmz body and renders it as JSON. onDecode
 * reads seven fields in order from stb[1] to stb[7], so a frame needs eight entries. toJson then
 * puts the head and the body into msg.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryTmz;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name RealTimeQueryTmzResp
 * 实时查询设备时区
 */
public class RealTimeQueryTmzResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RealTimeQueryTmz enpty = new RealTimeQueryTmz();
    JSONObject msg = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // Offset and daylight-saving flag are kept as the raw strings from stb[4] and stb[5]; only
        // the send time at stb[6] is converted, from UTC to Beijing time.
        enpty.setTimeZoneOffset(util.stb[i++]);
        enpty.setDaylightSaving(util.stb[i++]);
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
