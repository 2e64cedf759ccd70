/*
 * Decodes a hex-string message framed by a doubled 0x78 or 0x79 start tag and a 0x0D 0x0A end into
 * labelled fields. The constructor finds both tags, copies the frame and hands it to
 * checkValidity. That method strips the tags and CRC, checks the CRC, and returns a buffer that
 * begins at the length field. validation then checks that length against what remains, and the
 * message number selects the body layout. Each message then ends with a serial number, the stored
 * CRC and a fixed end marker. The fields check and lenType carry state from the tag search and CRC
 * step into later steps.
 */
package com.zw.controller.decoder.kks;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.CrcUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

public class KksHtmlDecoder extends AbstractDeCodeBody {
    /**
     * CRC read from the frame by checkValidity, kept so it can be reported after the body.
     */
    private Integer check;
    /**
     * Set by findHeadTag: 1 for a 0x7878 start with a 1-byte length field, and 2 for 0x7979 with a
     * 2-byte length field.
     */
    private Integer lenType;

    public KksHtmlDecoder(String words, String code) {
        try {
            pojoList.clear();
            ByteBuf in = ConverUtil.getBytesToByteBuf(words);
            int headTag = findHeadTag(in);
            // Runs after findHeadTag on the same reader position, so the end tag is searched only
            // past the start tag.
            int tailTagIndex = findTailTag(in);
            if (headTag < 0) {
                resultFail("查找不到开始标识符，此条消息作废");
                return;
            }
            if (tailTagIndex == -1 || tailTagIndex == headTag) {
                resultFail("查找不到结束标识符，此条消息作废");
                return;
            }
            in.readerIndex(headTag);
            // tailTagIndex is the position just after 0x0A, so tmp spans from the start tag
            // through the end tag inclusive.
            byte[] tmp = new byte[(tailTagIndex - headTag)];
            in.readBytes(tmp);
            in = checkValidity(tmp);
            if (in == null) {
                return;
            }
            if (!validation(in, lenType)) {
                return;
            }

            Integer msgId = in.readByte() & 0xFF;

            resultFail("消息体信息");
            switch (msgId) {
                case 0x01:
                    successAnalysis("消息编号", msgId, 1, "登录指令");
                    analysis(in, "设备编号", 8, 2);
                    // Six or more bytes left means the 4 optional bytes are present in addition to
                    // the 2-byte serial number.
                    if (in.readableBytes() >= 6) {
                        analysis(in, "类型识别码", 2, 1);
                        analysis(in, "时区语言", 2, 1);
                    }
                    break;
                case 0x12:
                case 0x22:
                    successAnalysis("消息编号", msgId, 1, "GPS定位");
                    String time1 = getTime_6(in);
                    successAnalysis("定位日期", time1.split("#")[0], time1.split("#")[1], 6);
                    analysis(in, "GPS信息卫星数", 1, 1);
                    analysis(in, "纬度", 4, 1);
                    analysis(in, "经度", 4, 1);
                    analysis(in, "速度", 1, 1);
                    analysisBinary(in, "航向、状态", 2, 1);
                    analysis(in, "MCC", 2, 1);
                    analysis(in, "MNC", 1, 1);
                    analysis(in, "LAC", 2, 1);
                    analysis(in, "CellID", 3, 1);
                    // More than the 2-byte serial number remaining means the three status bytes
                    // are present.
                    if (in.readableBytes() > 2) {
                        analysis(in, "ACC", 1, 1);
                        analysis(in, "数据上报模式", 1, 1);
                        analysis(in, "GPS实时补传", 1, 1);
                    }
                    // Exactly 6 bytes left means 4 mileage bytes plus the serial number.
                    if (in.readableBytes() == 6) {
                        analysis(in, "里程统计", 4, 1);
                    }
                    break;
                case 0x13:
                    successAnalysis("消息编号", msgId, 1, "心跳指令");
                    analysis(in, "终端信息内容", 1, 1);
                    analysis(in, "电压等级", 1, 1);
                    analysis(in, "GSM信号强度", 1, 1);
                    analysis(in, "语言/扩展口状态", 2, 1);
                    break;
                case 0x26:
                case 0x27:
                    break;
                case 0x28:
                    successAnalysis("消息编号", msgId, 1, "LBS多基站扩展信息包");
                    String time2 = getTime_6(in);
                    successAnalysis("定位日期", time2.split("#")[0], time2.split("#")[1], 6);
                    // Always six station records of 9 bytes each, whatever the payload holds.
                    for (int i = 0; i < 6; i++) {
                        resultFail("第" + (i + 1) + "条基站数据");
                        analysis(in, "MCC", 2, 1);
                        analysis(in, "MNC", 1, 1);
                        analysis(in, "LAC", 2, 1);
                        analysis(in, "CellID", 3, 1);
                        analysis(in, "RSSI", 1, 1);
                    }
                    analysis(in, "时间提前量", 1, 1);
                    analysis(in, "语言", 2, 1);
                    break;
                default:
                    resultFail("暂未支持解析协议指令");
                    break;
            }
            // Read after every case, including those that read no body bytes.
            analysis(in, "消息流水号", 2, 1);
            successAnalysis("校验码", check, 1);
            // The end marker is not in the stripped buffer, so its fixed value is reported.
            successAnalysis("结束标志", 0x0D0A, 2);
            in.clear();
        } catch (Exception e) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    // 利用包长度进行验证
    private boolean validation(ByteBuf in, Integer lenType) {
        // The length counts everything after itself plus the 2 CRC bytes that checkValidity
        // removed. A length of 13 must leave 11 readable bytes.
        int len = 0;
        if (lenType == 1) {
            len = in.readByte() & 0xFF;
            successAnalysis("消息长度", len, 1);
        } else {
            len = in.readShort() & 0xFFFF;
            successAnalysis("消息长度", len, 2);
        }
        boolean isValidation = len == in.readableBytes() + 2;
        if (!isValidation) {
            resultFail("消息长度错误;上传消息长度:" + len + ":平台接收到长度:" + (in.readableBytes() + 2));
        }
        return isValidation;
    }

    /**
     * Each of six bytes is written as decimal with zero padding, so 3 becomes "03" and 17 stays
     * "17", and also as hex. The result is joined as "decimal#hex" for callers to split.
     */
    protected String getTime_6(ByteBuf buffer) {
        String time = "";
        String bcd = "";
        for (int i = 0; i < 6; i++) {
            Integer btime = CoderUtil.getByte(buffer);
            bcd += getByteHex(btime);
            if (btime < 10) {
                time += ("0" + btime);
            } else {
                time += btime;
            }
        }
        return time + "#" + bcd;

    }

    private int findHeadTag(ByteBuf in) {
        // Moves the reader while scanning, and returns the index of the first tag byte.
        while (in.readableBytes() > 1) {
            byte tag = in.readByte();
            if (tag == 0x78) {
                if (in.readByte() == 0x78) {
                    lenType = 1;
                    successAnalysis("开始标志", 0x7878, 2);
                    return in.readerIndex() - 2;
                }
            } else if (tag == 0x79) {
                if (in.readByte() == 0x79) {
                    lenType = 2;
                    successAnalysis("开始标志", 0x7979, 2);
                    return in.readerIndex() - 2;
                }
            }
        }
        return -1;
    }

    private int findTailTag(ByteBuf in) {
        while (in.readableBytes() > 1) {
            if (in.readByte() == 0x0D) {
                if (in.readByte() == 0x0A) {
                    return in.readerIndex();
                }
            }
        }
        return -1;
    }

    private ByteBuf checkValidity(byte[] tmp) {
        int tmpLen1 = tmp.length;
        // Drops the 2 start bytes, the 2 CRC bytes and the 2 end bytes. An 18-byte frame leaves 12
        // bytes, from the length field through the serial number.
        byte[] newtmp1 = new byte[tmpLen1 - 6];
        System.arraycopy(tmp, 2, newtmp1, 0, newtmp1.length);
        // CRC is sent big-endian in the two bytes before the tail tag
        check = ((tmp[tmpLen1 - 4] & 0xFF) << 8) | (tmp[tmpLen1 - 3] & 0xFF);
        // The CRC covers the length field, message number, body and serial number.
        int crcCheck = CrcUtil.getCrc16(newtmp1);
        if (crcCheck == check) {
            ByteBuf buf = Unpooled.buffer(newtmp1.length);
            buf.writeBytes(newtmp1);
            return buf;
        } else {
            resultFail("校验码错误;上传校验码:" + check + ";正确校验码:" + crcCheck);
        }
        return null;
    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
