/*
 * Parses a command string into named fields. The constructor converts the string to a ByteBuf and
 * findHeadTag scans it for a known start byte. The first byte of the buffer then picks one of
 * three fixed field layouts, and each field goes to the inherited analysis method with a label and
 * two numbers. Progress labels and failures both go through resultFail. The inherited pojoList is
 * cleared first and returned by getBody, so it should be read only after construction.
 */
package com.zw.controller.decoder.th;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.ConverUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

public class ThHtmlDecoder extends AbstractDeCodeBody {

    public ThHtmlDecoder(String code) {
        // 清空参数信息
        try {
            // Clearing first keeps entries from any earlier use of the inherited list out of this
            // result.
            pojoList.clear();
            ByteBuf in = ConverUtil.getBytesToByteBuf(code);
            // 指令头
            char head = findHeadTag(in);

            // A zero return means the scan used up every byte without meeting '$', 'X', 'Y', 'Z'
            // or '*', so decoding stops here with only the failure note.
            if (head == 0) {
                resultFail("查找不到开始标识符，此条消息作废");
                return;
            }
            // findHeadTag moved the reader index past the tag, so the index is rewound. The switch
            // below therefore reads the byte at index 0, not the byte the scan found: a buffer
            // starting "?X" passes the scan but reaches default with '?'.
            in.readerIndex(0);

            // A label entry marking the start of the body, written through resultFail like the
            // mode notes.
            resultFail("消息体信息");
            // 第一个字节
            char headTag = (char) in.readByte();

            // The layouts share the run from 经度 through 记录号. They differ in the leading fields, in
            // the second number passed for 纬度 and 经度 (2 under 'X', 1 elsewhere), and in 'X' having
            // 温度 where the others have a 保留 entry.
            switch (headTag) {
                case 'X': {
                    // 里程
                    analysis(in, "里程", 5, 2);
                    // 时间
                    analysis(in, "时间", 6, 2);
                    // 纬度
                    analysis(in, "纬度值", 4, 2);
                    // 温度
                    analysis(in, "温度", 1, 1);
                    // 经度
                    analysis(in, "经度", 4, 2);
                    // 经纬度状态
                    analysis(in, "经纬度状态", 1, 1);

                    // 速度、方向
                    analysis(in, "速度、方向", 3, 2);
                    // 车载属性
                    analysis(in, "车辆状态", 4, 1);
                    // 报警标志
                    analysis(in, "Usr_alarm_flag", 1, 1);
                    // 保留
                    analysis(in, "保留", 1, 1);
                    // 记录号
                    analysis(in, "记录号", 1, 1);
                    break;
                }
                // '$' opens with 车载机序列号 in the slot where 'X' has 里程.
                case '$': {
                    // 车载机器序列号
                    analysis(in, "车载机序列号", 5, 2);

                    // 时间
                    analysis(in, "时间", 6, 2);

                    // 纬度
                    analysis(in, "纬度", 4, 1);

                    // 保留
                    analysis(in, "保留", 1, 2);

                    // 经度
                    analysis(in, "经度", 4, 1);

                    // 经纬度状态
                    analysis(in, "经纬度状态", 1, 1);

                    // 速度、方向
                    analysis(in, "速度、方向", 3, 2);

                    // 车载属性
                    analysis(in, "车辆状态", 4, 1);

                    // 报警标志
                    analysis(in, "Usr_alarm_flag", 1, 1);

                    // 保留
                    analysis(in, "保留", 1, 1);

                    // 记录号
                    analysis(in, "记录号", 1, 1);
                    break;
                }
                // 'Y' and 'Z' share one layout, which puts 模拟量0, 模拟量1 and a 保留 entry ahead of 时间.
                case 'Y':
                case 'Z': {
                    // 模拟量0
                    analysis(in, "模拟量0", 2, 1);
                    // 模拟量1
                    analysis(in, "模拟量1", 2, 1);

                    // 保留
                    analysis(in, "保留", 1, 2);
                    // 时间
                    analysis(in, "时间", 6, 2);
                    // 纬度
                    analysis(in, "纬度", 4, 1);

                    // 保留
                    analysis(in, "保留", 1, 2);

                    // 经度
                    analysis(in, "经度", 4, 1);

                    // 经纬度状态
                    analysis(in, "经纬度状态", 1, 1);

                    // 速度、方向
                    analysis(in, "速度、方向", 3, 2);

                    // 车载属性
                    analysis(in, "车辆状态", 4, 1);

                    // 报警标志
                    analysis(in, "Usr_alarm_flag", 1, 1);

                    // 保留
                    analysis(in, "保留", 1, 1);

                    // 记录号
                    analysis(in, "记录号", 1, 1);
                    break;
                }

                // Also reached for the heartbeat tag '*', which has no case of its own.
                default:
                    resultFail("暂未支持解析协议指令");
                    break;
            }
            // Netty's clear only resets the reader and writer indexes to zero; it does not release
            // the buffer.
            in.clear();
        } catch (Exception ex) {
            // Any exception from conversion or field reading ends up as this one note, and entries
            // added before the failure stay in the list.
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }


    /**
     * 查找指令头位置
     *
     * @param in packet
     * @return 指令头
     */
    private char findHeadTag(ByteBuf in) {
        // Each pass consumes one byte, so bytes before the tag are skipped. For "ab$…" it reads
        // 'a' and 'b', then returns '$' with the reader index at 3.
        while (in.readableBytes() > 0) {
            char headTag = (char) in.readByte();
            switch (headTag) {

                case '$': {
                    // 车辆相关的消息头
                    resultFail("消息模式[一般模式]");
                    return '$';
                }

                case 'X':
                case 'Y':
                case 'Z': {
                    // 车辆相关的消息头
                    resultFail("消息模式:" + headTag);
                    return headTag;
                }
                // 心跳消息
                case '*': {
                    resultFail("消息模式[心跳]");
                    return '*';
                }

                default:
                    break;
            }
        }
        // Reached only when no tag byte was seen; the caller treats 0 as "not found".
        return 0;
    }

    @Override
    public List<DecoderPojo> getBody() {
        // Returns the inherited list itself rather than a copy.
        return this.pojoList;
    }

}
