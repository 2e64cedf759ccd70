/*
 * Decodes a temperature alarm report into a TemperatureAlarm body and renders it as JSON. onDecode
 * reads seven leading fields, then as many twelve-field positions as the number field gives. It
 * then reads fourteen trailing fields, from mileage and I/O states through the temperature sensor
 * data to send time and count. The cursor i carries the offset across all three parts, so where
 * the trailing reads land depends on the position count.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.TemperatureAlarm;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * @name TemperatureAlarmResp
 * 温度报警
 */
public class TemperatureAlarmResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    TemperatureAlarm enpty = new TemperatureAlarm();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setReserved1(util.stb[i++]);

        enpty.setExternalPowerVCC(util.stb[i++]);
        enpty.setReportID(util.stb[i++]);
        enpty.setNumber(util.stb[i++]);
        List<GpsGvPosition> list = new ArrayList<>();
        // The number field at stb[7] must parse as a decimal integer or Integer.parseInt throws.
        // Zero or a negative value yields an empty position list, and mileage is then read from
        // stb[8].
        if (Integer.parseInt(enpty.getNumber()) > 0) {
            for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
                list.add(util.getPosition(util,i));
                // Each position is twelve fields from i. With a number of 2, positions are read at
                // stb[8] and stb[20] and mileage comes from stb[32], for a frame of 22 + 12 × 2 =
                // 46 entries.
                i += 12;
            }
        }
        enpty.setPositions(list);
        enpty.setMileage(util.stb[i++]);
        enpty.setHourMeterCount(util.stb[i++]);
        enpty.setAnalogInputVCC1(util.stb[i++]);
        enpty.setAnalogInputVCC2(util.stb[i++]);
        enpty.setDigitalInput(util.stb[i++]);
        enpty.setDigitalOutput(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setReserved3(util.stb[i++]);
        enpty.setReserved4(util.stb[i++]);
        // The sensor ID and sensor data are kept as raw strings with a reserved field between
        // them; only the send time is converted from UTC to Beijing time.
        enpty.setTemperatureSensorDeviceID(util.stb[i++]);
        enpty.setReserved5(util.stb[i++]);
        enpty.setTemperatureSensorDeviceData(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);

        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head",util.stb[0]);
        String s = JSONObject.toJSONString(enpty);
        msg.put("parm",JSONObject.parseObject(s));
        return msg;    }
}
