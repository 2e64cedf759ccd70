/*
 * Decodes a photo-data reply frame into a PhotoData bean and returns it as JSON. onDecode must run
 * first. It has util parse the buffer, then copies stb entries 1 to 17 in a fixed order into the
 * bean, converting only the send time. toJson then puts stb[0] under "head" and the bean's
 * properties under "parm", reading only state that onDecode left behind.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.PhotoData;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

/**
 * 照片数据应答参数解码器
 */
public class PhotoDataResp implements DecoderServer {
    /**
     * Parses the frame and keeps the result in its stb array of strings, where entry 0 is the head
     * and the payload fields follow in order.
     */
    GpsGvDeviceUtil util = new GpsGvDeviceUtil();

    PhotoData enpty = new PhotoData();

    JSONObject msg = new JSONObject();
    /**
     * parm
     */
    JSONObject parm = new JSONObject();

    /**
     * Read cursor into util.stb; it starts at 1 because entry 0 is the head, which toJson emits on
     * its own.
     */
    int i = 1;

    @Override
    public boolean onDecode(ByteBuf in) {

        util.parse(in);

        // Each setter takes stb[i] and then advances i, so the order of these calls must match the
        // field order of the frame.
        enpty.setProtocolVersion(util.stb[i++]);
        //唯一ID
        enpty.setUniqueID(util.stb[i++]);
        //设备名称
        enpty.setDeviceName(util.stb[i++]);
        //摄像头 ID
        enpty.setCameraID(util.stb[i++]);
        //预留字段
        enpty.setReserved1(util.stb[i++]);

        enpty.setPhotoTime(util.stb[i++]);

        enpty.setTotalFrames(util.stb[i++]);

        enpty.setCurrentFrameIndex(util.stb[i++]);

        enpty.setPhotoDataLength(util.stb[i++]);

        // The photo data is entry 10 and is stored as the string held in stb, with no further
        // decoding here.
        enpty.setPhotoData(util.stb[i++]);

        enpty.setReserved2(util.stb[i++]);
        enpty.setReserved3(util.stb[i++]);
        //预留字段
        enpty.setReserved4(util.stb[i++]);
        //预留字段
        enpty.setReserved5(util.stb[i++]);
        //预留字段
        enpty.setReserved6(util.stb[i++]);
        //下发时间，UTC 时间转换为北京时间
        enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
        //下发次数
        enpty.setCountNumber(util.stb[i++]);

        // The last read is the count at entry 17; true is returned without checking how many
        // entries stb holds.
        return true;
    }

    @Override
    public JSONObject toJson() {

        msg.put("head", util.stb[0]);


        // Serializing and then parsing back turns the bean's properties into a plain JSONObject
        // that can be nested under "parm".
        String json = JSONObject.toJSONString(enpty);

        msg.put("parm", JSONObject.parseObject(json));
        return msg;
    }
}
