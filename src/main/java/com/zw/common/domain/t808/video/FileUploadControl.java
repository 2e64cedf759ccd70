/*
 * File-upload control body: the msgSn of the upload being controlled and a control value.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 文件上传控制（0x9207）
 */
@Data
public class FileUploadControl implements T808MsgBody {
    private Integer msgSn;
    private Integer control;
}
