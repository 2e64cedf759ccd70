/*
 * Encodes a call-back body: a sign byte, then the mobile number converted to bytes for the current
 * protocolVersion.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.CallBack;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.logging.log4j.util.Strings;

public class EnCallBack  extends T808EnCodeBody{
    
    private CallBack callBack;
    
    public EnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(callBack.getSign());
        // A null, empty or whitespace-only mobile is skipped, which leaves a one-byte body holding
        // only the sign.
        if (Strings.isNotBlank(callBack.getMobile())) {
            body.writeBytes(CoderUtil.getStringToGbkBytesByVersion(callBack.getMobile(),protocolVersion));
        }
        return body;
    }
}
