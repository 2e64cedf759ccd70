/*
 * Decodes a reply listing GPS satellites into a RealTimeQueryGsv body with parallel ID and power
 * arrays, then renders it as JSON. After util.parse fills stb, four leading fields are read, then
 * the satellite pairs, then send time and count. toJson reads the head and body and must follow
 * onDecode.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.RealTimeQueryGsv;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * @name RealTimeQueryGsvResp
 * 实时查询GPS卫星信息
 */
public class RealTimeQueryGsvResp implements DecoderServer {
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();
    RealTimeQueryGsv enpty = new RealTimeQueryGsv();
    JSONObject msg = new JSONObject();
    JSONObject parm = new JSONObject();

    int i = 1;

    @Override
    public boolean onDecode(ByteBuf buf) {
        util.parse(buf);
        // Seven entries are not satellite data (head, four leading fields, send time, count), so
        // the pair count is (length - 7) / 2. For a 13-entry frame that is 3 pairs at stb[5] to
        // stb[10], with the send time at stb[11] and the count at stb[12].
        String[] SVID = new String[(util.stb.length - 7) / 2];
        String[] SVPower = new String[(util.stb.length - 7) / 2];
        enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
        enpty.setSvcount(util.stb[i++]);
        // The number of pairs comes from the frame length, not from the svcount field just read.
        for (int j = 0; j < (util.stb.length - 7) / 2; j++) {
            try {
                SVID[j] = util.stb[i++];
                SVPower[j] = util.stb[i++];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enpty.setSVID(SVID);
        enpty.setSVPower(SVPower);
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        enpty.setCountNumber(util.stb[i++]);
        return true;
    }

    @Override
    public JSONObject toJson() {
        msg.put("head",util.stb[0]);
        String s = JSONObject.toJSONString(enpty);
        msg.put("parm",JSONObject.parseObject(s));
        return msg;
    }
}
