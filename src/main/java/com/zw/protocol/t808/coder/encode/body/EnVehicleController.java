/*
 * Encodes a vehicle control body in one of two layouts chosen by the controller's type. A non-null
 * type other than 0xF3 writes a single sign byte. A null type or 0xF3 writes a 2-byte item count,
 * followed by one entry per element of getInfoList, and each entry's own type picks its layout.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.VehicleController;
import com.zw.common.domain.t808.body.version19.VehicleController19;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

/**
 * @Description 车辆控制(2019扩展)
 **/
public class EnVehicleController extends T808EnCodeBody {

    private VehicleController19 controller;

    public EnVehicleController(VehicleController19 controller){
        this.controller = controller;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        // Type 0x01 gives a one-byte body. Type 0xF3 or a null type falls through to the list
        // form.
        if (Objects.nonNull(controller.getType()) && controller.getType() != 0xF3){
            body.writeByte(controller.getSign());
        }else {

            // The count comes from getNum and is not checked against the list size.
            body.writeShort(controller.getNum());

            controller.getInfoList().stream().forEach(vehicleController -> {
                switch (vehicleController.getType()){
                    // An 0xF3 item takes 9 bytes: type, sensor id, the constant 0x06, control
                    // type, control IO, a 2-byte status and a 2-byte time.
                    case 0xf3:
                        body.writeByte(vehicleController.getType());
                        body.writeByte(vehicleController.getSensorId());
                        body.writeByte(0x06);
                        body.writeByte(vehicleController.getControlType());
                        body.writeByte(vehicleController.getControlIo());
                        body.writeShort(vehicleController.getControlStauts());
                        // A missing control time is sent as 0xFFFF.
                        if (Objects.isNull(vehicleController.getControlTime())){
                            body.writeShort(0xffff);
                        }else {
                            body.writeShort(vehicleController.getControlTime());
                        }
                        break;
                    // Every other item type takes two bytes: its type, then its sign.
                    default:
                        body.writeByte(vehicleController.getType());
                        body.writeByte(vehicleController.getSign());

                }
            });
        }
        return body;
    }
}
