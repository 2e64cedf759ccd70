/*
 * Encodes a terminal sleep and wake-up setting. Four single bytes come first, for mode, condition,
 * time and time flag. Four pairs of wake-up and close times follow, each string passed through
 * CoderUtil.stringToBcd. All eight time fields are written on every call, whatever the flag byte
 * holds.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.TerminalSleepWakeUp;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 终端休眠唤醒
 **/
public class EnTerminalSleepWakeUp extends T808EnCodeBody {
    TerminalSleepWakeUp terminalSleepWakeUp;

    public EnTerminalSleepWakeUp(TerminalSleepWakeUp terminalSleepWakeUp){
        this.terminalSleepWakeUp = terminalSleepWakeUp;
    }

    @Override
    public ByteBuf getBuf() {
        // Capacity 20 is only the starting size, so the buffer grows if the BCD fields need more
        // room.
        ByteBuf buf = Unpooled.buffer(20);
        buf.writeByte(terminalSleepWakeUp.getWakeupMode());
        buf.writeByte(terminalSleepWakeUp.getWakeupCondition());
        buf.writeByte(terminalSleepWakeUp.getWakeupTime());
        buf.writeByte(terminalSleepWakeUp.getWakeupTimeFlag());
        // Times go in start-then-close pairs for periods 1 to 4. The fields have no length or tag,
        // so only their order tells them apart, and reordering these lines changes what each
        // position means.
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime1()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose1()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime2()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose2()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime3()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose3()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime4()));
        buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose4()));
        return buf;
    }
}
