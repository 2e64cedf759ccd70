/*
 * Decodes the 0x0102 authentication body in its constructor. There is no try/catch here, so a read
 * failure goes to the caller instead of becoming a failure record.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息0x0102(终端鉴权)
 **/
public class DeT8080102Auth extends AbstractDeCodeBody {

    public DeT8080102Auth(ByteBuf byteBuf, Integer bodySize,String deviceType) {
        // The 2019 layout is a length-prefixed code, a 15-byte IMEI and a 20-byte version, all
        // read as text. Other device types use the whole bodySize as the code.
        if (JttProtocolTypeEnumUtil.isCheckVersion2019ByType(deviceType)) {
            Integer len = CoderUtil.getByte(byteBuf);
            successAnalysis("鉴权码长度", len, 1, "");
            analysis(byteBuf, "鉴权码", len, 3);
            analysis(byteBuf, "终端IMEI", 15, 3);
            analysis(byteBuf, "软件版本号", 20, 3);
        } else {
            analysis(byteBuf, "鉴权码", bodySize, 3);
        }
    }


    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
