/*
 * Decodes a reply to a monthly video-resource query: acknowledged serial number, result, search
 * type and entry count, then one entry per count. Each entry is a 2-byte BCD date string and a
 * monthly value, stored in a JSONObject under the keys date and monthData.
 */
package com.zw.protocol.t808.coder.decode.body.version11.hunan;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.video.VideoResoucesMonthData;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class De0x1508 extends AbstractDeCodeBody {

    VideoResoucesMonthData  data = null;

    public De0x1508(ByteBuf byteBuf){
        data = new VideoResoucesMonthData();
        data.setMsgSNAck(CoderUtil.getShort(byteBuf));
        data.setResult(CoderUtil.getByte(byteBuf));
        data.setSearchType(CoderUtil.getByte(byteBuf));
        data.setCount(CoderUtil.getShort(byteBuf));
        // With a count of 0 setSearchList is never called, so callers cannot rely on an empty list
        // being present.
        if(data.getCount().intValue() > 0){
            List<JSONObject> searchList = new ArrayList<JSONObject>();
            for(int i =0; i<data.getCount().intValue(); i++){
                JSONObject monthData = new JSONObject();
                monthData.put("date",CoderUtil.getBcdString(byteBuf, 2));
                monthData.put("monthData",CoderUtil.getInt(byteBuf));
                searchList.add(monthData);
            }
            data.setSearchList(searchList);
        }

    }

    @Override
    public T808MsgBody getBody() {
        return data;
    }
}
