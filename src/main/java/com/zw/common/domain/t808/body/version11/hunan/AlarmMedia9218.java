/*
 * Carries an attachment-upload instruction: a server address string, TCP and UDP ports, an
 * AlarmSign, an alarm number string, reserved bytes and a list of Enclosure entries. Each
 * Enclosure describes one attachment by its file, stream, format and storage type, channel, String
 * time range and image count.
 */
package com.zw.common.domain.t808.body.version11.hunan;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.adas.AlarmSign;
import java.util.List;
import lombok.Data;

/**
 * 湖南：报警附件上传指令（0x9218）
 */
@Data
public class AlarmMedia9218 implements T808MsgBody {
    private String ftpUrl;
    private Integer tcpPort;
    private Integer udpPort;
    private AlarmSign alarmSign;
    private String alarmNumer;
    private byte[] keep;
    private List<Enclosure> list;

    /**
     * 报警附件信息
     */
    @Data
    public static class Enclosure implements java.io.Serializable {
        private Integer fileType;
        private Integer streamType;
        private Integer fileFormat;
        private Integer storageType;
        /**
         * A Long, although the other channel fields in this package are Integers.
         */
        private Long channelNum;
        private String startTime;
        private String endTime;
        private Integer imageNum;
    }
}
