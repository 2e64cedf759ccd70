/*
 * Encodes an APN bearer settings command from JSON into a '$'-terminated text frame. The frame is
 * head directly followed by password, then the primary and backup APN name, user and password, one
 * reserved slot and the serial number, all separated by commas.
 */
package com.zw.protocol.gv.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.protocol.service.gv.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 承载信息设置
 */
public class BearerSettingInformationEncode implements EncoderServer {

    @Override
    public ByteBuf onEncode(JSONObject message) {
        ByteBuf buff = Unpooled.buffer();

        String head = message.getString("head");

        JSONObject json = message.getJSONObject("parm");
        String password = json.getString("password");//注册码
        String apn = json.getString("APN");
        String apnUserName = json.getString("APNUserName");
        String apnPassWord = json.getString("APNPassword");
        String backupApn = json.getString("backupAPN");//备份承载信息
        String backupApnUserName = json.getString("backupAPNUserName");
        String backupApnPassword = json.getString("backupAPNPassword");
        // Fills the single reserved slot ahead of the serial number, so the serial number keeps
        // its fixed position.
        String reserved = "";//保留
        String serialNumber = json.getString("serialNumber");//流水号


        StringBuilder msg = new StringBuilder();
        // head and password are joined without a comma, and any absent field is appended as the
        // text "null".
        msg.append(head).append(password).append(",").append(apn).append(",");
        msg.append(apnUserName).append(",").append(apnPassWord).append(",").append(backupApn).append(",");
        msg.append(backupApnUserName).append(",").append(backupApnPassword).append(",").append(reserved).append(",");
        msg.append(serialNumber).append("$");

        // Bytes are produced with the platform default charset.
        buff.writeBytes(msg.toString().getBytes());
        return buff;
    }
}
