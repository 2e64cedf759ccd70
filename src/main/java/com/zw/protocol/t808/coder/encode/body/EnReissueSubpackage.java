/*
 * Encodes a request to resend missing subpackages: the 2-byte serial number of the original
 * message, a one-byte count, then one 2-byte id per packet to resend.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * @Description 补传分包请求
 **/
public class EnReissueSubpackage extends T808EnCodeBody {
    private ReissueSubpackage subpackage;

    public EnReissueSubpackage(ReissueSubpackage subpackage){
        this.subpackage = subpackage;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(subpackage.getInitialMsgSN());

        body.writeByte(subpackage.getSum());

        List<Integer> reissueIds = subpackage.getReissueIDs();

        // getSum bounds the loop, so the list must hold at least that many ids. A sum of 3 with
        // ids [2, 5, 9] gives the tail 00 02 00 05 00 09.
        for (int i = 0; i < subpackage.getSum(); i++) {
            body.writeShort(reissueIds.get(i));//重传包ID
        }
        return body;
    }
}
