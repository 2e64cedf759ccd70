/*
 * Maps outbound message IDs to body encoders for AbstractAsoMsgEncoder.
 */
package com.zw.protocol.aso.coder.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.t808.body.PlantGeAck;
import com.zw.handle.DeviceManager;
import com.zw.protocol.aso.coder.encoder.EnPenetrateDown;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnPlantGeAck;

public class AsoEncoder extends AbstractAsoMsgEncoder {
    public AsoEncoder(String protocolVersion, DeviceManager deviceManager) {
        super(protocolVersion, deviceManager);
    }

    @Override
    protected T808EnCodeBody convertBodyById(Object body, Integer msgId) {
        // The body is serialised to a JSON string and parsed back, so a map or any bean with
        // matching fields converts to the target type; null makes the encoder send the head alone.
        switch (msgId){
            case 32769:
                return new EnPlantGeAck(JSON.parseObject(JSON.toJSONString(body), PlantGeAck.class));
            case 35072:
                return new EnPenetrateDown(JSON.parseObject(JSON.toJSONString(body)));
            default:
                return null;
        }
    }
}
