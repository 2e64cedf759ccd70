/*
 * Reads a fixed sequence of LBS cell fields from the buffer into an EnclosureAlarm: MCC, MNC, LAC,
 * a 3-byte cell ID, then five single-byte values for device, voltage, GSM signal, alarm and
 * language.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.device.t808.T808Status;
import com.zw.common.domain.kks.EnclosureAlarm;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeSingleEnclosureLbsAlarm extends AbstractDeCoder {
    public EnclosureAlarm decode(ByteBuf in) {
        EnclosureAlarm info = new EnclosureAlarm();
        info.setMcc(CoderUtil.getShort(in));
        info.setMnc(CoderUtil.getByte(in));
        info.setLac(CoderUtil.getShort(in));
        info.setCellId(CoderUtil.get3Bytes(in));
        info.setDevice(CoderUtil.getByte(in));
        info.setVoltage(CoderUtil.getByte(in));
        info.setGsmSignal(CoderUtil.getByte(in));
        info.setAlarm(CoderUtil.getByte(in));
        info.setLanguage(CoderUtil.getByte(in));
        // Status is not read from the buffer; it is copied from a newly constructed T808Status.
        T808Status t808Status = new T808Status();
        int stare = t808Status.getStatus();
        info.setStatus(stare);
        return info;
    }
}
