/*
 * Builds an outbound frame in the same layout the decoder reads: 0x2929 header, message ID,
 * length, optional four address bytes, a body from the encoder chosen by ID, XOR checksum and 0x0D
 * tail. The finished frame is hex-logged. When checkDevice returns true for the IP, the frame is
 * also pushed to the web socket.
 */
package com.zw.protocol.bsj.coder.factory;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.bsj.coder.encoder.EnCentralConfig;
import com.zw.protocol.bsj.coder.encoder.EnDispatch;
import com.zw.protocol.bsj.coder.encoder.EnFixedScheduled;
import com.zw.protocol.bsj.coder.encoder.EnResetRestart;
import com.zw.protocol.bsj.coder.encoder.EnSchool;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.NetUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BsjEncoder {
    private static final Logger log = LoggerFactory.getLogger(BsjEncoder.class);


    public ByteBuf encode(BsjMessage message) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeShort(0x2929);
        int msgId = message.getMsgID();
        buf.writeByte(msgId);

        byte[] body = null;
        // IDs outside these five cases leave body null. Such a frame then carries only the
        // address, if one is set.
        switch (msgId) {
            case 0x21:
                body = new EnCentralConfig(message).toBody();
                break;
            case 0x32:
                body = new EnResetRestart(message).toBody();
                break;
            case 0x3A:
                body = new EnDispatch(message).toBody();
                break;
            case 0xD7:
                body = new EnSchool(message).toBody();
                break;
            case 0x7B:
                body = new EnFixedScheduled(message).toBody();
                break;
        }

        if (body != null) {
            if(message.getSimIp()!=null){
                // The length counts the bytes after the length field: four address bytes, the
                // body, the checksum and the tail. A 3-byte body gives 9. Without an address, only
                // the two trailing bytes are added to the body length.
                buf.writeShort(body.length + 6);
                buf.writeBytes(NetUtil.createByteArrayFromIpAddressString(message.getSimIp()));
                buf.writeBytes(body);
            }else {
                buf.writeShort(body.length + 2);
                buf.writeBytes(body);
            }
        } else {
            if(message.getSimIp()!=null){
                buf.writeShort(6);
                //终端号
                buf.writeBytes(NetUtil.createByteArrayFromIpAddressString(message.getSimIp()));
            }else{
                buf.writeShort(2);
            }
        }


        //生成校验位
        buf.writeByte(getCheckCode(buf));
        buf.writeByte(0x0D);

        String txt = ConverUtil.getHexBuf(buf);
        boolean socketFlag = WebSocketManager.checkDevice(message.getSimIp(), null, null);
        if (socketFlag) {
            WebSocketManager.sendMsgToSocket("BSJ-EnCode: ", txt, message.getSimIp());
        }
        log.info("BSJ EnCode:{}", txt);
        return buf;
    }

    // 异或得到校验位
    private int getCheckCode(ByteBuf buf) {
        int b = buf.readByte() & 0xFF;
        while (buf.readableBytes() > 0) b = b ^ (buf.readByte() & 0xFF);
        buf.readerIndex(0);
        return b;
    }

}
