/*
 * Decodes a query reply that carries network settings and status values into a RealTimeQueryAif
 * bean. onDecode has util parse the buffer, then copies stb entries 1 to 22 in a fixed order,
 * converting only the send time. toJson, called afterwards, emits stb[0] as "head" and the bean's
 * properties as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryAif;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class RealTimeQueryAifResp implements DecoderServer {

    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    
    RealTimeQueryAif enpty = new RealTimeQueryAif();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Read cursor into util.stb; entry 0 is the head, so decoding starts at 1.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        enpty.setProtocolVersion(util.stb[i++]);

        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        // Entries 4 to 6 form the main APN group and 7 to 9 the backup group; each call takes the
        // next entry, so reordering these calls would swap values between fields.
        enpty.setAPN(util.stb[i++]);
        enpty.setAPNUserName(util.stb[i++]);
        enpty.setAPNPassword(util.stb[i++]);
        enpty.setBackupAPN(util.stb[i++]);
        enpty.setBackupAPNUserName(util.stb[i++]);
        enpty.setBackupAPNPassword(util.stb[i++]);
        enpty.setICCID(util.stb[i++]);
        // Signal quality arrives as two separate entries, 11 and 12.
        enpty.setCSQRSSI(util.stb[i++]);
        enpty.setCSQBER(util.stb[i++]);
        enpty.setCellID(util.stb[i++]);
        enpty.setIPaddr(util.stb[i++]);
        enpty.setMainDNS(util.stb[i++]);
        enpty.setBackupDNS(util.stb[i++]);
        // Entries 17 to 20 are reserved but still read, so that the cursor lands on the send time
        // at entry 21.
        enpty.setReserved1(util.stb[i++]);
        enpty.setReserved2(util.stb[i++]);
        enpty.setReserved3(util.stb[i++]);
        enpty.setReserved4(util.stb[i++]);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        // The count is entry 22, the last one read.
        enpty.setCountNumber(util.stb[i++]);
        return true;
    }

    @Override
    public JSONObject toJson() {

        msg.put("head", util.stb[0]);


        String json = JSONObject.toJSONString(enpty);

        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }
}
