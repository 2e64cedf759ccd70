/*
 * Decodes a polygon geofence acknowledgement. onDecode has util parse the buffer, then copies stb
 * entries 1 to 7 into a PolygonGeoFence bean, converting the send time with CoderUtil. toJson
 * returns stb[0] as "head" with the bean's properties as "parm", so it must be called after
 * onDecode.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.PolygonGeoFence;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class PolygonGeoFenceAck implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    PolygonGeoFence enpty = new PolygonGeoFence();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Read cursor into util.stb; entry 0 is the head, so field reading begins at 1.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // Entry 4 holds the geofence ID and entry 5 the serial number.
        enpty.setGeoID(util.stb[i++]);
        enpty.setSerialNumber(util.stb[i++]);
        // The send time is entry 6 and is the only value converted before it is stored.
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        return true;
    }

    @Override
    public JSONObject toJson() {

        msg.put("head", util.stb[0]);


        String json = JSONObject.toJSONString(enpty);

        // The bean goes to a string and back, so "parm" nests a JSONObject instead of the bean
        // itself.
        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }
}
