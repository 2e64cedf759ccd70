/*
 * Decodes a pass-through message body: a leading type byte is recorded, then a switch picks the
 * field layout for that type, with the longer layouts moved into helper methods. All reads share
 * one buffer cursor, so fields must be read in the listed order. An unknown type records only the
 * type byte. Any exception during decoding is reported as a single generic failure.
 */
package com.zw.controller.decoder.T808;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

public class DeT8080900Param extends AbstractDeCodeBody {

    /**
     * 消息透传
     */
    public DeT8080900Param(ByteBuf byteBuf) {
        try {
            int type = CoderUtil.getByte(byteBuf);
            this.successAnalysis("透传类型", String.valueOf(type),getIntHex(type), 1);

            switch (type) {

                // Types 0xF0 and 0xF3 share one layout of five fields, six bytes in all.
                case 0xF0:
                case 0xF3:
                    this.analysis(byteBuf, "透传消息包总数", 1, 1);
                    this.analysis(byteBuf, "外设ID", 1, 1);
                    this.analysis(byteBuf, "外设消息长度", 1, 1);
                    this.analysis(byteBuf, "应答流水号", 2, 1);
                    this.analysis(byteBuf, "透传结果", 1, 1);
                    break;
                case 0xF1:
                    setF1(byteBuf);
                    break;

                case 0xF6:
                    setF6(byteBuf);
                    break;

                case 0xF8:
                    setF8(byteBuf);
                    break;

                // 0xF9 uses the 0xF0 layout without the trailing result byte.
                case 0xF9:
                    this.analysis(byteBuf, "透传消息包总数", 1, 1);
                    this.analysis(byteBuf, "外设ID", 1, 1);
                    this.analysis(byteBuf, "外设消息长度", 1, 1);
                    this.analysis(byteBuf, "应答流水号", 2, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            this.resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    /**
     * Fixed layout of ten bytes: 1+2+2+2+2+1.
     */
    private void setF8(ByteBuf byteBuf) {
        this.analysis(byteBuf, "外设ID", 1, 1);
        this.analysis(byteBuf, "长度", 2, 1);
        this.analysis(byteBuf, "应答流水", 2, 1);
        this.analysis(byteBuf, "总包数", 2, 1);
        this.analysis(byteBuf, "下载包数", 2, 1);
        this.analysis(byteBuf, "升级状态", 1, 1);
    }

    private void setF6(ByteBuf byteBuf) {
        this.analysis(byteBuf, "外设ID", 1, 1);

        // The count byte sets how many 6-byte entries follow, so a count of 3 reads 18 more bytes
        // and a count of 0 reads none.
        int sum = CoderUtil.getByte(byteBuf);
        this.successAnalysis("标定数量", String.valueOf(sum), getIntHex(sum), 1);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < sum; i++) {
            this.analysis(byteBuf, "序号", 1, 1);
            this.analysis(byteBuf, "标定数", 5, 4);
        }
    }

    private void setF1(ByteBuf byteBuf) {
        this.analysis(byteBuf, "透传消息包总数", 1, 1);
        this.analysis(byteBuf, "外设ID", 1, 1);
        this.analysis(byteBuf, "外设消息长度", 1, 1);

        // This is the same count-driven loop as setF6, here over fault-code entries that follow
        // three one-byte header fields.
        int sum = CoderUtil.getByte(byteBuf);
        this.successAnalysis("故障码数量", String.valueOf(sum), getIntHex(sum), 1);

        for (int i = 0; i < sum; i++) {
            this.analysis(byteBuf, "序号", 1, 1);
            this.analysis(byteBuf, "故障码", 5, 4);
        }
    }


    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
