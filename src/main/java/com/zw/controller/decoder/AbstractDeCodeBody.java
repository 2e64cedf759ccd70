/*
 * Base for message-body decoders. A subclass constructor reads fields from a Netty ByteBuf in wire
 * order through analysis, analysisBinary or the successAnalysis overloads. Each of these builds
 * one DecoderPojo and appends it to pojoList, and getBody hands that list back. Numeric fields of
 * width 1, 2, 3, 4 or 8 are read as integers, and other widths are read as BCD digits. Every
 * decoded record also gets a space-separated hex string from getHexByDataValue. The pojo field is
 * shared mutable state holding the record being built, so one instance decodes one body at a time.
 */
package com.zw.controller.decoder;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.StringUtil;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 抽象类指令解析体
 **/
public abstract class AbstractDeCodeBody {

    /**
     * 消息体解析结果列表
     */
    protected List<DecoderPojo> pojoList = new ArrayList<>();

    /**
     * Every builder method reassigns this before filling it in, and setHex writes into this field
     * rather than into a record passed as an argument.
     */
    protected DecoderPojo pojo;

    protected void resultFail(String failMsg) {
        // Only the message is stored, in the name, with colspan 0. Subclasses call this from their
        // catch blocks, so records decoded before the failure stay in the list ahead of it.
        pojo = new DecoderPojo();
        pojo.setName(failMsg);
        pojo.setColspan(0);
        pojoList.add(pojo);
    }

    protected DecoderPojo analysis(ByteBuf in, String name, Integer dataLength, Integer dataType) {
        // Reads dataLength bytes and decodes them by dataType: 1 is an integer or BCD via
        // analysisData, 2 is BCD time, 3 is GBK text and 4 is ASCII text. Any other type reads
        // nothing and leaves the value and hex unset, but the record is still added.
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setLength(String.valueOf(dataLength));

        switch (dataType) {
            //解析数字
            case 1:
                analysisData(pojo, dataLength, in,false);
                break;
            //解析时间
            case 2:
                pojo.setDataValue(CoderUtil.getBCDDate(in, dataLength));
                // Hex is built from the decoded BCD text, with each digit pair becoming one byte,
                // left-padded with 00 up to dataLength.
                pojo.setHex(getHexByDataValue(pojo.getDataValue(),false,dataLength));
                break;
            //解析中文
            case 3:
                pojo.setDataValue(CoderUtil.getGBKString(in, dataLength));
                // For text fields, hex is built by re-encoding the decoded string as GBK and
                // passing it with dataLength to getHexBytes.
                pojo.setHex(CoderUtil.getHexBytes(CoderUtil.GBKStringToBytes(pojo.getDataValue()), dataLength));
                break;
            //解析字符串
            case 4:
                pojo.setDataValue(CoderUtil.getASCIIString(in, dataLength));
                pojo.setHex(CoderUtil.getHexBytes(pojo.getDataValue().getBytes(Charset.forName("ASCII")), dataLength));
                break;

            default:
                break;
        }
        pojoList.add(pojo);
        return pojo;
    }

    protected DecoderPojo analysisBinary(ByteBuf in, String name, Integer dataLength, Integer dataType) {
        // Non-integer types are delegated unchanged. Integer fields are decoded the same way as in
        // analysis, but their bit pattern is appended to the value.
        if(dataType != 1){
            return analysis(in, name, dataLength, dataType);
        }
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setLength(String.valueOf(dataLength));

        //解析数字
        analysisData(pojo, dataLength, in,true);
        pojoList.add(pojo);
        return pojo;
    }

    public static String getFileAddSpace(Long replace, Integer bitLen) {
        // Groups the binary text of replace into fours with a space after each full group, e.g.
        // 10110011 gives "1011 0011 ". Text shorter than 32 characters first goes through
        // StringUtil.substringLast with bitLen. Longer text, such as the 64 characters of a
        // negative long, is grouped as is.
        String str = Long.toBinaryString(replace);
        if (str.length() < 32){
            str = StringUtil.substringLast(str,bitLen);
        }
        String regex = "(.{4})";
        str = str.replaceAll(regex, "$1 ");
        return str;
    }

