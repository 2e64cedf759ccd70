/*
 * Encodes the 2011 set-terminal-parameters body. It writes a one-byte parameter count and a
 * one-byte package count, then each parameter from the JSON item list as a four-byte id, a
 * one-byte value length, and a value whose layout the id selects. getBuf walks the list and hands
 * every item to setParam, which appends to the same buffer in order. Most ids have a fixed layout:
 * 4-, 2-, 1- or 8-byte numbers, or GBK text sized to its bytes. The audio/video ids also depend on
 * the device type given to the constructor, which changes their lengths and fields. Unlisted ids
 * fall back to the caller-supplied length and raw bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.TerminalSleepWakeUp;
import com.zw.common.domain.t808.body.version11.SetParam11;
import com.zw.common.domain.t808.f3.OilParam;
import com.zw.common.domain.t808.f3.ShakeParam;
import com.zw.common.domain.t808.f3.SimParam;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 设置终端参数 (808_2011)
 * @param [setParam:参数;deviceType:设备类型]
 */
public class EnSetParam11 extends T808EnCodeBody {

    /**
     * Holds the parameter count, the package count and the JSON parameter items to encode.
     */
    private SetParam11 setParam;
    /**
     * Only BASE_1078_2011 is distinguished, and only in the 0x0075 and 0x0076 layouts.
     */
    private JttProtocolTypeEnum deviceType;

    public EnSetParam11(SetParam11 setParam, JttProtocolTypeEnum deviceType){
        this.setParam = setParam;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(setParam.getParametersCount());
        body.writeByte(setParam.getPackageSum());
        JSONObject param = null;
        JSONArray paramItems = setParam.getParamItems();
        // The loop is driven by parametersCount, so paramItems needs at least that many objects.
        // The count itself is written as a single byte.
        for(int i = 0; i < setParam.getParametersCount(); i++){
            param = paramItems.getJSONObject(i);
            // Each call appends one complete id-length-value entry to body.
            setParam(param,body);
        }
        return body;
    }

