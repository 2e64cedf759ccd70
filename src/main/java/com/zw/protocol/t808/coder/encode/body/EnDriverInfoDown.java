/*
 * Builds the 0x8901 face-info body by downloading the driver's face picture and placing it after
 * the certification ID. Only http and https URLs are fetched. Any failure, such as a missing face,
 * a bad URL or a read error, is logged and makes getBuf return null, so callers must check for
 * null.
 */
package com.zw.protocol.t808.coder.encode.body;

import cn.hutool.core.io.resource.UrlResource;

import com.zw.common.domain.t808.body.DriverInfoDown;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description : 0x8901 下发人脸信息
 */
public class EnDriverInfoDown extends T808EnCodeBody {

    private static final Logger log = LoggerFactory.getLogger(EnDriverInfoDown.class);

    private final DriverInfoDown driverInfo;

    public EnDriverInfoDown(DriverInfoDown driverInfo) {
        this.driverInfo = driverInfo;
    }

    @Override
    public ByteBuf getBuf() {
        try {
            String picUrl = driverInfo.getFace().getPictureUrl();
            URL url = new URL(picUrl);
            String protocol = url.getProtocol();
            // Any other scheme throws here and lands in the catch below, which makes getBuf return
            // null.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IllegalArgumentException("不支持的图片地址协议: " + protocol);
            }
            UrlResource urlResource = new UrlResource(url);
            byte[] bytes = urlResource.readBytes();
            ByteBuf body = Unpooled.buffer();
            body.writeBytes(CoderUtil.GBKStringToBytesByLen(driverInfo.getCertificationID(), 20));
            // After the ID come four ints (image length, 1, 0, image length again) and then the
            // image. For example, a 5000-byte picture adds 16 bytes of ints plus its 5000 bytes.
            body.writeInt(bytes.length);
            body.writeInt(1);
            body.writeInt(0);
            body.writeInt(bytes.length);
            body.writeBytes(bytes);
            return body;
        } catch (Exception e) {
            log.error("0x8901下发人脸信息失败", e);
        }
        return null;
    }
}
