/*
 * Decodes a batch of position reports: the constructor reads the item count and type, then
 * setGpsInfos splits out each length-prefixed item, decodes it through DeT808GpsInfo and collects
 * the results into the BatchGpsInfo that getBody returns.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.BatchGpsInfo;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;
import java.util.List;

public class DeBatchGpsInfo extends AbstractDeCodeBody {

    private BatchGpsInfo info = new BatchGpsInfo();

    public DeBatchGpsInfo(ByteBuf in, JttProtocolTypeEnum protocolType) {
        info.setSum(CoderUtil.getShort(in));
        info.setType(CoderUtil.getByte(in));
        setGpsInfos(in, protocolType);
    }

    private void setGpsInfos(ByteBuf in, JttProtocolTypeEnum protocolType) {
        int len = 0;
        DeT808GpsInfo gpsInfo = null;
        byte[] bytes = null;
        ByteBuf buf = null;
        List<T808GpsInfo> gpsInfos = new ArrayList<>();
        // One item is read per count; a count of 0 leaves an empty list.
        for (int i = 0; i < info.getSum(); i++) {
            len = CoderUtil.getShort(in);
            bytes = new byte[len];
            in.readBytes(bytes);

            // 解码
            buf = in.alloc().buffer(bytes.length + 2);
            buf.writeBytes(bytes);
            buf.writeShort(126);//补充分隔符

            gpsInfo = new DeT808GpsInfo(buf, len, protocolType,bytes);
            gpsInfos.add((T808GpsInfo) gpsInfo.getBody());

            // 释放数据
            ReferenceCountUtil.release(buf);
            bytes = null;
        }
        info.setGpsInfos(gpsInfos);
    }

    @Override
    public T808MsgBody getBody() {
        return info;
    }
}
