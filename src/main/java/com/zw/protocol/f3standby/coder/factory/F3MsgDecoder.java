/*
 * Decodes one F3 standby frame into a T808Message. It parses the header, logs the raw hex, mirrors
 * it to a WebSocket when the device is watched, and caches it through deviceManager. It then asks
 * the subclass's getBodyById for a body decoder. The header is parsed before the validity check,
 * so the raw instruction is cached even for frames with a bad length.
 */
package com.zw.protocol.f3standby.coder.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.t808.coder.factory.T808CheckDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import lombok.extern.slf4j.Slf4j;

/**
 * 超待解码器
 */
@Slf4j
public abstract class F3MsgDecoder extends T808CheckDecoder {
    /**
     * 消息解码
     */
    public F3MsgDecoder(DeviceManager deviceManager) {
        super(deviceManager);
    }

    @Override
    protected Object decode(ByteBuf in, byte[] original, ChannelHandlerContext ctx) {
        if (in == null) {
            return null;
        }
        String txt = ConverUtil.getHexBuf(in);
        log.info("F3超待-Decode: {}", txt);
        // Parsing the header leaves the reader index at the start of the body, and getBodyById
        // relies on that position.
        DeCodeHead head = new DeCodeHead(in, "10");
        //缓存设备信息
        OnlineDevice device = deviceManager.getDevice(head.getMobile(), head.getDeviceType());
        //发送制定通道消息
        boolean socketFlag = null != device &&
                WebSocketManager.checkDevice(device.getDeviceNumber(), head.getMobile(), device.getMonitorName());
        // The device can be null when the mobile number is not cached, and socketFlag is false in
        // that case, so the later dereference only happens for a known device.
        if (socketFlag) {
            WebSocketManager.sendMsgToSocket("F3超待-Decode: ", txt, device.getDeviceNumber());
        }
        //缓存原始指令信息
        deviceManager.saveDecodeInstruct(head, device, txt);
        //消息解析错误
        if (!head.isValidity()) {
            log.debug("F3超待-Decode: 消息长度有误");
            return null;
        }
        // The body is decoded and discardBuf is called before in is released. After the release
        // the buffer must not be read again.
        AbstractDeCodeBody body = getBodyById(head.getMsgID(), in, head.getBodySize());
        body.discardBuf(in);
        in.release();

        /// 完整消息
        T808Message msg = new T808Message();
        msg.setMsgHead(head);
        msg.setMsgBody(body.getBody());
        return msg;
    }

    /**
     * 根据id和bodyBuf解码消息体
     *
     * @param msgId    消息id
     * @param in       消息体Buf
     * @param bodySize 消息体size
     * @return 消息实体
     */
    protected abstract AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, int bodySize);

}
