/*
 * Keeps device bookkeeping in Netty channel attributes. A channel is marked single or multi: a
 * single channel carries one OnlineDevice, and a multi channel carries a map of devices keyed by
 * identification, created on first insert. updateAuthChannel moves a device to the channel it last
 * authenticated on and detaches it from the previous one.
 */
package com.zw.handle;

import com.zw.common.domain.device.OnlineDevice;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelManager {
    private static final Logger log = LoggerFactory.getLogger(ChannelManager.class);

    public static final AttributeKey<Boolean> ATTR_IS_SINGLE = AttributeKey.newInstance("isSingle");
    public static final AttributeKey<OnlineDevice> ATTR_SINGLE_DEVICE = AttributeKey.newInstance("singleDevice");
    public static final AttributeKey<Map<String, OnlineDevice>> ATTR_MULTI_DEVICE = AttributeKey.newInstance("multiDevice");

    public static void setIsSingle(Channel channel, boolean isSingle) {
        channel.attr(ATTR_IS_SINGLE).set(isSingle);
    }

    public static boolean isSingle(Channel channel) {
        // The reference comparison works because setIsSingle boxes through Boolean.valueOf, which
        // returns the cached TRUE. An unset attribute reads as false, that is, multi.
        return Boolean.TRUE == channel.attr(ATTR_IS_SINGLE).get();
    }

    public static OnlineDevice getSingleDevice(Channel channel) {
        return channel.attr(ATTR_SINGLE_DEVICE).get();
    }

    public static void setSingleDevice(Channel channel, OnlineDevice device) {
        channel.attr(ATTR_SINGLE_DEVICE).set(device);
    }

    public static OnlineDevice unsetSingleDevice(Channel channel) {
        // getAndSet returns the attached device and clears it in one step.
        return channel.attr(ATTR_SINGLE_DEVICE).getAndSet(null);
    }

    public static OnlineDevice getMultiDevice(Channel channel, String identification) {
        Map<String, OnlineDevice> deviceMap = channel.attr(ATTR_MULTI_DEVICE).get();
        if (deviceMap == null) {
            return null;
        }
        return deviceMap.get(identification);
    }

    public static void setMultiDevice(Channel channel, OnlineDevice device) {
        Map<String, OnlineDevice> deviceMap = channel.attr(ATTR_MULTI_DEVICE).get();
        if (deviceMap == null) {
            deviceMap = new HashMap<>();
            channel.attr(ATTR_MULTI_DEVICE).set(deviceMap);
        }
        // A second device with the same identification replaces the first.
        deviceMap.put(device.getIdentification(), device);
    }

    public static Collection<OnlineDevice> unsetMultiDevice(Channel channel) {
        Map<String, OnlineDevice> deviceMap = channel.attr(ATTR_MULTI_DEVICE).get();
        if (deviceMap == null || deviceMap.isEmpty()) {
            return Collections.emptyList();
        }
        // Returns the map's live values view without removing anything, so later changes to the
        // map show through it.
        return deviceMap.values();
    }

    public static void unsetMultiDevice(Channel channel, OnlineDevice device) {
        Map<String, OnlineDevice> deviceMap = channel.attr(ATTR_MULTI_DEVICE).get();
        if (deviceMap == null) {
            return;
        }
        deviceMap.remove(device.getIdentification());
    }

    public static void updateAuthChannel(OnlineDevice device, Channel channel) {
        Channel oldChannel = device.getChannel();
        // The device's channel is switched before the checks, so it points at the new channel even
        // when nothing else changes.
        device.setChannel(channel);
        if (oldChannel == null || oldChannel == channel) {
            return;
        }
        log.info("【{}】鉴权通道[{}]与当前通道[{}]不一致", device.getIdentification(), oldChannel.remoteAddress(), channel.remoteAddress());
        // A single-device channel is closed outright. A multi-device channel stays open and only
        // this device is dropped from its map.
        if (isSingle(oldChannel)) {
            oldChannel.close();
        } else {
            unsetMultiDevice(oldChannel, device);
        }
    }
}
