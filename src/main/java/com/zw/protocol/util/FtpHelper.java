/*
 * Wraps one lazily opened FTP connection that all three public methods share. connectFTPServer
 * reuses a live session after a NOOP check; otherwise it closes the old one and opens, checks,
 * logs in and configures a new client. getFileList connects on demand before listing, and
 * closeFTPClient logs out and drops the client. Every public method is synchronized on the
 * instance, so calls never interleave on the shared client, and connectFTPServer can call
 * closeFTPClient while holding the same lock.
 */
package com.zw.protocol.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP客户端：连接、列出文件、关闭
 */
public class FtpHelper {

    private static final Logger log = LoggerFactory.getLogger(FtpHelper.class);

    private final String host;

    private final int port;

    private final String userName;

    private final String password;

    /**
     * Null until a connect succeeds and again after close. It is assigned only once the new client
     * has connected, logged in and been configured, so a failed connect leaves it null or still
     * holding the previous client.
     */
    private FTPClient ftpClient;

    public FtpHelper(String host, Integer port, String userName, String password) {
        this.host = host;
        // A null port falls back to the library's standard FTP control port constant.
        this.port = port == null ? FTP.DEFAULT_PORT : port;
        this.userName = userName;
        this.password = password;
    }

    /**
     * 连接并登录FTP服务器，已连接时直接返回
     */
    public synchronized void connectFTPServer() throws IOException {
        if (ftpClient != null && ftpClient.isConnected()) {
            try {
                // isConnected only reflects the local socket, so a NOOP round trip confirms the
                // server still answers; a true reply keeps the existing session.
                if (ftpClient.sendNoOp()) {
                    return;
                }
            } catch (IOException ex) {
                log.warn("FTP连接已失效，重新连接:{}", ex.getMessage());
            }
            // Reached when NOOP returns false or throws. The stale client is closed before a new
            // one is built, and a failure to close is only logged, so reconnecting still goes
            // ahead.
            try {
                closeFTPClient();
            } catch (IOException ex) {
                log.warn("关闭失效的FTP连接失败:{}", ex.getMessage());
                ftpClient = null;
            }
        }
        FTPClient client = new FTPClient();
        client.setControlEncoding("UTF-8");
        client.setConnectTimeout(10000);
        client.connect(host, port);
        // The connect reply must be a positive completion code. Otherwise the socket is closed
        // before throwing, so no half-open client is kept.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            client.disconnect();
            throw new IOException("FTP服务器拒绝连接:" + host + ":" + port);
        }
        if (!client.login(userName, password)) {
            client.disconnect();
            throw new IOException("FTP服务器登录失败:" + userName);
        }
        // Passive mode and binary type are per client, so every reconnect repeats them. The field
        // is set last, so other methods never see a partly prepared client.
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        ftpClient = client;
    }

    /**
     * 列出路径下的文件
     *
     * @param path 文件或目录路径
     * @return 文件列表
     */
    public synchronized List<FTPFile> getFileList(String path) throws IOException {
        if (ftpClient == null || !ftpClient.isConnected()) {
            connectFTPServer();
        }
        FTPFile[] files = ftpClient.listFiles(path);
        // A null listing yields an empty list rather than null.
        if (files == null) {
            return new ArrayList<>();
        }
        List<FTPFile> list = new ArrayList<>();
        // Only regular files are kept and directories and other entries are dropped, so a
        // directory holding only subdirectories also gives an empty list.
        Arrays.stream(files).filter(FTPFile::isFile).forEach(list::add);
        return list;
    }

    /**
     * 退出并断开连接
     */
    public synchronized void closeFTPClient() throws IOException {
        if (ftpClient == null) {
            return;
        }
        // The finally block disconnects and clears the field even if logout throws, so the next
        // connect starts fresh; the logout exception still reaches the caller.
        try {
            if (ftpClient.isConnected()) {
                ftpClient.logout();
            }
        } finally {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
            ftpClient = null;
        }
    }
}
