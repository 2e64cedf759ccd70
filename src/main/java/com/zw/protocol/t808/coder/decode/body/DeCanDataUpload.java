/*
 * Decodes a CAN data upload: the constructor reads the item count and a 5-byte BCD time, then
 * decodeDatas reads that many items into a JSON array stored on the CanDataUpload returned by
 * getBody.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.CanDataUpload;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * can数据包解码
 */
public class DeCanDataUpload extends AbstractDeCodeBody {

    private CanDataUpload canDataUpload = new CanDataUpload();

    public DeCanDataUpload(ByteBuf in) {
        canDataUpload.setSum(CoderUtil.getShort(in));
        canDataUpload.setTime(CoderUtil.getBCDDate(in, 5));
        decodeDatas(in);
    }

    private void decodeDatas(ByteBuf in) {
        JSONArray datas = new JSONArray();
        JSONObject data = null;
        for (int i = 0; i < canDataUpload.getSum(); i++) {
            data = new JSONObject();
            // Each item is an ID read by getInt followed by exactly 8 raw data bytes, kept as a
            // byte array under "CANData".
            data.put("CANID", CoderUtil.getInt(in));
            byte[] bytes = new byte[8];
            in.readBytes(bytes);
            data.put("CANData", bytes);
            datas.add(data);
        }
        canDataUpload.setDatas(datas);
    }

    @Override
    public T808MsgBody getBody() {
        return canDataUpload;
    }
}
