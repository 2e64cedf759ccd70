/*
 * Plain data body of the Hunan 0x8E20 face-comparison message; the T808 encoder writes these
 * fields out.
 */
package com.zw.common.domain.t808.body.version11.hunan;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 湖南：人脸比对信息下发（0x8E20）
 */
@Data
public class Comparison8E20 implements T808MsgBody {
    private Integer type;
    private Integer similarity;
    private String faceId;
    private String name;
    private Integer personType;
}
