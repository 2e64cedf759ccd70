/*
 * Holds one web client's id, remote address, connect time and Netty channel, and sends it messages
 * only while that channel is active.
 */
package com.zw.protocol.web.entity;

import io.netty.channel.Channel;
import lombok.Data;

import java.util.Date;

/**
 * Web 客户端连接
 */
@Data
public class WebClient {

    /**
     * 客户端编号
     */
    private String clientId;

    /**
     * 远程地址
     */
    private String address;

    /**
     * 连接时间
     */
    private Date connectionTime;

    /**
     * 连接通道
     */
    private Channel connection;

    /**
     * 向客户端发送消息
     *
     * @param msg 消息
     * @return 0 已发送，-1 通道不可用
     */
    public Integer writeAndFlush(Object msg) {
        // Copying the field to a local makes the check and the write use the same channel.
        Channel channel = this.connection;
        if (channel == null || !channel.isActive()) {
            return -1;
        }
        // The returned future is ignored, so 0 means the message was queued, not delivered.
        channel.writeAndFlush(msg);
        return 0;
    }
}
