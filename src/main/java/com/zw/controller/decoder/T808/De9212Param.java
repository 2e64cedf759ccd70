/*
 * Decodes the 0x9212 body in its constructor: a length-prefixed GBK file name, a type byte, a
 * result byte and then a counted list of offset and length pairs. A failure record is added if
 * reading throws.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息体解析 0x9212
 **/
public class De9212Param extends AbstractDeCodeBody {

    /**
     * 消息体解析
     *
     * @param in
     */
    public De9212Param(ByteBuf in) {
        try {
            int len = CoderUtil.getByte(in);
            successAnalysis("文件名称长度", len, 1, "");
            analysis(in, "文件名称", len, 3);
            analysis(in, "文件类型", 1, 1);
            analysis(in, "上传结果", 1, 1);
            // The count is consumed only to drive the loop. Each pair is two 4-byte integers, so
            // the list takes 8 bytes per entry.
            int count = CoderUtil.getByte(in);
            for (int i = 0; i < count; i++) {
                analysis(in, "数据偏移量", 4, 1);
                analysis(in, "数据长度", 4, 1);
            }
        } catch (Exception e) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }


    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
