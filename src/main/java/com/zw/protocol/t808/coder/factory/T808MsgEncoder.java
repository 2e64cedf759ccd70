/*
 * Netty outbound encoder that turns T808Message objects into framed bytes, while byte arrays pass
 * through untouched. encode settles the effective protocol and the online device, lets the
 * subclass encode the body through convertBodyById, and hands the result to writeOutMsg.
 * writeOutMsg fills in the serial number and device type in the head, then picks one of three
 * write paths: a single frame, generic splitting into 1012-byte packages, or, for message 35073,
 * splitting that repeats a 36-byte prefix in every package. Each frame goes through writeToDevice,
 * which logs it in hex and, when a device is known, may mirror it to web sockets and records it
 * with the DeviceManager. The message head is changed in place along the way.
 */
package com.zw.protocol.t808.coder.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.RmVideoMsg;
import com.zw.common.protocol.t808.encode.T808Encoder;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * tcp数据转换接口
 */
public abstract class T808MsgEncoder extends MessageToByteEncoder<Object> {

    private static final Logger log = LoggerFactory.getLogger(T808MsgEncoder.class);

    /**
     * Protocol the encoder was built with; encode only reads it, combining it with each head's
     * device type through switchProtocols.
     */
    protected JttProtocolTypeEnum protocolType;  //注册协议

    protected DeviceManager deviceManager;
    /**
     * When false, the online device's type replaces the head's device type before the body is
     * encoded. When true, the head's own type is kept for body encoding, though writeOutMsg still
     * overwrites it later when a device is found.
     */
    private final boolean recvFlag;

    public T808MsgEncoder(JttProtocolTypeEnum protocolType, DeviceManager deviceManager, boolean recvFlag) {
        this.protocolType = protocolType;
        this.deviceManager = deviceManager;
        this.recvFlag = recvFlag;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {

        // 如果消息类型已经是byte[]，直接写入
        if (msg instanceof byte[]) {
            // Pre-encoded frames go out unchanged, with no logging or device bookkeeping.
            out.writeBytes((byte[]) msg);
            return;
        }

        String channelId = ctx.channel().remoteAddress().toString();
        T808Message t808Message = null;
        try {
            // A msg that is neither byte[] nor T808Message fails this cast; the catch then returns
            // quietly because t808Message is still null.
            t808Message = (T808Message) msg;
            int msgId = t808Message.getMsgHead().getMsgID();

            String originDeviceType = t808Message.getMsgHead().getDeviceType();
            String deviceId = t808Message.getMsgHead().getMobile();
            JttProtocolTypeEnum protocolType = JttProtocolTypeEnum.switchProtocols(this.protocolType, originDeviceType);

            // The device lookup comes before body encoding so its device type can drive the
            // version chosen below.
            OnlineDevice onlineDevice = this.getDeviceByProtocol(ctx, originDeviceType, deviceId, protocolType);
            if (onlineDevice != null && !recvFlag) {
                originDeviceType = onlineDevice.getDeviceType();
                t808Message.getMsgHead().setDeviceType(originDeviceType);
            }

            //音频、视频转码方法
            if (msgId == 3073) {
                byte[] bytes = ((RmVideoMsg) t808Message.getMsgBody()).getMsg();
                out.writeBytes(bytes);
                ReferenceCountUtil.release(bytes);
                return;
            }

            // A null result means no encoded body; writeOutMsg then sends a header-only frame.
            T808EnCodeBody encodeBodyBuf = this.convertBodyById(t808Message.getMsgBody(), msgId, protocolType);
            t808Message.getMsgHead().setProtocolType(protocolType);
            if (encodeBodyBuf != null) {
                // The body encoder takes its protocol version from the device type settled above.
                encodeBodyBuf.setProtocolVersion(JttProtocolTypeEnumUtil.getDeviceVersionByDeviceType(originDeviceType));
            }
            writeOutMsg(encodeBodyBuf, t808Message, out, channelId, onlineDevice, protocolType);
        } catch (Exception e) {
            // Only reached when the cast failed; such messages are dropped without a log entry.
            if (t808Message == null) {
                return;
            }
            log.error("[{}]T808Encode异常:{}", channelId, JSON.toJSONString(t808Message), e);
        }
    }

    /**
     * RECV_2019 and RECV_2013 look the device up in the DeviceManager by mobile number and device
     * type; every other protocol uses the device bound to this channel. Either lookup may give
     * null.
     */
    private OnlineDevice getDeviceByProtocol(ChannelHandlerContext ctx, String originDeviceType, String deviceId, JttProtocolTypeEnum protocolType) {
        OnlineDevice onlineDevice;
        switch (protocolType) {
            case RECV_2019:
            case RECV_2013:
                onlineDevice = deviceManager.getDevice(deviceId, originDeviceType);
                break;
            default:
                onlineDevice = ChannelManager.getSingleDevice(ctx.channel());
        }
        return onlineDevice;
    }

    private void writeOutMsg(T808EnCodeBody encodeBodyBuf, T808Message t808Message, ByteBuf out, String channelId, OnlineDevice onlineDevice, JttProtocolTypeEnum protocolType) {

        T808MsgHead msgHead = t808Message.getMsgHead();
        boolean flag = false;
        if (onlineDevice != null) {
            // A serial of null or zero counts as unset and is taken from the online device.
            if (msgHead.getMsgSN() == null || msgHead.getMsgSN() == 0) {
                msgHead.setMsgSN(onlineDevice.getMsgSn());
            }
            msgHead.setDeviceType(onlineDevice.getDeviceType());
            // flag records whether this device is being watched over web sockets; writeToDevice
            // uses it to mirror frames.
            flag = WebSocketManager.checkDevice(onlineDevice.getDeviceNumber(), onlineDevice.getSimcardNumber(), onlineDevice.getMonitorName());
        }

        if (encodeBodyBuf == null) {
            ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead), null);
            writeToDevice(out, msgBuf, flag, msgHead, onlineDevice, channelId, protocolType);
            return;
        }

