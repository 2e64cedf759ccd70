/*
 * Decodes one hex-encoded terminal message frame, byte by byte, into a list of labelled fields for
 * display. The constructor does all the work: it checks the 7E start and end markers, undoes the
 * 7D escaping with EscapeBytes, verifies the check code, decodes the header with DeCodeHead, then
 * dispatches on the message ID to a per-message body decoder. DeCodeHead fills the msgId and
 * bodySize fields that the dispatch reads, so it must run first. A failed check records a message
 * and stops decoding, and getBody returns the collected list.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 功能描述：808协议_逐字节解析
 */
public class T808HtmlDecoder extends AbstractDeCodeBody {
    /**
     * Message ID read from the header by DeCodeHead; it selects the body branch in the
     * constructor.
     */
    private Integer msgId;
    /**
     * Body length taken from the low 10 bits of the message property. The 0x0200 and 0x0201
     * branches overwrite it with an absolute end reader index.
     */
    private Integer bodySize;

    /**
     * Returns a new buffer holding the frame with 7D 01 turned back into 7D and 7D 02 into 7E,
     * while the first and last bytes are replaced by 7E; for example 7E 00 7D 02 7E becomes 7E 00
     * 7E 7E. The input is consumed and released, so the caller must use only the returned buffer.
     */
    public ByteBuf EscapeBytes(ByteBuf buf) {
        int length = buf.readableBytes();
        byte[] allBytes = new byte[length];
        buf.readBytes(allBytes);
        ByteBuf byteBuf = Unpooled.buffer(allBytes.length);
        // Only bytes between the two markers are unescaped; index n holds the closing marker and
        // is never copied.
        int n = allBytes.length - 1;
        byteBuf.writeByte(0x7e);
        for (int i = 1; i < n; i++) {
            if (allBytes[i] == (byte) 0x7d) {
                // Reading i + 1 stays in range because i is at most n - 1. A 7D followed by any
                // other byte is copied unchanged, and its follower is handled on the next pass.
                if (allBytes[i + 1] == (byte) 0x01) {
                    byteBuf.writeByte((byte) 0x7d);
                    i++;
                } else if (allBytes[i + 1] == (byte) 0x02) {
                    byteBuf.writeByte((byte) 0x7e);
                    i++;
                } else {
                    byteBuf.writeByte(allBytes[i]);
                }
            } else {
                byteBuf.writeByte(allBytes[i]);
            }
        }
        byteBuf.writeByte(0x7e);
        buf.release();
        return byteBuf;
    }

