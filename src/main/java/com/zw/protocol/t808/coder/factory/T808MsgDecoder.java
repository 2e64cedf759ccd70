/*
 * Turns one framed T808 message into a T808Message that holds the parsed head and, once available,
 * the decoded body; decoding the body itself is left to subclasses through getBodyById. Each call
 * parses the head and stores the detected protocol type in a field that later calls start from. It
 * reports the raw hex to the web socket and the device manager, and stops early for a blank
 * mobile, an invalid head or a refused message id. Fragments are collected in
 * SubPackageDataManager under a per-message key until the last one completes the body, and a
 * reissue request goes back when pieces are missing. Both managers set through the chained setters
 * are used without null checks, so they must be set before the first decode.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.device.t808.SubPackageData;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.t808.SubPackageDataManager;
import com.zw.handle.t808.T808ForwardedClientManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.pcommon.PublicVariable;
import com.zw.protocol.CommonTcpHandler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通部版本终端协议消息解码：解析消息头、合并分包、转发原始数据给第三方
 */
public abstract class T808MsgDecoder extends T808CheckDecoder {
    private static final Logger log = LoggerFactory.getLogger(T808MsgDecoder.class);
    /**
     * 转发第三方的客户端管理
     */
    private T808ForwardedClientManager t808ForwardedClientManager;
    /**
     * 分包数据管理
     */
    private SubPackageDataManager subPackageDataManager;
    /**
     * 协议版本
     */
    private JttProtocolTypeEnum protocolType;

    /**
     * The protocol type given here is only the starting value; decode replaces it with the type
     * found in each head.
     */
    public T808MsgDecoder(DeviceManager deviceManager, JttProtocolTypeEnum protocolType) {
        super(deviceManager);
        this.protocolType = protocolType;
    }

    public T808MsgDecoder setT808ForwardedClientManager(T808ForwardedClientManager t808ForwardedClientManager) {
        this.t808ForwardedClientManager = t808ForwardedClientManager;
        return this;
    }

    public T808MsgDecoder setSubPackageDataManager(SubPackageDataManager subPackageDataManager) {
        this.subPackageDataManager = subPackageDataManager;
        return this;
    }

    @Override
    protected Object decode(ByteBuf in, byte[] original, ChannelHandlerContext ctx) {
        // A null buffer yields no message and leaves nothing to release.
        if (in == null) {
            return null;
        }
        String msgHex = ConverUtil.getHexBytes(original);
        Channel channel = ctx.channel();
        String remoteAddress = channel.remoteAddress().toString();
        try {
            DeCodeHead head = new DeCodeHead(in, protocolType);
            // The field is overwritten on every message, so the next decode on this instance, and
            // the error log below, use the type of the last parsed head.
            protocolType = head.getProtocolType();
            //设置当前消息使用的协议
            CommonTcpHandler msgHandler = ctx.pipeline().get(CommonTcpHandler.class);
            // The handler may be absent from the pipeline, in which case no title is set.
            if (msgHandler != null) {
                msgHandler.setProtocolTitle(protocolType.getName());
            }
            log.info("[{}]T808Decode({}):{}", remoteAddress, protocolType.getName(), msgHex);
            //获取到了head中的数据，决定是否提交
            String mobile = head.getMobile();
            String deviceType = head.getDeviceType();
            // Without a mobile no device can be resolved, so the frame is dropped without being
            // reported.
            if (StringUtils.isBlank(mobile)) {
                return null;
            }
            OnlineDevice device = getDevice(channel, mobile, deviceType);
            // An invalid head is reported and dropped, but the connection stays open.
            if (!head.isValidity()) {
                //消息不合法
                messageToSocket(device, head, "消息长度异常", msgHex);
                return null;
            }
            Integer msgId = head.getMsgID();
            //检查是否允许接收该消息
            if (!PublicVariable.checkAllowReceive(device, msgId)) {
                messageToSocket(device, head, "系统拒绝接收数据", msgHex);
                ctx.close();
                return null;
            }
            // Reported as normal before the body is parsed, so a later decoding exception still
            // leaves this record.
            messageToSocket(device, head, "正常", msgHex);
            AbstractDeCodeBody body;
            // A package total of 0 means the frame stands alone. Any other total goes through
            // reassembly, which returns null until every fragment is in.
            if (head.getPackageSum() == 0) {
                body = this.getBodyById(msgId, in, head, original, head.getProtocolType());
            } else {
                body = this.getBodyBySub(in, head, channel);
            }
            // 转发原始数据给第三方
            t808ForwardedClientManager.sendMsg(mobile, deviceType, original, channel);
            T808Message msg = new T808Message();
            msg.setMsgHead(head);
            // While fragments are still pending, the message carries only the head.
            if (Objects.nonNull(body)) {
                body.discardBuf(in);
                msg.setMsgBody(body.getBody());
            }
            return msg;
        } catch (Exception ex) {
            log.error("T808-[{}]消息解码异常({}):{}", protocolType.getName(), remoteAddress, msgHex, ex);
        } finally {
            // The count is checked so that a buffer already released elsewhere is not released
            // again, which would throw.
            if (in.refCnt() > 0) {
                ReferenceCountUtil.release(in);
            }
        }
        return null;
    }

