/*
 * Decodes a reply carrying a hardware fault code together with a position into a RealTimeQueryExp
 * bean. onDecode has util parse the buffer and reads seven leading entries, a 12-entry position
 * block through util.getPosition, then the converted send time and the count. toJson, which needs
 * that state, emits stb[0] as "head" and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryExp;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryExpResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    RealTimeQueryExp enpty = new RealTimeQueryExp();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Read cursor into util.stb, beginning just after the head.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setReservedParameters(util.stb[i++]);
        // The hardware fault code is entry 7, so the position block begins at entry 8.
        enpty.setHwfaultCode(util.stb[i++]);
        // 位置信息占 12 个字段
        enpty.setPosition(util.getPosition(util, i));
        // getPosition gets i by value, so the cursor is moved here from 8 to 20, past entries 8 to
        // 19.
        i += 12;
        // The send time is entry 20 and the count entry 21.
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
