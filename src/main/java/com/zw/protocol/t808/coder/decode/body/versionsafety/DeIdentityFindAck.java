/*
 * Decodes a face-ID query reply: a count byte, then that many length-prefixed GBK face IDs,
 * collected in order into one list on IdentityFindAck.
 */
package com.zw.protocol.t808.coder.decode.body.versionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.vesionsafety.IdentityFindAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:版本安全--人脸ID查询应答
 */
public class DeIdentityFindAck extends AbstractDeCodeBody {

    private IdentityFindAck findAck = new IdentityFindAck();

    public DeIdentityFindAck(ByteBuf in) {
        List<String> list = new ArrayList<>();
        findAck.setCount(CoderUtil.getByte(in));
        int faceIdLen = 0;
        // The loop bound is the decoded count, so 0 gives an empty list, and a count of 2 reads
        // length, ID, length, ID.
        for (int i = 0; i < findAck.getCount(); i++) {
            faceIdLen = CoderUtil.getByte(in);
            list.add(CoderUtil.getGBKString(in, faceIdLen));
        }
        findAck.setList(list);
    }

    @Override
    public T808MsgBody getBody() {
        return findAck;
    }
}
