/*
 * Parses a hex-string message from one terminal protocol into a list of labelled fields, all
 * inside the constructor. The string becomes a ByteBuf, the start tag and a final byte of 13 are
 * checked, and then the header is read: message number, length and pseudo-IP. The message number
 * picks the body layout. Location messages read fixed fields and then loop over length-prefixed
 * extension records, and the private helpers consume the same buffer. Fields go through the
 * inherited analysis helpers into pojoList, which getBody returns, and an exception adds one
 * failure entry instead.
 */
package com.zw.controller.decoder.bsj;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * Construction is the whole decode, so every instance holds the result for exactly one message
 * string.
 */
public class BsjHtmlDecoder extends AbstractDeCodeBody {
    public BsjHtmlDecoder(String words) {
        try {
            // pojoList is inherited, so it is emptied first to keep entries from an earlier decode
            // out of this result.
            pojoList.clear();
            ByteBuf in = ConverUtil.getBytesToByteBuf(words);
            int headTag = in.readShort() & 0xFFFF;
            if (headTag != 10537) {
                resultFail("查找不到开始标识符，此条消息作废");
                return;
            }
            // The rest of the buffer is copied only to look at its last byte, and this moves the
            // reader to the end.
            byte[] tmp = new byte[in.readableBytes()];
            in.readBytes(tmp);
            int tail = tmp[tmp.length - 1] & 0xFF;
            if (tail != 13) {
                resultFail("查找不到结束标识符，此条消息作废");
                return;
            }
            // Rewinds the reader and steps past the two start-tag bytes so header parsing starts
            // at the message number.
            in.readerIndex(0);
            in.readerIndex(in.readerIndex() + 2);
            Integer msgId = Integer.valueOf(analysis(in, "消息编号(主信令)", 1, 1).getDataValue());
            analysis(in, "消息长度", 2, 1);
            analysis(in, "伪IP", 4, 2);

            // Adds a section-heading entry through resultFail before the body fields.
            resultFail("消息体信息");
            switch (msgId) {
                case 0x80:
                case 0x81:
                case 0x85:
                    // Remaining byte count taken before the fixed fields; subtracting what is left
                    // afterwards gives the bytes those fields consumed.
                    int len = in.readableBytes();
                    analysis(in, "定位时间", 6, 2);
                    analysis(in, "纬度", 4, 2);
                    analysis(in, "经度", 4, 2);
                    analysis(in, "速度", 2, 1);
                    analysis(in, "方向", 2, 1);
                    analysisBinary(in, "定位/天线/电源状态 ", 1, 1);
                    analysis(in, "里程", 3, 1);
                    analysis(in, "A", 1, 1);
                    analysis(in, "B", 1, 1);
                    analysis(in, "C", 1, 1);
                    analysis(in, "D", 1, 1);
                    analysis(in, "ACC开时定时发送时间间隔", 2, 1);
                    analysis(in, "停车超时时间", 1, 1);
                    analysis(in, "超速设置门阀", 1, 1);
                    analysis(in, "电子围栏设置个数", 1, 1);
                    analysis(in, "定时发送图片的时间", 1, 1);
                    analysis(in, "登签ID", 1, 1);
                    analysis(in, "中心下发的主命令", 1, 1);
                    int sum = len - in.readableBytes();
                    // Each extension record needs at least a 2-byte length and a 2-byte ID, and
                    // the loop stops once three or fewer bytes remain.
                    while (sum < len && (in.readableBytes()) > 3) {
                        // size counts the 2-byte ID plus the payload, so each payload is size - 2.
                        // For example, size 6 with ID 4 gives a 4-byte AD value.
                        int size = CoderUtil.getShort(in);
                        successAnalysis("拓展消息长度", size, 2);
                        int extInfoId = CoderUtil.getShort(in);
                        successAnalysis("拓展消息编号", extInfoId, 2);
                        switch (extInfoId) {
                            case 4:
                                analysis(in, "AD值", size - 2, 2);
                                break;
                            case 8:
                                analysis(in, "电池电压量", size - 2, 2);
                                break;
                            case 36:
                                analysis(in, "GSM 小区信息（单基站）", size - 2, 4);
                                break;
                            case 137:
                                analysisBinary(in, "扩展报警状态位", size - 2, 1);
                                break;
                            case 163:
                                analysis(in, "终端主机调试信息", size - 2, 4);
                                break;
                            case 165:
                                analysis(in, "终端主机型号", size - 2, 2);
                                break;
                            case 168:
                                analysis(in, "电池电量百分比", 1, 1);
                                break;
                            case 169:
                                setManyLbs(in);
                                break;
                            case 170:
                                setA5eGsmInfo(in, size - 2);
                                break;
                            case 179:
                                analysis(in, "G_Sensor状态", 1, 1);
                                analysis(in, "报警信息", 2, 1);
                                analysis(in, "状态", 2, 1);
                                break;
                            case 185:
                                analysis(in, "终端 wifi 热点数据数量", 1, 1);
                                // One byte was already taken for the hotspot count, so the hotspot
                                // data is size - 3 bytes.
                                analysis(in, "终端 wifi 热点数据", size - 3, 4);
                                break;
                            default:
                                // Unknown IDs are skipped by their payload length so the loop
                                // stays aligned on the next record.
                                in.skipBytes(size - 2);
                                break;
                        }
                    }
                    break;
                case 0x8E:
                    analysis(in, "定位时间", 6, 2);
                    analysis(in, "纬度", 4, 2);
                    analysis(in, "经度", 4, 2);
                    analysis(in, "速度", 2, 1);
                    analysis(in, "方向", 2, 1);
                    analysisBinary(in, "定位/天线/电源状态 ", 1, 1);
                    break;
                default:
                    resultFail("暂未支持解析协议指令");
                    break;
            }

            in.clear();
        } catch (Exception e) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }

    }

    /**
     * The six fixed fields take 1+1+2+2+4+4 = 14 bytes, and len - 14 is left for multi-station
     * data. A len of 20 leaves 6 bytes.
     */
    private void setA5eGsmInfo(ByteBuf in, int len) {
        analysisBinary(in, "ACC状态", 1, 1);
        analysisBinary(in, "G_Sensor状态", 1, 1);
        analysisBinary(in, "ACC开回传时间", 2, 1);
        analysisBinary(in, "ACC关回传时间", 2, 1);
        analysisBinary(in, "运动模式时长", 4, 2);
        analysisBinary(in, "静止模式时长", 4, 2);
        analysisBinary(in, "多基站数据", len - 14, 4);
    }

    /**
     * After MCC (2 bytes), MNC (1 byte) and a 1-byte count, each station takes 5 bytes. A count of
     * 2 reads 10 more bytes.
     */
    private void setManyLbs(ByteBuf in) {
        analysis(in, "基站-MCC", 2, 1);
        analysis(in, "基站-MNC", 1, 1);
        int num = CoderUtil.getByte(in);
        successAnalysis("基站数量", num, 1);

        for (int i = 0; i < num; i++) {
            resultFail("第[" + (i + 1) + "]条基站数据");
            analysis(in, "基站-LAC", 2, 1);
            analysis(in, "基站-CI", 2, 1);
            analysis(in, "基站-RSSI", 1, 1);
        }
    }

    /**
     * XORs every byte from the reader position up to the last two bytes and compares the result
     * with the second-to-last byte.
     */
    private boolean checkMsg(ByteBuf in) {
        int num = in.readByte() & 0xFF;
        while (in.readableBytes() > 2) {
            int by = in.readByte() & 0xFF;
            num = num ^ by;
        }
        int verifyVa = in.readByte() & 0xFF;
        return num == verifyVa;

    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }

}
