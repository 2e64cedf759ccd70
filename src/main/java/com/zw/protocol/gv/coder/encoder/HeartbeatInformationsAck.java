/*
 * Builds the heartbeat acknowledgement message, with msgID 8243 and head "+SACK:GTHBD", from a
 * received heartbeat. It copies the heartbeat's protocol version, counter and device identifier
 * into the reply's parm object.
 */
package com.zw.protocol.gv.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvPlatformStatic;

/**
 * 心跳信息应答
 */
public class HeartbeatInformationsAck extends GpsGvPlatformStatic {

    /**
     * msg and parm are instance fields, so repeated onBuild calls on one instance refill and
     * return the same objects.
     */
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();


    /**
     * GvEncoder maps 8243 to HeartbeatInformationsAckEncode.
     */
    private int msgId = 8243;

    public JSONObject onBuild(JSONObject message) {

        msg.put("head", "+SACK:GTHBD");
        msg.put("msgID", msgId);
        msg.put("parm", parm);

        JSONObject json = message.getJSONObject("parm");
        parm.put("protocolVersion", json.get("protocolVersion"));
        parm.put("countNumber", json.get("countNumber"));
        // The key is the inherited uniqueID value, not a string literal.
        parm.put(uniqueID, json.get("uniqueID"));

        return msg;
    }
}
