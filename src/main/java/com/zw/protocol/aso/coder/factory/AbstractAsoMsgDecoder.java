/*
 * Turns a raw inbound frame into a T808Message: it hex-dumps the frame, parses the head, mirrors
 * the hex to a WebSocket watcher when one is registered for the device, rejects frames whose head
 * fails the validity check, and lets a subclass build the body from the message ID. The finally
 * block records every decode attempt with deviceManager, including rejected and failed ones.
 */
package com.zw.protocol.aso.coder.factory;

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

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAsoMsgDecoder extends T808CheckDecoder {
    private static final Logger log = LoggerFactory.getLogger(AbstractAsoMsgDecoder.class);
    public AbstractAsoMsgDecoder(DeviceManager deviceManager) {
        super(deviceManager);
    }

    @Override
    protected Object decode(ByteBuf in, byte[] original, ChannelHandlerContext ctx){
        if (Objects.isNull(in)) {
            return null;
        }
        // Taken before any parsing so the log, the WebSocket copy and the saved record have the
        // raw frame even if DeCodeHead throws.
        String txt = ConverUtil.getHexBuf(in);
        DeCodeHead head = null;
        OnlineDevice device = null;
        try {
            log.info("ZYM超待-Decode: {}", txt);
            head = new DeCodeHead(in,"9");
            device = deviceManager.getDevice(head.getMobile(),head.getDeviceType());
            // device is null when deviceManager has no entry for this mobile and device type; then
            // nothing is mirrored.
            boolean socketFlag = null != device && WebSocketManager.checkDevice(device.getDeviceNumber(),head.getMobile(),device.getMonitorName());
            if (socketFlag) {
                WebSocketManager.sendMsgToSocket("ZYM-Decode:", txt,device.getDeviceNumber());
            }
            if (!head.isValidity()) {
                log.debug("ZYM超待-Decode: {}；消息长度有误", txt);
                return null;
            }
            Integer msgId = head.getMsgID();

            AbstractDeCodeBody body = getBodyById(msgId, in, head.getBodySize());
            body.discardBuf(in);

            // in is released only on the success path; a null return or an exception skips this
            // line.
            in.release();

            T808Message msg = new T808Message();
            msg.setMsgHead(head);
            msg.setMsgBody(body.getBody());
            return msg;
        }finally {
            // head and device are still null here if the DeCodeHead constructor or the lookup
            // throws, so saveDecodeInstruct gets whatever was reached.
            deviceManager.saveDecodeInstruct(head,device,txt);
        }
    }


    protected abstract AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, int bodySize);
}
