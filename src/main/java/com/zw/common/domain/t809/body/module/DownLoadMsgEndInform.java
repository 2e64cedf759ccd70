/*
 * Download-complete notice implementing MainModule: a result code and the request sessionId, plus
 * the FTP address, port, login and file path needed to fetch the finished file.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 远程录像下载完成通知
 */
@Data
public class DownLoadMsgEndInform implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 结果
     */
    private Integer result;

    /**
     * 对应请求的流水号
     */
    private Integer sessionId;

    /**
     * FTP服务器地址
     */
    private String serverIp;

    /**
     * FTP端口
     */
    private Integer tcpPort;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String password;

    /**
     * 文件路径
     */
    private String filePath;
}
