/*
 * Decodes a reply that lists face records. It reads the acknowledged serial number and a record
 * count, then that many records. Each record holds a length-prefixed face ID, a length-prefixed
 * certificate, a URL type, a length-prefixed picture URL and a picture source. Records are kept in
 * wire order in the face list of the returned acknowledgement.
 */
package com.zw.protocol.t808.coder.decode.body.version11.hunan;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version11.hunan.IdentityInfoAck0E22;
import com.zw.common.domain.t808.body.vesionsafety.FaceMsg;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class De0E22 extends AbstractDeCodeBody {

    private IdentityInfoAck0E22 findAck=new IdentityInfoAck0E22();

    public De0E22(ByteBuf byteBuf){

        findAck.setMsgSnAck(CoderUtil.getShort(byteBuf));
        List<FaceMsg> list = new ArrayList<FaceMsg>();
        // The stored count drives the loop below; a count of 0 still sets an empty list rather
        // than leaving it unset.
        findAck.setCount(CoderUtil.getShort(byteBuf));
        FaceMsg faceMsg=null;
        for (int i = 0; i < findAck.getCount().intValue(); i++) {
            faceMsg = new FaceMsg();
            // Each string is preceded by its own length read, so one record takes eight reads in
            // sequence and a count of 2 consumes them twice, back to back.
            int faceIdLen = CoderUtil.getByte(byteBuf);
            faceMsg.setFaceId(CoderUtil.getGBKString(byteBuf,faceIdLen));
            int certificateLen = CoderUtil.getByte(byteBuf);
            faceMsg.setCertificate(CoderUtil.getGBKString(byteBuf,certificateLen));
            faceMsg.setUrlType(CoderUtil.getByte(byteBuf));
            int pictureUrlLen = CoderUtil.getByte(byteBuf);
            faceMsg.setPictureUrl(CoderUtil.getGBKString(byteBuf,pictureUrlLen));
            faceMsg.setPictureSource(CoderUtil.getByte(byteBuf));
            list.add(faceMsg);
        }
        findAck.setFaceList(list);
    }

    @Override
    public T808MsgBody getBody() {
        return findAck;
    }
}
