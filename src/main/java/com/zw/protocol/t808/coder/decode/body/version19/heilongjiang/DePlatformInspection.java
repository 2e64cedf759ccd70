/*
 * Decodes a platform inspection reply into a PlatformInspection: a short serial number, a type
 * byte and an alarm sign, then position data read directly from the same buffer.
 */
package com.zw.protocol.t808.coder.decode.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.version19.heilongjiang.PlatformInspection;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.decode.body.DeT808GpsInfo;

import io.netty.buffer.ByteBuf;

public class DePlatformInspection extends AbstractDeCodeBody {

    PlatformInspection inspection = new PlatformInspection();

    public DePlatformInspection(ByteBuf byteBuf, Integer bodySize) {
        inspection.setMsgSnAck(CoderUtil.getShort(byteBuf));
        inspection.setType(CoderUtil.getByte(byteBuf));
        inspection.setAlarmSign(DeDeviceVehicleStatus.getMediaByHeiLongJinag(byteBuf));
        // The position length is bodySize minus the 41 bytes before it (2 + 1 + 30 + 6 + 1 + 1),
        // so a 69-byte body passes 28 bytes. A null bodySize throws on unboxing.
        inspection
            .setGpsInfo((T808GpsInfo) new DeT808GpsInfo(byteBuf, bodySize - 41, JttProtocolTypeEnum.HEI_LONG_JIANG_2019, null)
                .getBody());
    }

    @Override
    public T808MsgBody getBody() {
        return inspection;
    }
}
