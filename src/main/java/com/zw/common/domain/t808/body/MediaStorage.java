/*
 * Holds a file upload command body. It combines the server connection settings (address, port,
 * user name, password and upload path) with the choice of files to upload. The files are given as
 * index IDs in an untyped JSONArray with a separate count, and are filtered by channel, time
 * window, media ID, alarm flags, resource type, stream type and storage location. The fields are
 * independent: nothing here enforces that fileCount matches fileIndexIds or that startTime comes
 * before endTime.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 文件上传指令 0x9206
 */
@Data
public class MediaStorage implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 服务器地址
     */
    private String ftpUrl;

    /**
     * 端口
     */
    private Integer port;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String pwd;

    /**
     * 文件上传路径
     */
    private String filePath;

    /**
     * 文件数量
     */
    private Integer fileCount;

    /**
     * 文件索引ID列表
     */
    private JSONArray fileIndexIds;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 逻辑通道号
     */
    private Integer channelNumber;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 多媒体ID
     */
    private Long mediaId;

    /**
     * 外设ID
     */
    private Integer peripheralId;

    /**
     * 保留
     */
    private byte[] keep;

    /**
     * 报警标志
     */
    private Long alarm;

    /**
     * 音视频资源类型
     */
    private Integer mediaType;

    /**
     * 码流类型
     */
    private Integer bitstream;

    /**
     * 存储位置
     */
    private Integer storageAddress;

    /**
     * 任务执行条件
     */
    private Integer duty;
}
