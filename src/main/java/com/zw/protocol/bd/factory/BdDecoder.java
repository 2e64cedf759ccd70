/*
 * Netty inbound decoder that turns each read of Beidou text into a BdMessage. decode copies all
 * readable bytes into a per-instance buffer and hands it to onDecode. onDecode runs
 * GpsBdDeviceUtil.parse, picks the message type from whichever split array parse filled, and
 * builds the matching body with a De decoder class. The numeric ids it stores in the head are the
 * ones BdEncoder switches on to choose a reply, and frames that fail the CRC check produce no
 * output.
 */
package com.zw.protocol.bd.factory;

import com.zw.common.domain.bd.BdMessage;
import com.zw.common.domain.bd.BdMsgHead;
import com.zw.common.domain.bd.body.BdGpsInfo;
import com.zw.common.domain.bd.body.ParameterSetAck;
import com.zw.common.domain.bd.body.ReissueInfo;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.bd.coder.decoder.DeBasicLocationInfo;
import com.zw.protocol.bd.coder.decoder.DeDeviceHeartBeatInfo;
import com.zw.protocol.bd.coder.decoder.DeParameterSetAck;
import com.zw.protocol.bd.coder.decoder.DeSosWarningMessageInfo;
import com.zw.protocol.bd.coder.decoder.DeStateReissueInfo;
import com.zw.protocol.bd.coder.decoder.DeT7LocationInfo;
import com.zw.protocol.bd.coder.util.GpsBdDeviceUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接收北斗数据
 */
public class BdDecoder extends ByteToMessageDecoder {
    private static final Logger LOG = LoggerFactory.getLogger(BdDecoder.class);

    /**
     * Scratch buffer holding one frame at a time and cleared on every call; ByteToMessageDecoder
     * instances cannot be shared between channels, so each channel gets its own.
     */
    private final ByteBuf buffer = Unpooled.buffer();

    /**
     * @param ctx 解码器上下文
     * @param in 网络中读取到的数据
     * @param out 存储解码后数据的对象
     * @throws Exception
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        LOG.info("{}北斗天地Decode:{}", ctx.channel().remoteAddress().toString(), ConverUtil.getHexBuf(in));
        // Fewer than five bytes cannot hold a body plus four CRC characters; returning without
        // reading leaves the bytes accumulated for the next read.
        if (Objects.isNull(in) || in.writerIndex() < 5) { return; }

        buffer.clear();
        // writeBytes(in) consumes every readable byte of in, so the whole read is treated as one
        // frame and nothing is left over for the next call.
        buffer.writeBytes(in);

        Object obj = this.onDecode(buffer);
        if (Objects.nonNull(obj)) {
            out.add(obj);
        }
    }

    /**
     * 解码格式：  [内容]{4位校验码}
     * @param in 收到的报文
     * @return 消息, 校验失败时为null
     */
    public BdMessage onDecode(ByteBuf in) {
        // A new util per frame means the public parse fields never carry over between messages;
        // the two null assignments only restate the defaults.
        GpsBdDeviceUtil util = new GpsBdDeviceUtil();
        util.msgT5 = null;     //T5指令
        util.msgList = null;   //批量数据解析
        boolean checkFlag = util.parse(in);
        if (!checkFlag) {
            return null;
        }
        //目前解析T0 T3 T4 T5 S6 T7协议
        String msgId = "";
        // Priority order: a T5 frame, then the second ';' part of a list frame, then an S6 reply,
        // then the second comma field of a regular frame; if none applies, msgId stays empty.
        if (Objects.nonNull(util.msgT5)) {
            msgId = util.msgT5[0];
        } else if (Objects.nonNull(util.msgList) && util.msgList.length > 1) {
            msgId = util.msgList[1];
        } else if (StringUtils.isNotBlank(util.re) && util.re.startsWith("S6,")) {
            msgId = "S6";
        } else if (Objects.nonNull(util.msgbd) && util.msgbd.length > 1) {
            msgId = util.msgbd[1];
        }
        BdMessage msg = new BdMessage();
        BdMsgHead head = new BdMsgHead();
        // parse only returns true when the CRC matched, so this flag is always 0 at this point.
        head.setCrcFlag(util.crcFlag);  // 校验码
        // 取需要处理的msgId解析
        switch (msgId) {
            // T0 心跳
            case "T0":
                // 176, 179, 180, 181 and 183 are the ids BdEncoder maps to reply encoders; 2822,
                // set for S6 below, has no case there.
                head.setMsgID(176);
                DeDeviceHeartBeatInfo heartBeatInfo = new DeDeviceHeartBeatInfo(util.msgbd, util.crcFlag);
                msg.setMsgBody(heartBeatInfo.getBody());
                break;
            // T3 位置信息汇报
            case "T3":
                DeBasicLocationInfo locationInfo = new DeBasicLocationInfo(util.msgbd, util.crcFlag);
                BdGpsInfo gpsInfo = (BdGpsInfo) locationInfo.getBody();
                head.setMsgID(179);
                head.setTopic(gpsInfo.getUserCode());
                msg.setMsgBody(gpsInfo);
                break;
            // T4 SOS / 简短报警
            case "T4":
                head.setMsgID(180);
                DeSosWarningMessageInfo sosWarningMessageInfo = new DeSosWarningMessageInfo(util.msgbd, util.crcFlag);
                BdGpsInfo sosInfo = (BdGpsInfo) sosWarningMessageInfo.getBody();
                head.setTopic(sosInfo.getUserCode());
                msg.setMsgBody(sosWarningMessageInfo.getBody());
                break;
            // T5 终端自动重补偿按指定包补偿
            case "T5":
                head.setMsgID(181);
                // The reissue decoder gets the ';'-split parts, the length of re plus 8, and the
                // CRC flag.
                DeStateReissueInfo stateReissueInfo = new DeStateReissueInfo(util.msgT5, util.re.length() + 8, util.crcFlag);
                head.setTopic(((ReissueInfo) stateReissueInfo.getBody()).getUserCode());
                msg.setMsgBody(stateReissueInfo.getBody());
                break;
            // S6 参数设置应答
            case "S6":
                head.setMsgID(2822);
                // S6 is detected from re, but its body is built from msgbd, the comma split that
                // parse fills for frames that are neither T5 nor list.
                DeParameterSetAck parameterSetAck = new DeParameterSetAck(util.msgbd, util.crcFlag);
                ParameterSetAck setAck = (ParameterSetAck) parameterSetAck.getBody();
                head.setTopic(setAck.getUserCode());
                msg.setMsgBody(setAck);
                break;
            // T7 [P7,{用户识别码},{定位间隔30-3600(s)},{发送次数报警：0 代表无限次;其他代表发送次数}] {校验码}
            case "T7":
                head.setMsgID(183);
                DeT7LocationInfo t7LocationInfo = new DeT7LocationInfo(util.msgbd, util.crcFlag);
                BdGpsInfo tGpsInfo = (BdGpsInfo) t7LocationInfo.getBody();
                head.setTopic(tGpsInfo.getUserCode());
                msg.setMsgBody(tGpsInfo);
                break;
            // Any other id still yields a message whose head carries only the CRC flag and whose
            // body is unset.
            default:
        }
        msg.setMsgHead(head);
        return msg;
    }

}
