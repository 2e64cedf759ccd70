/*
 * Turns outgoing messages into framed T808 bytes in a Netty pipeline. Raw byte arrays pass through
 * unchanged. For a T808Message, the subclass's convertBodyById converts the body, which is split
 * into packets if it is large. Each packet is joined with the header, given an XOR check byte,
 * escaped and wrapped in 0x7e flags. Every packet written is logged and cached through
 * deviceManager, and it is mirrored to a WebSocket when the channel's device is watched.
 */
package com.zw.protocol.f3standby.coder.factory;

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

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

/**
 * T808协议的编码器，编码过程：
 * 编码消息ID + 编码消息体属性 + 编码消息体 + 编码 基本消息头 + 编码消息包封装项
 */
@Slf4j
public abstract class F3MsgEncoder extends MessageToByteEncoder<Object> {
    /**
     * 协议版本
     */
    protected String protocolVersion;
    /**
     * 设备管理
     */
    protected DeviceManager deviceManager;

    /**
     * T808编码过程
     *
     * @param protocolVersion 协议版本
     */
    public F3MsgEncoder(String protocolVersion, DeviceManager deviceManager) {
        this.protocolVersion = protocolVersion;
        this.deviceManager = deviceManager;
    }

    /**
     * 编码T808消息
     */
    @Override
    protected void encode(ChannelHandlerContext context, Object object, ByteBuf buf) throws Exception {
        // Byte arrays are treated as already framed and are copied without logging or caching.
        if (object instanceof byte[]) {
            buf.writeBytes((byte[]) object);
            return;
        }
        T808Message message = (T808Message) object;
        int msgId = message.getMsgHead().getMsgID();
        T808EnCodeBody enCodeBody = convertBodyById(message.getMsgBody(), msgId);
        // The version is forced to 2013 regardless of protocolVersion. A null body skips this step
        // and is sent as a header-only frame.
        if(null != enCodeBody)
            enCodeBody.setProtocolVersion(2013);
        writeOutMsg(enCodeBody, message.getMsgHead(),  buf,context.channel());
    }

    /**
     * 给定消息体组合消息并且写入Outbuf
     *
     * @param enCodeBody 消息体
     * @param msgHead    消息头
     * @param buf        写入Buf
     * @param channel    写入通道
     */
    private void writeOutMsg(T808EnCodeBody enCodeBody, T808MsgHead msgHead, ByteBuf buf,Channel channel) {
        //缓存设备信息
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        //发送制定通道消息
        boolean socketFlag = null != device &&
                WebSocketManager.checkDevice(device.getDeviceNumber(), device.getSimcardNumber(), device.getMonitorName());
        int msgSn = 0;
        //消息体空
        if (Objects.isNull(enCodeBody)) {
            // With no body, the header is framed alone and its body size is left as the caller set
            // it.
            ByteBuf msgBuf = getMsgBuf(T808Encoder.getHeadBuf(msgHead), null);
            writeToDevice(buf, msgBuf, socketFlag, msgHead, device);
            return;
        }
        ByteBuf body = null;
        try {
            body = enCodeBody.getBuf();
            // A body under 1012 bytes goes out in one packet. For example, 1011 bytes sends one
            // frame, while 1012 bytes takes the split path.
            if (body.readableBytes() < 1012) {
                //数据长度不分包
                msgHead.setBodySize(body.readableBytes());
                ByteBuf msgBuf = getMsgBuf(T808Encoder.getHeadBuf(msgHead), body);
                writeToDevice(buf, msgBuf, socketFlag, msgHead, device);
            } else {
                // The packet count is the ceiling of length over 1012. For example, 2500 bytes
                // gives 2 + 1 = 3 packets of 1012, 1012 and 476 bytes.
                int sum = body.readableBytes() / 1012 + (body.readableBytes() % 1012 == 0 ? 0 : 1);
                byte[] bytes = null;
                for (int i = 0; i < sum; i++) {
                    if (i != sum - 1) {
                        bytes = new byte[1012];
                    } else {
                        // The last packet takes whatever is left, because each readBytes call
                        // advances the body's reader index.
                        bytes = new byte[body.readableBytes()];
                    }
                    body.readBytes(bytes);
                    //如果设备为空,则使用临时变量msgSN进行累加
                    if (device == null) {
                        // Without a device, packets are numbered 0, 1, 2 and so on. Otherwise the
                        // device's getMsgSn supplies each number.
                        msgHead.setMsgSN(msgSn + i);
                    } else {
                        msgHead.setMsgSN(device.getMsgSn());
                    }
                    msgHead.setBodySize(bytes.length);
                    msgHead.setPackageNO(i + 1);
                    msgHead.setPackageSum(sum);
                    ByteBuf enBody = Unpooled.buffer(bytes.length);
                    enBody.writeBytes(bytes);
                    ByteBuf msgBuf = getMsgBuf(T808Encoder.getHeadBuf(msgHead), enBody);
                    writeToDevice(buf, msgBuf, socketFlag, msgHead, device);
                }
                ReferenceCountUtil.release(bytes);
            }
        } finally {
            // In the single-packet path getMsgBuf has already released the body, which is why
            // refCnt is checked before releasing it again.
            if (body != null && body.refCnt() > 0) {
                ReferenceCountUtil.release(body);
            }
        }

    }

