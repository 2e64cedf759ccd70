/*
 * Adds deleteSign to the inherited search fields. equals and hashCode include the inherited
 * fields, but Lombok's generated toString shows only deleteSign.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 存储多媒体数据上传命令 0x8803(存储多媒体数据检索 0x8802 的字段 + 删除标志)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MultimediaUpload extends MultimediaSearch {

    private static final long serialVersionUID = 1L;

    /**
     * 删除标志
     */
    private Integer deleteSign;
}
