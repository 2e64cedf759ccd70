/*
 * Decodes a device status query reply into a RealTimeQueryGl520 bean. onDecode has util parse the
 * buffer, then copies stb entries 1 to 13 in frame order, converting only the send time. toJson
 * must come after it: it emits stb[0] as "head" and the bean's properties as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryGl520;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryGl520Resp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    RealTimeQueryGl520 enpty = new RealTimeQueryGl520();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Cursor into util.stb; it starts at 1 because entry 0 is the head.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // The device type here is a field of its own at entry 4 and is stored as received.
        enpty.setDeviceType(util.stb[i++]);
        enpty.setReserved(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);
        // Battery percentage is entry 7, followed by the firmware, hardware and MCU versions at 8
        // to 10.
        enpty.setBatteryPercentage(util.stb[i++]);
        enpty.setFirmwareVersion(util.stb[i++]);
        enpty.setHardwareVersion(util.stb[i++]);
        enpty.setMcuVersion(util.stb[i++]);
        // This UTC time, entry 11, is stored without conversion; only the send time at entry 12
        // goes through getUTCToBeijing.
        enpty.setLastGpsFixUTCTime(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        // The count is entry 13, the last field read before returning true.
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
