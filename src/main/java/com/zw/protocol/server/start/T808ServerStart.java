/*
 * Reads the configured JT/T 808 protocol types at startup and opens one TCP listener per type,
 * choosing a pipeline by the type's receive flag and protocol version. After that it loads the
 * forwarding and receiving platform lists from the database. The 2011 and 2013 pipelines pass
 * device traffic to the shared server handler, while receive-type listeners use the 2013 codec
 * with a peer handler instead. Every pipeline shares the sub-package and forwarding managers, the
 * device manager and the idle timeout.
 */
package com.zw.protocol.server.start;

import com.zw.common.domain.AccessPlatform;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.executor.TCPServerExecutor;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.dao.VehicleDaoImpl;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.t808.SubPackageDataManager;
import com.zw.handle.t808.T808ForwardedClientManager;
import com.zw.handle.t808.T808PeerServerHandler;
import com.zw.handle.t808.T808ReceiveManager;
import com.zw.handle.t808.T808ServerHandler;
import com.zw.protocol.t808.coder.factory.T808Decoder11;
import com.zw.protocol.t808.coder.factory.T808Decoder13;
import com.zw.protocol.t808.coder.factory.T808Encoder11;
import com.zw.protocol.t808.coder.factory.T808Encoder13;
import com.zw.protocol.t808.coder.factory.T808MsgDecoder;
import com.zw.protocol.t808.coder.factory.T808MsgHandler;
import com.zw.protocol.t808.coder.factory.T808PeerReceiveHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * JT/T808服务器启动
 */
