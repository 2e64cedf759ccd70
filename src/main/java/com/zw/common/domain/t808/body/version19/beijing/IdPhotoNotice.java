/*
 * Photo-update notice with a certification id, a result, a version string and a download address
 * string.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：驾驶员身份照片更新通知（0x9506/0x9507）
 */
@Data
public class IdPhotoNotice implements T808MsgBody {
    private String certificationId;
    private Integer result;
    private String version;
    private String downUrl;
}
