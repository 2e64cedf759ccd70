/*
 * Decodes a media upload reply into a DeviceGeAck; every msgId reads serial number and result, and
 * only 0x1208 goes on to file details.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDeviceUpMediaAck extends AbstractDeCodeBody {

    private DeviceGeAck ack = new DeviceGeAck();

    public DeDeviceUpMediaAck(ByteBuf in, Integer msgId) {
        ack.setMsgSNACK(CoderUtil.getShort(in));
        ack.setResult(CoderUtil.getByte(in));
        switch (msgId) {
            // 0x1208
            case 4616:
                // For that ID the value from getByte gives the GBK file-name length, then the file
                // size is read by getInt; other IDs leave these fields unset.
                Integer len = CoderUtil.getByte(in);
                ack.setFileName(CoderUtil.getGBKString(in, len));
                ack.setFileSize(CoderUtil.getInt(in));
                break;
            default:
                break;
        }
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }
}
