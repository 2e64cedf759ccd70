/*
 * Decodes the 0x0100 registration body in its constructor. Province and city IDs come first, then
 * deviceType picks the widths of the text fields. Whatever bytes bodySize leaves after the fixed
 * fields form the GBK vehicle identifier. The one-byte plate colour is read directly and turned
 * into a labelled record by showColor. If any read throws, a failure record follows the fields
 * already decoded.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * @描述 消息0x0100(终端注册)
 **/
public class DeT8080100Register extends AbstractDeCodeBody {

    public DeT8080100Register(ByteBuf byteBuf, Integer bodySize, String deviceType) {
        try {
            analysis(byteBuf, "省域ID", 2, 1);
            analysis(byteBuf, "市县域ID", 2, 1);

            // The fixed part here is 2+2+11+30+30+1 = 76 bytes, so a body of 84 bytes leaves 8
            // bytes for the identifier.
            if (JttProtocolTypeEnumUtil.isCheckVersion2019ByType(deviceType)) {

                analysis(byteBuf, "制造商ID", 11, 4);
                analysis(byteBuf, "终端型号", 30, 4);
                analysis(byteBuf, "终端 ID", 30, 4);
                Integer color = CoderUtil.getByte(byteBuf);
                showColor(color);
                analysis(byteBuf, "车辆标识", bodySize - 76, 3);
            } else {
                // In the older widths, 2+2+5+20+7+1 = 37 bytes come before the identifier.
                analysis(byteBuf, "制造商ID", 5, 4);
                analysis(byteBuf, "终端型号", 20, 4);
                analysis(byteBuf, "终端 ID", 7, 4);
                Integer color = CoderUtil.getByte(byteBuf);
                showColor(color);
                analysis(byteBuf, "车辆标识", bodySize - 37, 3);
            }
        } catch (Exception ex) {
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    private void showColor(Integer color) {
        // Codes 1 to 5, 9, 93 and 94 get their own label. Any other code is still recorded as a
        // 1-byte field, labelled 未知.
        switch (color) {
            case 1:
                successAnalysis("车牌颜色", color, 1, "蓝色");
                break;
            case 2:
                successAnalysis("车牌颜色", color, 1, "黄色");
                break;
            case 3:
                successAnalysis("车牌颜色", color, 1, "黑色");
                break;
            case 4:
                successAnalysis("车牌颜色", color, 1, "白色");
                break;
            case 5:
                successAnalysis("车牌颜色", color, 1, "绿色");
                break;
            case 9:
                successAnalysis("车牌颜色", color, 1, "其他");
                break;
            case 93:
                successAnalysis("车牌颜色", color, 1, "黄绿色");
                break;
            case 94:
                successAnalysis("车牌颜色", color, 1, "渐变绿色");
                break;
            default:
                successAnalysis("车牌颜色", color, 1, "未知");
        }
    }

    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
