/*
 * Upload-server info with a status, an IP string, TCP and UDP ports, and a token.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：附件上传服务器信息（0x9504）
 */
@Data
public class SendAttachReq implements T808MsgBody {
    private Integer status;
    private String ip;
    private Integer tcpPort;
    private Integer udpPort;
    private String token;
}