    /**
     * Takes the channel's sole device, or the device matching the mobile on a shared channel, and
     * falls back to the device manager when the channel yields none.
     */
    private OnlineDevice getDevice(Channel channel, String mobile, String deviceType) {
        boolean isSingle = ChannelManager.isSingle(channel);
        OnlineDevice device;
        if (isSingle) {
            device = ChannelManager.getSingleDevice(channel);
        } else {
            device = ChannelManager.getMultiDevice(channel, mobile);
        }
        if (device != null) {
            return device;
        }
        return deviceManager.getDevice(mobile, deviceType);
    }

    /**
     * 消息注入到socket
     *
     * @param device 在线设备
     * @param head   消息头
     * @param errMsg 解析结果描述
     */
    private void messageToSocket(OnlineDevice device, T808MsgHead head, String errMsg, String msgHex) {
        // Without a device the report carries only the mobile; in both cases the decoded
        // instruction is still saved.
        if (device == null) {
            WebSocketManager.sendMsgToSocket("T808Decode: (" + errMsg + ")", msgHex, "", head.getMobile(), "");
        } else {
            WebSocketManager.sendMsgToSocket("T808Decode: (" + errMsg + ")", msgHex, device);
        }
        deviceManager.saveDecodeInstruct(head, device, msgHex);
    }

