/*
 * Decodes a JT/T 808 0x0200 location-report body into display entries. It reads the fixed fields
 * in order, then loops over additional items (ID byte, length byte, value) until the reader passes
 * bodySize. Items with a known ID and expected length get named fields; the rest are shown as hex.
 * Failures are recorded through resultFail instead of being thrown out of the constructor.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * All decoding happens in the constructor, and getBody returns the resulting entries.
 */
public class DeT8080200Gps extends AbstractDeCodeBody {

    /**
     * 位置信息汇报
     * 报警标志 DWORD
     * 状态 DWORD
     * 纬度 DWORD
     * 经度 DWORD
     * 高程 WORD
     * 速度 WORD
     * 方向 WORD
     * 时间 BCD[6]
     * 位置附加信息项列表(附加信息ID BYTE / 附加信息长度 BYTE / 附加信息)
     *
     * @param in         数据
     * @param bodySize   位置数据结束的读索引
     * @param deviceType 协议类型
     */
    public DeT8080200Gps(ByteBuf in, Integer bodySize, String deviceType) {
        try {
            this.analysisBinary(in, "报警标志", 4, 1);
            this.analysisBinary(in, "状态", 4, 1);

            // Latitude and longitude are shown in degrees by dividing by 10^6, so a raw 31230416
            // displays as 31.230416.
            long latitude = CoderUtil.getInt(in);
            this.successAnalysis("纬度", String.valueOf(latitude / 1000000.0),
                    getHexByDataValue(String.valueOf(latitude), true, 4), 4, "以度为单位的值乘以10的6次方");
            long longitude = CoderUtil.getInt(in);
            this.successAnalysis("经度", String.valueOf(longitude / 1000000.0),
                    getHexByDataValue(String.valueOf(longitude), true, 4), 4, "以度为单位的值乘以10的6次方");

            this.analysis(in, "高程", 2, 1).setDesc("单位: 米");
            // Speed is in units of 0.1 km/h, so a raw 605 displays as 60.5.
            int speed = CoderUtil.getShort(in);
            this.successAnalysis("速度", String.valueOf(speed / 10.0), getWordHex(speed), 2, "单位: km/h");
            this.analysis(in, "方向", 2, 1).setDesc("0-359, 正北为0, 顺时针");
            this.analysis(in, "时间", 6, 2);

            // bodySize is a reader index, not a length. The loop also needs more than two readable
            // bytes, so a final zero-length item with exactly two bytes left is not read.
            while (in.readerIndex() < bodySize && in.readableBytes() > 2) {
                int id = CoderUtil.getByte(in);
                int len = CoderUtil.getByte(in);
                this.resultFail("位置附加信息");
                this.successAnalysis("附加信息ID", String.valueOf(id), getByteHex(id), 1, getAttachName(id));
                this.successAnalysis("附加信息长度", String.valueOf(len), getByteHex(len), 1);
                // The length is checked against the whole buffer's remaining bytes, not against
                // bodySize. An overlong length ends the loop with a failure entry.
                if (len > in.readableBytes()) {
                    this.resultFail(String.format("附加信息长度有误, 剩余长度为: %d", in.readableBytes()));
                    break;
                }
                analysisAttach(in, id, len);
            }
        } catch (IndexOutOfBoundsException ex) {
            // Any read past the end of the buffer lands here, reporting how many bytes were left
            // at that point.
            this.resultFail(String.format("后续字节数长度不足, 实际长度为: %d", in.readableBytes()));
        } catch (Exception e) {
            this.resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    /**
     * 解析附加信息值
     */
    private void analysisAttach(ByteBuf in, int id, int len) {
        // Each matched case reads exactly len bytes, for example 0x12 reads 1+4+1 = 6. A length
        // mismatch breaks to the hex dump, which also consumes len bytes, so the next item stays
        // aligned.
        switch (id) {
            case 0x01:
                if (len == 4) {
                    this.analysis(in, "里程", 4, 1).setDesc("1/10km");
                    return;
                }
                break;
            case 0x02:
                if (len == 2) {
                    this.analysis(in, "油量", 2, 1).setDesc("1/10L");
                    return;
                }
                break;
            case 0x03:
                if (len == 2) {
                    this.analysis(in, "行驶记录功能获取的速度", 2, 1).setDesc("1/10km/h");
                    return;
                }
                break;
            case 0x04:
                if (len == 2) {
                    this.analysis(in, "需要人工确认报警事件的ID", 2, 1);
                    return;
                }
                break;
            case 0x06:
                if (len == 2) {
                    this.analysis(in, "车厢温度", 2, 1).setDesc("摄氏度");
                    return;
                }
                break;
            case 0x11:
                // 0x11 accepts only 1 byte (position type) or 5 bytes (position type plus a 4-byte
                // area ID).
                if (len == 1 || len == 5) {
                    this.analysis(in, "位置类型", 1, 1).setDesc("0:无特定位置 1:圆形区域 2:矩形区域 3:多边形区域 4:路段");
                    if (len == 5) {
                        this.analysis(in, "区域或路段ID", 4, 1);
                    }
                    return;
                }
                break;
            case 0x12:
                if (len == 6) {
                    this.analysis(in, "位置类型", 1, 1).setDesc("1:圆形区域 2:矩形区域 3:多边形区域 4:路线");
                    this.analysis(in, "区域或路线ID", 4, 1);
                    this.analysis(in, "方向", 1, 1).setDesc("0:进 1:出");
                    return;
                }
                break;
            case 0x13:
                if (len == 7) {
                    this.analysis(in, "路段ID", 4, 1);
                    this.analysis(in, "路段行驶时间", 2, 1).setDesc("单位: 秒");
                    this.analysis(in, "结果", 1, 1).setDesc("0:不足 1:过长");
                    return;
                }
                break;
            case 0x25:
                if (len == 4) {
                    this.analysisBinary(in, "扩展车辆信号状态位", 4, 1);
                    return;
                }
                break;
            case 0x2A:
                if (len == 2) {
                    this.analysisBinary(in, "IO状态位", 2, 1);
                    return;
                }
                break;
            case 0x2B:
                if (len == 4) {
                    this.analysis(in, "模拟量", 4, 1).setDesc("bit0-15:AD0 bit16-31:AD1");
                    return;
                }
                break;
            case 0x30:
                if (len == 1) {
                    this.analysis(in, "无线通信网络信号强度", 1, 1);
                    return;
                }
                break;
            case 0x31:
                if (len == 1) {
                    this.analysis(in, "GNSS定位卫星数", 1, 1);
                    return;
                }
                break;
            // 0x05 has a name in getAttachName but no case here, so its value always goes to the
            // hex dump.
            default:
                break;
        }
        // The value column shows the hex without spaces, upper-cased, and the raw column keeps the
        // spaced form.
        String hex = CoderUtil.getHexBytes(CoderUtil.getBytes(in, len), len);
        this.successNoAnalysis("附加信息", hex.replace(" ", "").toUpperCase(), hex, len);
    }

    /**
     * 附加信息名称
     */
    private String getAttachName(int id) {
        // Any ID not listed, including all vendor-specific ones, is labelled 自定义附加信息.
        switch (id) {
            case 0x01:
                return "里程";
            case 0x02:
                return "油量";
            case 0x03:
                return "行驶记录功能获取的速度";
            case 0x04:
                return "需要人工确认报警事件的ID";
            case 0x05:
                return "胎压";
            case 0x06:
                return "车厢温度";
            case 0x11:
                return "超速报警附加信息";
            case 0x12:
                return "进出区域/路线报警附加信息";
            case 0x13:
                return "路段行驶时间不足/过长报警附加信息";
            case 0x25:
                return "扩展车辆信号状态位";
            case 0x2A:
                return "IO状态位";
            case 0x2B:
                return "模拟量";
            case 0x30:
                return "无线通信网络信号强度";
            case 0x31:
                return "GNSS定位卫星数";
            default:
                return "自定义附加信息";
        }
    }

    @Override
    public List<DecoderPojo> getBody() {
        // pojoList is inherited from AbstractDeCodeBody and holds what the constructor decoded.
        return pojoList;
    }
}
