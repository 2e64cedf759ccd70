/*
 * Decodes a multi-cell LBS packet into LbsData. After the time come a shared 2-byte MCC and 1-byte
 * MNC, then seven cell records, then a 1-byte lead time and a 2-byte language. Each cell record
 * holds a 2-byte LAC, a 3-byte cell ID and a 1-byte RSSI.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 解码 LBS数据
 */
public class DeLbsMsg extends AbstractDeCoder {
    public LbsData decode(ByteBuf in, int agreement){
        List<LbsMsg> lbsMsgList = new ArrayList<>();
        LbsData lbsData = new LbsData();
        String time = getTime(in, agreement);
        int mcc = CoderUtil.getShort(in);
        int mnc = CoderUtil.getByte(in);
        // i runs from 1 to 7, so exactly seven records (42 bytes) are read, each stamped with the
        // packet's time, MCC and MNC. Changing the count shifts where the lead time and language
        // are read.
        for (int i = 1; i < 8; i ++) {
            LbsMsg lbsMsg = new LbsMsg();
            lbsMsg.setMCC(mcc);
            lbsMsg.setMNC(mnc);
            lbsMsg.setTime(time);
            lbsMsg.setLAC(CoderUtil.getShort(in));
            lbsMsg.setCI(CoderUtil.get3Bytes(in));
            lbsMsg.setRSSI(CoderUtil.getByte(in));
            lbsMsgList.add(lbsMsg);
        }
        lbsData.setLeadTime(CoderUtil.getByte(in));
        lbsData.setLanguage(CoderUtil.getShort(in));
        lbsData.setLbsMsg(lbsMsgList);
        return lbsData;
    }
}