    /**
     * 根据分包信息，判断是否是相同的分包内容，获取消息体
     *
     * @param in 消息内容
     */
    private AbstractDeCodeBody getBodyBySub(ByteBuf in, DeCodeHead head, Channel channel) {
        //保证释放了分包的buf
        ByteBuf temp = null;
        byte[] original = null;
        ByteBuf bodyBuf = null;
        try {
            int packageSum = head.getPackageSum();
            int packageNo = head.getPackageNO();
            int msgId = head.getMsgID();
            //以手机号、设备类型、消息ID和总包数作为分包缓存键
            StringBuilder packageKey = new StringBuilder();
            packageKey.append(head.getMobile()).append("_");
            packageKey.append(head.getDeviceType()).append("_");
            packageKey.append(msgId).append("_").append(packageSum);
            // With msgId 2048 and packageSum 3 the key ends in _2048_3, so fragments of a
            // different id or total never mix in one entry.
            SubPackageData data = subPackageDataManager.getData(packageKey.toString());
            // The first fragment seen for a key only creates the entry and stores its serial
            // number. It is not assembled even when it is the last-numbered one.
            if (Objects.isNull(data)) {
                data = new SubPackageData(packageSum);
                data.addT808(in, head);
                subPackageDataManager.put(packageKey.toString(), data, packageNo, head.getMsgSN());
                return null;
            }
            // Fragments other than the last-numbered one are appended and wait; assembly is tried
            // only when packageNo equals packageSum.
            if (packageSum != packageNo) {
                data.addT808(in, head);
                return null;
            }
            data.addT808(in, head);
            // getBuff returns null while fragments are still missing, in which case the reissue
            // path below runs.
            bodyBuf = data.getBuff();
            if (Objects.nonNull(bodyBuf)) {
                int bodySize = bodyBuf.readableBytes();
                original = CoderUtil.getBytes(bodyBuf, bodySize);
                //byte转bytebuf
                temp = channel.alloc().buffer(bodySize + 2);
                temp.writeBytes(original);
                // The buffer was sized for the body plus this two-byte value written after it.
                temp.writeShort(0xFF7E);
                // The entry is removed before decoding, so a failure in getBodyById cannot leave a
                // completed entry behind.
                subPackageDataManager.remove(packageKey.toString());
                return this.getBodyById(msgId, temp, head, original, head.getProtocolType());
            }
            //分包重发
            int initial_msgSN = head.getMsgSN();
            // Derives the first fragment's serial from the current one. Serial 10 with packageNo 3
            // gives 10-3+1 = 8, and serial 1 with packageNo 3 gives 1-3+1+65535 = 65534.
            if (packageNo != 1) {
                initial_msgSN = (initial_msgSN - packageNo) < 0 ? initial_msgSN - packageNo + 1 + 65535 : initial_msgSN - packageNo + 1;
            }
            int tempMsgSn = subPackageDataManager.getSubPackageInitMsgSnDataMap(packageKey.toString());
            // A nonzero serial stored when the entry was created overrides the computed one.
            initial_msgSN = tempMsgSn == 0 ? initial_msgSN : tempMsgSn;
            this.reissueSubpackage(initial_msgSN, data, head, channel);
            return null;
        } finally {
            // temp and bodyBuf are released only after getBodyById has returned, so the decoded
            // body must not keep references into them.
            if (Objects.nonNull(temp) && temp.refCnt() > 0) {
                ReferenceCountUtil.release(temp);
            }
            if (Objects.nonNull(bodyBuf) && bodyBuf.refCnt() > 0) {
                ReferenceCountUtil.release(bodyBuf);
            }
            if (Objects.nonNull(original)) {
                ReferenceCountUtil.release(original);
            }
        }
    }

    /**
     * 终端补传分包请求
     *
     * @param initialMsgSn 起始包流水号
     * @param data         subPackageData
     */
    private void reissueSubpackage(int initialMsgSn, SubPackageData data, DeCodeHead deCodeHead, Channel channel) {
        // Nothing is sent when no fragment numbers are reported missing.
        List<Integer> reissueIds = data.getReissueIds();
        if (reissueIds == null || reissueIds.size() == 0) {
            return;
        }
        T808Message msg = new T808Message();
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(32771);
        // The reply id changes from 32771 to 36368 only when the fragmented message's id is 3600;
        // T808Encoder13 encodes both ids from a ReissueSubpackage body.
        if (deCodeHead.getMsgID() == 3600) {
            head.setMsgID(36368);
        }
        head.setMobile(deCodeHead.getMobile());
        // The reply reuses the serial of the fragment just received, and sum is the count of
        // requested fragment numbers.
        head.setMsgSN(deCodeHead.getMsgSN());
        msg.setMsgHead(head);
        ReissueSubpackage subpackage = new ReissueSubpackage();
        subpackage.setInitialMsgSN(initialMsgSn);
        subpackage.setReissueIDs(reissueIds);
        subpackage.setSum(reissueIds.size());
        msg.setMsgBody(subpackage);
        // Written to the channel directly, so it passes through the outbound encoder instead of
        // being returned from decode.
        channel.writeAndFlush(msg);
    }

    /**
     * Subclasses decode the body for msgId. For single frames it receives the live frame and its
     * original bytes; for reassembled messages it receives the rebuilt buffer and the assembled
     * bytes.
     */
    protected abstract AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, DeCodeHead head, byte[] original, JttProtocolTypeEnum protocolType);
}
