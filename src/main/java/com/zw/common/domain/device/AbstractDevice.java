/*
 * Base state for a connected terminal: its identifying string, protocol type, Netty channel, bound
 * MonitorInfo, version and last contact time. Writes go through writeAndFlush, which skips missing
 * or inactive channels. getMsgSn hands out downlink serial numbers from one atomic counter, so
 * concurrent senders get distinct values within a cycle. The monitor getters read through to
 * monitorInfo and return null when none is bound. They are excluded from JSON, so these values
 * appear there only inside monitorInfo.
 */
package com.zw.common.domain.device;

import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.domain.MonitorInfo;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备：唯一标识、设备类型、连接通道及绑定的监控对象信息（按对象本身判等）
 */
@Getter
@Setter
public abstract class AbstractDevice {

    /**
     * 设备唯一标识（手机号、终端号或伪IP）
     */
    private String identification;

    /**
     * 设备类型（协议类型）
     */
    private String deviceType;

    /**
     * 连接通道
     */
    @JSONField(serialize = false, deserialize = false)
    private transient Channel channel;

    /**
     * 绑定的监控对象信息
     */
    private MonitorInfo monitorInfo;

    /**
     * 是否为宇通转发设备
     */
    private boolean checkYuTong;

    /**
     * 协议版本
     */
    private int version;

    /**
     * 最后通讯时间（秒）
     */
    private Long lastTime;

    /**
     * 下发消息流水号
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private final transient AtomicInteger serialNumber = new AtomicInteger(0);

    /**
     * 获取下一个下发消息流水号（1~65535 循环）
     *
     * @return 流水号
     */
    @JSONField(serialize = false)
    public int getMsgSn() {
        // updateAndGet applies the step atomically under contention. The counter starts at 0, so
        // the first call returns 1. From 65534 it steps to 65535, and 65535 wraps to 1, so 0 is
        // not handed out.
        return serialNumber.updateAndGet(sn -> sn >= 0xFFFF ? 1 : sn + 1);
    }

    /**
     * 向设备通道写入消息
     *
     * @param msg 消息
     * @return 写入结果，通道不可用时为 null
     */
    public ChannelFuture writeAndFlush(Object msg) {
        // Reads the field once, so a channel set to null by another thread between the check and
        // the write cannot cause a null dereference. Callers must handle the null result for a
        // missing or inactive channel.
        Channel ch = this.channel;
        if (ch == null || !ch.isActive()) {
            return null;
        }
        return ch.writeAndFlush(msg);
    }

    @JSONField(serialize = false)
    public String getMonitorId() {
        return monitorInfo == null ? null : monitorInfo.getMonitorId();
    }

    @JSONField(serialize = false)
    public String getMonitorName() {
        return monitorInfo == null ? null : monitorInfo.getMonitorName();
    }

    @JSONField(serialize = false)
    public Integer getMonitorType() {
        return monitorInfo == null ? null : monitorInfo.getMonitorType();
    }

    @JSONField(serialize = false)
    public Integer getPlateColor() {
        // Plate color is stored as text. " 2 " yields 2, while null, blank or non-numeric text
        // yields null instead of an exception.
        String plateColor = monitorInfo == null ? null : monitorInfo.getPlateColor();
        if (plateColor == null || plateColor.isBlank()) {
            return null;
        }
        try {
            return Integer.valueOf(plateColor.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @JSONField(serialize = false)
    public String getDeviceId() {
        return monitorInfo == null ? null : monitorInfo.getDeviceId();
    }

    @JSONField(serialize = false)
    public String getDeviceNumber() {
        return monitorInfo == null ? null : monitorInfo.getDeviceNumber();
    }

    @JSONField(serialize = false)
    public String getSimcardNumber() {
        return monitorInfo == null ? null : monitorInfo.getSimcardNumber();
    }

    @JSONField(serialize = false)
    public String getManufacturerId() {
        return monitorInfo == null ? null : monitorInfo.getManufacturerId();
    }

    @JSONField(serialize = false)
    public String getDeviceModelNumber() {
        return monitorInfo == null ? null : monitorInfo.getDeviceModelNumber();
    }
}