@Component
@Order(20)
public class T808ServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(T808ServerStart.class);
    @Value("${jtt808.soSndbuf}")
    private Integer soSndbuf;

    @Value("${jtt808.soRcvbuf}")
    private Integer soRcvbuf;

    /**
     * Reader idle timeout in seconds for every 808 listener. The idle handler sits after the
     * decoder and encoder, so only what the decoder passes on counts as a read, and idle events go
     * on to the final handler.
     */
    @Value("${t808.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private VehicleDaoImpl vehicleDao;

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private T808PeerServerHandler t808PeerServerHandler;
    @Autowired
    private T808ServerHandler t808ServerHandler;

    @Autowired
    private T808ForwardedClientManager t808ForwardedClientManager;
    @Autowired
    private SubPackageDataManager subPackageDataManager;

    /**
     * Builds the pipeline with the 2013 codec, which is also used for version 2019. Unlike
     * start808_2011, the try here also covers creating the initializer, and the log names the
     * failing protocol and port.
     */
    public void start808_2013(final JttProtocolTypeEnum protocolType) {
        try {
            ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {
                @Override
                public void initChannel(SocketChannel ch) {
                    // A new decoder is made for each connection and wired to the shared
                    // sub-package and forwarding managers before it is added. This keeps decoder
                    // state separate per channel.
                    T808MsgDecoder t808MsgDecoder = new T808Decoder13(deviceManager, protocolType)
                            .setSubPackageDataManager(subPackageDataManager).setT808ForwardedClientManager(t808ForwardedClientManager);
                    ChannelManager.setIsSingle(ch, true);
                    ChannelPipeline pipeline = ch.pipeline();
                    // The order is decoder, encoder, idle handler, then the message handler tagged
                    // with the protocol's name. The encoder comes before the handler so replies
                    // written through the handler's context get encoded.
                    pipeline.addLast(t808MsgDecoder)
                            .addLast(new T808Encoder13(protocolType, deviceManager, false))
                            .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                            .addLast(new T808MsgHandler(t808ServerHandler, protocolType.getName(), deviceManager));
                }
            };
            new TCPServerExecutor().start(protocolType.getPort(), soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("{}->服务器启动失败,端口：{}", protocolType.getName(), protocolType.getPort(), e);
        }
    }

    /**
     * Same layout as the 2013 pipeline, but with the 2011 decoder and an encoder that takes no
     * boolean flag. Its failure log does not include the protocol name or port.
     */
    public void start808_2011(final JttProtocolTypeEnum protocolType) {
        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) {
                T808MsgDecoder t808MsgDecoder = new T808Decoder11(deviceManager, protocolType)
                        .setSubPackageDataManager(subPackageDataManager).setT808ForwardedClientManager(t808ForwardedClientManager);
                ChannelManager.setIsSingle(ch, true);
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(t808MsgDecoder)
                        .addLast(new T808Encoder11(protocolType, deviceManager))
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new T808MsgHandler(t808ServerHandler, protocolType.getName(), deviceManager));
            }
        };

        try {
            new TCPServerExecutor().start(protocolType.getPort(), soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("交通部JT/T808-2011(扩展)-服务器启动失败", e);
        }
    }


    /**
     * Called from run. The platform lists are loaded only after every listener in the loop has
     * been requested.
     */
    public void start() {
        JttProtocolTypeEnum[] typeEnums = JttProtocolTypeEnumUtil.getProtocolTypes();
        // 按端口和版本启动各协议服务
        Arrays.stream(typeEnums).forEach(type -> {
            // Only types whose port is below 10000 are started. For example, a type on port 10808
            // is skipped whatever its version or receive flag.
            if (type.getPort() < 10000) {
                // The receive flag is checked before the version, so a receive type always gets
                // the receive pipeline, even if its version is 2011.
                if (type.isRecv()) {
                    startRecvService(type);
                } else {
                    // Versions 2013 and 2019 share one pipeline through the case fall-through. Any
                    // other version starts nothing and logs nothing.
                    switch (type.getVersion()) {
                        case 2011:
                            start808_2011(type);
                            break;
                        case 2019:
                        case 2013:
                            start808_2013(type);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Runs even if some listeners failed to start, because each start method logs and swallows
        // its own exception.
        startForwardedClient();
    }

    /**
     * Listener for traffic received from other platforms. setIsSingle is false here, the encoder's
     * flag is true, and the last handler is the peer receive handler rather than the device
     * message handler.
     */
    private void startRecvService(final JttProtocolTypeEnum protocolType) {
        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) {
                T808MsgDecoder t808MsgDecoder = new T808Decoder13(deviceManager, protocolType)
                        .setSubPackageDataManager(subPackageDataManager).setT808ForwardedClientManager(t808ForwardedClientManager);
                ChannelManager.setIsSingle(ch, false);
                ChannelPipeline pipeline = ch.pipeline();
                pipeline.addLast(t808MsgDecoder)
                        .addLast(new T808Encoder13(protocolType, deviceManager, true))
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new T808PeerReceiveHandler(t808PeerServerHandler, deviceManager));
            }
        };
        try {
            new TCPServerExecutor().start(protocolType.getPort(), soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("{}接入-服务器启动失败", protocolType.getName(), e);
        }
    }

    private void startForwardedClient() {
        // If either query returns null or an empty list, that step is skipped. Each third-party
        // platform is added to the forwarding manager.
        List<ThirdPlatForm> thirdPlatForms = vehicleDao.getThirdPlatformList();
        if (thirdPlatForms != null && !thirdPlatForms.isEmpty()) {
            for (ThirdPlatForm thirdPlatForm : thirdPlatForms) {
                t808ForwardedClientManager.addThridPlatMap(thirdPlatForm);
            }
        }
        List<AccessPlatform> accessPlatformList = vehicleDao.getThirdReceiveList();
        if (accessPlatformList != null && !accessPlatformList.isEmpty()) {
            for (AccessPlatform platform : accessPlatformList) {
                // Each access platform's IP and id are passed to the receive manager's static
                // register call.
                T808ReceiveManager.registerIP(platform.getIp(), platform.getId());
            }
        }
    }

    /**
     * Spring Boot runs ApplicationRunners in ascending order value, and 20 is the highest value
     * among the starters in this package, so this one runs after them.
     */
    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        start();
    }
}
