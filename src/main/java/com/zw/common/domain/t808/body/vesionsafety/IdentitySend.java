/*
 * Face-send body holding a type and the FaceMsg records to deliver.
 */
package com.zw.common.domain.t808.body.vesionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 人脸信息下发（0x8E11/0x8E21）
 */
@Data
public class IdentitySend implements T808MsgBody {
    private Integer type;
    private List<FaceMsg> faceList;
}
