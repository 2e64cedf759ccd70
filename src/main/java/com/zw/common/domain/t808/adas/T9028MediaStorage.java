/*
 * Holds the body of an alarm-attachment upload command: the AlarmSign involved, an alarm number,
 * raw reserved bytes, and the server address with its TCP and UDP ports.
 */
package com.zw.common.domain.t808.adas;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 报警附件上传指令（0x9208，主动安全）
 */
@Data
public class T9028MediaStorage implements T808MsgBody {
    private AlarmSign alarmSign;
    private String alarmNumer;
    private byte[] keep;
    private String ftpUrl;
    private Integer tcpPort;
    private Integer udpPort;
}
