/*
 * Decodes a short data transfer frame into a DataTransfer body and renders it as JSON. After
 * util.parse, onDecode chooses a short or a long layout from the number of entries in stb and
 * walks it with the cursor i. toJson reads stb[0] and the filled body afterward.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.DataTransfer;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name ShortDataTransferResp
 * 短数据传输解码器
 */
public class ShortDataTransferResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    DataTransfer enpty = new DataTransfer();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        // Seven entries means the head plus six fields: protocol version, ID, name, the data
        // payload, send time and count.
        if (util.stb.length == 7) {
            enpty.setProtocolVersion(util.stb[i++]);
            enpty.setUniqueID(util.stb[i++]);
            enpty.setDeviceName(util.stb[i++]);
            enpty.setDataToTheBackendServer(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
        } else {
            enpty.setProtocolVersion(util.stb[i++]);
            enpty.setUniqueID(util.stb[i++]);
            enpty.setDeviceName(util.stb[i++]);
            enpty.setReportType(util.stb[i++]);
            enpty.setReserved1(util.stb[i++]);
            enpty.setReserved2(util.stb[i++]);
            enpty.setDataToTheBackendServer(util.stb[i++]);
            enpty.setPosition(util.getPosition(util, i));
            // getPosition takes i by value, so the cursor is moved past the twelve position fields
            // here.
            i += 12;
            enpty.setReserved3(util.stb[i++]);
            enpty.setReserved4(util.stb[i++]);
            enpty.setReserved5(util.stb[i++]);
            enpty.setReserved6(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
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
