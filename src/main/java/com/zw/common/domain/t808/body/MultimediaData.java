package com.zw.common.domain.t808.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 多媒体数据上传 0x0801(多媒体事件信息 0x0800 的字段 + 位置信息 + 数据包)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MultimediaData extends MultimediaEvent {

    /**
     * Each Serializable class keeps its own version id, so this subclass declares its own as well.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 位置信息
     */
    private T808GpsInfo gpsInfo;

    /**
     * 多媒体数据包
     */
    private byte[] data;
}
