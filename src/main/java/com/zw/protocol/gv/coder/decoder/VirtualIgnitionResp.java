/*
 * Decodes a virtual ignition report into a VirtualIgnition. util.parse splits the ByteBuf into
 * stb, and onDecode copies fields from index 1 with the cursor i, including one position. toJson
 * then places stb[0] under "head" and the serialized entity under "parm". Because i is an instance
 * field that is never reset, one instance handles one message.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.VirtualIgnition;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class VirtualIgnitionResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    VirtualIgnition enpty = new VirtualIgnition();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf input) {
        util.parse(input);

        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReserved(util.stb[i++]);
        enpty.setReportType(util.stb[i++]);
        enpty.setDurationofIgnitionOff(util.stb[i++]);
        List<GpsGvPosition> list = new ArrayList<>();

        // One position at index 7 spans 12 entries, so hour meter is read at 19, mileage at 20,
        // send time at 21 and count at 22.
        enpty.setPosition(util.getPosition(util,i));i = i + 12;
        enpty.setHourMeterCount(util.stb[i++]);
        enpty.setMileage(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head", util.stb[0]);
        String json = JSONObject.toJSONString(enpty);
        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }

}
