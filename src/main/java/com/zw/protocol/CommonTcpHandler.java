/*
 * Base Netty inbound handler for a device TCP protocol that admits or refuses connections, cuts
 * off silent peers and takes devices offline when their channel closes. channelActive checks
 * CommonVariable.ALLOW_RECEIVE_LEVEL and the IPBlocker list, then arms a timer that records the IP
 * as an attack if nothing is read in time. channelRead cancels that timer on the first message,
 * passes each message to the subclass's channelRead0 and releases it. channelInactive unbinds
 * devices through ChannelManager and DeviceManager; exceptionCaught and idle events at most close
 * the channel and leave that cleanup to channelInactive.
 */
package com.zw.protocol;

import com.zw.common.component.CommonVariable;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.component.IPBlocker;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.ScheduledFuture;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 通用数据处理抽象类
 */
public abstract class CommonTcpHandler extends ChannelInboundHandlerAdapter {

    private static final Logger log = LoggerFactory.getLogger(CommonTcpHandler.class);

    /**
     * 协议名称
     */
    protected String protocolTitle;

    /**
     * 处理连接
     */
    protected final DeviceManager deviceManager;

    /**
     * IP屏蔽的定时触发器
     */
    private ScheduledFuture<?> future;

    public CommonTcpHandler(String protocolTitle, DeviceManager deviceManager) {
        this.protocolTitle = protocolTitle;
        this.deviceManager = deviceManager;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        InetSocketAddress address = (InetSocketAddress) ctx.channel().remoteAddress();
        // 后台允许接入数据时,进行IP黑名单检查
        if (CommonVariable.ALLOW_RECEIVE_LEVEL != 2 && CommonVariable.ALLOW_RECEIVE_LEVEL != 1) {
            // With blocking disabled no timer is armed, so future stays null and channelRead never
            // drops data.
            if (!IPBlocker.getConfig().isEnable()) {
                return;
            }
            String ip = address.getAddress().getHostAddress();
            if (IPBlocker.isIPBlocked(ip)) {
                log.error("{}-IP黑名单:{}," + "关闭连接通道", protocolTitle, address);
                ctx.close();
                return;
            }
            // Fires only if no message arrives within invalidIpTime seconds; the first channelRead
            // cancels it before then.
            future = ctx.executor().schedule(() -> {
                IPBlocker.recordAttack(ip, ctx.executor());
                ctx.close();
                log.error("{}-通道[{}]疑似攻击,暂停该IP接入系统", protocolTitle, address);
            }, IPBlocker.getConfig().getInvalidIpTime(), TimeUnit.SECONDS);
        } else {
            log.error("{}-系统禁止数据接入{}", protocolTitle, address);
            ctx.close();
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Level 2 also cuts off channels that are already open, while level 1 only refused new
        // ones in channelActive.
        if (CommonVariable.ALLOW_RECEIVE_LEVEL == 2) {
            log.error("{}-系统禁止数据接入{}", protocolTitle, ctx.channel().remoteAddress());
            ReferenceCountUtil.release(msg);
            ctx.close();
            return;
        }
        // A finished timer means the channel was already judged an attack and is closing, so late
        // data is dropped; otherwise this is the first read and the timer is cancelled so it
        // cannot fire later.
        if (future != null) {
            if (future.isSuccess()) {
                ReferenceCountUtil.release(msg);
                return;
            } else {
                future.cancel(true);
                future = null;
            }
        }
        // msg is released in finally whether channelRead0 returns or throws, so subclasses must
        // not release it and must retain it to keep it beyond the call.
        try {
            channelRead0(ctx, msg);
        } finally {
            ReferenceCountUtil.release(msg);
        }
    }

    protected abstract void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception;

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // 如果有遗漏的不正常的TCP链接,解放ip过多占用内存
        if (null != future && future.isCancellable()) {
            future.cancel(true);
            future = null;
        }
        Channel channel = ctx.channel();
        // A channel shared by several devices takes all of them offline at once.
        if (!ChannelManager.isSingle(channel)) {
            // 多机通道关闭
            Collection<OnlineDevice> devices = ChannelManager.unsetMultiDevice(channel);
            StringJoiner names = new StringJoiner(",");
            for (OnlineDevice device : devices) {
                device.setChannel(null);
                names.add(device.getIdentification());
                // 更新设备状态
                deviceManager.closeDevice(device.getIdentification(), device.getDeviceType());
            }
            log.info("{}-通道[{}]关闭,设备离线:{}", protocolTitle, channel.remoteAddress(), names);
            return;
        }
        OnlineDevice device = ChannelManager.unsetSingleDevice(channel);
        if (device == null) {
            log.info("{}-未鉴权通道[{}]关闭", protocolTitle, channel.remoteAddress());
            return;
        }
        // The device is bound to a different channel, as after a reconnect before this one closed,
        // so taking it offline would cut the live connection.
        if (device.getChannel() != null && device.getChannel() != channel) {
            // 不是我们自己的通道关闭
            log.info("{}-通道[{}]关闭,设备在线:{}", protocolTitle, channel.remoteAddress(), device.getIdentification());
            return;
        }
        device.setChannel(null);
        // 更新设备状态
        deviceManager.closeDevice(device.getIdentification(), device.getDeviceType());

        log.info("{}-通道[{}]关闭,设备离线:{}", protocolTitle, channel.remoteAddress(), device.getIdentification());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Channel channel = ctx.channel();
        log.error("{}-通道[{}]连接异常", protocolTitle, channel.remoteAddress(), cause);
        // 后面交给 channelInactive 处理,所以不用处理了
        // 关闭连接通道
        if (cause instanceof IOException) {
            if (ChannelManager.isSingle(channel)) {
                ctx.close();
            }
        }
    }

    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            if (state == IdleState.READER_IDLE) {
                Channel channel = ctx.channel();
                // Looked up before closing so the log can still name the device.
                OnlineDevice device = ChannelManager.getSingleDevice(channel);
                // 关闭通道
                ctx.close();
                if (device == null) {
                    log.error("{}-通道[{}]长时间无数据上报", protocolTitle, channel.remoteAddress());
                } else {
                    log.error("{}-通道[{}]长时间无数据上报,{}|{}", protocolTitle, channel.remoteAddress(),
                            device.getSimcardNumber(), device.getMonitorName());
                }
            }
        }
    }
}