    /**
     * 结果返回，拼接
     * @param name
     * @param dataValue
     * @param hex
     * @param length
     * @return DecoderPojo
     */
    protected DecoderPojo successAnalysis(String name, String dataValue, String hex, Integer length, String desc){
        pojo = new DecoderPojo();
        pojo.setName(name);
        // String.valueOf on a null String yields the text "null", so a missing value is stored as
        // that text instead of failing.
        pojo.setDataValue(String.valueOf(dataValue));
        pojo.setLength(String.valueOf(length));
        pojo.setHex(hex);
        pojo.setDesc(desc);
        pojoList.add(pojo);
        return pojo;
    }

    /**
     * 结果返回，拼接
     * @param name
     * @param dataValue
     * @param hex
     * @param length
     * @return DecoderPojo
     */
    protected DecoderPojo successAnalysis(String name, String dataValue, String hex, Integer length){
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setDataValue(String.valueOf(dataValue));
        pojo.setLength(String.valueOf(length));
        pojo.setHex(hex);
        pojoList.add(pojo);
        return pojo;
    }

    /**
     * 鉴权特殊处理
     * @param name
     * @param dataValue
     * @param hex
     * @param length
     * @return DecoderPojo
     */
    protected DecoderPojo successIDAnalysis(String name, String dataValue, String hex, Integer length){
        // Builds the same record as the four-argument successAnalysis, plus colspan 0, the same
        // marker that resultFail sets.
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setDataValue(String.valueOf(dataValue));
        pojo.setLength(String.valueOf(length));
        pojo.setHex(hex);
        pojo.setColspan(0);
        pojoList.add(pojo);
        return pojo;
    }

    /**
     * 平台未处理数据
     * @param name
     * @param dataValue
     * @param hex
     * @param length
     * @return DecoderPojo
     */
    protected DecoderPojo successNoAnalysis(String name, String dataValue, String hex, Integer length) {
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setDataValue(String.valueOf(dataValue));
        pojo.setLength(String.valueOf(length));
        pojo.setHex(hex);
        // Status 1 with this fixed description marks a field that is shown with its hex but not
        // interpreted.
        pojo.setStatus(1);
        pojo.setDesc("平台未处理数据");
        pojoList.add(pojo);
        return pojo;
    }

    /**
     * 返回拼接结果
     * @param name
     * @param dataValue
     * @param length
     * @param desc
     * @return
     */
    protected DecoderPojo successAnalysis(String name, Integer dataValue, Integer length,String desc){
        // The hex width follows length as in getPojo, which has already assigned the pojo field;
        // the caller's description is then attached.
        pojo = getPojo(name, dataValue, length);
        pojo.setDesc(desc);
        pojoList.add(pojo);
        return pojo;
    }

    /**
     * 返回拼接结果
     * @param name
     * @param dataValue
     * @param length
     * @return
     */
    protected DecoderPojo successAnalysis(String name, Integer dataValue, Integer length){
        // Returns the pojo field, which getPojo has just set to the record it built, so the return
        // value and the list entry are the same object.
        pojoList.add(getPojo(name,dataValue,length));
        return pojo;
    }

    private DecoderPojo getPojo(String name, Integer dataValue, Integer length){
        pojo = new DecoderPojo();
        pojo.setName(name);
        pojo.setDataValue(String.valueOf(dataValue));
        pojo.setLength(String.valueOf(length));
        // Lengths 1, 2, 4 and 8 format dataValue as a fixed-width integer. Any other length treats
        // its decimal text as BCD digits, e.g. 1234 with length 3 gives "00 12 34 ".
        switch (length){
            case 1:
                pojo.setHex(getByteHex(dataValue));
                break;
            case 2:
                pojo.setHex(getWordHex(dataValue));
                break;
            case 4:
                pojo.setHex(getIntHex(dataValue));
                break;
            case 8:
                pojo.setHex(getLongHex(dataValue.longValue()));
                break;

            default:
                pojo.setHex(getBcdHex(String.valueOf(dataValue), length));
                break;
        }
        return pojo;
    }

