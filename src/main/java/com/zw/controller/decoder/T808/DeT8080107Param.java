/*
 * Decodes a terminal-attribute reply body from a Netty buffer into the inherited pojoList, reading
 * every field in wire order inside the constructor. The device type picks one of two fixed-width
 * layouts for the identity fields. Two length bytes then size the version strings that follow.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

public class DeT8080107Param extends AbstractDeCodeBody {

    /**
     * 终端类型 WORD
     * 制造商ID BYTE[5](2019=11)
     * 终端型号 BYTE[20](2019=30)
     * 终端ID BYTE[7](2019=30)
     * 终端 SIM 卡 ICCID BCD[10]
     * 终端硬件版本号长度 BYTE n
     * 终端硬件版本号 STRING n
     * 终端固件版本号长度 BYTE m
     * 终端固件版本号 STRING m
     * GNSS 模块属性 BYTE
     * 通信模块属性 BYTE
     */
    public DeT8080107Param(ByteBuf in,String deviceType) {
        try {
            this.analysis(in, "终端类型", 2, 1);

            // 2019-type devices use widths 11/30/30 for manufacturer, model and ID instead of
            // 5/20/7, so the fixed part up to and including the ICCID is 83 bytes rather than 44.
            if (JttProtocolTypeEnumUtil.isCheckVersion2019ByType(deviceType)){
                this.analysis(in, "制造商ID", 11, 4);

                this.analysis(in, "终端型号", 30, 4);
                this.analysis(in, "终端ID", 30, 4);

            }else {
                this.analysis(in, "制造商ID", 5, 4);

                this.analysis(in, "终端型号", 20, 4);
                this.analysis(in, "终端ID", 7, 4);
            }


            this.analysis(in, "终端 SIM 卡 ICCID ", 10, 2);


            // This byte is recorded as its own entry and is also the width of the hardware version
            // field, so it must be read before that field.
            int versionsLen = CoderUtil.getByte(in);
            this.successAnalysis("终端硬件版本号长度", String.valueOf(versionsLen),getByteHex(versionsLen), 1);
            this.analysis(in, "终端硬件版本号", versionsLen, 3);

            int deviceFirmware = CoderUtil.getByte(in);
            this.successAnalysis("终端固件版本号长度", String.valueOf(deviceFirmware),getIntHex(deviceFirmware), 1);

            this.analysis(in, "终端固件版本号", deviceFirmware, 3);

            this.analysis(in, "GNSS 模块属性 ", 1, 1);

            this.analysis(in, "通信模块属性 ", 1, 1);
        } catch (IndexOutOfBoundsException ex) {
            this.resultFail(String.format("后续字节数长度不足, 实际长度为: %d", in.readableBytes()));
        } catch (Exception e) {
            this.resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
