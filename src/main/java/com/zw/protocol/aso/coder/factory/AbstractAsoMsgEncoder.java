/*
 * Netty outbound encoder that turns a T808Message into wire bytes, passing byte arrays through
 * unchanged. A subclass maps the message ID to a body encoder; the head is then combined with the
 * body through T808Encoder, and bodies of 1012 bytes or more are split into numbered packages,
 * each with its own head. Every frame written is logged as hex, mirrored to a WebSocket watcher
 * when one is registered, saved with deviceManager, and released after being copied into Netty's
 * output buffer.
 */
package com.zw.protocol.aso.coder.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.protocol.t808.encode.T808Encoder;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAsoMsgEncoder extends MessageToByteEncoder<Object> {
    private static final Logger log = LoggerFactory.getLogger(AbstractAsoMsgEncoder.class);
    /**
     * Parsed with Integer.parseInt whenever a body encoder exists, so it must be a decimal integer
     * string or encode throws NumberFormatException.
     */
    protected String protocolVersion;
    protected DeviceManager deviceManager;
    public AbstractAsoMsgEncoder(String protocolVersion, DeviceManager deviceManager) {
        this.protocolVersion = protocolVersion;
        this.deviceManager = deviceManager;
    }

    @Override
    protected void encode(ChannelHandlerContext context, Object object, ByteBuf buf) {
        if (object instanceof byte[]) {
            buf.writeBytes((byte[])object);
            return;
        }
        // Anything that is not a byte array must be a T808Message, otherwise this cast throws
        // ClassCastException.
        T808Message message = (T808Message)object;
        int msgId = message.getMsgHead().getMsgID();
        T808EnCodeBody enCodeBody = convertBodyById(message.getMsgBody(), msgId);
        if (enCodeBody != null) {
            enCodeBody.setProtocolVersion(Integer.parseInt(protocolVersion));
        }
        writeOutMsg(enCodeBody,message.getMsgHead(),buf,context.channel());
    }

    private void writeOutMsg(T808EnCodeBody enCodeBody,T808MsgHead msgHead, ByteBuf buf, Channel channel) {
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        int msgSn = 0;
        boolean socketFlag = device != null && WebSocketManager.checkDevice(device.getDeviceNumber(),device.getSimcardNumber(),device.getMonitorName());
        // No body encoder for this ID: a head-only frame is sent and no package split applies.
        if (enCodeBody == null) {
            ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead),null);
            writeToDevice(buf,msgBuf,socketFlag,msgHead,device);
            return;
        }
        ByteBuf body = enCodeBody.getBuf();
        try{
            if (body.readableBytes() < 1012) {
                msgHead.setBodySize(body.readableBytes());
                ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead),body);
                writeToDevice(buf,msgBuf,socketFlag,msgHead,device);
                return;
            }
            // 超过1012字节时分包发送
            int sum = body.readableBytes() / 1012
                    +((body.readableBytes() % 1012 == 0) ? 0 : 1);
            byte[] bytes;
            // Every package but the last takes 1012 bytes and the last takes whatever remains, so
            // the loop consumes the body exactly.
            for (int i= 0;i<sum;i++) {
                //设置body字段数据
                if (i != sum -1)
                    bytes = new byte[1012];
                else
                    bytes = new byte[body.readableBytes()];

                body.readBytes(bytes);
                //设置body
                if (device == null) {
                    // Without a known device the serial numbers are 0, 1, 2 and so on; with one,
                    // device.getMsgSn() is called again for each package.
                    msgHead.setMsgSN(msgSn+i);
                }else{
                    msgHead.setMsgSN(device.getMsgSn());
                }
                msgHead.setBodySize(bytes.length);
                // Package numbers run from 1 to sum, and every package head carries the same sum.
                msgHead.setPackageNO(i + 1);
                msgHead.setPackageSum(sum);
                ByteBuf enBody = Unpooled.buffer(bytes.length);
                enBody.writeBytes(bytes);
                ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead),enBody);
                writeToDevice(buf,msgBuf,socketFlag,msgHead,device);
            }
        }finally {
            // Runs even if writing throws; the refCnt check skips a body that has already been
            // freed.
            if (body != null && body.refCnt() > 0) {
                ReferenceCountUtil.release(body);
            }
        }
    }
    private void writeToDevice(ByteBuf buf, ByteBuf msgBuf, boolean socketFlag,T808MsgHead msgHead,OnlineDevice dev) {
        String originalStr = ConverUtil.getHexBuf(msgBuf);
        log.info("ZYM超待-Encode:{} ",originalStr);
        // socketFlag can only be true when dev is non-null, so dev is dereferenced only in this
        // branch; saveEncodeInstruct may still receive a null dev.
        if (socketFlag) {
            WebSocketManager.sendMsgToSocket("ASO-Encode: ",  originalStr,dev.getDeviceNumber());
        }
        deviceManager.saveEncodeInstruct(msgHead,dev,originalStr);
        buf.writeBytes(msgBuf);
        // msgBuf has been copied into Netty's output buffer, so it is released here and must not
        // be used afterwards.
        ReferenceCountUtil.release(msgBuf);
    }

    protected abstract T808EnCodeBody convertBodyById(Object body, Integer msgId);
}
