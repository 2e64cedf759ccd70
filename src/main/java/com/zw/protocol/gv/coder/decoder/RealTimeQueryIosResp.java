/*
 * Decodes a reply to a real-time I/O query into a RealTimeQueryIos body and renders it as JSON.
 * onDecode reads the device type from the first two characters of stb[1] and picks a field layout
 * for it, advancing the cursor i through stb. toJson reads stb[0] and the filled body afterward.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryIos;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * 实时查询IoS
 */
public class RealTimeQueryIosResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RealTimeQueryIos enpty = new RealTimeQueryIos();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;
    String deviceType;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        deviceType = util.stb[1].substring(0,2);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // These types send seven fields after the name, stb[4] to stb[10]: pin 15 mode, two analog
        // inputs, digital input and output, send time converted to Beijing time, and count number.
        if ("0E".equals(deviceType) || "06".equals(deviceType) || "25".equals(deviceType)) {
            enpty.setPin15Mode(util.stb[i++]);
            enpty.setAnalogInputVCC1(util.stb[i++]);
            enpty.setAnalogInputVCC2(util.stb[i++]);
            enpty.setDigitalInput(util.stb[i++]);
            enpty.setDigitalOutput(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
        }else if ("01".equals(deviceType)) {
            enpty.setAnalogInputVCC1(util.stb[i++]);
            enpty.setDigitalInput(util.stb[i++]);
            enpty.setDigitalOutput(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
        } else{
            return false;
        }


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
