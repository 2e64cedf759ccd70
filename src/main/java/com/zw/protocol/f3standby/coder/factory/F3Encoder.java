/*
 * Maps outgoing platform message IDs to body encoders: general acknowledgement (0x8001), temporary
 * tracking (0x8202) and parameter setting (0x8103, encoded with the 2013 protocol type). Each body
 * object is round-tripped through JSON into its typed domain class, so any object with matching
 * field names is accepted.
 */
package com.zw.protocol.f3standby.coder.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.t808.body.InterimTrace;
import com.zw.common.domain.t808.body.PlantGeAck;
import com.zw.common.domain.t808.f3.SetParam13;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.DeviceManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnInterimTrace;
import com.zw.protocol.t808.coder.encode.body.EnPlantGeAck;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetParam13;

/**
 * 超待下发
 */
public class F3Encoder extends F3MsgEncoder {
    /**
     * T808编码过程
     *
     * @param protocolVersion 协议版本
     */
    public F3Encoder(String protocolVersion, DeviceManager deviceManager) {
        super(protocolVersion, deviceManager);
    }

    @Override
    protected T808EnCodeBody convertBodyById(Object body, Integer msgId) {
        switch (msgId) {
            //回复设备通用应答
            case (int) 0x8001:
                return new EnPlantGeAck(JSON.parseObject(JSON.toJSONString(body), PlantGeAck.class));
            //临时跟踪
            case (int) 0x8202:
                return new EnInterimTrace(JSON.parseObject(JSON.toJSONString(body), InterimTrace.class));
            case (int) 0x8103:
                return new EnSetParam13(JSON.parseObject(JSON.toJSONString(body), SetParam13.class), JttProtocolTypeEnum.BASE_2013);
        }
        // Any unlisted ID returns null, and the base encoder then sends a header-only frame.
        return null;
    }
}
