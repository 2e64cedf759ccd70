/*
 * Attachment-upload request with a server IP string, TCP and UDP ports and a token. It also holds
 * a nested FileAlarmSign, which wraps only an alarmId string and is itself Serializable.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：报警附件上传请求（0x9502）
 */
@Data
public class AlarmFileReq implements T808MsgBody {
    private String serviceIp;
    private Integer tcpPort;
    private Integer udpPort;
    private String token;
    private FileAlarmSign alarmSign;

    /**
     * 报警标识号
     */
    @Data
    public static class FileAlarmSign implements java.io.Serializable {
        private String alarmId;
    }
}
