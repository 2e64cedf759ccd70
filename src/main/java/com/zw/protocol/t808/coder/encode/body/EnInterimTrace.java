/*
 * Encodes a temporary tracking body: the report interval as a short followed by the validity as an
 * int, six bytes written into a growable buffer.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.InterimTrace;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnInterimTrace extends T808EnCodeBody {
    
    private InterimTrace trace;
    
    public EnInterimTrace(InterimTrace trace) {
        this.trace = trace;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(trace.getInterval());
        body.writeInt(trace.getValidity());
        return body;
    }
}
