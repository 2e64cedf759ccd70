/*
 * Decodes a virtual ignition flameout report into a VirtualIgnitionFlameout whose positions list
 * takes its length from the message. util.parse fills stb, and onDecode walks the cursor i from 1
 * through six header fields, the positions, mileage, send time and count. toJson, called
 * afterwards, returns stb[0] as "head" and the entity as "parm". Because i is not reset, each
 * instance handles one message.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.VirtualIgnitionFlameout;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class VirtualIgnitionFlameoutResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    VirtualIgnitionFlameout enpty = new VirtualIgnitionFlameout();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf input) {
        util.parse(input);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);
        enpty.setReportID(util.stb[i++]);
        enpty.setNumber(util.stb[i++]);

        List<GpsGvPosition> list = new ArrayList<>();
        // The number at index 6 is reparsed on each loop test; non-numeric text throws
        // NumberFormatException, and zero or negative gives an empty list.
        if (Integer.parseInt(enpty.getNumber())>0){
            for (int n=0;n<Integer.parseInt(enpty.getNumber());n++){
                list.add(util.getPosition(util,i));
                i = i + 12;
            }
        }
        enpty.setPositions(list);
        // With number "0", mileage sits at 7, send time at 8 and count at 9; each extra position
        // shifts these by 12.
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
