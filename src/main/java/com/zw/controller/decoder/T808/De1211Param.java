/*
 * Decodes the 0x1211 body in its constructor: a one-byte name length, a GBK name of that many
 * bytes, a type byte and a 4-byte size. A failure record is added if reading throws.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息体解析 0x1211 文件信息上报
 **/
public class De1211Param extends AbstractDeCodeBody {

    /**
     * 消息体解析
     *
     * @param in
     */
    public De1211Param(ByteBuf in) {
        try {
            // The length is recorded as its own field and then sets how many bytes the name read
            // takes.
            int len = CoderUtil.getByte(in);
            successAnalysis("文件名称长度", len, 1, "");
            analysis(in, "文件名称", len, 3);
            analysis(in, "文件类型", 1, 1);
            analysis(in, "文件大小", 4, 1);
        } catch (Exception e) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }


    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
