/*
 * Decodes a request to resend subpackages: the original message serial number, a count, then that
 * many packet IDs kept in wire order.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 补传分包请求
 */
public class DeReissueSubpackage extends AbstractDeCodeBody {
    private ReissueSubpackage subpackage = new ReissueSubpackage();

    public DeReissueSubpackage(ByteBuf byteBuf) {
        subpackage.setInitialMsgSN(CoderUtil.getShort(byteBuf));
        subpackage.setSum(CoderUtil.getByte(byteBuf));
        List<Integer> list = new ArrayList<Integer>();
        // The count comes from one getByte read and each ID from one getShort read; a count of 0
        // gives an empty ID list.
        for (int i = 0; i < subpackage.getSum(); i++) {
            list.add(CoderUtil.getShort(byteBuf));
        }
        subpackage.setReissueIDs(list);
    }

    @Override
    public T808MsgBody getBody() {
        return subpackage;
    }
}
