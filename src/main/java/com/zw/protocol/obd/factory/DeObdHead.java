/*
 * Reads the 22-byte OBD header from the buffer in wire order into the inherited T808 header
 * fields. If any read throws, the error is logged and the fields not yet read keep their defaults.
 */
package com.zw.protocol.obd.factory;

import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 杭州Obd头部协议解析
 */
public class DeObdHead extends T808MsgHead {
    private static final Logger logger = LoggerFactory.getLogger(DeObdHead.class);

    public DeObdHead(ByteBuf in) {
        try {
            this.msgID = CoderUtil.getByte(in);
            // Mobile is 17 bytes decoded as GBK.
            this.mobile = CoderUtil.getGBKString(in, 17);
            this.version = CoderUtil.getByte(in);
            this.encrypt = CoderUtil.getByte(in);
            this.bodySize = CoderUtil.getShort(in);
        } catch (Exception ex) {
            logger.error("杭州Obd解析头信息异常:{}", ex.getMessage(), ex);
        }
    }
}
