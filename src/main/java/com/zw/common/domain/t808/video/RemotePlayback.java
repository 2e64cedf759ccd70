/*
 * Playback request body: server address and TCP/UDP ports, a channel number held as a Long, video,
 * stream and storage types, playback mode and speed, and start and end times as strings.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 远程录像回放请求（0x9201）
 */
@Data
public class RemotePlayback implements T808MsgBody {
    private String serverIp;
    private Integer tcpPort;
    private Integer udpPort;
    private Long channelNum;
    private Integer videoType;
    private Integer streamType;
    private Integer storageType;
    private Integer remoteMode;
    private Integer forwardOrRewind;
    private String startTime;
    private String endTime;
}
