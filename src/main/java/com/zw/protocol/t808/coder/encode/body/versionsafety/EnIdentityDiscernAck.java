/*
 * Encodes a ReissueSubpackage as the initial message serial number, a two-byte count of ids, and
 * then each reissue id as two bytes in list order.
 */
package com.zw.protocol.t808.coder.encode.body.versionsafety;

import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnIdentityDiscernAck extends T808EnCodeBody {

    private ReissueSubpackage discernAck;

    public EnIdentityDiscernAck(ReissueSubpackage discernAck) {
        this.discernAck = discernAck;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(discernAck.getInitialMsgSN());
        // For ids 3 and 7 the body is the serial number followed by 0x0002, 0x0003 and 0x0007. An
        // empty list writes a count of 0 and nothing more.
        body.writeShort(discernAck.getReissueIDs().size());
        if(discernAck.getReissueIDs().size()>0){
            discernAck.getReissueIDs().forEach(
                    resissueId->{
                        body.writeShort(resissueId);
                    }
            );
        }
        return body;
    }
}
