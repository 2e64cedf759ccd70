/*
 * File-upload command body carrying FTP login and path details, a media count and list, and a
 * TalkbackRecord; mediaCount is set independently of the size of medias.
 */
package com.zw.common.domain.t808.f3;

import com.zw.common.domain.device.t808.TalkbackRecord;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.MediaInfo;
import java.util.List;
import lombok.Data;

/**
 * F3：文件上传指令（0x9208）
 */
@Data
public class T9028F3MediaStorage implements T808MsgBody {
    private String userName;
    private Integer port;
    private String ftpUrl;
    private String pwd;
    private String filePath;
    private Integer mediaCount;
    private List<MediaInfo> medias;
    private TalkbackRecord talkbackRecord;
}