    /**
     * 解析数据
     * @param pojo
     * @param dataLength
     * @param in
     */
    private void analysisData(DecoderPojo pojo,Integer dataLength, ByteBuf in, Boolean isBinary){
        // isHex marks the BCD path, whose hex is already set inside the switch, so the integer
        // formatting after it is skipped.
        boolean isHex = false;
        // Widths 1, 2, 3, 4 and 8 are read as integers through CoderUtil. Any other width, e.g. 6
        // or 16, is read as dataLength BCD bytes.
        switch (dataLength) {
            case 1:
                pojo.setDataValue(String.valueOf(CoderUtil.getByte(in)));
                break;
            case 2:
                pojo.setDataValue(String.valueOf(CoderUtil.getShort(in)));
                break;
            case 3:
                pojo.setDataValue(String.valueOf(CoderUtil.get3Bytes(in)));
                break;
            case 4:
                pojo.setDataValue(String.valueOf(CoderUtil.getInt(in)));
                break;
            case 8:
                pojo.setDataValue(String.valueOf(CoderUtil.getLong(in)));
                break;
            default:
                //默认bcd码格式，解析处理
                isHex = true;
                pojo.setDataValue(CoderUtil.getBCDDate(in,dataLength));
                setHex(pojo.getDataValue(),false,dataLength);
                break;
        }

        if(!isHex){
            //数字格式
            setHex(pojo.getDataValue(),true,dataLength);
        }

        //追加二进制位展示
        if(isBinary){
            // bitLen is dataLength*8, e.g. 16 for a 2-byte field. Long.parseLong throws on text
            // that is not a decimal long; the exception is swallowed and the value is left without
            // bits.
            try {
                pojo.setDataValue("("+pojo.getDataValue()+")"+getFileAddSpace(Long.parseLong(pojo.getDataValue()),dataLength*8));
            } catch (Exception e){}
        }
    }

    private void setHex(String dataValue,boolean isNumber,Integer dataLength) {
        // Both callers of analysisData pass the object held in the pojo field, so writing to the
        // field here updates the same record.
        pojo.setHex(getHexByDataValue(dataValue,isNumber,dataLength));
    }

    public String getByteHex(Integer dataValue) {
        return getHexByDataValue(String.valueOf(dataValue),true,1);
    }

    public String getWordHex(Integer dataValue){
        return getHexByDataValue(String.valueOf(dataValue),true,2);
    }

    public String getBcdHex(String dataValue, Integer length) {
        return getHexByDataValue(dataValue, false, length);
    }

    public String getIntHex(Integer dataValue) {
        return getHexByDataValue(String.valueOf(dataValue),true,4);
    }

    public String getLongHex(Long dataValue) {
        return getHexByDataValue(String.valueOf(dataValue), true, 8);
    }

    public String getHexByDataValue(Integer dataValue,Integer dataLength) {
        return getHexByDataValue(String.valueOf(dataValue), true, dataLength);
    }

    public String getHexByDataValue(Integer dataValue,boolean isNumber,Integer dataLength) {
        return getHexByDataValue(String.valueOf(dataValue), isNumber, dataLength);
    }

    public String getHexByDataValue(String dataValue,boolean isNumber,Integer dataLength){
        // Numbers are converted to hex and given a leading 0 when the digit count is odd, e.g.
        // 4095 with length 4 goes from "fff" to "0fff" and then to "00 00 0f ff ". Other text,
        // such as BCD digits, is split into pairs as is. When the hex already spans dataLength
        // bytes or more, no padding is added and nothing is cut.
        String hex = dataValue;
        if (isNumber) {
            hex = Long.toHexString(Long.valueOf(dataValue));
            if (hex.toCharArray().length % 2 > 0) {
                hex = "0" + hex;
            }
        }

        StringBuilder temp = new StringBuilder();
        //0补位
        for (int i = hex.toCharArray().length / 2; i < dataLength; i++) {
            // Padding starts at the number of bytes the hex already fills, so "ff" with length 2
            // gets one "00 ".
            temp.append("00").append(" ");
        }
        for (int i = 0; i < hex.length() - 1; i += 2) {
            temp.append(hex.substring(i, (i + 2))).append(" ");
        }
        return temp.toString();
    }

    /**
     * Subclasses return pojoList as filled by their constructor.
     */
    public abstract List<DecoderPojo> getBody();

    /**
     * 弃用byteBuf数据
     * @param buf
     */
    public void discardBuf(ByteBuf buf) {
        // Skips the unread bytes by reading them into a throwaway array, which moves the reader
        // index to the end of the buffer.
        if(buf.readableBytes() > 0){
            buf.readBytes(new byte[buf.readableBytes()]);
        }
    }
}