    /**
     * Failing checks add a message and return early. Exceptions raised while reading past the end
     * are turned into messages by the catch blocks.
     */
    public T808HtmlDecoder(String hexStr, String deviceType) {
        try {
            // Clears the inherited result list so decoding starts with no entries.
            pojoList.clear();
            ByteBuf buf = ConverUtil.getBytesToByteBuf(hexStr);
            int headTagIndex = T808Decoder.findHeadTag(buf);
            int tailTagIndex = -1;
            // Scans every byte to find the closing marker. tailTagIndex holds the index just past
            // a 7E and is reset by any other byte, so it stays set only when the final byte is 7E.
            while (buf.readableBytes() > 0) {
                byte b = buf.readByte();
                if (b == 0x7e) {
                    //存在多个7E标识符
                    if (buf.readableBytes() - buf.readerIndex() > 2) {
                        resultFail("该消息存在多个7E标识，无法解析该数据");
                        return;
                    }
                    tailTagIndex = buf.readerIndex();
                } else {
                    tailTagIndex = -1;
                }
            }

            // 查找开始标识位7E
            if (headTagIndex < 0) {
                resultFail("查找不到开始标识符，此条消息作废");
                return;
            }

            //查找结束标识位7E
            if (tailTagIndex == -1 || tailTagIndex == headTagIndex) {
                resultFail("查找不到结束标识符，此条消息作废");
                return;
            }
            // The scan left the reader at the end, so it is rewound before EscapeBytes reads the
            // readable bytes.
            buf.readerIndex(0);

            // 7D 处理
            ByteBuf byteBuf = EscapeBytes(buf);

            boolean checkCode = T808Decoder.checkCode(byteBuf);
            // Rewinds the unescaped frame before reading either the check codes or the header;
            // DeCodeHead expects the reader on the leading 7E.
            byteBuf.readerIndex(0);
            if (!checkCode) {
                byte[] check = T808Decoder.getCheckCode(byteBuf);
                resultFail("校验码错误;上传校验码:" + (check[0] & 0xff) + ";正确校验码:" + (check[1] & 0xff));
                return;
            }
            // 消息头位标识符,messageId
            if (!DeCodeHead(byteBuf, deviceType)) {
                return;
            }

            // The same call used for failures also emits the section heading that comes before the
            // body fields.
            resultFail("消息体信息");
            switch (msgId) {
                case 0x0001:
                    //通用回复
                    analysis(byteBuf, "应答流水号", 2, 1);
                    analysis(byteBuf, "应答ID", 2, 1);
                    int result = CoderUtil.getByte(byteBuf);
                    switch (result) {
                        case 0:
                            successAnalysis("应答结果", result, 1, "成功/确认");
                            break;
                        case 1:
                            successAnalysis("应答结果", result, 1, "失败");
                            break;
                        case 2:
                            successAnalysis("应答结果", result, 1, "消息有误");
                            break;
                        case 3:
                            successAnalysis("应答结果", result, 1, "不支持");
                            break;
                        default:
                            successAnalysis("应答结果", result, 1, "未知");
                            break;
                    }
                    break;
                case 0x0100:
                    //终端注册
                    pojoList.addAll(new DeT8080100Register(byteBuf, bodySize, deviceType).getBody());
                    break;
                case 0x0102:
                    //终端鉴权
                    pojoList.addAll(new DeT8080102Auth(byteBuf, bodySize, deviceType).getBody());
                    break;
                case 0x0104:
                    //查询终端参数应答
                    pojoList.addAll(new DeT8080104Param(byteBuf).getBody());
                    break;
                case 0x0107:
                    //终端属性参数
                    pojoList.addAll(new DeT8080107Param(byteBuf, deviceType).getBody());
                    break;
                case 0x0200:
                    //汇报位置信息
                    bodySize = byteBuf.readerIndex() + bodySize;
                    pojoList.addAll(new DeT8080200Gps(byteBuf, bodySize, deviceType).getBody());
                    break;
                case 0x0201:
                    // The end index is computed before the 2-byte response serial is read. The
                    // location decoder then gets that index less 2.
                    bodySize = byteBuf.readerIndex() + bodySize;
                    //通用应答流水号
                    analysis(byteBuf, "应答流水号", 2, 1);
                    pojoList.addAll(new DeT8080200Gps(byteBuf, bodySize - 2, deviceType).getBody());
                    break;
                case 0x0704:
                    //批量上传位置信息
                    int sum = CoderUtil.getShort(byteBuf);
                    successAnalysis("数据项个数", sum, 2, "批量位置条数");
                    int type = CoderUtil.getByte(byteBuf);
                    successAnalysis("位置数据类型", type, 1, type == 1 ? "正常位置批量汇报" : "盲区补报");
                    for (int i = 0; i < sum; i++) {
                        resultFail("第" + (i + 1) + "条位置信息");
                        int batchGpsLength = CoderUtil.getShort(byteBuf);
                        successAnalysis("位置汇报数据体长度", String.valueOf(batchGpsLength)
                                , getWordHex(batchGpsLength), 2);
                        if (byteBuf.readableBytes() < batchGpsLength) {
                            resultFail("指令信息长度有误。");
                            // This break leaves only the for loop; the switch case still ends
                            // normally.
                            break;
                        }
                        byte[] bytes = new byte[batchGpsLength];
                        byteBuf.readBytes(bytes);
                        //重新处理一个byteBuf为了解析子数据返回
                        ByteBuf tempByteBuf = Unpooled.buffer(batchGpsLength + 2);
                        tempByteBuf.writeBytes(bytes);
                        tempByteBuf.writeShort(0x7e);
                        pojoList.addAll(new DeT8080200Gps(tempByteBuf, batchGpsLength + 2, deviceType).getBody());
                        tempByteBuf.release();
                    }
                    break;
                case 0x0801:
                    analysis(byteBuf, "多媒体ID", 4, 1);
                    int mediaType = CoderUtil.getByte(byteBuf);
                    switch (mediaType) {
                        case 0:
                            successAnalysis("多媒体类型", mediaType, 1, "图像");
                            break;
                        case 1:
                            successAnalysis("多媒体类型", mediaType, 1, "音频");
                            break;
                        case 2:
                            successAnalysis("多媒体类型", mediaType, 1, "视频");
                            break;
                        default:
                            successAnalysis("多媒体类型", mediaType, 1, "未知");
                            break;
                    }
                    int mediaCode = CoderUtil.getByte(byteBuf);
                    switch (mediaCode) {
                        case 0:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "JPEG");
                            break;
                        case 1:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "TIF");
                            break;
                        case 2:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "MP3");
                            break;
                        case 3:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "WAV");
                            break;
                        case 4:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "WMV");
                            break;
                        default:
                            successAnalysis("多媒体格式编码", mediaCode, 1, "未知");
                            break;
                    }
                    int eventCode = CoderUtil.getByte(byteBuf);
                    switch (eventCode) {
                        case 0:
                            successAnalysis("事件项编码", eventCode, 1, "平台下发指令");
                            break;
                        case 1:
                            successAnalysis("事件项编码", eventCode, 1, "定时动作");
                            break;
                        case 2:
                            successAnalysis("事件项编码", eventCode, 1, "抢劫报警触发");
                            break;
                        case 3:
                            successAnalysis("事件项编码", eventCode, 1, "碰撞侧翻报警触发");
                            break;
                        default:
                            successAnalysis("事件项编码", eventCode, 1, "未知");
                            break;
                    }

                    analysis(byteBuf, "通道ID", 1, 1);
                    resultFail("位置消息");
                    // The embedded location block is decoded with a fixed length of 28.
                    pojoList.addAll(new DeT8080200Gps(byteBuf, 28, deviceType).getBody());
                    // Skips the media data after the fixed part: 4 + 1 + 1 + 1 + 1 + 28 = 36 bytes
                    // of fields come before it. A bodySize of 1036 therefore leaves 1000 bytes,
                    // which are read into an unused array.
                    byte[] data = new byte[bodySize - 36];
                    byteBuf.readBytes(data);
                    break;
                case 0x9208:
                    //报警附件信息消息
                    pojoList.addAll(new De9208Param(byteBuf, deviceType).getBody());
                    break;
                case 0x0900:
                    //数据上行透传
                    pojoList.addAll(new DeT8080900Param(byteBuf).getBody());
                    break;
                case 0x1210:
                    //录音指令云端解析
                    pojoList.addAll(new De1210Param(byteBuf).getBody());
                    break;
                case 0x1211:
                case 0x1212:
                    //录音音频上传
                    pojoList.addAll(new De1211Param(byteBuf).getBody());
                    break;
                case 0x9212:
                    //报警处理确认
                    pojoList.addAll(new De9212Param(byteBuf).getBody());
                    break;
                case 0x0702:
                    //汇报IC卡认证数据
                    pojoList.addAll(new DeT8080702Param(byteBuf).getBody());
                    break;
                default:
                    resultFail("暂未支持解析协议指令");
                    break;
            }
            // Resets the reader and writer indices of the unescaped buffer once decoding is done.
            byteBuf.clear();
        } catch (IndexOutOfBoundsException e) {
            resultFail("后续字节数长度不足");
        } catch (Exception e) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }


    /**
     * Reads the header starting at the leading 7E: message ID, message property, an optional
     * version byte, the BCD phone number, the serial number and, for split packages, the package
     * count and index. It sets msgId and bodySize. It returns false after recording a message when
     * the declared body length does not match the bytes left before the check code and end marker.
     */
    private boolean DeCodeHead(ByteBuf in, String deviceType) {
        resultFail("消息头信息");
        //跳过开始标识位，读取消息ID
        in.readByte();
        msgId = CoderUtil.getShort(in);
        switch (msgId) {
            case 0x0001:
                successAnalysis("消息编号", msgId, 2, "通用应答");
                break;
            case 0x0100:
                successAnalysis("消息编号", msgId, 2, "注册指令");
                break;
            case 0x0102:
                successAnalysis("消息编号", msgId, 2, "鉴权指令");
                break;
            case 0x0104:
                successAnalysis("消息编号", msgId, 2, "查询终端参数应答");
                break;
            case 0x0200:
                successAnalysis("消息编号", msgId, 2, "实时位置");
                break;
            case 0x0201:
                successAnalysis("消息编号", msgId, 2, "位置信息查询应答");
                break;
            case 0x0704:
                successAnalysis("消息编号", msgId, 2, "批量定位信息");
                break;
            case 0x0801:
                successAnalysis("消息编号", msgId, 2, "多媒体上传指令");
                break;
            default:
                successAnalysis("消息编号", msgId, 2, "");
                break;
        }
        //消息属性
        DecoderPojo msgProperty = analysis(in, "消息属性", 2, 1);
        // analysis returns the field whose data value is the property in decimal text, which is
        // parsed back to an int here.
        int msgPropertyInt = Integer.valueOf(msgProperty.getDataValue());
        /** 低10位为消息体长度,第10~12位为数据加密方式,第13位为分包标识 */
        String msgBinProp = Integer.toBinaryString(msgPropertyInt);
        bodySize = msgPropertyInt;
        boolean subPackage = false;
        // A binary string longer than 10 digits means a bit above the low 10 is set. Only then are
        // the length, the encryption bits 10 to 12 and the split flag bit 13 separated; for 0x2064
        // the length is 100, encryption is 0 and the split flag is set. Shorter values are already
        // the pure length.
        if (msgBinProp.length() > 10) {
            bodySize = msgPropertyInt & (0b1111111111);
            int encrypt = (msgPropertyInt & 0b1110000000000) >> 10;
            successAnalysis("数据加密方式", "" + encrypt, "", 0);
            subPackage = (msgPropertyInt & 0b10000000000000) == 0 ? false : true;
        }
        // The device type picks the header layout. The 2019 layout adds a 1-byte version and a
        // 10-byte BCD phone number; otherwise the phone number is 6 bytes.
        if (JttProtocolTypeEnumUtil.isCheckVersion2019ByType(deviceType)) {
            analysis(in, "版本号", 1, 1);
            String mobileStr = CoderUtil.getBCDDate(in, 10);
            // Parsing to Long drops leading zeros from the BCD digits for display, while the hex
            // column is built from the unparsed string.
            Long mobile = Long.valueOf(mobileStr);
            successAnalysis("手机号", "" + mobile, getHexByDataValue(mobileStr, false, 10), 10);
        } else {
            //手机卡号
            String mobileStr = CoderUtil.getBCDDate(in, 6);
            Long mobile = Long.valueOf(mobileStr);
            successAnalysis("手机号", "" + mobile, getHexByDataValue(mobileStr, false, 6), 6);
        }
        //终端流水号
        analysis(in, "终端流水号", 2, 1);
        // The two split-package fields, 2 bytes each, are present only when bit 13 was set.
        if (subPackage) {
            //总包数
            analysis(in, "当前封包总数", 2, 1);
            //当前包序号
            analysis(in, "当前封包编号", 2, 1);
        }
        // The 2 bytes held back are the check code and the closing 7E, so the rest must equal the
        // declared length. For example, 102 readable bytes with a bodySize of 100 passes.
        int size = in.readableBytes() - 2;
        if (bodySize != size) {
            resultFail("消息长度异常；实际长度:" + size + "；上传长度:" + bodySize);
            return false;
        }
        return true;
    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
