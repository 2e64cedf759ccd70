/*
 * Builds the fixed acknowledgement frame for a KksMsg: start marker, length 5, protocol number,
 * serial number, CRC-16 and 0x0D 0x0A; the message body is never written. The start marker and
 * length width follow lenType, which KksTotalDecoder sets from the last frame it read, so replies
 * mirror the device's framing. The hex text is logged, pushed to WebSocket when the device is
 * watched, and stored through saveInstruct.
 */
package com.zw.protocol.kks.coder.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.kks.KksMsg;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.CrcUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KksEncoder extends MessageToByteEncoder<Object> {
    private static final Logger log = LoggerFactory.getLogger(KksEncoder.class);
    private final DeviceManager deviceManager;
    private final Integer protocolType;
    /**
     * 1 selects 0x7878 with a one-byte length; any other value selects 0x7979 with a two-byte
     * length.
     */
    private int lenType = 1;

    public KksEncoder(DeviceManager deviceManager, Integer protocolType) {
        this.deviceManager = deviceManager;
        this.protocolType = protocolType;
    }

    public void setLenType(int lenType) {
        this.lenType = lenType;
    }

    @Override
    protected void encode(ChannelHandlerContext context, Object object, ByteBuf buf) throws Exception {
        KksMsg msg = null;
        if (object instanceof KksMsg) {
            msg = (KksMsg) object;
        }
        // Objects other than KksMsg produce no output.
        if (Objects.isNull(msg)) {
            return;
        }
        ByteBuf interim = Unpooled.buffer(10);
        String msgType = "6".equals(String.valueOf(msg.getProtocolType())) ? "康凯斯-有线" : "康凯斯-EV25";
        if (lenType == 1) {
            interim.writeShort(0x7878);
        }else{
            interim.writeShort(0x7979);
        }
        if (lenType == 1) {
            interim.writeByte(0x05);
        }else{
            interim.writeShort(0x05);
        }
        interim.writeByte(msg.getMsgId());
        interim.writeShort(msg.getMsgSn());
        // Skips the 2-byte start marker so the CRC covers the length field through the serial
        // number.
        interim.readShort();
        byte[] checkBytes = new byte[interim.readableBytes()];
        interim.readBytes(checkBytes);
        int crc16 = CrcUtil.getCrc16(checkBytes);
        interim.writeShort(crc16);
        interim.writeByte((byte) 0x0d);
        interim.writeByte((byte) 0x0a);
        // Rewinds so the output includes the start marker; with lenType 1 the frame is 2+1+1+2+2+2
        // = 10 bytes.
        interim.readerIndex(0);
        byte[] out = new byte[interim.readableBytes()];
        interim.readBytes(out);
        String txt = ConverUtil.getHexBytes(out);
        OnlineDevice device = ChannelManager.getSingleDevice(context.channel());
        //通过webSocket发送命令
        if (Objects.nonNull(device) && WebSocketManager.checkDevice(device.getDeviceNumber(), null, null)) {
            WebSocketManager.sendMsgToSocket(msgType + "-Encode: ", txt, device.getDeviceNumber());
        }
        log.info("[{}-{}]Encode:{}", msgType, context.channel().remoteAddress().toString(), txt);
        //保存下发的命令
        deviceManager.saveInstruct(msg.getMsgId(), protocolType, 1, device, txt);
        buf.writeBytes(out);
        interim.release();
    }
}