        ByteBuf bodyBuf = null;
        try {
            bodyBuf = encodeBodyBuf.getBuf();
            // When the body encoder produced no buffer, the message is dropped and nothing is
            // written.
            if (bodyBuf == null) {
                return;
            }

            // Message 35073 has its own splitting rule, which keeps a 36-byte prefix in every
            // package.
            if (Objects.equals(msgHead.getMsgID(), 35073)) {
                sendDriver(out, channelId, onlineDevice, protocolType, msgHead, flag, bodyBuf);
            } else {
                // Bodies of 1011 bytes or less go in one frame; 1012 or more are split by
                // sendByPackages.
                if (bodyBuf.readableBytes() < 1012) {
                    msgHead.setBodySize(bodyBuf.readableBytes());
                    ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead), bodyBuf);
                    writeToDevice(out, msgBuf, flag, msgHead, onlineDevice, channelId, protocolType);
                } else {
                    sendByPackages(out, channelId, onlineDevice, protocolType, msgHead, flag, bodyBuf);
                }
            }
        } catch (Exception e) {
            log.error("[{}]T808Encode异常:{}", channelId, JSON.toJSONString(t808Message), e);
        } finally {
            // The refCnt check avoids a second release if something on the send path already
            // dropped the last reference. The slices taken in sendDriver share this buffer, and
            // the package bodies are copies.
            if (bodyBuf != null && bodyBuf.refCnt() > 0) {
                ReferenceCountUtil.release(bodyBuf);
            }
        }
    }

    private void sendByPackages(ByteBuf out, String channelId, OnlineDevice onlineDevice, JttProtocolTypeEnum protocolType, T808MsgHead msgHead, boolean flag, ByteBuf bodyBuf) {
        // Ceiling of size/1012, e.g. 2500 bytes gives 2 + 1 = 3 packages of 1012, 1012 and 476
        // bytes.
        int sum = (bodyBuf.readableBytes() / 1012) + ((bodyBuf.readableBytes() % 1012) == 0 ? 0 : 1);
        Integer headerSerial = msgHead.getMsgSN();
        // The starting serial comes from the head, or from the device when the head has none.
        int msgSn = (msgHead.getMsgSN() == null) ? onlineDevice.getMsgSn() : headerSerial;
        for (int i = 0; i < sum; i++) {
            byte[] byteBuf;
            if (i != (sum - 1)) {
                byteBuf = new byte[1012];
            } else {
                // The last package takes whatever is still readable, since each readBytes advances
                // the reader index.
                byteBuf = new byte[bodyBuf.readableBytes()];
            }
            bodyBuf.readBytes(byteBuf);
            // With a positive start each package gets start + i, e.g. 10, 11, 12; otherwise each
            // package asks the device for its serial.
            if (msgSn > 0) {
                msgHead.setMsgSN(msgSn + i);
            } else {
                msgHead.setMsgSN(onlineDevice.getMsgSn());
            }
            msgHead.setBodySize(byteBuf.length);
            msgHead.setPackageNO(i + 1); //包序号从1开始
            msgHead.setPackageSum(sum);
            ByteBuf enBody = Unpooled.buffer(byteBuf.length);
            enBody.writeBytes(byteBuf);
            ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead), enBody);
            writeToDevice(out, msgBuf, flag, msgHead, onlineDevice, channelId, protocolType);
        }
    }

    private void sendDriver(ByteBuf out, String channelId, OnlineDevice onlineDevice, JttProtocolTypeEnum protocolType, T808MsgHead msgHead, boolean flag, ByteBuf bodyBuf) {

        int bodySize = bodyBuf.readableBytes();
        // The body is 24 bytes of common data, then three 4-byte ints, then the driver data; e.g.
        // a 2536-byte body leaves 2500 bytes of driver data.
        int driverBodySize = bodySize - 24 - 12;
        if (driverBodySize < 1012) {
            //正常发送
            msgHead.setBodySize(bodySize);
            ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead), bodyBuf);
            writeToDevice(out, msgBuf, flag, msgHead, onlineDevice, channelId, protocolType);
            return;
        }

        //需要分包发送，每包为：24字节公共数据+总包数+包序号+当前包大小+行车信息数据
        //准备前24个字节公共数据
        ByteBuf baseHeadBuf = bodyBuf.slice(0, 24);
        //准备行车信息封装体
        ByteBuf driverBuf = bodyBuf.slice(36, driverBodySize);
        // Ceiling of driverBodySize/1012; for 2500 this gives 3 packages of 1012, 1012 and 476
        // bytes, with bodies of 1048, 1048 and 512.
        int num = driverBodySize / 1012;
        int lastPackageSize = driverBodySize % 1012;
        if (lastPackageSize > 0) {
            num++;
        }

        Integer headerSerial = msgHead.getMsgSN();
        int msgSn = (msgHead.getMsgSN() == null) ? onlineDevice.getMsgSn() : headerSerial;
        int startIndex = 0;
        for (int i = 0; i < num; i++) {
            int packageSize;
            if (i != (num - 1)) {
                packageSize = 1012;
            } else {
                packageSize = driverBodySize - startIndex;
            }

            if (msgSn > 0) {
                msgHead.setMsgSN(msgSn + i);
            } else {
                msgHead.setMsgSN(onlineDevice.getMsgSn());
            }
            // Each package body is its chunk plus the 36-byte prefix rebuilt below.
            msgHead.setBodySize(packageSize + 36);
            ByteBuf enBody = Unpooled.buffer(packageSize + 36);
            enBody.writeBytes(baseHeadBuf, 0, 24);
            enBody.writeInt(num);
            // The index written here is zero-based (0 for the first package), taken straight from
            // the loop counter.
            enBody.writeInt(i);
            enBody.writeInt(packageSize);
            enBody.writeBytes(driverBuf, startIndex, packageSize);
            ByteBuf msgBuf = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(msgHead), enBody);
            writeToDevice(out, msgBuf, flag, msgHead, onlineDevice, channelId, protocolType);
            // startIndex walks through driverBuf, so the last package gets driverBodySize minus
            // what was already sent.
            startIndex += packageSize;
        }
    }

    /**
     * Logs each frame in hex under the channel id and protocol name. With no online device the
     * frame is only written and released. Otherwise it is first mirrored to web sockets when flag
     * is set, then stored through saveEncodeInstruct with the same hex text.
     */
    private void writeToDevice(ByteBuf out, ByteBuf msgBuf, boolean flag, T808MsgHead msgHead, OnlineDevice onlineDevice, String channelId, JttProtocolTypeEnum protocolType) {
        String msg = ConverUtil.getHexBuf(msgBuf);
        out.writeBytes(msgBuf);
        log.info("[{}]T808Encode({}):{} ", channelId, protocolType.getName(), msg);

        if (onlineDevice == null) {
            out.writeBytes(msgBuf);
            ReferenceCountUtil.release(msgBuf);
            return;
        }

        if (flag) {
            WebSocketManager.sendMsgToSocket("T808Encode: ", msg, onlineDevice.getDeviceNumber());
        }
        deviceManager.saveEncodeInstruct(msgHead, onlineDevice, msg);
        out.writeBytes(msgBuf);
        ReferenceCountUtil.release(msgBuf);
    }

    /**
     * 对msgIDbuf的转化方法
     *
     * @param   body     消息体
     * @param   msgId    消息ID
     * @param   protocolType 协议类型
     * @return  编码后指令
     */
    protected abstract T808EnCodeBody convertBodyById(Object body, Integer msgId, JttProtocolTypeEnum protocolType);

}
