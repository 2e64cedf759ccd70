/*
 * Encodes a start-recording command as a fixed 5-byte body. It writes a command byte and a 2-byte
 * big-endian recording time, then one byte each for the save flag and the sampling frequency.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.RecordCommand;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 录音开始命令
 **/
public class EnRecordCommand extends T808EnCodeBody {
    private RecordCommand command;

    public EnRecordCommand(RecordCommand command){
        this.command = command;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(command.getCommand());//录音命令
        // A time of 60 is written as 00 3C.
        body.writeShort(command.getTime());//录音时间
        body.writeByte(command.getSaveSign());//保存标志
        body.writeByte(command.getFrequency());//采样频率
        return body;
    }
}
