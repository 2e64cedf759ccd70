/*
 * Netty outbound encoder that writes the device reply for a BdMessage. encode casts the outgoing
 * object to BdMessage and asks doEncoder for a buffer. doEncoder drops messages flagged with a CRC
 * failure and otherwise picks an encoder by the head's message id, the same ids BdDecoder assigns.
 * Fixed acknowledgements ignore the body, while reissue and parameter-setting messages convert the
 * body first; when no encoder applies, nothing is written.
 */
package com.zw.protocol.bd.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.bd.BdMessage;
import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.ParameterSet;
import com.zw.common.domain.bd.body.ReissueInfo;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.bd.coder.encoder.EnBasicLocationInfoAck;
import com.zw.protocol.bd.coder.encoder.EnDeviceHeartBeatInfoAck;
import com.zw.protocol.bd.coder.encoder.EnLocationInfoAck;
import com.zw.protocol.bd.coder.encoder.EnParameterSet;
import com.zw.protocol.bd.coder.encoder.EnSosWarningMessageInfoAck;
import com.zw.protocol.bd.coder.encoder.EnStateReissueInfoAck;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.ReferenceCountUtil;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [S0] 下发给设备的指令...
 * 目前: 需要回复的指令:
 *   [S0]E836, [S3]1836, [S7]D834, [S4]2834
 */
public class BdEncoder extends MessageToByteEncoder<Object> {
    private static final Logger LOG = LoggerFactory.getLogger(BdEncoder.class);

    /**
     * 消息转换成byte数据
     * @param ctx 编码器上下文
     * @param msg 需要编码后存入buffer的对象
     * @param out buffer对象
     * @throws Exception
     */
    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        //转换成自定义消息
        BdMessage bdMessage = (BdMessage) msg;
        //根据不同的消息类型发送
        ByteBuf buf = doEncoder(bdMessage);
        // A null buffer means no reply: the CRC flag was set or the id has no encoder.
        if (buf != null) {
            // Copying to an array lets the exact outgoing bytes be logged as hex before they are
            // written; buf is then released because it is not passed on.
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            LOG.info("[{}]北斗天地 Encode:{} ", ctx.channel().remoteAddress().toString(), ConverUtil.getHexBytes(bytes));
            out.writeBytes(bytes);
            buf.release();
            ReferenceCountUtil.release(bytes);
        }
    }

    /**
     * @param bdMessage bd传递消息
     * @return 编码的数据
     */
    private ByteBuf doEncoder(BdMessage bdMessage) {
        int msgId = bdMessage.getMsgHead().getMsgID();
        // A null CRC flag is treated like 0, so messages built without one are still encoded.
        if (bdMessage.getMsgHead().getCrcFlag() != null
                && bdMessage.getMsgHead().getCrcFlag() != 0) {
            return null;
        }
        switch (msgId) {
            // T0 [P0,{用户识别码}] {校验码}
            case 176:
                EnDeviceHeartBeatInfoAck deviceHeartBeatInfoAck = new EnDeviceHeartBeatInfoAck();
                return deviceHeartBeatInfoAck.onEncode(null);
            // T3 [P1,{用户识别码},{位置定位间隔:x 30-3600 秒}] {校验码}
            // T3 [P2,{用户识别码},{状态汇报间隔:x 600-10800（秒）}] {校验码}
            case 179:
                EnBasicLocationInfoAck basicLocationInfoAck = new EnBasicLocationInfoAck();
                return basicLocationInfoAck.onEncode(null);
            // T4 [P4,{用户识别码},{地理信息拼接方式：0 代表纬度在前，经度在后；1 代表经度在前，纬度在后}] {校验码}
            // T4 [P5,{用户识别码},{地理编码开关参数}] {校验码}
            case 180:
                EnSosWarningMessageInfoAck sosWarningMessageInfoAck = new EnSosWarningMessageInfoAck();
                return sosWarningMessageInfoAck.onEncode(null);
            // T5 [P5,{用户识别码},{协议号(101-103、105-108)},{数据包数}](01-1~01-n 4位CRC校验码) {校验码}
            case 181:
                EnStateReissueInfoAck stateReissueInfoAck = new EnStateReissueInfoAck();
                // Round-tripping the body through JSON turns any object with matching properties
                // into a ReissueInfo, so the cast inside the encoder succeeds even when the body
                // is of another type.
                return stateReissueInfoAck.onEncode(JSON.parseObject(JSON.toJSONString(bdMessage.getMsgBody()), ReissueInfo.class));
            // T6 参数设置下发
            case 182:
                // BdDecoder never assigns 182; a message with this id carries a T6
                // parameter-setting command for the device, with a body that must convert to
                // ParameterSet.
                EnParameterSet parameterSet = new EnParameterSet();
                return parameterSet.onEncode(JSON.parseObject(JSON.toJSONString(bdMessage.getMsgBody()), ParameterSet.class));
            //T7 [P7,{用户识别码},{定位间隔30-3600(s)},{发送次数报警：0 代表无限次;其他代表发送次数}] {校验码}
            case 183:
                EnLocationInfoAck t7LocationInfoAck = new EnLocationInfoAck();
                return t7LocationInfoAck.onEncode(null);
            default:
        }
        // Reached for ids without a case, including 2822 set for S6 replies by BdDecoder, so those
        // messages get no reply.
        return null;
    }


    private byte[] getClientMsg(BdMessage msg) {
        byte[] bytes = JSON.toJSONString(msg.getMsgBody()).getBytes(Charset.forName("GBK"));
        ByteBuf buf = Unpooled.buffer(1024);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);

        byte[] result = new byte[buf.readableBytes()];
        buf.readBytes(result);
        return result;
    }

}
