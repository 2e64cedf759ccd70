/*
 * Decodes the reply to an immediate camera-shoot command into a CameraAck: serial number, result
 * and count first, then that many values collected into a JSON list.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.CameraAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 摄像头立即拍摄命令应答
 */
public class DeCameraAck extends AbstractDeCodeBody {

    private CameraAck cameraAck = new CameraAck();

    public DeCameraAck(ByteBuf in) {
        cameraAck.setMsgSNAck(CoderUtil.getShort(in));
        cameraAck.setResult(CoderUtil.getByte(in));
        cameraAck.setSum(CoderUtil.getShort(in));
        JSONArray list = new JSONArray();
        // The count read above drives the loop, so 3 gives three getInt reads and 0 gives an empty
        // list.
        for(int i=0;i<cameraAck.getSum();i++){
            list.add(CoderUtil.getInt(in));
        }
        cameraAck.setList(list);
    }

    @Override
    public T808MsgBody getBody() {
        return cameraAck;
    }
}
