/*
 * Decodes one tow alarm configuration report from a ByteBuf into an AlarmConfiguration, then wraps
 * it as JSON. onDecode has util split the input into the string array stb and walks the cursor i
 * from index 1, passing each entry to a setter. toJson puts stb[0] under "head" and the serialized
 * entity under "parm". The fields util, enpty, msg and i carry state between the two calls, so
 * onDecode must run first, and since i is never reset each instance handles a single message.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.AlarmConfiguration;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ItemConstant;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class TowAlarmConfigurationResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    AlarmConfiguration enpty = new AlarmConfiguration();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();
    /**
     * Cursor into util.stb; it starts at 1 because entry 0 is emitted separately as the head.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf input) {
        util.parse(input);
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // The protocol version prefix picks the layout: with the GL520/GL530 prefix, indexes 4 to
        // 8 hold report ID through battery and one position starts at 9, so the count is read at
        // 28; otherwise the number at index 6 sets how many positions follow.
        if (enpty.getProtocolVersion().startsWith(ItemConstant.GV_GL520_GL530_PROTOCOL_VERSION_START)) {
            enpty.setReportID(util.stb[i++]);
            enpty.setReportType(util.stb[i++]);
            enpty.setReserved1(util.stb[i++]);
            enpty.setReserved2(util.stb[i++]);
            enpty.setBatteryPercentage(util.stb[i++]);
            List<GpsGvPosition> list = new ArrayList<>();
            list.add(util.getPosition(util, i));
            enpty.setPositions(list);
            // getPosition takes i by value and cannot move it, so the cursor skips the 12 entries
            // one position occupies.
            i += 12;
            enpty.setReserved3(util.stb[i++]);
            enpty.setExtendComponentMask(util.stb[i++]);
            enpty.setCsqrssi(util.stb[i++]);
            enpty.setCsqber(util.stb[i++]);
            enpty.setSatellites(util.stb[i++]);
            enpty.setMaxCount(util.stb[i++]);
        } else {
            enpty.setReserved1(util.stb[i++]);
            enpty.setReportID(util.stb[i++]);
            enpty.setNumber(util.stb[i++]);
            List<GpsGvPosition> list = new ArrayList<>();
            // Number is reparsed on each loop test; non-numeric text throws NumberFormatException,
            // and zero or negative leaves the list empty. With "2", positions are read at 7 and
            // 19, then mileage at 31, send time at 32 and count at 33.
            if (Integer.parseInt(enpty.getNumber()) > 0) {
                for (int n = 0; n < Integer.parseInt(enpty.getNumber()); n++) {
                    list.add(util.getPosition(util, i));
                    i = i + 12;
                }
            }
            enpty.setPositions(list);
            enpty.setMileage(util.stb[i++]);
        }

        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        // Only ever returns true; an stb shorter than the layout ends in
        // ArrayIndexOutOfBoundsException instead.
        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head", util.stb[0]);
        // Round-trips the entity through a JSON string so "parm" holds a JSONObject rather than
        // the bean itself.
        String json = JSONObject.toJSONString(enpty);
        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }

}
