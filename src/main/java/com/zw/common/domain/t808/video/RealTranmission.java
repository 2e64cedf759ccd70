/*
 * Live audio/video request body: the server IP as a string, separate TCP and UDP ports, channel
 * number, type and stream type.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 实时音视频传输请求（0x9101）
 */
@Data
public class RealTranmission implements T808MsgBody {
    private String serverIp;
    private Integer tcpPort;
    private Integer udpPort;
    private Integer channelNum;
    private Integer type;
    private Integer streamType;
}
