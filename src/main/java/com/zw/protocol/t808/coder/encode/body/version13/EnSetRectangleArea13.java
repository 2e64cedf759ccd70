/*
 * Encodes a rectangular-area setting: a setting-type byte and an area-count byte, then one record
 * per area for the first areaSum areas. Each record holds the ID, the property word and the
 * top-left and bottom-right corners in micro-degrees. It may also carry a time window, a maximum
 * speed and an overspeed duration.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.t808.body.RectangleArea;
import com.zw.common.domain.t808.body.version13.SetRectangleArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EnSetRectangleArea13 extends T808EnCodeBody {

    private SetRectangleArea13 rectangleArea;

    public EnSetRectangleArea13(SetRectangleArea13 rectangleArea){
        this.rectangleArea = rectangleArea;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf rectBody = Unpooled.buffer();
        rectBody.writeByte(rectangleArea.getSetParam());
        rectBody.writeByte(rectangleArea.getAreaSum());

        List<RectangleArea> rectList = rectangleArea.getAreaParams();
        RectangleArea rec = null;
        // areaSum drives the loop, so the area list must hold at least that many entries.
        for (int i = 0; i < rectangleArea.getAreaSum(); i++) {
            rec = rectList.get(i);
            rectBody.writeInt(rec.getAreaId());
            //区域属性
            rectBody.writeShort(rec.getAreaProperty());
            //左上点参数
            rectBody.writeInt((int)(rec.getLeftTopLatitude() * Math.pow(10,6)));
            rectBody.writeInt((int)(rec.getLeftTopLongitude() * Math.pow(10,6)));
            //右下点参数
            rectBody.writeInt((int)(rec.getRightBottomLatitude() * Math.pow(10,6)));
            rectBody.writeInt((int)(rec.getRightBottomLongitude() * Math.pow(10,6)));
            // Both start and end times must be non-empty for the window to be written.
            if(StringUtils.isNotEmpty(rec.getEndTime()) && StringUtils.isNotEmpty(rec.getStartTime())){
                //开始时间
                rectBody.writeBytes(CoderUtil.stringToBcd(rec.getStartTime()));
                //结束时间
                rectBody.writeBytes(CoderUtil.stringToBcd(rec.getEndTime()));
            }
            // Speed and overspeed duration are null-checked separately, so either can be written
            // without the other. For example, a speed with a null duration yields only the
            // two-byte speed.
            if(null != rec.getMaxSpeed()){
                //最高速度
                rectBody.writeShort(rec.getMaxSpeed());
            }
            if(null != rec.getOverSpeedLastTime()){
                //超速持续时间
                rectBody.writeByte(rec.getOverSpeedLastTime());

            }
        }
        return rectBody;
    }
}
