/*
 * Encodes a device-control body: the control-word byte, then the parameter string converted for
 * the current protocolVersion.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.DeviceController;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnDeviceController extends T808EnCodeBody{
    
    private DeviceController controller;
    
    public EnDeviceController(DeviceController controller) {
        this.controller = controller;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(controller.getCw());
        // Only null skips the parameter; an empty string still goes through the converter.
        if (controller.getParam()!=null) {
            body.writeBytes(CoderUtil.getStringToGbkBytesByVersion(controller.getParam(),protocolVersion));
        }
        return body;
    }
}
