/*
 * Base for outgoing BSJ messages: it copies the SIM/IP and message ID from a source message, and
 * subclasses supply the body bytes.
 */
package com.zw.protocol.util;

import com.zw.common.domain.bsj.BsjMessage;

public abstract class EnCodeMsg extends BsjMessage {

    protected EnCodeMsg(BsjMessage bsj) {
        this.simIp = bsj.getSimIp();
        this.msgID = bsj.getMsgID();
    }

    public abstract byte[] toBody();

}
