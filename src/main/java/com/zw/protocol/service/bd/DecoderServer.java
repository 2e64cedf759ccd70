package com.zw.protocol.service.bd;

import com.zw.common.domain.bd.BdMsgBody;

/**
 * bd解码服务端需要实现的方法;
 */
public interface DecoderServer {

    /**
     * 获取消息体
     */
    BdMsgBody getBody();

}
