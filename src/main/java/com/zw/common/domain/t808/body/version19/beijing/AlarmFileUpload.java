/*
 * Attachment-info upload with device and attachment id strings, a channel, a type, a data length
 * and a packet count, each stored as given.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：报警附件信息上传
 */
@Data
public class AlarmFileUpload implements T808MsgBody {
    private String deviceId;
    private String attachId;
    private Integer channel;
    private Integer type;
    private Integer dataLen;
    private Integer packCount;
}
