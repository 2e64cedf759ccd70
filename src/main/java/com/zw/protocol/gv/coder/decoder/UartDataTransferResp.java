/*
 * Decodes one UART data transfer report into a UartDataTransfer and wraps it as JSON. util.parse
 * splits the ByteBuf into the string array stb. onDecode then walks the cursor i from 1, reading
 * nine header fields, a counted run of 12-entry positions, and a fixed tail of status fields that
 * ends with send time and count. toJson emits stb[0] as "head" and the entity as "parm", so it
 * must follow onDecode. Because i is never reset, each instance decodes one message.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.UartDataTransfer;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class UartDataTransferResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    UartDataTransfer enpty = new UartDataTransfer();
    JSONObject msg = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf input) {
        util.parse(input);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setFirmwareVersion(util.stb[i++]);
        enpty.setHardwareVersion(util.stb[i++]);
        enpty.setReserved(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReportType(util.stb[i++]);
        enpty.setReportID(util.stb[i++]);
        enpty.setNumber(util.stb[i++]);
        List<GpsGvPosition> positions = new ArrayList<>();
        // The number at index 9 decides how many positions start at index 10; zero or negative
        // skips them, and a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(enpty.getNumber()) > 0) {
            for (int n = 0; n < Integer.parseInt(enpty.getNumber()); n++) {
                positions.add(util.getPosition(util, i));
                i = i + 12;
            }
        }
        enpty.setPositions(positions);
        // With a number of 1 the tail runs from mileage at 22 to the count at 42; with 0 it starts
        // at 10.
        enpty.setMileage(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);
        enpty.setHmc(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setExternalGPSAntenna(util.stb[i++]);
        enpty.setGsvNumber(util.stb[i++]);
        enpty.setGeoFenceState(util.stb[i++]);
        enpty.setAnalogInputVCC1(util.stb[i++]);
        enpty.setAnalogInputVCC2(util.stb[i++]);
        enpty.setDigitalInput(util.stb[i++]);
        enpty.setDigitalOutput(util.stb[i++]);
        enpty.setMotionStatus(util.stb[i++]);
        enpty.setExternalPowerVCC(util.stb[i++]);
        enpty.setBackupBatteryLevel(util.stb[i++]);
        enpty.setCharging(util.stb[i++]);
        enpty.setGeoStatusMask(util.stb[i++]);
        enpty.setReserved3( util.stb[i++]);
        enpty.setReserved4(util.stb[i++]);
        enpty.setReserved5(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        // Returns true whenever it finishes; a short stb raises ArrayIndexOutOfBoundsException
        // instead.
        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head", util.stb[0]);
        String json = JSONObject.toJSONString(enpty);
        // Serializing and reparsing turns the bean into a JSONObject for "parm".
        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }

}
