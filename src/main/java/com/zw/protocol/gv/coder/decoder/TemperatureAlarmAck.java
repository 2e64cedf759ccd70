/*
 * Decodes a temperature alarm acknowledgement into a TemperatureAlarm body and renders it as JSON.
 * After util.parse, onDecode reads seven fields, stb[1] to stb[7]: device fields, the alarm ID and
 * serial number, then send time converted to Beijing time and count. toJson reads stb[0] and the
 * body afterward.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.TemperatureAlarm;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name TemperatureAlarmAck
 * 温度报警应答
 */
public class TemperatureAlarmAck implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    TemperatureAlarm enpty = new TemperatureAlarm();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // Only the acknowledgement fields are set; the position and sensor properties that
        // TemperatureAlarmResp fills on the same body type stay unset.
        enpty.setAlarmID(util.stb[i++]);
        enpty.setSerialNumber(util.stb[i++]);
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
