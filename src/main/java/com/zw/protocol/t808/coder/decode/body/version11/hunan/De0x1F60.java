/*
 * Decodes an extended business data upload: a 4-byte GBK software version and an item count, then
 * each item's ID, length and content. Each item becomes a JSONObject with the keys id and content
 * in the expand list.
 */
package com.zw.protocol.t808.coder.decode.body.version11.hunan;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version11.hunan.ExpandBusiness1F60;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 扩展业务数据上传
 */
public class De0x1F60 extends AbstractDeCodeBody {
    ExpandBusiness1F60 data = null;

    public De0x1F60(ByteBuf byteBuf) {
        data = new ExpandBusiness1F60();
        data.setSoftwareVersion(CoderUtil.getGBKString(byteBuf, 4));
        data.setCount(CoderUtil.getShort(byteBuf));
        // A count of 0 skips building the list, so setExpandList is not called.
        if (data.getCount() >0) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < data.getCount(); i++) {
                JSONObject expand =new JSONObject();
                // The ID picks how content is read. ID 1 is read with getLong and its length field
                // goes unused, while any other ID reads len bytes as a BCD string.
                int id = CoderUtil.getInt(byteBuf).intValue();
                expand.put("id",id);
                int len =CoderUtil.getShort(byteBuf);
                switch (id){
                    case 1:
                        expand.put("content",CoderUtil.getLong(byteBuf));
                        break;
                    default:
                        expand.put("content",CoderUtil.getBcdString(byteBuf, len));
                        break;

                }
                list.add(expand);
            }
            data.setExpandList(list);
        }
    }

    @Override
    public T808MsgBody getBody() {
        return data;
    }
}
