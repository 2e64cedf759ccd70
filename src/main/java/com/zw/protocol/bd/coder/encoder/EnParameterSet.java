/*
 * Encodes a parameter-setting command: the body is cast to ParameterSet, its serial number, user
 * code and command are joined into a bracketed T6 frame, and a CRC16 over that frame's bytes is
 * appended as uppercase hex before CRLF.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.ParameterSet;
import com.zw.protocol.bd.coder.util.CrcCheck;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 北斗-参数设置: [T6,{用户码},{四位数流水号},{下发指令}]{校验码}
 */
public class EnParameterSet implements EncoderServer {

    @Override
    public ByteBuf onEncode(BdMsgBody body) {
        ParameterSet set = (ParameterSet) body;
        // %04x pads to at least four hex digits, so serial 26 becomes 001A; values above 0xFFFF
        // produce more than four digits.
        String msgSn = String.format("%04x", set.getMsgSn()).toUpperCase();
        String tmsg = "[T6," + set.getUserCode() + "," + msgSn + "," + set.getCommandIssued() + "]";
        ByteBuf buff = Unpooled.buffer();
        // The checksum covers the brackets but not the CRLF, the same span GpsBdDeviceUtil.parse
        // checks on incoming frames.
        String crcNowStr = String.format("%04x", CrcCheck.calcCrc16(tmsg.getBytes())).toUpperCase();
        String msg = tmsg + crcNowStr +"\r\n";
        buff.writeBytes(msg.getBytes());
        return buff;
    }

}
