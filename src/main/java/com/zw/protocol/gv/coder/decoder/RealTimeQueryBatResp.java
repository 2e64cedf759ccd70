/*
 * Decodes a power and battery status reply whose layout depends on a device type taken from the
 * first two characters of the protocol version. onDecode has util parse the buffer, then picks one
 * of two eleven-entry layouts to fill a RealTimeQueryBat bean, or returns false for any other
 * type. toJson emits stb[0] as "head" and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryBat;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryBatResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();

    RealTimeQueryBat enpty = new RealTimeQueryBat();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Read cursor into util.stb; checking the device type does not move it.
     */
    int i = 1;
    /**
     * Two-character type code taken from stb[1]; it stays on the object after onDecode.
     */
    String deviceType;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        // 协议版本的前两位表示设备类型
        deviceType =util.stb[1].substring(0,2);
        // For example, a protocol version of "0E0100" gives "0E" and selects this layout;
        // substring throws if stb[1] has fewer than two characters.
        if ("0E".equals(deviceType) || "06".equals(deviceType) || "25".equals(deviceType)) {
            // stb[1] is read again here, this time as the full protocol version.
            enpty.setProtocolVersion(util.stb[i++]);
            enpty.setUniqueID(util.stb[i++]);
            enpty.setDeviceName(util.stb[i++]);
            // In this layout, entries 4 and 5 are the external supply state and its voltage, and
            // entry 6 is reserved.
            enpty.setExternalPowerSupply(util.stb[i++]);
            enpty.setExternalPowerVCC(util.stb[i++]);
            enpty.setReserved1(util.stb[i++]);
            enpty.setBackupBatteryVCC(util.stb[i++]);
            enpty.setCharging(util.stb[i++]);
            enpty.setLedOn(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
            return true;
        } else if ("01".equals(deviceType) ) {
            enpty.setProtocolVersion(util.stb[i++]);
            enpty.setUniqueID(util.stb[i++]);
            enpty.setDeviceName(util.stb[i++]);
            enpty.setMainSupply(util.stb[i++]);
            enpty.setReserved1(util.stb[i++]);
            enpty.setBackupBatteryOn(util.stb[i++]);
            enpty.setBackupBatteryVCC(util.stb[i++]);
            enpty.setCharging(util.stb[i++]);
            enpty.setLedOn(util.stb[i++]);
            enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
            enpty.setCountNumber(util.stb[i++]);
            return true;
        }else {
            // For any other type nothing is set and i stays at 1; toJson would still emit the head
            // with a bean whose fields are unset.
            return false;
        }

    }

    @Override
    public JSONObject toJson() {

        msg.put("head", util.stb[0]);


        String json = JSONObject.toJSONString(enpty);

        // Only the setters of the branch taken ran, so fields belonging to the other layout keep
        // their default values.
        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }
}
