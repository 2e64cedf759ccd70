/*
 * Encodes a vehicle control body: a two-byte instruction count, then each entry of the info list
 * in a layout set by its type. Type 0xf3 entries carry a full RS485 control block, and every other
 * type is written as a two-byte type and a sign byte.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.body.version19.VehicleController19;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnVehicleController19 extends T808EnCodeBody {

    private VehicleController19 controller;

    public EnVehicleController19(VehicleController19 controller) {
        this.controller = controller;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf buf = Unpooled.buffer();
        // 控制指令集数量
        buf.writeShort(this.controller.getNum());
        // The count comes from getNum, separate from the list iterated here, so the two are
        // expected to match.
        this.controller.getInfoList().stream().forEach(info -> {
            // For 0xf3 the type takes one byte, and the length byte 0x06 covers control type (1),
            // IO (1), status (2) and time (2): 1+1+2+2 = 6.
            switch (info.getType()) {
                // rs485 类型（0xf3）
                case 0xf3:
                    // 控制指令参数标识
                    buf.writeByte(info.getType());
                    // Rs485 设备 id
                    buf.writeByte(info.getSensorId());
                    // 控制指令数据区长度
                    buf.writeByte(0x06);
                    // 控制类型
                    buf.writeByte(info.getControlType());
                    // 要控制的io口
                    buf.writeByte(info.getControlIo());
                    // 控制状态
                    buf.writeShort(info.getControlStauts());
                    // 控制时间，未设置时写 0xFFFF
                    if (info.getControlTime() == null) {
                        // A null control time becomes 0xFFFF, so the data area keeps its declared
                        // six bytes.
                        buf.writeShort(0XFFFF);
                    } else {
                        buf.writeShort(info.getControlTime());
                    }
                    break;

                // For these types the type takes two bytes instead of one, followed by the sign
                // byte.
                default:
                    // 控制指令参数标识
                    buf.writeShort(info.getType());
                    buf.writeByte(info.getSign());
                    break;
            }
        });


        return buf;
    }
}
