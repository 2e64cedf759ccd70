/*
 * Face-query answer with the answered serial number, a count and a list of FaceMsg records. The
 * count is stored separately from the list.
 */
package com.zw.common.domain.t808.body.version11.hunan;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.vesionsafety.FaceMsg;
import java.util.List;
import lombok.Data;

/**
 * 湖南：人脸信息查询应答（0x0E22）
 */
@Data
public class IdentityInfoAck0E22 implements T808MsgBody {
    private Integer msgSnAck;
    private Integer count;
    private List<FaceMsg> faceList;
}
