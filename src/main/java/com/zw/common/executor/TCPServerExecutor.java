/*
 * Starts a Netty TCP server on a port and returns once the bind succeeds, leaving the server on
 * its own event-loop threads. The caller's ChannelInitializer builds each accepted connection's
 * pipeline. Send and receive buffer sizes are applied only when given. A listener on the server
 * channel's close future shuts the thread groups down. A failed bind shuts them down at once and
 * rethrows.
 */
package com.zw.common.executor;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TCP服务器启动器
 * <p>
 * 在指定端口上绑定一个Netty TCP服务器，绑定成功后立即返回，服务器在后台线程中运行，
 * 通道关闭时释放线程组。
 */
public class TCPServerExecutor {

    private static final Logger log = LoggerFactory.getLogger(TCPServerExecutor.class);

    /**
     * 等待连接队列长度
     */
    private static final int SO_BACKLOG = 1024;

    /**
     * 启动TCP服务器
     *
     * @param port        监听端口
     * @param soSndbuf    发送缓冲区大小(为空时使用系统默认值)
     * @param soRcvbuf    接收缓冲区大小(为空时使用系统默认值)
     * @param initializer 通道初始化器
     * @throws Exception 端口绑定失败
     */
    public void start(int port, Integer soSndbuf, Integer soRcvbuf, ChannelInitializer<SocketChannel> initializer)
            throws Exception {
        // One boss thread accepts connections and hands them to the worker group, which uses
        // Netty's default thread count. option() sets the listening socket and childOption() each
        // accepted connection. SO_REUSEADDR lets a restart rebind a port still in TIME_WAIT, and
        // TCP_NODELAY sends small frames without Nagle delay.
        EventLoopGroup bossGroup = new NioEventLoopGroup(1);
        EventLoopGroup workerGroup = new NioEventLoopGroup();
        try {
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, SO_BACKLOG)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .childOption(ChannelOption.TCP_NODELAY, true)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                    .childHandler(initializer);
            // Only positive sizes are applied; null, 0 or a negative value leaves the
            // operating-system default.
            if (soSndbuf != null && soSndbuf > 0) {
                bootstrap.childOption(ChannelOption.SO_SNDBUF, soSndbuf);
            }
            if (soRcvbuf != null && soRcvbuf > 0) {
                bootstrap.childOption(ChannelOption.SO_RCVBUF, soRcvbuf);
            }
            // sync() blocks until the bind finishes and rethrows a bind failure, such as a port
            // already in use, into the catch below.
            ChannelFuture future = bootstrap.bind(port).sync();
            // 通道关闭后释放线程组
            future.channel().closeFuture().addListener(f -> {
                // Runs when the listening channel closes, not when start returns; start never
                // waits for it.
                bossGroup.shutdownGracefully();
                workerGroup.shutdownGracefully();
                log.info("TCP服务器已关闭,端口:{}", port);
            });
            log.info("TCP服务器启动成功,端口:{}", port);
        } catch (Exception e) {
            // Releases both groups so a failed bind leaves no threads running, then passes the
            // original exception to the caller.
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            throw e;
        }
    }
}
