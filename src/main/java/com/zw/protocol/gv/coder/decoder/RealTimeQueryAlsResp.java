/*
 * Decodes a query reply of reporting and tracking settings into a RealTimeQueryAls bean. onDecode
 * has util parse the buffer, then copies stb entries 1 to 23 in frame order, converting only the
 * send time from UTC. toJson, which depends on that state, emits stb[0] as "head" and the bean as
 * "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryAls;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryAlsResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    RealTimeQueryAls enpty = new RealTimeQueryAls();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Cursor into util.stb, beginning after the head at entry 0.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // The sub AT command is entry 4; mode and the discard-no-fix flag follow at 5 and 6.
        enpty.setSubATCommand(util.stb[i++]);
        enpty.setMode(util.stb[i++]);
        enpty.setDiscardNoFix(util.stb[i++]);
        // Reserved entries at 7, 15 and 19 to 21 are read like any other field, so that later
        // fields stay aligned.
        enpty.setReserved(util.stb[i++]);
        enpty.setPeriodEnable(util.stb[i++]);
        // The start and end times, entries 9 and 10, are stored as received, unlike the send time.
        enpty.setStartTime(util.stb[i++]);
        enpty.setEndTime(util.stb[i++]);
        enpty.setCheckInterval(util.stb[i++]);
        enpty.setSendInterval(util.stb[i++]);
        enpty.setDistance(util.stb[i++]);
        enpty.setMileage(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setCornerReport(util.stb[i++]);
        enpty.setIGFReportInterval(util.stb[i++]);
        enpty.setERIMask(util.stb[i++]);
        enpty.setReserved3(util.stb[i++]);
        enpty.setReserved4(util.stb[i++]);
        enpty.setReserved5(util.stb[i++]);
        // The send time is entry 22 and the count entry 23.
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
