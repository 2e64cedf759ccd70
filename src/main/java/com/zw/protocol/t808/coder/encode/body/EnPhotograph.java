/*
 * Encodes an immediate photo or video command as a fixed 12-byte body. It writes the channel byte,
 * a 2-byte shooting command and a 2-byte interval or recording time, then seven one-byte settings
 * for save flag, resolution, quality, brightness, contrast, saturation and chroma.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.Photograph;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 立即拍照
 **/
public class EnPhotograph extends T808EnCodeBody {
    private Photograph photograph;

    public EnPhotograph(Photograph photograph){
        this.photograph = photograph;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(photograph.getWayID());//通道ID

        // writeShort keeps the low 16 bits in big-endian order, so 300 becomes 01 2C.
        body.writeShort(photograph.getCommand());//拍摄命令

        body.writeShort(photograph.getTime());//拍照间隔/录像时间

        body.writeByte(photograph.getSaveSign());//保存标志

        body.writeByte(photograph.getDistinguishability());//分辨率

        body.writeByte(photograph.getQuality());//图像/视频质量

        body.writeByte(photograph.getLuminance());//亮度

        body.writeByte(photograph.getContrast());//对比度

        body.writeByte(photograph.getSaturability());//饱和度

        body.writeByte(photograph.getChroma());//色度
        return body;
    }
}
