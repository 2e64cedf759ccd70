/*
 * Answers a reissue (T5) batch: the body is cast to ReissueInfo, and the reply is [S5,1]5093 only
 * when the declared location count, the declared length and the checksum result all agree; in
 * every other case it is [S5,0]C092.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.ReissueInfo;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * bd请求: [P5,{用户识别码},{协议号(101-103、105-108)},{数据包数}](09-1~09-n 4位CRC校验码) {校验码}
 *         -> [T5,{用户码},{协议号},{数据包数:GPS数量},{数据标识:空没有数据;有数据:流水号};{需要数据包的索引号,如:1-2-4-5}\r\n]
 * 应答: [S5,1]5093 (数据无误)
 *      [S5,0]C092 (数据有误)
 */
public class EnStateReissueInfoAck implements EncoderServer {

    @Override
    public ByteBuf onEncode(BdMsgBody msgBody) {
        ReissueInfo info = (ReissueInfo) msgBody;
        //  应答消息体构建
        ByteBuf byteBuf = Unpooled.buffer();
        String msg = null;
        // Integer.valueOf throws NumberFormatException when the declared count or length is not a
        // decimal number, so encoding fails instead of sending the negative reply.
        int locationNumber = Integer.valueOf(info.getReissueLocationNumber());
        int reissueLocationNumber = info.getReissueLocation().length;
        int protocolLength = Integer.valueOf(info.getProtocolLength());
        int codeLenth = info.getCodeLength();
        int crcFlag = info.getCrcFlag();
        // Example: a declared count of 3 with three reissued locations, a declared length equal to
        // codeLength and crcFlag 0 gives [S5,1]; a count of 3 with only two locations gives
        // [S5,0].
        if (locationNumber == reissueLocationNumber && protocolLength == codeLenth && crcFlag == 0) {
            msg = "[S5,1]5093\r\n";
        } else {
            msg = "[S5,0]C092\r\n";
        }
        byteBuf.writeBytes(msg.getBytes());
        return byteBuf;
    }

}