    /**
     * 向设备写入指令
     *
     * @param buf        消息总Buf
     * @param msgBuf     加完校验码的消息Buf
     * @param socketFlag 通道状况
     * @param msgHead    消息头
     * @param device     设备
     */
    private void writeToDevice(ByteBuf buf, ByteBuf msgBuf, boolean socketFlag, T808MsgHead msgHead, OnlineDevice device) {
        String originalStr = ConverUtil.getHexBuf(msgBuf);
        log.info("F3超待-Encode:{} ", originalStr);
        if (socketFlag) {
            WebSocketManager.sendMsgToSocket("F3超待-Encode: ", originalStr, device.getDeviceNumber());
        }
        //缓存原始指令信息
        deviceManager.saveEncodeInstruct(msgHead, device, originalStr);
        //将编码后的消息体Buf添加到总Buf
        buf.writeBytes(msgBuf);
        // msgBuf is released once it is copied into the pipeline buffer, so callers must not reuse
        // it.
        ReferenceCountUtil.release(msgBuf);
    }

    /**
     * 组合消息头和消息体
     *
     * @param head 消息头
     * @param body 消息体
     * @return 组合后的Buffer
     */
    private ByteBuf getMsgBuf(ByteBuf head, ByteBuf body) {
        if (body != null) {
            // 合并后的消息未加校验、转义
            head.writeBytes(body);
        }
        // The capacity is only a starting size, and the buffer grows to fit the flags, the check
        // byte and any escapes.
        ByteBuf buf = Unpooled.buffer(head.readableBytes());
        buf.writeByte(0x7e);
        buf.writeBytes(setCheckCode(head));
        buf.writeByte(0x7e);
        // The head is released after its bytes are copied, and the body is released after it was
        // merged into the head. Callers therefore hand over ownership of both.
        head.release();
        if (body != null) {
            body.release();
        }
        return buf;
    }

    /**
     * 追加异或校验码，含标识符时再转义
     *
     * @param buf 未校验的消息
     * @return 加校验码后的消息
     */
    private ByteBuf setCheckCode(ByteBuf buf) {
        // The check byte is the XOR of all header and body bytes: the first byte seeds the result
        // and each following byte is folded in. For example, 0x01, 0x02, 0x04 give 0x07.
        byte result = buf.readByte();
        boolean flag = false;
        int n = buf.readableBytes();
        for (int i = 0; i < n; i++) {
            byte b = buf.readByte();
            // This only records whether any flag or escape byte is present, so escaping can be
            // skipped when there is none.
            if (!flag && (b == 0x7e || b == 0x7d)) {
                flag = true;
            }
            result ^= b;
        }
        buf.writeByte(result);
        // Rewinding to index 0 lets the caller or setEscape reread the whole message, check byte
        // included.
        buf.readerIndex(0);
        // The check byte itself is also tested, because it can equal 0x7e or 0x7d even when the
        // content does not.
        if (flag || result == 0x7e || result == 0x7d) {
            return setEscape(buf);
        }
        return buf;
    }

    /**
     * 转义：0x7e -> 0x7d 0x02，0x7d -> 0x7d 0x01
     *
     * @param buf 原始消息
     * @return 转义后的消息
     */
    private ByteBuf setEscape(ByteBuf buf) {
        // The output can be longer than the input. For example, 01 7e 02 becomes 01 7d 02 02.
        ByteBuf buff = Unpooled.buffer(buf.readableBytes());
        int n = buf.readableBytes();
        for (int i = 0; i < n; i++) {
            byte b = buf.readByte();
            if (b == 0x7e) {
                buff.writeByte(0x7d);
                buff.writeByte(0x02);
            } else if (b == 0x7d) {
                buff.writeByte(0x7d);
                buff.writeByte(0x01);
            } else {
                buff.writeByte(b);
            }
        }
        return buff;
    }

    /**
     * 根据消息id转换消息体
     *
     * @param objBuf 消息体
     * @param msgId  消息id
     * @return 编码消息体
     */
    protected abstract T808EnCodeBody convertBodyById(Object objBuf, Integer msgId);
}
