/*
 * Encodes a server time reply whose body holds only the BCD bytes that CoderUtil.stringToBcd
 * produces from the response's time string.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.body.ServerTimeRsp;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnServerTimeAck extends T808EnCodeBody {
    private ServerTimeRsp serverTimeRsp;

    public EnServerTimeAck(ServerTimeRsp serverTimeRsp) {
        this.serverTimeRsp = serverTimeRsp;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf buf = Unpooled.buffer();
        // No type or length byte comes before the time, so the body length equals the length of
        // the BCD output.
        buf.writeBytes(CoderUtil.stringToBcd(this.serverTimeRsp.getTime()));
        return buf;
    }

}
