/*
 * Decodes the 0x9208 body in its constructor, choosing between two layouts by deviceType. Both
 * layouts start with a length-prefixed IP address and a 2-byte TCP port. A read failure in either
 * branch adds a failure record after the fields already decoded.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息体解析 0x9208 报警附件上传指令
 **/
public class De9208Param extends AbstractDeCodeBody {

    /**
     * 消息体解析
     *
     * @param in
     */
    public De9208Param(ByteBuf in, String deviceType) {
        try {
            // In this layout the fields after the address have fixed widths: a UDP port, a 7-byte
            // terminal ID, a 6-byte BCD time and a 32-byte alarm number.
            if (JttProtocolTypeEnumUtil.isCheckVersion2013SafetyByType(deviceType)) {
                //2013安全协议解析
                int len = CoderUtil.getByte(in);
                successAnalysis("ip地址长度", len, 1, "");
                analysis(in, "ip地址", len, 3);
                analysis(in, "TCP端口", 2, 1);
                analysis(in, "UDP端口", 2, 1);
                analysis(in, "终端ID", 7, 3);
                analysis(in, "时间", 6, 2);
                analysis(in, "序号", 1, 1);
                analysis(in, "附件数量", 1, 1);
                analysis(in, "保留", 1, 1);
                analysis(in, "报警编号", 32, 3);
                // Width 16 matches none of the integer cases in analysisData, so this reserved
                // field is read and shown as BCD.
                analysis(in, "预留", 16, 1);
            } else {
                // Other device types carry four length-prefixed GBK strings (address, user name,
                // password and upload path), followed by a counted list.
                int length = CoderUtil.getByte(in);
                successAnalysis("ip地址长度", length, 1, "");
                analysis(in, "ip地址", length, 3);
                analysis(in, "TCP端口", 2, 1);
                int nameLen = CoderUtil.getByte(in);
                successAnalysis("用户名长度", nameLen, 1, "");
                analysis(in, "用户名", nameLen, 3);
                int pwLen = CoderUtil.getByte(in);
                successAnalysis("密码长度", pwLen, 1, "");
                analysis(in, "密码", pwLen, 3);
                int flieLen = CoderUtil.getByte(in);
                successAnalysis("文件上传路径长度", flieLen, 1, "");
                analysis(in, "文件上传路径", flieLen, 3);
                int count = CoderUtil.getByte(in);
                successAnalysis("附件总数", count, 1, "");

                // Each entry takes 17 bytes: 6-byte phone text, a 2-byte flag, a 6-byte BCD time
                // and three single bytes.
                for (int i = 0; i < count; i++) {
                    analysis(in, "终端手机号", 6, 3);
                    analysis(in, "报警标志", 2, 1);
                    analysis(in, "报警时间", 6, 2);
                    analysis(in, "多媒体类型", 1, 1);
                    analysis(in, "序号", 1, 1);
                    analysis(in, "保留", 1, 1);
                }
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
