/*
 * Decodes an alarm file result body into an AlarmFileResult: a 7-byte BCD identifier, one result
 * byte, then 10 reserved bytes.
 */
package com.zw.protocol.t808.coder.decode.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version19.beijing.AlarmFileResult;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAlarmFileResult extends AbstractDeCodeBody {

    private final AlarmFileResult result = new AlarmFileResult();

    /**
     * The trailing skipBytes(10) consumes the reserved bytes; Netty's skipBytes throws if fewer
     * than 10 bytes remain.
     */
    public DeAlarmFileResult(ByteBuf byteBuf) {
        result.setId(CoderUtil.getBcdString(byteBuf, 7));
        result.setResult(CoderUtil.getByte(byteBuf));
        // 跳过保留字节
        byteBuf.skipBytes(10);
    }

    @Override
    public T808MsgBody getBody() {
        return result;
    }
}
