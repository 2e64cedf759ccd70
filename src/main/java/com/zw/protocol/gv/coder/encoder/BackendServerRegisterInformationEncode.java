/*
 * Turns a main/backup server registration command into a text frame in a Netty buffer. The command
 * is a JSON object holding a head string and a parm object. The head is written first, directly
 * followed by the comma-separated parm values in a fixed order, and the frame ends with '$'.
 */
package com.zw.protocol.gv.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.protocol.service.gv.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 主备服务器注册信息
 */
public class BackendServerRegisterInformationEncode implements EncoderServer {

    @Override
    public ByteBuf onEncode(JSONObject message) {

        // Unpooled.buffer() grows as bytes are written, so the frame length need not be known in
        // advance.
        ByteBuf buff = Unpooled.buffer();

        String head = message.getString("head");

        // The message must carry a parm object; otherwise json is null and the first getString
        // below throws NullPointerException.
        JSONObject json = message.getJSONObject("parm");
        String password = json.getString("password");//注册密码
        String reportMode = json.getString("reportMode");//上报模式
        String bufferMode = json.getString("bufferMode");//缓存模式
        String mainServerIp = json.getString("mainServerIP");//主服务器IP	地址或域名
        String mainServerPort = json.getString("mainServerPort");//主服务器PORT	端口号
        String backupServerIp = json.getString("backupServerIP");//备份服务器IP	地址或域名
        String backupServerPort = json.getString("backupServerPort");//备份服务器PORT	端口号
        String smsGateway = json.getString("SMSGateway");//SMS	网关	地址
        String heartbeatInterval = json.getString("heartbeatInterval");//心跳间隔
        String sackEnable = json.getString("SACKEnable");//直接回复关闭使能
        String protocolFormat = json.getString("protocolFormat");//协议格式
        String smsAckEnable = json.getString("SMSACKEnable");//短信应答使能
        String serialNumber = json.getString("serialNumber");//流水号

        // Filler for the three unnamed slots, which keeps every later field at its fixed comma
        // position.
        String reserved = "";

        StringBuilder msg = new StringBuilder();
        // head and password are joined with no separator, so any delimiter must already end head.
        // A missing field is appended as the text "null", since StringBuilder.append(String)
        // writes that for null.
        msg.append(head).append(password).append(",");
        msg.append(reportMode).append(",");
        msg.append(reserved).append(",");
        msg.append(bufferMode).append(",");
        msg.append(mainServerIp).append(",");
        msg.append(mainServerPort).append(",");
        msg.append(backupServerIp).append(",");
        msg.append(backupServerPort).append(",");
        msg.append(smsGateway).append(",");
        msg.append(heartbeatInterval).append(",");
        msg.append(sackEnable).append(",");
        msg.append(protocolFormat).append(",");
        msg.append(smsAckEnable).append(",");
        msg.append(reserved).append(",");
        msg.append(reserved).append(",");
        // Only the serial number is closed with '$' instead of a comma. The order of these appends
        // is the field order on the wire, so moving one shifts every later field.
        msg.append(serialNumber).append("$");

        // getBytes() with no argument uses the platform default charset.
        buff.writeBytes(msg.toString().getBytes());
        return buff;
    }
}
