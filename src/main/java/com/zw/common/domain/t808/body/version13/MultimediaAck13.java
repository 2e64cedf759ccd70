/*
 * Media-upload answer with an ID, a sum and a returnIDs JSONArray. For the ID field, Lombok
 * generates getID and setID.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 多媒体数据上传应答（0x8800）
 */
@Data
public class MultimediaAck13 implements T808MsgBody {
    private Integer ID;
    private Integer sum;
    private JSONArray returnIDs;
}
