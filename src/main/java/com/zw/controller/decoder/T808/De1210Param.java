/*
 * Decodes the 0x1210 body in its constructor. Fixed header fields are read in order, then a
 * one-byte count drives a loop of attachment entries. Each entry is a one-byte name length, a GBK
 * name of that length and a 4-byte size. An exception while reading appends one failure record
 * after whatever was already decoded.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息体解析 0x1210 报警附件信息消息
 **/
public class De1210Param extends AbstractDeCodeBody {

    /**
     * 消息体解析
     *
     * @param in
     */
    public De1210Param(ByteBuf in) {
        try {
            analysis(in, "终端ID", 7, 3);
            analysis(in, "终端ID", 7, 3);
            analysis(in, "时间", 6, 2);
            analysis(in, "序号", 1, 1);
            analysis(in, "附件数量", 1, 1);
            analysis(in, "保留", 1, 1);
            analysis(in, "报警编号", 32, 3);
            analysis(in, "信息类型", 1, 1);
            //附件数量
            int count = CoderUtil.getByte(in);
            successAnalysis("附件数量", count, 1, "");
            //附件列表
            for (int i = 0; i < count; i++) {
                int len = CoderUtil.getByte(in);
                successAnalysis("文件名称长度", len, 1, "");
                analysis(in, "文件名称", len, 3);
                analysis(in, "文件大小", 4, 1);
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
