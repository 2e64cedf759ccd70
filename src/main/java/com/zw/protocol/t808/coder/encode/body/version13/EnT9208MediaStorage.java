/*
 * Encodes a media-storage instruction: address, port, user name, password and file path, with each
 * string behind a one-byte length. A list of media entries or one talkback record follows, chosen
 * by the media count. getBuf returns null when the user name is blank or the port is missing.
 * writeTalkBackRecord appends its fields to the same buffer.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.device.t808.TalkbackRecord;
import com.zw.common.domain.t808.body.MediaInfo;
import com.zw.common.domain.t808.f3.T9028F3MediaStorage;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.StringUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("all")
public class EnT9208MediaStorage extends T808EnCodeBody {

    T9028F3MediaStorage ms;

    public EnT9208MediaStorage(T9028F3MediaStorage ms) {
        this.ms = ms;
    }

    @Override
    public ByteBuf getBuf() {
        // Encoding stops here with a null result instead of a buffer, so callers must handle null.
        if (StringUtils.isBlank(ms.getUserName()) || ms.getPort() == null) {
            return null;
        }
        ByteBuf body = Unpooled.buffer();
        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(ms.getFtpUrl(),protocolVersion);
        // Each string's prefix is one byte, so each encoded string should stay within 255 bytes.
        body.writeByte(ipurl.length);
        body.writeBytes(ipurl);
        body.writeShort(ms.getPort());
        byte[] userName = CoderUtil.getStringToGbkBytesByVersion(ms.getUserName(),protocolVersion);
        body.writeByte(userName.length);
        body.writeBytes(userName);
        byte[] pwd = CoderUtil.getStringToGbkBytesByVersion(ms.getPwd(),protocolVersion);
        body.writeByte(pwd.length);
        body.writeBytes(pwd);
        byte[] filePath = CoderUtil.getStringToGbkBytesByVersion(ms.getFilePath(),protocolVersion);
        body.writeByte(filePath.length);
        body.writeBytes(filePath);
        // 媒体信息条数不小于16, 认为是对讲
        if (ms.getMediaCount() < 16) {
            // The count byte comes from getMediaCount while the loop walks getMedias, so the two
            // must agree for the list to be read back correctly.
            body.writeByte(ms.getMediaCount());
            String mobile = "";
            for (MediaInfo mi : ms.getMedias()) {
                mobile = StringUtil.getSimcard(mi.getSimcardNumber(), false);
                // Each entry is the SIM number after StringUtil.getSimcard in BCD, a two-byte
                // alarm word, the BCD time, and then type, serial-number and reserve bytes.
                body.writeBytes(CoderUtil.stringToBcd(mobile));
                body.writeShort(mi.getAlarmIdent());
                body.writeBytes(CoderUtil.stringToBcd(mi.getTime()));
                body.writeByte(mi.getMultiType());
                body.writeByte(mi.getSerialNumber());
                body.writeByte(mi.getReserve());
            }
        } else {
            body.writeByte(ms.getMediaCount());
            writeTalkBackRecord(body, ms.getTalkbackRecord());
        }

        return body;
    }

    private void writeTalkBackRecord(ByteBuf body, TalkbackRecord talkbackRecord) {
        String mobile = StringUtil.getSimcard(talkbackRecord.getSimcardNumber(), false);
        body.writeBytes(CoderUtil.stringToBcd(mobile));
        String riskNumber = talkbackRecord.getRiskNumber();
        // A risk number shorter than 14 characters is replaced by StringUtil.substringLast applied
        // to the mobile string with 14.
        if (riskNumber.length() < 14) {
            riskNumber = StringUtil.substringLast(mobile, 14);
        }
        body.writeBytes(CoderUtil.stringToBcd(riskNumber));
        body.writeByte(talkbackRecord.getRecordNumber());
        body.writeBytes(CoderUtil.stringToBcd(talkbackRecord.getRecordStartTime()));
    }
}
