/*
 * Encodes a circular-area setting: a setting-type byte and an area-count byte, then one record per
 * area. Each record holds the ID, the property word, the center in micro-degrees and the radius.
 * After that come an optional time window and an optional speed block, both chosen by the property
 * value. A decoder must read these optional fields in the same order.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.t808.body.CircularArea;
import com.zw.common.domain.t808.body.version13.SetCircularArea13;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EnSetCircularArea13 extends T808EnCodeBody {

    private SetCircularArea13 area;

    public EnSetCircularArea13(SetCircularArea13 area){
        this.area = area;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf areaBody = Unpooled.buffer();
        areaBody.writeByte(area.getSetParam());
        areaBody.writeByte(area.getAreaSum());
        List<CircularArea> list = area.getAreaParams();
        CircularArea circularArea = null;
        //区域或线路属性
        int circleAreaProperty;
        // areaSum, not the list size, drives the loop, so the list must hold at least that many
        // areas.
        for (int i = 0; i < area.getAreaSum(); i++) {
            circularArea = list.get(i);
            areaBody.writeInt(circularArea.getCircleAreaId());
            circleAreaProperty = circularArea.getCircleAreaProperty();
            areaBody.writeShort(circleAreaProperty);
            // Degrees are multiplied by 10^6 and truncated, so 39.5 becomes 39500000.
            areaBody.writeInt(((int) (circularArea.getCenterLatitude() * Math.pow(10, 6))));
            areaBody.writeInt((int) (circularArea.getCenterLongitude() * Math.pow(10, 6)));
            areaBody.writeInt(circularArea.getRadius());
            // 检查标识位
            int isStart = ConverUtil.binaryIntegerWithOne(circleAreaProperty, 0);
            // The times are written only when the property's position-0 check returns 1 and a
            // start time is present. The end time is then expected to be present as well.
            if (isStart == 1&&StringUtils.isNotEmpty(circularArea.getStartTime())) {
                areaBody.writeBytes(CoderUtil.stringToBcd(circularArea.getStartTime()));
                areaBody.writeBytes(CoderUtil.stringToBcd(circularArea.getEndTime()));
            }
            // 是否限速
            int isMaxSpeed = ConverUtil.binaryIntegerWithOne(circleAreaProperty, 1);
            if (isMaxSpeed == 1) {
                areaBody.writeShort(circularArea.getMaxSpeed());
                areaBody.writeByte(circularArea.getOverSpeedLastTime());
            }
        }

        return areaBody;
    }
}
