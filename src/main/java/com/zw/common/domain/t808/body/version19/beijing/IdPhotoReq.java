/*
 * Photo request with a certification id and a version string.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：驾驶员身份照片请求
 */
@Data
public class IdPhotoReq implements T808MsgBody {
    private String certificationId;
    private String version;
}
