/*
 * Concrete decoder that logs each frame in hex, mirrors it to a web-socket viewer when one watches
 * the device bound to the channel, and builds a `ThMsg` keyed by the first byte. '*' produces a
 * login body with message ID 0x3001 and head "12289", which is the same number in decimal. The
 * four position tags produce a position body with ID 0x3060 and the tag as head. A decoding
 * exception is logged, and whatever `ThMsg` was built so far is returned; it is null only if
 * reading the first byte failed.
 */
package com.zw.protocol.th.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.th.ThMsg;
import com.zw.common.domain.th.ThMsgHead;
import com.zw.common.domain.th.body.ThLogin;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.th.coder.decoder.DeThPosition;
import com.zw.protocol.th.coder.decoder.DeThPositionx;
import com.zw.protocol.th.coder.decoder.DeThPositiony;
import com.zw.protocol.th.coder.decoder.DevDevice;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThDecoder extends ThCheckDecoder {
    private static final Logger logger = LoggerFactory.getLogger(ThDecoder.class);


    @Override
    protected ThMsg decode(ByteBuf in, ChannelHandlerContext ctx) throws Exception {
        // The device is null until the channel is bound, in which case only the logger sees the
        // frame.
        OnlineDevice device = ChannelManager.getSingleDevice(ctx.channel());
        String txt = ConverUtil.getHexBuf(in);
        //在线查看日志
        if (device != null)
            if (WebSocketManager.checkDevice(device.getDeviceNumber(), device.getSimcardNumber(), device.getMonitorName()))
                WebSocketManager.sendMsgToSocket("TH-Decode: ", txt, device.getMonitorName());
        logger.info("TH-Decode: " + txt);
        return onDecode(in, txt, device);
    }

    public ThMsg onDecode(ByteBuf in, String txt, OnlineDevice device) {
        ThMsg thMsg = null;
        try {
            // Peeks at the tag, then rewinds so the body decoders read the whole frame, tag
            // included.
            char flag = (char) in.readByte();
            in.readerIndex(0);
            thMsg = new ThMsg();
            ThMsgHead head = new ThMsgHead();
            switch (flag) {
                case '*':// 登入
                    head.setHead("12289");
                    thMsg.setHead(head);
                    thMsg.setMsgID(0x3001);
                    thMsg.setBody(new DevDevice().decode(in));
                    ThLogin login = (ThLogin) thMsg.getBody();
                    // A login frame is also mirrored when a viewer watches the IMEI from the
                    // decoded body, but only on a channel that already has a bound device.
                    if (device != null)
                        if (login != null)
                            if (WebSocketManager.checkDevice(login.getImei(), null, null))
                                WebSocketManager.sendMsgToSocket("TH-Decode: ", txt, device.getMonitorName());
                    break;
                case '$':// 位置信息上报
                    head.setHead("$");
                    thMsg.setHead(head);
                    thMsg.setMsgID(0x3060);
                    thMsg.setBody(new DeThPosition().decode(in));
                    break;
                case 'X':// 位置信息上报
                    thMsg.setMsgID(0x3060);
                    head.setHead("X");
                    thMsg.setHead(head);
                    thMsg.setBody(new DeThPositionx().decode(in));
                    break;
                case 'Y':// 位置信息上报
                    head.setHead("Y");
                    thMsg.setHead(head);
                    thMsg.setMsgID(0x3060);
                    thMsg.setHead(head);
                    thMsg.setBody(new DeThPositiony().decode(in));
                    break;
                case 'Z':// 位置信息上报
                    head.setHead("Z");
                    thMsg.setHead(head);
                    thMsg.setMsgID(0x3060);
                    // 'Z' frames use the same body decoder as 'Y'.
                    thMsg.setBody(new DeThPositiony().decode(in));
                    break;
                default:
                    break;
            }
            // Resets the indexes of the per-frame buffer once the body is decoded.
            in.clear();
        } catch (Exception ex) {
            logger.error("天禾解析异常:{}", ex.getMessage(), ex);
        }
        return thMsg;
    }
}
