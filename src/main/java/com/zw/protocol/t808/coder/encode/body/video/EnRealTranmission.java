/*
 * Builds the real-time transmission request body from the request fields and the device protocol
 * type. The server address is converted to bytes using the protocol's version and written with a
 * one-byte length prefix. The TCP port, UDP port, channel and type follow. The stream type byte is
 * appended for every protocol except BASE_1078_2011.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.RealTranmission;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 请求实时传输
 */
public class EnRealTranmission extends T808EnCodeBody {

    private RealTranmission realTranmission;
    private JttProtocolTypeEnum deviceType;

    public EnRealTranmission(RealTranmission realTranmission, JttProtocolTypeEnum deviceType) {
        this.realTranmission = realTranmission;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(realTranmission.getServerIp(), deviceType.getVersion());
        //服务器ip地址
        body.writeByte(ipurl.length);
        body.writeBytes(ipurl);
        body.writeShort(realTranmission.getTcpPort());
        body.writeShort(realTranmission.getUdpPort());
        body.writeByte(realTranmission.getChannelNum());
        body.writeByte(realTranmission.getType());
        // The switch only decides whether a trailing stream type byte is written, so
        // BASE_1078_2011 bodies are one byte shorter.
        switch (deviceType) {
            case BASE_1078_2011:
                break;
            default:
                body.writeByte(realTranmission.getStreamType());
            break;
        }
        return body;
    }
    public static void main(String[] args) {

        int dataTypesmm = 0x80;
        System.out.println(dataTypesmm);
    }

}
