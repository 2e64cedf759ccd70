/*
 * Encodes an IdentitySend as a type byte, a face count, and one record per face, with the layout
 * chosen by the protocol type given at construction. HU_NAN_2013 writes the count in two bytes and
 * every other type writes it in one. SHAN_DONG_2019 puts a length-prefixed name in each record
 * where the other types put a certificate.
 */
package com.zw.protocol.t808.coder.encode.body.versionsafety;

import com.zw.common.domain.t808.body.vesionsafety.FaceMsg;
import com.zw.common.domain.t808.body.vesionsafety.IdentitySend;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

/**
 * 上报司机身份信息请求
 *
 */
public class EnIdentitySend extends T808EnCodeBody {

    private IdentitySend identity;

    /**
     * Selects the count width and the second string of each face record. It must not be null,
     * because a switch on a null enum throws NullPointerException.
     */
    private JttProtocolTypeEnum protocolTypeEnum;

    public EnIdentitySend(IdentitySend identity, JttProtocolTypeEnum protocolTypeEnum) {
        this.identity = identity;
        this.protocolTypeEnum = protocolTypeEnum;
    }

    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        body.writeByte(identity.getType());
        // A null face list counts as zero, so the count is still written before the early return
        // below.
        int faceCount = Objects.isNull(identity.getFaceList()) ? 0 : identity.getFaceList().size();
        switch (protocolTypeEnum){
            case HU_NAN_2013:
                body.writeShort(faceCount);
                break;
            default:
                body.writeByte(faceCount);
        }
        if(Objects.isNull(identity.getFaceList())||identity.getFaceList().isEmpty()){
            return body;
        }
        // Each record holds the face id, then the name or certificate, the URL type byte, the
        // picture address and the picture source byte. Each string carries a one-byte length
        // prefix, so it must encode to at most 255 bytes.
        identity.getFaceList().forEach(faceMsg -> {
            byte[] faceIdBytess = CoderUtil.GBKStringToBytes(faceMsg.getFaceId());
            body.writeByte(faceIdBytess.length);
            body.writeBytes(faceIdBytess);
            switch (protocolTypeEnum){
                case SHAN_DONG_2019:
                    byte[] names = CoderUtil.GBKStringToBytes(faceMsg.getName());
                    body.writeByte(names.length);
                    body.writeBytes(names);
                    break;
                default:
                    byte[] certificates = CoderUtil.GBKStringToBytes(faceMsg.getCertificate());
                    body.writeByte(certificates.length);
                    body.writeBytes(certificates);
            }
            body.writeByte(faceMsg.getUrlType());
            byte[] picturePathBytes = CoderUtil.GBKStringToBytes(faceMsg.getPictureUrl());
            body.writeByte(picturePathBytes.length);
            body.writeBytes(picturePathBytes);
            body.writeByte(faceMsg.getPictureSource());
        });
        return body;
    }

}
