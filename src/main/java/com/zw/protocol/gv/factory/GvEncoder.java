/*
 * Netty outbound encoder for the GV channel. JSON messages that carry a desc field are sent as a
 * 4-byte length prefix plus GBK-encoded JSON; all others are dispatched by msgID to one of three
 * text encoders. On the text path, the bytes are written out, echoed to a WebSocket session when
 * the target device is watched, and recorded through DeviceManager.saveInstruct. Non-JSON messages
 * and msgIDs with no encoder produce no output.
 */
package com.zw.protocol.gv.factory;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.gv.coder.encoder.BackendServerRegisterInformationEncode;
import com.zw.protocol.gv.coder.encoder.BearerSettingInformationEncode;
import com.zw.protocol.gv.coder.encoder.HeartbeatInformationsAckEncode;
import com.zw.protocol.service.gv.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

import java.nio.charset.Charset;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GvEncoder extends MessageToByteEncoder<Object> {

    private static final Logger LOG = LoggerFactory.getLogger(GvEncoder.class);

    /**
     * Used only to record each sent text instruction; supplied by the constructor.
     */
    private DeviceManager deviceManager;

    public GvEncoder(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        JSONObject encodeMsg = null;
        if (msg instanceof JSONObject) {
            encodeMsg = (JSONObject) msg;
        }
        // Anything other than a JSONObject is dropped without output.
        if (Objects.isNull(encodeMsg)) {
            return;
        }
        // A non-null desc selects the length-prefixed JSON path. That path skips msgID dispatch,
        // the WebSocket echo and instruction saving.
        if (Objects.nonNull(encodeMsg.get("desc"))) {
            byte[] bytes = getClientMsg(encodeMsg);
            LOG.info("[{}]移为Encode：{}|{}", ctx.channel().remoteAddress().toString(), encodeMsg.toJSONString(), ConverUtil.getHexBytes(bytes));
            out.writeBytes(bytes);
            return;
        }

        int msgId = encodeMsg.getIntValue("msgID");
        ByteBuf buf = doEncoder(msg);
        // An unknown msgID gives null and an empty encoding has writerIndex 0; in either case
        // nothing is written, echoed or saved.
        if (Objects.isNull(buf) || buf.writerIndex() < 1) {
            return;
        }
        // The bytes are copied out so the same content can be written, decoded as text and logged
        // after buf is released.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        printStr(bytes);
        out.writeBytes(bytes);
        // buf is created by the sub-encoder through Unpooled.buffer and is released here once its
        // bytes are copied.
        buf.release();
        // 指令
        String txt = new String(bytes, Charset.forName("GBK"));
        // The device number comes from parm.uniqueID and keys both the WebSocket check and the
        // saved instruction.
        String deviceNumber = encodeMsg.getJSONObject("parm").getString("uniqueID");
        if (WebSocketManager.checkDevice(deviceNumber, null, null)) {
            WebSocketManager.sendMsgToSocket("GV-Encode: ", txt, deviceNumber);
        }
        // Records the sent text together with its msgID, the device number and the channel.
        deviceManager.saveInstruct(msgId,
                1,
                deviceNumber,
                "2",
                ctx.channel(), txt);
        LOG.info("[{}]移为Encode：{}|{}",
                ctx.channel().remoteAddress().toString(),
                encodeMsg.toJSONString(),
                ConverUtil.getHexBytes(bytes));

        ReferenceCountUtil.release(bytes);
    }


    /**
     * 功能：转码
     */
    private ByteBuf doEncoder(Object msg) {

        JSONObject obj = (JSONObject) msg;
        int msgID = obj.getInteger("msgID");
        // 8193 selects bearer settings, 8194 main/backup server registration and 8243 heartbeat
        // acknowledgement, each with a new encoder instance per call. Any other id returns null,
        // so encode writes nothing.
        switch (msgID) {
            case 8193:
                EncoderServer ge = new BearerSettingInformationEncode();
                return ge.onEncode(obj);
            case 8194:
                ge = new BackendServerRegisterInformationEncode();
                return ge.onEncode(obj);
            case 8243:
                ge = new HeartbeatInformationsAckEncode();
                return ge.onEncode(obj);
            default:
                return null;
        }
    }

    /**
     * Frames the whole JSON as GBK bytes behind a 4-byte big-endian length. For example, 20 bytes
     * of JSON give a 24-byte result that starts 00 00 00 14.
     */
    private byte[] getClientMsg(JSONObject encodeMsg) {
        byte[] bytes = encodeMsg.toJSONString().getBytes(Charset.forName("GBK"));
        // 1024 is only the initial capacity; a larger payload grows the buffer.
        ByteBuf buf = Unpooled.buffer(1024);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        byte[] result = new byte[buf.readableBytes()];
        buf.readBytes(result);
        return result;
    }

    /**
     * Formats each byte as two lowercase hex digits followed by a space, padding values below 0x10
     * with a zero, so 0x0A becomes "0a ".
     */
    private void printStr(byte[] bytes) {
        StringBuffer str = new StringBuffer();
        String sub = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 prints as "ff" rather
            // than "ffffffff".
            int m = (int) bytes[i] & 0xFF;
            sub = Integer.toHexString(m);
            if (sub.length() < 2) {
                str.append(0).append(sub).append(" ");
            } else {
                str.append(sub).append(" ");
            }
        }
    }
}
