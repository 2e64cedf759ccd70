/*
 * Netty decoder that cuts OBD frames out of the TCP stream and verifies their check byte. It turns
 * each frame into a T808Message whose body is chosen by message id. The outer decode loops over
 * complete frames using ObdDecoder. The inner decode parses the frame, pushes the raw hex to the
 * WebSocket side and releases the checked buffer. Frames that fail the check are dropped silently,
 * and exceptions are logged rather than passed down the pipeline.
 */
package com.zw.protocol.obd.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.obd.decode.DeLogin;
import com.zw.protocol.obd.decode.DeLoginOut;
import com.zw.protocol.obd.decode.DeRealTimeInfo;
import com.zw.protocol.t808.coder.decode.body.DeNobodyMsg;
import com.zw.protocol.t808.coder.factory.T808MsgDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.EmptyByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ObdMsgDecoder
 */
public class ObdMsgDecoder extends ByteToMessageDecoder {
    private static final Logger log = LoggerFactory.getLogger (T808MsgDecoder.class);
    private final String title;
    /**
     * Set on every parsed header and used with the mobile to look up the online device.
     */
    private final String deviceType;
    private final DeviceManager deviceManager;

    public ObdMsgDecoder(String title, DeviceManager deviceManager, String deviceType) {
        this.deviceType = deviceType;
        this.deviceManager = deviceManager;
        this.title = title;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) {
        try {
            if (buffer instanceof EmptyByteBuf) {
                return;
            }
            if (buffer.readableBytes() < 0) {
                return;
            }
            while (buffer.readableBytes() >= 24) {
                int headTagIndex = ObdDecoder.findHeadTag(buffer);
                // Both searches move the reader index, which is rewound to the head tag below.
                // tailTagIndex is the absolute end of the frame. For example, a head at 0 with
                // body size 10 gives 2+20+2+10+1 = 35.
                int tailTagIndex = ObdDecoder.findTailTag(buffer);
                if (headTagIndex < 0) {
                    return;
                }
                buffer.readerIndex(headTagIndex);
                // If the body has not fully arrived, the bytes stay in the cumulation buffer and
                // decoding resumes on the next read.
                if (tailTagIndex >= 0) {
                    // Reading the whole frame moves the reader index past it, so the loop advances
                    // even when the frame fails its check.
                    byte[] original = getOriginal(buffer, tailTagIndex - headTagIndex);
                    ByteBuf deCodeBuf = checkValidity(original);
                    Object obj = null;
                    if (deCodeBuf != null) {
                        obj = decode(deCodeBuf, original, ctx);
                    }
                    if (obj != null) {
                        out.add(obj);
                    }
                } else {
                    break;
                }
            }
            // More than 8000 leftover bytes that never formed a frame are all skipped, which
            // bounds the cumulation buffer.
            if (buffer.readableBytes() > 8000) {
                buffer.skipBytes(buffer.readableBytes());
                log.debug("杭州OBD接收单条数据超过最大值，疑为垃圾数据，抛弃此部分数据！");
            }
        } catch (Exception ex) {
            log.error("解析消息异常", ex);
        }
    }

    /**
     * The second argument is a byte count, read from the current reader index.
     */
    public byte[] getOriginal(ByteBuf in, int tailTagIndex) {
        byte[] bytes = new byte[tailTagIndex];
        in.readBytes(bytes);
        return bytes;
    }

    private ByteBuf checkValidity(byte[] original) {
        return ObdDecoder.getEscapeBytes(original);
    }

    /**
     * Owns in and releases it in finally on every path. It returns null after any exception, so
     * the caller adds nothing to out.
     */
    protected Object decode(@NonNull ByteBuf in, byte[] original, ChannelHandlerContext ctx){
        if (in == null) {
            throw new NullPointerException("in is marked non-null but is null");
        }
        String msgHex = ConverUtil.getHexBytes(original);
        String remoteAddress = ctx.channel().remoteAddress().toString();
        try {
            log.info("[{}]Decode:{}|{}", remoteAddress, title, msgHex);
            DeObdHead head = new DeObdHead(in);
            int msgId = head.getMsgID();
            head.setDeviceType(deviceType);
            OnlineDevice device = deviceManager.getDevice(head.getMobile(),deviceType);
            // An unknown device is reported by its mobile alone.
            if(device==null){
                WebSocketManager.sendMsgToSocket("OBD Decode: (正常)", msgHex, "", head.getMobile() , "");
            }else {
                WebSocketManager.sendMsgToSocket("OBD Decode: (正常)", msgHex, device);
            }

            AbstractDeCodeBody body = getBodyById(msgId, in, head);
            T808Message msg = new T808Message();
            msg.setMsgHead(head);
            if (body != null) {
                body.discardBuf(in);
                msg.setMsgBody(body.getBody());
            }
            return msg;
        } catch (Exception ex) {
            log.error("[{}]接入非法消息({}):{}", title, remoteAddress, msgHex, ex);
            return null;
        } finally {
            in.release();
        }
    }

    private AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, DeObdHead head) {
        AbstractDeCodeBody body;
        // Ids 2 and 3 share one body parser that also needs the header. Any other id yields a
        // DeNobodyMsg body.
        switch (msgId) {
            case 1:
                body = new DeLogin(in);
                break;
            case 2:
            case 3:
                body = new DeRealTimeInfo(in, head);
                break;
            case 4:
                body = new DeLoginOut(in);
                break;
            default:
                body = new DeNobodyMsg();
                break;
        }
        return body;
    }
}
