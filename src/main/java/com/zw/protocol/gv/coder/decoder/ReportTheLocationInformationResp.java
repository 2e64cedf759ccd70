/*
 * Decodes a location report into a ReportTheLocationInfo body and renders it as JSON. After
 * util.parse, onDecode reads five leading fields and hands the next twelve to util.getPosition as
 * one position. It then reads the send time and count. toJson reads stb[0] and the body afterward.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.ReportTheLocationInfo;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name ReportTheLocationInformationResp
 * 上报位置信息
 */
public class ReportTheLocationInformationResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    ReportTheLocationInfo enpty = new ReportTheLocationInfo();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);

        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);
        enpty.setFileName(util.stb[i++]);
        // getPosition receives i by value and cannot move this cursor, so the next line skips the
        // twelve position fields, stb[6] to stb[17], by hand.
        enpty.setPosition(util.getPosition(util, i));
        i+=12;
        // The send time at stb[18] is stored as received, without the UTC-to-Beijing conversion
        // the other decoders apply.
        enpty.setSendTime(util.stb[i++]);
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
