/*
 * Holds an upgrade package download body: type, maker ID, version, the declared package length
 * dataLen and the package bytes. dataLen is stored independently of data.length and is never
 * recomputed here.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 下发终端升级包 0x8108
 */
@Data
public class DeviceUpload implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 升级类型
     */
    private Integer type;

    /**
     * 制造商ID
     */
    private String producerID;

    /**
     * 版本号
     */
    private String version;

    /**
     * 升级数据包长度
     */
    private Integer dataLen;

    /**
     * 升级数据包
     */
    private byte[] data;
}
