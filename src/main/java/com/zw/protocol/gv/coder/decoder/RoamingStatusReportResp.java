/*
 * Decodes a network roaming status report into a RoamingStatusReport body and renders it as JSON.
 * onDecode reads the device fields and roaming state, then a twelve-field position via
 * util.getPosition, then send time and count. toJson reads the head stb[0] and the body after
 * that.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RoamingStatusReport;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name RoamingStatusReportResp
 * 网络漫游状态报告解码器
 */
public class RoamingStatusReportResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RoamingStatusReport enpty = new RoamingStatusReport();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setRoamingstate(util.stb[i++]);
        // The position occupies stb[5] to stb[16]. Since i is passed by value, it is advanced by
        // 12 here, so the send time is read from stb[17] and the count from stb[18].
        enpty.setPosition(util.getPosition(util,i));
        i += 12;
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
