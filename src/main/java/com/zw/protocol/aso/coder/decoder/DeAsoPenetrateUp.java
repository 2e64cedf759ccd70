/*
 * Decodes a pass-through upload body whose first byte must be 0xE6; otherwise the returned
 * PenetrateUpAso stays empty.
 */
package com.zw.protocol.aso.coder.decoder;

import com.zw.common.domain.aso.PenetrateUpAso;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 透传上报
 */
public class DeAsoPenetrateUp extends AbstractDeCodeBody {

    private PenetrateUpAso penetrateUp = new PenetrateUpAso();

    @Override
    public T808MsgBody getBody() {
        return penetrateUp;
    }

    public DeAsoPenetrateUp(ByteBuf in) {
        int szType = CoderUtil.getByte(in);
        if (szType != 0xE6) {
            return;
        }
        // Only type 0x0001, an acknowledgement carrying the answered serial number, message id and
        // result, is decoded; other types record just the type.
        int passType = CoderUtil.getShort(in);
        penetrateUp.setType(passType);
        switch (passType) {
            case 0x0001:
                // 跳过两个字节
                CoderUtil.getShort(in);
                penetrateUp.setAckMSN(CoderUtil.getShort(in));
                penetrateUp.setAnswerIDACK(CoderUtil.getShort(in));
                penetrateUp.setResult(CoderUtil.getByte(in));
                break;
        }
    }
}