    /**
     * @Description 设置参数(根据不同类型拼接数据)
     * @param [param : json数据对象,buf : 数据buf]
     */
    private void setParam(JSONObject param, ByteBuf buf){
        // Both getInteger results are unboxed, so an item missing paramId or paramLength throws
        // before anything is written for it.
        int id = param.getInteger("paramId");
        // len is written only by the default branch. The other branches write a fixed or computed
        // length instead.
        int len = param.getInteger("paramLength");
        // The id is written before the switch for every branch, so each case adds only the length
        // byte and the value.
        buf.writeInt(id);
        byte[] bytes = null;
        JSONObject value = null;
        OilParam oilParam = null;
        ShakeParam shakeParam = null;
        SimParam simParam = null;
        switch (id){
            // 4字节数值
            case 0X0001:
            case 0X0002:
            case 0X0003:
            case 0X0004:
            case 0X0005:
            case 0X0006:
            case 0X0007:
            case 0X0018:
            case 0X0019:
            case 0X001B:
            case 0X001C:
            case 0X0020:
            case 0X0021:
            case 0X0022:
            case 0X0027:
            case 0X0028:
            case 0X0029:
            case 0X002C:
            case 0X002D:
            case 0X002E:
            case 0X002F:
            case 0X0030:
            case 0X0045:
            case 0X0046:
            case 0X0047:
            case 0X0050:
            case 0X0051:
            case 0X0052:
            case 0X0053:
            case 0X0054:
            case 0X0055:
            case 0X0056:
            case 0X0057:
            case 0X0058:
            case 0X0059:
            case 0X005A:
            case 0X0064:
            case 0X0065:
            case 0X0070:
            case 0X0071:
            case 0X0072:
            case 0X0073:
            case 0X0074:
            case 0X0080:
            case 0X0093:
            case 0X0095:
            case 0X0100:
            case 0X0102:
                // Fixed four-byte values. A missing paramValue makes the getInteger unboxing
                // throw.
                buf.writeByte(4);
                buf.writeInt(param.getInteger("paramValue"));
                break;
            // GBK字符串，长度取实际字节数
            case 0X0010:
            case 0X0011:
            case 0X0012:
            case 0X0013:
            case 0X0014:
            case 0X0015:
            case 0X0016:
            case 0X0017:
            case 0X001D:
            case 0X0040:
            case 0X0041:
            case 0X0042:
            case 0X0043:
            case 0X0044:
            case 0X0048:
            case 0X0049:
            case 0X0083:
                // This text uses plain GBK conversion rather than the version-dependent helper
                // used in the other bodies. Its length byte counts encoded bytes, so strings must
                // stay within 255 bytes.
                bytes = CoderUtil.GBKStringToBytes(param.getString("paramValue"));
                buf.writeByte(bytes.length);
                buf.writeBytes(bytes);
                break;
            // 2字节数值
            case 0X0031:
            case 0X005B:
            case 0X005C:
            case 0X005D:
            case 0X005E:
            case 0X0081:
            case 0X0082:
            case 0X0101:
            case 0X0103:
                buf.writeByte(2);
                // writeShort keeps only the low 16 bits of the value.
                buf.writeShort(param.getInteger("paramValue"));
                break;
            case 0X0075:        // 音视频参数(实时流与存储流)
                // The real-time and storage stream fields take 9 bytes each (1+1+2+1+4), plus 2
                // for osd, which gives 20. Other devices add one audio-settings byte, giving 21.
                buf.writeByte(deviceType == JttProtocolTypeEnum.BASE_1078_2011 ? 20 : 21);
                value = param.getJSONObject("paramValue");
                buf.writeByte(value.getIntValue("realCodeType"));
                buf.writeByte(value.getIntValue("realResolutionRatio"));
                buf.writeShort(value.getIntValue("realKeyframeEvery"));
                buf.writeByte(value.getIntValue("realFrameRate"));
                buf.writeInt(value.getIntValue("realCodeRate"));
                buf.writeByte(value.getIntValue("saveCodeType"));
                buf.writeByte(value.getIntValue("saveResolutionRatio"));
                buf.writeShort(value.getIntValue("saveKeyframeEvery"));
                buf.writeByte(value.getIntValue("saveFrameRate"));
                buf.writeInt(value.getIntValue("saveCodeRate"));
                buf.writeShort(value.getIntValue("osd"));
                // BASE_1078_2011 设备不带音频设置字节
                switch (deviceType) {
                    case BASE_1078_2011:
                        return;
                    default:
                        buf.writeByte(value.getIntValue("audioSettings"));
                        return;
                }
            case 0X0076:        // 音视频通道列表
                value = param.getJSONObject("paramValue");
                int audioSum = value.getIntValue("audioSum");
                int videoSum = value.getIntValue("videoSum");
                // Each channel mapping takes 4 bytes after the two count bytes. For example, 1
                // audio and 2 video channels give 2 + 4 × 3 = 14.
                len = 2 + 4 * (audioSum + videoSum);
                switch (deviceType) {
                    case BASE_1078_2011:
                        buf.writeByte(len);
                        break;
                    default:
                        // 其他设备额外带音视频通道总数
                        int audioVideoSum = value.getIntValue("audioVideoSum");
                        // Adds the audioVideoSum count byte and its mappings. For example,
                        // audioVideoSum 1, audioSum 1 and videoSum 2 give 3 + 4 × 4 = 19.
                        len = 3 + 4 * (audioVideoSum + audioSum + videoSum);
                        buf.writeByte(len);
                        buf.writeByte(audioVideoSum);
                        break;
                }
                buf.writeByte(audioSum);
                buf.writeByte(videoSum);
                // The entries written come from the size of the contrasts array, not from the
                // counts. The array must hold exactly the summed count for the length byte to
                // match.
                JSONArray contrasts = value.getJSONArray("contrasts");
                int contrastCount = contrasts.size();
                for (int i = 0; i < contrastCount; i++) {
                    JSONObject json = contrasts.getJSONObject(i);
                    buf.writeByte(json.getIntValue("physicsChannel"));
                    buf.writeByte(json.getIntValue("logicChannel"));
                    buf.writeByte(json.getIntValue("channelType"));
                    buf.writeByte(json.getIntValue("connectionFlag"));
                }
                break;
            case 0X0077:        // 单独视频通道参数(每路21字节)
                value = param.getJSONObject("paramValue");
                int waySum = value.getIntValue("waySum");
                // Each way takes 21 bytes (1+1+1+2+1+4+1+1+2+1+4+2), so waySum 2 gives 1 + 42 =
                // 43. Because the length is one byte, at most 12 ways (253 bytes) fit.
                len = 1 + 21 * waySum;
                buf.writeByte(len);
                buf.writeByte(value.getIntValue("waySum"));
                JSONArray videoSettings = value.getJSONArray("videoSettings");
                int settingCount = videoSettings.size();
                // As with 0x0076, the array size rather than waySum sets how many records follow.
                for (int i = 0; i < settingCount; i++) {
                    JSONObject json = videoSettings.getJSONObject(i);
                    buf.writeByte(json.getIntValue("logicChannel"));
                    buf.writeByte(json.getIntValue("realCodeSchema"));
                    buf.writeByte(json.getIntValue("realResolutionRatio"));
                    buf.writeShort(json.getIntValue("realKeyframeEvery"));
                    buf.writeByte(json.getIntValue("realFrameRate"));
                    buf.writeInt(json.getIntValue("realCodeRate"));
                    buf.writeByte(json.getIntValue("saveCodeSchema"));
                    buf.writeByte(json.getIntValue("saveResolutionRatio"));
                    buf.writeShort(json.getIntValue("saveKeyframeEvery"));
                    buf.writeByte(json.getIntValue("saveFrameRate"));
                    buf.writeInt(json.getIntValue("saveCodeRate"));
                    buf.writeShort(json.getIntValue("osd"));
                }
                break;
            case 0X0079:        // 阈值、持续时间、开始时间(各1字节)
                // Three one-byte fields, each truncated to its low eight bits.
                buf.writeByte(3);
                value = param.getJSONObject("paramValue");
                buf.writeByte(value.getIntValue("thresholdValue"));
                buf.writeByte(value.getIntValue("keepTime"));
                buf.writeByte(value.getIntValue("startTime"));
                break;
            case 0X007A:
                buf.writeByte(4);
                // getIntValue yields 0 for a missing value instead of throwing, unlike the
                // getInteger cases.
                buf.writeInt(param.getIntValue("paramValue"));
                break;
            case 0X007B:        // 核载人数、疲劳阈值(各1字节)
                buf.writeByte(2);
                value = param.getJSONObject("paramValue");
                buf.writeByte(value.getIntValue("loadPeople"));
                buf.writeByte(value.getIntValue("tiredThreshold"));
                break;
            case 0X007C:        // 终端休眠唤醒参数
                // The length 20 is 4 single bytes plus 16 bytes of BCD. That holds only if each of
                // the eight time strings converts to two bytes.
                buf.writeByte(20);
                // The JSON value is serialized and parsed back into TerminalSleepWakeUp so its
                // fields can be read as typed values.
                TerminalSleepWakeUp terminalSleepWakeUp = JSONObject.parseObject(
                        param.getJSONObject("paramValue").toJSONString(), TerminalSleepWakeUp.class);
                buf.writeByte(terminalSleepWakeUp.getWakeupMode());
                buf.writeByte(terminalSleepWakeUp.getWakeupCondition());
                buf.writeByte(terminalSleepWakeUp.getWakeupTime());
                buf.writeByte(terminalSleepWakeUp.getWakeupTimeFlag());
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime1()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose1()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime2()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose2()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime3()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose3()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime4()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose4()));
                break;
            // 1字节数值
            case 0X0084:
            case 0X0090:
            case 0X0091:
            case 0X0092:
            case 0X0094:
                buf.writeByte(1);
                // One-byte values keep only their low eight bits.
                buf.writeByte(param.getInteger("paramValue"));
                break;
            case 0X0110:        // 两个4字节数值
                // Two four-byte integers, time and then other, make up the eight bytes.
                buf.writeByte(8);
                JSONObject canJson = param.getJSONObject("paramValue");
                buf.writeInt(canJson.getIntValue("time"));
                buf.writeInt(canJson.getIntValue("other"));
                break;
            // 8 字节
            case 0X0111:
            case 0X0112:
            case 0X0113:
            case 0X0114:
            case 0X0115:
            case 0X0116:
            case 0X0117:
            case 0X0118:
            case 0X0119:
            case 0X011A:
            case 0X011B:
            case 0X011C:
            case 0X011D:
            case 0X011E:
            case 0X011F:
                buf.writeByte(8);
                // The getLong value is written as eight big-endian bytes.
                buf.writeLong(param.getLong("paramValue"));
                break;
            default:
                // Unlisted ids rely on the caller's paramLength and the raw paramValue bytes. The
                // length is not recomputed from the array.
                buf.writeByte(len);
                buf.writeBytes(param.getBytes("paramValue"));
                break;
        }
    }
}
