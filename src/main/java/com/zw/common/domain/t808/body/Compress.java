/*
 * Holds a compressed data report body. len, the raw compressed bytes and the decompressed text
 * dataValue are separate fields, and none is derived from another here.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 数据压缩上报 0x0901
 */
@Data
public class Compress implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 压缩消息长度
     */
    private Long len;

    /**
     * 压缩消息体
     */
    private byte[] data;

    /**
     * 解压后的内容
     */
    private String dataValue;
}
