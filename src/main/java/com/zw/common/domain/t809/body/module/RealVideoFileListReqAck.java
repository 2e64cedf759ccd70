/*
 * Resource directory reply implementing MainModule; fileList starts as an empty ArrayList, so it
 * is non-null until replaced.
 */
package com.zw.common.domain.t809.body.module;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 查询音视频资源目录应答
 */
@Data
public class RealVideoFileListReqAck implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 应答结果
     */
    private Integer result;

    /**
     * 资源目录列表
     */
    private List<FileList> fileList = new ArrayList<>();
}
