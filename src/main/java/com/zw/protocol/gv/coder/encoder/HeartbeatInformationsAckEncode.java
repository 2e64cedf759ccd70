/*
 * Serializes a heartbeat acknowledgement into the text frame head,protocolVersion,countNumber$ in
 * a Netty buffer. Any uniqueID in parm is not written.
 */
package com.zw.protocol.gv.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.protocol.service.gv.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class HeartbeatInformationsAckEncode implements EncoderServer {
    @Override
    public ByteBuf onEncode(JSONObject message) {

        ByteBuf buff = Unpooled.buffer();

        String head = message.getString("head");

        JSONObject json = message.getJSONObject("parm");
        String protocolVersion = json.getString("protocolVersion");//协议版本号
        String countNumber = json.getString("countNumber");//计数器

        // With head "+SACK:GTHBD", version "A1" and counter "0001", this yields
        // "+SACK:GTHBD,A1,0001$".
        String msg = head + "," + protocolVersion + "," + countNumber + "$";

        buff.writeBytes(msg.getBytes());
        return buff;
    }
}
