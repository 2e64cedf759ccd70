/*
 * Binds a Netty UDP channel on a port and returns once the bind succeeds. A single event-loop
 * group serves the channel because datagram sockets accept no child connections. The caller's
 * initializer is set as the handler of that one bound channel. Closing the channel shuts the group
 * down, and a failed bind shuts it down at once and rethrows.
 */
package com.zw.common.executor;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramChannel;
import io.netty.channel.socket.nio.NioDatagramChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UDP服务器启动器
 * <p>
 * 在指定端口上绑定一个Netty UDP服务，绑定成功后立即返回，通道关闭时释放线程组。
 */
public class UDPServerExecutor {

    private static final Logger log = LoggerFactory.getLogger(UDPServerExecutor.class);

    /**
     * 启动UDP服务器
     *
     * @param port        监听端口
     * @param initializer 通道初始化器
     * @throws Exception 端口绑定失败
     */
    public void start(int port, ChannelInitializer<DatagramChannel> initializer) throws Exception {
        // One group suffices: there is no accept step, so no boss/worker split. SO_BROADCAST
        // permits sending to broadcast addresses.
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(initializer);
            // Blocks until the bind completes; a failure such as a port in use is thrown into the
            // catch.
            ChannelFuture future = bootstrap.bind(port).sync();
            future.channel().closeFuture().addListener(f -> {
                group.shutdownGracefully();
                log.info("UDP服务器已关闭,端口:{}", port);
            });
            log.info("UDP服务器启动成功,端口:{}", port);
        } catch (Exception e) {
            // Frees the group's threads before rethrowing, so a failed start leaves nothing
            // running.
            group.shutdownGracefully();
            throw e;
        }
    }
}
