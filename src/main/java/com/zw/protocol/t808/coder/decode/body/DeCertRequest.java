/*
 * Decodes a certificate request into a CertRequest: a length field, an ASCII string of that
 * length, then 10 trailing bytes.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.CertRequest;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeCertRequest extends AbstractDeCodeBody {

    private final CertRequest certRequest;

    public DeCertRequest(ByteBuf in) {
        Integer len = CoderUtil.getShort(in);
        certRequest = new CertRequest();
        certRequest.setData(CoderUtil.getASCIIString(in, len));
        // The 10 bytes are not stored, but skipping them moves the reader index past the whole
        // body.
        in.skipBytes(10);
    }

    @Override
    public T808MsgBody getBody() {
        return certRequest;
    }
}
