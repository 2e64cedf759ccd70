/*
 * Encodes a driving-recorder command body whose layout depends on the protocol type given to the
 * constructor. After the command byte it writes either a begin and end time as eight-byte longs or
 * the bytes EnDriverRecord produces for the attached data.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.t808.body.TravelRecordCm;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnDriverRecord;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnTravelRecordcm extends T808EnCodeBody {

    private TravelRecordCm recordCm;

    private JttProtocolTypeEnum protocolType;

    public EnTravelRecordcm(TravelRecordCm recordCm,JttProtocolTypeEnum protocolType){
        this.recordCm = recordCm;
        this.protocolType = protocolType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf recordBody = Unpooled.buffer();
        recordBody.writeByte(recordCm.getCw());
        // A null protocolType makes this switch throw NullPointerException.
        switch (protocolType){
            case BASE_1078_2011:
            case BASE_2011:
                // Both times must be positive; if either is zero or negative, neither is written
                // and only the command byte remains.
                if(recordCm.getBeginTime() > 0 && recordCm.getEndTime() > 0){
                    recordBody.writeLong(recordCm.getBeginTime());
                    recordBody.writeLong(recordCm.getEndTime());
                }
                break;
            default:
                if (recordCm.getData() != null) {
                    EnDriverRecord enCode = new EnDriverRecord(recordCm.getData());
                    recordBody.writeBytes(enCode.getBuf());
                }
                break;
        }

        return recordBody;
    }
}
