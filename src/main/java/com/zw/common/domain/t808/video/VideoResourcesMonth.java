/*
 * Monthly calendar query body: type, stream, storage and search types, plus start, end and single
 * dates, all kept as strings.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 音视频资源月历查询（0x920F/0x9508）
 */
@Data
public class VideoResourcesMonth implements T808MsgBody {
    private Integer type;
    private Integer streamType;
    private Integer storageType;
    private Integer searchType;
    private String startDate;
    private String endDate;
    private String date;
}
