/*
 * Decodes a hex string holding an 809 message into DecoderPojo rows, by the same control path as
 * the other 809 decoder: tag checks, header, plate and colour, then a body chosen by its 2-byte
 * sub-type. The layouts differ in three places. The header carries an extra 8-byte system UTC
 * time. 0x1201 uses wider fields plus an IMEI. 0x1202 hands the position block to the 808 0200
 * decoder and then reads three platform ID and alarm pairs. All rows collect in the inherited
 * pojoList, which getBody returns.
 */
package com.zw.controller.decoder.T809;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;
import com.zw.controller.decoder.T808.DeT8080200Gps;
import com.zw.protocol.t809.T809Decoder;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

import java.util.List;

/**
 * 809协议 富文本
 */
public class T809HtmlDecoder19 extends AbstractDeCodeBody {
    private int headTagIndex = 0;
    private int tailTagIndex = 0;
    
    public T809HtmlDecoder19(String hexStr){
        try {
            // Empties the inherited row list before this message's rows are added.
            pojoList.clear();
            ByteBuf buff = ConverUtil.getBytesToByteBuf(hexStr);
            // Runs only while at least 26 bytes remain; shorter input adds no rows.
            while(buff.readableBytes() >= 26) {
                headTagIndex = T809Decoder.findHeadTag(buff);
                tailTagIndex = T809Decoder.findTailTag(buff);
                if (headTagIndex < 0) {
                    resultFail("查找不到开始标识符，此条消息作废");
                    return;
                } else if(tailTagIndex == -1 || tailTagIndex == headTagIndex) {
                    resultFail("查找不到结束标识符，此条消息作废");
                    return;
                }
                // Rewinds so header parsing starts at byte 0 after the tag searches.
                buff.readerIndex(0);
                if(!deCodeHead(buff)) {
                    return;
                }
                analysis(buff, "车牌号", 21, 3);
                successAnalysis(" 车辆颜色", CoderUtil.getByte(buff), 1, "VEHICLE_COLOR");
                deCodeBody(buff);
                // Releases the buffer built from the hex string after the body is decoded.
                ReferenceCountUtil.release(buff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 809 解析 809消息头
     */
    private boolean deCodeHead(ByteBuf buff) {
        try {
            // Inserts a name-only heading row for the header section.
            resultFail("消息头信息");
            // Skips the first byte so reading starts at the 4-byte length field.
            buff.readByte();
            successAnalysis("数据长度", CoderUtil.getInt(buff).intValue(), 4, "MSG_LENGTH");
            successAnalysis("报文序列号", CoderUtil.getInt(buff).intValue(), 4, "MSG_SN");
            successAnalysis(" 业务数据类型", CoderUtil.getShort(buff), 2, "MSG_ID");
            successAnalysis(" 接入码", CoderUtil.getInt(buff).intValue(), 4, "MSG_GNSSCENTERID");
            successAnalysis(" 版本标识", CoderUtil.get3Bytes(buff).intValue(), 3, "VERSION_FLAG");
            successAnalysis(" 加密位", CoderUtil.getByte(buff), 1, "ENCRYT_FLAG");
            successAnalysis(" 密钥", CoderUtil.getInt(buff).intValue(), 4, "ENCRYPT_KEY");
            long time = CoderUtil.getLong(buff);
            // The extra 8-byte time makes this header 31 bytes, so the plate starts at byte 31 and
            // the sub-type at byte 53.
            successAnalysis(" 系统UTC时间", String.valueOf(time), getLongHex(time) , 8, "WARN_TIME");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 子业务类型标识
     */
    private boolean deCodeBody(ByteBuf buff) {
        int dataType = CoderUtil.getShort(buff);
        successAnalysis("子业务类型标识", dataType, 2, "DATA_TYPE");
        successAnalysis("后续长度", CoderUtil.getInt(buff).intValue(), 4, "DATA_LENGTH");
        // 0x1402, 0x9402 and 0x9403 share one layout. Other sub-types add an unsupported row and
        // return false.
        switch (dataType) {
            case 0x1201:
                return deCode1201(buff);
            case 0x1202:
                return deCode1202(buff);
            case 0x1402:
            case 0x9402:
            case 0x9403:
                return deCode9403(buff, dataType);

            default:
                resultFail("暂未支持解析协议指令");
                return false;
        }
    }

    /**
     * Same layout as the 9403 decoder: 1+2+8 bytes, a 4-byte info ID only for 0x1402, then a
     * 4-byte length and that many description bytes.
     */
    private boolean deCode9403(ByteBuf buff, int type) {
        try {
            successAnalysis("报警来源", CoderUtil.getByte(buff), 1, "WARN_SRC");
            successAnalysis("报警类型", CoderUtil.getShort(buff), 2, "WARN_TYPE");
            long time = CoderUtil.getLong(buff);
            successAnalysis("报警时间", String.valueOf(time), getLongHex(time), 8, "WARN_TIME");
            // 只有 0x1402 带信息ID
            if (0x1402 == type) {
                successAnalysis("信息ID", CoderUtil.getInt(buff).intValue(), 4, "INFO_ID");
            }
            int len = CoderUtil.getInt(buff).intValue();
            successAnalysis("报警信息长度", len, 4, "WARN_LENGTH");
            analysis(buff, "报警描述", len, 3);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 【1201】解析平台编码、终端编码、终端型号、终端IMEI、终端编号和SIM卡号
     */
    private boolean deCode1201(ByteBuf buff) {
        // Fields are 11, 11, 30, 15, 30 and 13 bytes, 110 in all, with an IMEI added and wider
        // model, number and SIM fields.
        try {
            analysis(buff, "平台编码", 11, 4);
            analysis(buff, "终端编码", 11, 4);
            analysis(buff, "终端型号", 30, 4);
            analysis(buff, "终端IMEI", 15, 4);
            analysis(buff, "终端编号", 30, 4);
            analysis(buff, "SIM卡号", 13, 3);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 【1202】解析车辆定位信息
     */
    private boolean deCode1202(ByteBuf buff) {
        try {
            successAnalysis("加密标识", CoderUtil.getByte(buff), 1, "ENCRYPT");
            // This 1-byte length is passed on, with the buffer, to the 808 position decoder, whose
            // rows are appended to this list.
            int len = CoderUtil.getByte(buff);
            successAnalysis("车辆定位信息数据长度 ", len, 1);
            // 定位信息按 808 0200 格式解析
            pojoList.addAll(new DeT8080200Gps(buff, len, "1").getBody());
            // Three pairs follow, each an 11-byte platform ID and a 4-byte alarm field shown
            // through analysisBinary, 45 bytes in all, read from wherever the 808 decoder left the
            // reader.
            analysis(buff, "平台ID1", 11, 4);
            analysisBinary(buff, "报警信息", 4, 1);
            analysis(buff, "平台ID2", 11, 4);
            analysisBinary(buff, "报警信息", 4, 1);
            analysis(buff, "平台ID3", 11, 4);
            analysisBinary(buff, "报警信息", 4, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<DecoderPojo> getBody() {
        // Returns the constructor's own list, not a copy.
        return pojoList;
    }

    @Override
    protected void resultFail(String failMsg) {
        // Builds a name-only row with colspan 0, used for errors and for section headings.
        pojo = new DecoderPojo();
        pojo.setName(failMsg);
        pojo.setColspan(0);
        pojoList.add(pojo);
    }
}
