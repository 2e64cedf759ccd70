/*
 * Decodes an ID photo request into an IdPhotoReq: a 19-byte ASCII certification id followed by a
 * 7-byte BCD version string.
 */
package com.zw.protocol.t808.coder.decode.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version19.beijing.IdPhotoReq;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeIdPhotoReq extends AbstractDeCodeBody {

    IdPhotoReq req = new IdPhotoReq();

    public DeIdPhotoReq(ByteBuf byteBuf) {
        // Both widths are fixed, so the body always takes 19 + 7 = 26 bytes.
        req.setCertificationId(CoderUtil.getASCIIString(byteBuf, 19));
        req.setVersion(CoderUtil.getBcdString(byteBuf, 7));
    }

    @Override
    public T808MsgBody getBody() {
        return req;
    }
}
