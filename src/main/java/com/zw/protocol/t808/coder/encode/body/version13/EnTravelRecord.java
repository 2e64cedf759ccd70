/*
 * Encodes a driving-recorder command body: the command byte, followed by the bytes EnDriverRecord
 * produces for the attached data when there is any.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.t808.body.TravelRecordCm;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnDriverRecord;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnTravelRecord extends T808EnCodeBody {

    private final TravelRecordCm recordCm;

    public EnTravelRecord(TravelRecordCm recordCm) {
        this.recordCm = recordCm;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf recordBody = Unpooled.buffer();
        recordBody.writeByte(recordCm.getCw());
        // Without data the body is only the single command byte.
        if (recordCm.getData() != null) {
            EnDriverRecord enCode = new EnDriverRecord(recordCm.getData());
            recordBody.writeBytes(enCode.getBuf());
        }

        return recordBody;
    }
}
