/*
 * Sends a driver's face information. It pairs the qualification certificate number with a FaceMsg
 * object from the vesionsafety package.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.vesionsafety.FaceMsg;

import lombok.Data;

/**
 * 下发驾驶员人脸信息 0x8901
 */
@Data
public class DriverInfoDown implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 从业资格证编码
     */
    private String certificationID;

    /**
     * 人脸信息
     */
    private FaceMsg face;
}
