/*
 * Turns a message whose body is a JSON object into the three-byte body of command 0x21: the
 * message's check value, then the instruction ID, then the sub-instruction ID.
 */
package com.zw.protocol.bsj.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.bsj.BsjMessage;
import com.zw.protocol.util.EnCodeMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @desc: 0x21中心参数设置
 */
public class EnCentralConfig extends EnCodeMsg {

    /**
     * 博实结指令id
     */
    public Integer signallingId;
    /**
     * 博实结子指令id
     */
    public Integer subSignallingId;

    public EnCentralConfig(BsjMessage msg) {
        super(msg);
        //解析消息体
        JSONObject json = (JSONObject) msg.getMsgBody();
        // Both keys must be present, because a missing key leaves the field null and toBody then
        // fails when unboxing it.
        this.signallingId = json.getInteger("signallingId");
        this.subSignallingId = json.getInteger("subSignallingId");
        //校验码
        this.msgCheck = msg.getMsgCheck();
    }

    @Override
    public byte[] toBody() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeByte(this.msgCheck);
        // writeByte keeps only the low 8 bits of each value.
        buf.writeByte(this.signallingId);
        buf.writeByte(this.subSignallingId);

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
