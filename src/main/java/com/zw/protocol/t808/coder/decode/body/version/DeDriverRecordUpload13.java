/*
 * Decodes a driver record upload body. The constructor reads a 2-byte answer serial and a 1-byte
 * command word, then copies every remaining byte except the last two. That copy is kept raw in
 * datas and is also wrapped in a new heap buffer for DeDriverRecord to parse.
 */
package com.zw.protocol.t808.coder.decode.body.version;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version13.DriverRecordUpload13;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.decode.body.DeDriverRecord;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

public class DeDriverRecordUpload13 extends AbstractDeCodeBody {

    private final DriverRecordUpload13 upload = new DriverRecordUpload13();

    public DeDriverRecordUpload13(ByteBuf byteBuf) {
        super();

        upload.setMsgSNAck(CoderUtil.getShort(byteBuf));
        upload.setCw(CoderUtil.getByte(byteBuf));

        // The last two readable bytes are left unread in the source buffer. With 10 bytes left, 8
        // are copied. Fewer than 2 gives a negative size, which Unpooled.buffer rejects with an
        // exception.
        ByteBuf buf = Unpooled.buffer(byteBuf.readableBytes() - 2);
        byte[] bytes = new byte[byteBuf.readableBytes() - 2];
        byteBuf.readBytes(bytes);
        buf.writeBytes(bytes);
        upload.setDatas(bytes);

        // Any parse failure is swallowed, leaving driverRecord unset while datas still holds the
        // raw bytes.
        try {
            upload.setDriverRecord(new DeDriverRecord(buf).getRecord());
        } catch (Exception ignored) {
        }
        ReferenceCountUtil.release(bytes);

    }

    @Override
    public T808MsgBody getBody() {
        return upload;
    }
}
