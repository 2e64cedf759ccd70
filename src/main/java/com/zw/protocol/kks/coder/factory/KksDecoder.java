/*
 * Turns one checksum-verified KKS frame body into a KksMsg. It checks the declared length, reads
 * the protocol number, and rejects anything but a login from a channel with no registered device.
 * It then logs and stores the raw hex, dispatches the body to a per-message decoder and finally
 * reads the trailing serial number. KksTotalDecoder supplies the framed bytes and lenType, and the
 * returned KksMsg goes on down the pipeline; null means the frame was dropped.
 */
package com.zw.protocol.kks.coder.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.kks.KksMsg;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.kks.coder.decode.DeGps;
import com.zw.protocol.kks.coder.decode.DeHeart;
import com.zw.protocol.kks.coder.decode.DeLbsMsg;
import com.zw.protocol.kks.coder.decode.DeLogin;
import com.zw.protocol.kks.coder.decode.DeMultipleEnclosureAlarm;
import com.zw.protocol.kks.coder.decode.DeSingleEnclosureAlarm;
import com.zw.protocol.kks.coder.decode.DeSingleEnclosureLbsAlarm;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 康凯斯协议消息解析
 **/
public class KksDecoder extends KksTotalDecoder {

    private static final Logger log = LoggerFactory.getLogger(KksDecoder.class);

    private final DeviceManager deviceManager;
    /**
     * 协议类型
     **/
    private final Integer protocolType;

    public KksDecoder(DeviceManager deviceManager, Integer protocolType, boolean checkValidity) {
        super(checkValidity);
        this.deviceManager = deviceManager;
        this.protocolType = protocolType;
    }

    @Override
    protected Object decode(ByteBuf in, ChannelHandlerContext ctx, Integer lenType, String txt) {
        // Protocol type 6 gets the wired label and every other value gets the other label; the
        // label is used only in logs and WebSocket output.
        String msgType = "6".equals(String.valueOf(protocolType)) ? "康凯斯-有线" : "康凯斯-EV25";
        final Channel channel = ctx.channel();
        log.info("[{}-{}] Decode:{} ", msgType, channel.remoteAddress(), txt);
        boolean validation = validation(in, lenType);
        if (!validation) {
            log.debug("{}-[{}]消息长度不匹配，此条消息将被舍弃", msgType, channel.remoteAddress().toString());
            // The buffer here is the copy created by checkValidity, so each early return must
            // release it itself.
            in.release();
            return null;
        }
        KksMsg msg = new KksMsg();
        int msgId = in.readByte() & 0xff;
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        // Only message 0x01 may arrive before the channel has a device, which also guarantees
        // device is non-null in the switch cases that call device.getVersion().
        if (msgId != 0x01 && (device == null)) {
            log.debug("{}-非法连接的非法消息，不予处理，并断开连接", msgType);
            // 如果 收到非法连接的非法消息 就关闭连接
            channel.close();
            in.release();
            return null;
        }
        //通过webSocket发送命令
        if (device != null && WebSocketManager.checkDevice(device.getDeviceNumber(), null, null)) {
            WebSocketManager.sendMsgToSocket(msgType + "-Decode:{}", txt, device.getDeviceNumber());
        }
        //保存收到命令
        deviceManager.saveInstruct(msgId, protocolType, 0, device, txt);
        //协议类型
        msg.setProtocolType(protocolType);
        msg.setMsgId(msgId);
        //进行进一步消息解析
        Object result = null;
        // 0x22 and 0x12 share DeGps; an unknown id leaves the body null but still yields a KksMsg
        // with id and serial.
        switch (msgId & 0xff) {
            case 0x01:
                result = new DeLogin().decode(in);
                break;
            case 0x22:
                result = new DeGps().decode(in, device.getVersion());
                break;
            case 0x19:
                result = new DeSingleEnclosureLbsAlarm().decode(in);
                break;
            case 0x12:
                result = new DeGps().decode(in, device.getVersion());
                break;
            case 0x13:
                result = new DeHeart().decode(in);
                break;
            case 0x28:
                result = new DeLbsMsg().decode(in, device.getVersion());
                break;
            case 0x26: //单围栏
                result = new DeSingleEnclosureAlarm().decode(in, device.getVersion());
                break;
            case 0x27: //多围栏
                result = new DeMultipleEnclosureAlarm().decode(in, device.getVersion());
                break;
            default:
                break;
        }
        msg.setBody(result);
        // The serial number is the last two bytes before the CRC, so each body decoder must
        // consume exactly its body and leave these bytes unread.
        msg.setMsgSn(in.readShort() & 0xffff);
        in.release();
        return msg;
    }

    /**
     * 检验消息长度是否合法
     * 长度从协议号算起，包含校验位
     **/
    private boolean validation(ByteBuf in, Integer lenType) {
        // The length field counts from the protocol number through the CRC, but checkValidity
        // already stripped the CRC, hence the +2: a frame with length 5 leaves id (1) + serial (2)
        // = 3 readable bytes, and 3 + 2 = 5.
        int len = 0;
        // Returns false when even the 1- or 2-byte length field is missing.
        if (!in.isReadable(lenType == 1 ? 1 : 2)) {
            return false;
        }
        if (lenType == 1) {
            len = in.readByte() & 0xff;
        } else {
            len = in.readShort() & 0xffff;
        }
        return (len == (in.readableBytes() + 2));
    }

}
