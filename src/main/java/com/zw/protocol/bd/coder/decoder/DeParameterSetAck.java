/*
 * Builds a ParameterSetAck from an S6 reply that has been split into fields. The check flag is
 * always set. User code, serial number and result are then filled from fields 1 to 3 as far as the
 * array reaches, so a short frame leaves the later fields unset.
 */
package com.zw.protocol.bd.coder.decoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.ParameterSetAck;
import com.zw.protocol.service.bd.DecoderServer;

/**
 * S6 参数设置应答: [S6,{用户码},{流水号},{结果}]{校验码}
 */
public class DeParameterSetAck implements DecoderServer {

    private final ParameterSetAck ack = new ParameterSetAck();

    public DeParameterSetAck(String[] msgbd, int crcFlag) {
        ack.setFlag(crcFlag);
        if (msgbd == null) {
            return;
        }
        // Index 0 holds the S6 tag itself, which is not stored.
        if (msgbd.length > 1) {
            ack.setUserCode(msgbd[1].trim());
        }
        if (msgbd.length > 2) {
            ack.setMsgSn(msgbd[2].trim());
        }
        if (msgbd.length > 3) {
            ack.setResult(msgbd[3].trim());
        }
    }

    @Override
    public BdMsgBody getBody() {
        return ack;
    }
}
