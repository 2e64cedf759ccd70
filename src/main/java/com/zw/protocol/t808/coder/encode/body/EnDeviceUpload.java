/*
 * Encodes a device upgrade body in this order: type byte, producer ID with length 5, version
 * string prefixed by its byte length, an int data length, then the data bytes.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.DeviceUpload;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnDeviceUpload extends T808EnCodeBody{
    
    private DeviceUpload deviceUpload;
    
    public EnDeviceUpload(DeviceUpload deviceUpload) {
        this.deviceUpload = deviceUpload;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(deviceUpload.getType());
        body.writeBytes(CoderUtil.GBKStringToBytesByLen(deviceUpload.getProducerID(),5));
        byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(deviceUpload.getVersion(),protocolVersion);
        // writeByte keeps only the low 8 bits, so this prefix can express version lengths up to
        // 255.
        body.writeByte(bytes.length);
        body.writeBytes(bytes);
        // This length is written as supplied and is not computed from getData.
        body.writeInt(deviceUpload.getDataLen());
        body.writeBytes(deviceUpload.getData());
        return body;
    }
}
