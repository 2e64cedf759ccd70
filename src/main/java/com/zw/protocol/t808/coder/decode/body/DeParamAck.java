/*
 * Decodes a 0x0104 parameter query reply into a ParamAck. The constructor reads the serial number
 * and declared count, then reads up to that many ID/length/value items. It stops early when fewer
 * than five bytes remain before the body end, or when an item's length exceeds the buffer.
 * getValue chooses each value's form from its ID, the protocol type and the item length, and the
 * results are stored as a JSON array of {id, len, value} objects.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.ParamAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

/**
 * 查询终端参数应答 0x0104
 * 应答流水号(WORD) + 应答参数个数(BYTE) + 参数项列表(参数ID DWORD / 参数长度 BYTE / 参数值)
 */
public class DeParamAck extends AbstractDeCodeBody {

    private final ParamAck paramAck = new ParamAck();

    /**
     * Decides whether the Beijing safety parameters are parsed as objects or as plain values.
     */
    private final JttProtocolTypeEnum protocolType;

    public DeParamAck(ByteBuf in, int bodySize, JttProtocolTypeEnum protocolType) {
        this.protocolType = protocolType;
        // The absolute read index at which this body ends, computed before any bytes are read.
        int end = in.readerIndex() + bodySize;
        paramAck.setMsgSNAck(CoderUtil.getShort(in));
        paramAck.setParamSum(CoderUtil.getByte(in));
        JSONArray params = new JSONArray();
        for (int i = 0; i < paramAck.getParamSum(); i++) {
            // Five bytes is the smallest item header: a 4-byte ID plus a 1-byte length. With less
            // than that, the remaining items are dropped.
            if (in.readerIndex() + 5 > end || in.readableBytes() < 5) {
                break;
            }
            int id = CoderUtil.getInt(in).intValue();
            int len = CoderUtil.getByte(in);
            // This compares the length against the whole buffer rather than against end.
            if (len > in.readableBytes()) {
                break;
            }
            JSONObject param = new JSONObject();
            param.put("id", id);
            param.put("len", len);
            // readSlice advances the main reader by len whatever getValue consumes, so the next
            // item always starts at the right byte.
            param.put("value", getValue(id, len, in.readSlice(len)));
            params.add(param);
        }
        paramAck.setParams(params);
    }

    /**
     * 解析参数值：字符串类参数按GBK解析，北京标准主动安全报警参数解析为对象，其余按长度解析为数值
     */
    private Object getValue(int id, int len, ByteBuf value) {
        // String IDs are tested first, so an ID in that list is never decoded as a number.
        if (isStringParam(id)) {
            return CoderUtil.getGBKString(value, len).trim();
        }
        // Needs at least eleven bytes, one per field. A longer value is read only for its first
        // eleven bytes, and because it is a slice the extra bytes do not shift later items.
        if (protocolType == JttProtocolTypeEnum.BEI_JIN_2019 && isBeiJingSafetyParam(id) && len >= 11) {
            JSONObject safety = new JSONObject();
            safety.put("level", CoderUtil.getByte(value));
            safety.put("alarmVolume", CoderUtil.getByte(value));
            safety.put("voiceBroadcast", CoderUtil.getByte(value));
            safety.put("videoTime", CoderUtil.getByte(value));
            safety.put("videoResolution", CoderUtil.getByte(value));
            safety.put("cameraNum", CoderUtil.getByte(value));
            safety.put("cameraResolution", CoderUtil.getByte(value));
            safety.put("cameraTime", CoderUtil.getByte(value));
            safety.put("inhibitThreshold", CoderUtil.getByte(value));
            safety.put("speedThreshold", CoderUtil.getByte(value));
            safety.put("durationThreshold", CoderUtil.getByte(value));
            return safety;
        }
        // Lengths other than 1, 2 and 4 become a hex string; for example a 3-byte value 0A 0B 0C
        // becomes "0a0b0c", and a zero-length value becomes "".
        switch (len) {
            case 1:
                return CoderUtil.getByte(value);
            case 2:
                return CoderUtil.getShort(value);
            case 4:
                return CoderUtil.getInt(value);
            default:
                return ByteBufUtil.hexDump(value);
        }
    }

    /**
     * JT/T 808 中类型为 STRING 的参数
     */
    private boolean isStringParam(int id) {
        return (id >= 0x0010 && id <= 0x0017) || id == 0x001A || id == 0x001D
                || (id >= 0x0023 && id <= 0x0026) || (id >= 0x0040 && id <= 0x0044)
                || id == 0x0048 || id == 0x0049 || id == 0x0083;
    }

    /**
     * 北京标准主动安全报警参数 0xF511-0xF517、0xF521-0xF529
     */
    private boolean isBeiJingSafetyParam(int id) {
        return (id >= 0xF511 && id <= 0xF517) || (id >= 0xF521 && id <= 0xF529);
    }

    @Override
    public T808MsgBody getBody() {
        return paramAck;
    }
}
