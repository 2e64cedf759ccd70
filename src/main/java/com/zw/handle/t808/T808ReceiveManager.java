package com.zw.handle.t808;

import com.zw.common.utils.MsgUtil;

import io.netty.channel.Channel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 平台接收方注册管理（被动接收基于808协议上传的平台）
 */
public class T808ReceiveManager {

    /**
     * 上传平台IP与ID映射关系（平台ID）
     * k: 上传平台IP
     * V: 上传平台ID
     */
    private static final Map<String, String> IP_TO_ID = new ConcurrentHashMap<>();

    /**
     * 上传平台对应IP下的连接
     * K: 上传平台IP
     * V: 该IP下的连接通道
     */
    private static final Map<String, Set<Channel>> PEER_PLATFORM = new ConcurrentHashMap<>();

    /**
     * 注册/更新 上传平台IP与ID对应关系
     *
     * @param ip 上传平台IP
     * @param platId 上传平台ID
     */
    public static void registerIP(String ip, String platId) {
        // A later call for the same IP replaces the platform id.
        IP_TO_ID.put(ip, platId);
    }


    /**
     * 记录平台链接状态
     *
     * @param channel 链接通道
     */
    public static void channelConnected(Channel channel) {
        String ip = MsgUtil.getIpByChannel(channel);
        // Several connections from one IP are kept together under that IP.
        PEER_PLATFORM.computeIfAbsent(ip, k -> new HashSet<>()).add(channel);
    }

    /**
     * 获取目标PEER地址对应的平台ID
     *
     * @param channel 通道
     * @return 平台ID
     */
    public static String getPlatformId(Channel channel) {
        String ip = MsgUtil.getIpByChannel(channel);
        // Returns null when the channel's IP has not been registered.
        return IP_TO_ID.get(ip);
    }


    /**
     * 移除平台ip
     *
     * @param ip 上传平台IP
     */
    public static void unregisterIP(String ip) {
        IP_TO_ID.remove(ip);
        // Every open connection from the IP is closed. The set is returned unchanged, so the IP
        // entry stays until channelDisconnected empties it.
        PEER_PLATFORM.computeIfPresent(ip, (k, channels) -> {
            for (Channel channel : channels) {
                channel.close();
            }
            return channels;
        });

    }



    /**
     * 处理链接关闭
     *
     * @param channel 通道
     */
    public static void channelDisconnected(Channel channel){
        String ip = MsgUtil.getIpByChannel(channel);
        // Returning null from computeIfPresent removes the IP entry once its last channel is gone.
        PEER_PLATFORM.computeIfPresent(ip, (k, channels) -> {
            channels.remove(channel);
            if (channels.isEmpty()) {
                // 返回null即移除该IP的映射
                return null;
            }
            return channels;
        });
    }

    /**
     * 判断链接是已申请登记注册
     * @param channel 通道
     * @return 是/否
     */
    public static boolean isRegistered(Channel channel){
        String ip = MsgUtil.getIpByChannel(channel);
        // Registration is checked by IP only, so any connection from a registered IP counts as
        // registered.
        return IP_TO_ID.containsKey(ip);
    }





}
