/*
 * Turns a split T0 heartbeat frame into a BdGpsInfo body. The check result is always stored, but
 * user code and protocol type are read from fields 0 and 1 only when at least two fields are
 * present.
 */
package com.zw.protocol.bd.coder.decoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.BdGpsInfo;
import com.zw.protocol.service.bd.DecoderServer;

/**
 * T0 心跳: [{用户码},T0]{校验码}
 */
public class DeDeviceHeartBeatInfo implements DecoderServer {

    private final BdGpsInfo info = new BdGpsInfo();

    public DeDeviceHeartBeatInfo(String[] msgbd, int crcFlag) {
        info.setFlag(crcFlag);
        if (msgbd != null && msgbd.length > 1) {
            info.setUserCode(msgbd[0].trim());
            info.setProtocolType(msgbd[1].trim());
        }
    }

    @Override
    public BdMsgBody getBody() {
        return info;
    }
}
