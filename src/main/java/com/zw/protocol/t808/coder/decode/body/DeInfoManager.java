/*
 * Reads a two-byte body: an info-type byte followed by a flag byte.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.InfoManager;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeInfoManager extends AbstractDeCodeBody{

    private InfoManager manager = new InfoManager();

    public DeInfoManager(ByteBuf in) {
        manager.setInfoType(CoderUtil.getByte(in));
        manager.setFlag(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return manager;
    }
}
