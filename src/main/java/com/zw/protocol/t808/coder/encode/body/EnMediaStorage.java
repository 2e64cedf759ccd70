/*
 * Encodes a media storage message body into a Netty buffer. It writes the server address from
 * getFtpUrl, the port, the user name, the password and the file path, each string as a one-byte
 * length followed by bytes from CoderUtil for the device type's version. A tail follows whose
 * layout depends on the device type. The constructor keeps the domain object and the device type,
 * and each getBuf call builds a new buffer from them.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.MediaStorage;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnMediaStorage extends T808EnCodeBody {

    private MediaStorage ms;

    private JttProtocolTypeEnum deviceType;

    public EnMediaStorage(MediaStorage mediaStorage,JttProtocolTypeEnum deviceType){
        this.ms = mediaStorage;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        // Capacity 100 is only a starting size, because Netty grows the buffer as bytes are
        // written.
        ByteBuf body = Unpooled.buffer(100);

        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(ms.getFtpUrl(), this.deviceType.getVersion());
        // writeByte keeps only the low 8 bits of the length, so a 300-byte string gets prefix 44
        // but all 300 bytes are still written.
        body.writeByte(ipurl.length);
        body.writeBytes(ipurl);
        body.writeShort(ms.getPort());
        byte[] userName = CoderUtil.getStringToGbkBytesByVersion(ms.getUserName(), this.deviceType.getVersion());
        body.writeByte(userName.length);
        body.writeBytes(userName);
        byte[] pwd = CoderUtil.getStringToGbkBytesByVersion(ms.getPwd(), this.deviceType.getVersion());
        body.writeByte(pwd.length);
        body.writeBytes(pwd);
        byte[] filePath = CoderUtil.getStringToGbkBytesByVersion(ms.getFilePath(),this.deviceType.getVersion());
        body.writeByte(filePath.length);
        body.writeBytes(filePath);

        // BASE_1078_2011 writes a 4-byte file count and then one 4-byte id per list element. The
        // count comes from getFileCount and is not checked against the list size.
        switch (deviceType){
            case BASE_1078_2011:
                body.writeInt(ms.getFileCount());
                ms.getFileIndexIds().stream().forEach(indexId -> {
                    // Each id is parsed from its toString text, so an element whose text is not a
                    // decimal int throws NumberFormatException.
                    body.writeInt(Integer.valueOf(indexId.toString()));
                });
                break;
            default:
                // A null type or a positive type selects the channel-and-time-range layout. Zero
                // or a negative type writes the type, media id, peripheral id and getKeep bytes
                // instead.
                if (ms.getType() == null ||ms.getType() > 0){
                    body.writeByte(ms.getChannelNumber());
                    body.writeBytes(CoderUtil.stringToBcd(ms.getStartTime()));
                    body.writeBytes(CoderUtil.stringToBcd(ms.getEndTime()));
                }else {
                    body.writeByte(ms.getType());
                    body.writeInt(ms.getMediaId().intValue());
                    body.writeInt(ms.getPeripheralId());
                    body.writeBytes(ms.getKeep());
                }
                // Both branches end with the same fields: an 8-byte alarm value and four single
                // bytes.
                body.writeLong(ms.getAlarm());
                body.writeByte(ms.getMediaType());
                body.writeByte(ms.getBitstream());
                body.writeByte(ms.getStorageAddress());
                body.writeByte(ms.getDuty());
                break;
        }
        return body;
    }
}
