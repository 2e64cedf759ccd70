/*
 * Holds an immediate camera capture command. It carries the channel, the capture command, the
 * interval or recording time and the save flag, followed by image settings for resolution,
 * quality, brightness, contrast, saturation and chroma. Every field is a nullable Integer. Lombok
 * supplies accessors, equals, hashCode and toString, and no ranges are enforced.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 摄像头立即拍摄命令 0x8801
 */
@Data
public class Photograph implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 通道ID
     */
    private Integer wayID;

    /**
     * 拍摄命令
     */
    private Integer command;

    /**
     * 拍照间隔/录像时间
     */
    private Integer time;

    /**
     * 保存标志
     */
    private Integer saveSign;

    /**
     * 分辨率
     */
    private Integer distinguishability;

    /**
     * 图像/视频质量
     */
    private Integer quality;

    /**
     * 亮度
     */
    private Integer luminance;

    /**
     * 对比度
     */
    private Integer contrast;

    /**
     * 饱和度
     */
    private Integer saturability;

    /**
     * 色度
     */
    private Integer chroma;
}
