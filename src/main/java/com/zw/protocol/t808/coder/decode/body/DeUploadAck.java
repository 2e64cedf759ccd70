/*
 * Decodes an upload reply body of two single bytes into an UploadAck, which getBody returns.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.UploadAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

//上传应答
public class DeUploadAck extends AbstractDeCodeBody {
    private UploadAck ack = new UploadAck();

    public DeUploadAck(ByteBuf body) {
        // The upload type must be read before the result because both are consecutive bytes in the
        // buffer.
        this.ack.setUploadType(CoderUtil.getByte(body));
        this.ack.setResult(CoderUtil.getByte(body));
    }

    @Override
    public T808MsgBody getBody() {
        return this.ack;
    }
}
