/*
 * Decodes an ICCID query reply. onDecode has util parse the buffer, then copies stb entries 1 to 6
 * into a RealTimeQueryCid bean, converting only the send time. toJson, called afterwards, returns
 * stb[0] as "head" and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryCid;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryCidResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    RealTimeQueryCid enpty = new RealTimeQueryCid();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Cursor into util.stb; it starts at 1 so that the head at entry 0 is skipped.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        //唯一ID
        enpty.setUniqueID(util.stb[i++]);
        //设备名称
        enpty.setDeviceName(util.stb[i++]);

        // The ICCID is entry 4, read right after the device name.
        enpty.setIccid(util.stb[i++]);
        //下发时间，UTC 时间转换为北京时间
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        //下发次数
        enpty.setCountNumber(util.stb[i++]);
        // After the count at entry 6, the method returns true with no check on stb's length.
        return true;
    }

    @Override
    public JSONObject toJson() {

        msg.put("head", util.stb[0]);

        // Converting through a string gives "parm" a JSONObject holding the bean's properties.
        String json = JSONObject.toJSONString(enpty);

        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }
}
