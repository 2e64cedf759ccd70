package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/*
 * 驾驶员信息
 * 设置状态 BYTE
 * 时间 BCD[6]
 * IC 卡读取结果 BYTE
 * 以下字段在 IC 卡读取结果为 0 时存在
 * 驾驶员姓名长度 BYTE n
 * 驾驶员姓名 STRING n
 * 从业资格证编码 STRING[20]
 * 发证机构名称长度 BYTE m
 * 发证机构名称 STRING m
 * 证件有效期 BCD[4]
 */
public class DeT8080702Param extends AbstractDeCodeBody {

    /**
     * Only the first 8 bytes (status, 6-byte time, IC result) are always read. The rest is read
     * only when the IC result is 0.
     */
    public DeT8080702Param(ByteBuf in) {
        try {
            this.analysis(in, "状态", 1, 1);
            this.analysis(in, "时间", 6, 2);

            int icResult = CoderUtil.getByte(in);
            this.successAnalysis("IC 卡读取结果", String.valueOf(icResult),getIntHex(icResult), 1);

            // Any other IC result ends the body here, and later bytes stay unread.
            if (icResult == 0) {
                int nameLength = CoderUtil.getByte(in);
                this.successAnalysis("驾驶员姓名长度", String.valueOf(nameLength),getIntHex(nameLength), 1);

                this.analysis(in, "驾驶员姓名", nameLength, 3);
                this.analysis(in, "从业资格证编码", 20, 3);

                int caNameLen = CoderUtil.getByte(in);
                this.successAnalysis("发证机构名称长度", String.valueOf(caNameLen),getIntHex(caNameLen), 1);

                this.analysis(in, "发证机构名称", caNameLen, 3);
                this.analysis(in, "证件有效期", 4, 2);
            }
        } catch (Exception e) {
            // Any failure, including a short buffer, gets this same generic message.
            this.resultFail("协议解析失败，请检查指令是否完整！");

        }
    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
