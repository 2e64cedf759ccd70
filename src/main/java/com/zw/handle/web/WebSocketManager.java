/*
 * Pushes alarm text to web clients only for devices that someone has subscribed to. Subscriptions
 * live in three shared static caches, keyed by device number, mobile number and plate number. Each
 * sendMsgToSocket overload that takes lookup data first works out a device number, then runs
 * checkDevice against the caches. Only then does it stamp the text with the current time and hand
 * it to WebSocketQueue. initMap creates the caches after Spring injects the size and expiry
 * settings, so every static method depends on it having run first.
 */
package com.zw.handle.web;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.domain.SubscriptionMsg;
import com.zw.common.domain.WebSocketMsg;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.queue.WebSocketQueue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 服务器端主动发送消息给前端
 */
@Component
public class WebSocketManager {
    /**
     * Millisecond precision keeps messages sent within the same second apart; DateTimeFormatter is
     * immutable, so this one shared instance serves all threads.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    @Value("${caffeine.size}")
    private Integer caffeineSize;
    @Value("${caffeine.monitorAlarmTime}")
    private Integer monitorAlarmTime;
    // 订阅需要接收报警的设备号
    private static LoadingCache<String, SubscriptionMsg> deviceMap;
    // 订阅需要接收报警的手机号
    private static LoadingCache<String, SubscriptionMsg> mobileMap;
    //订阅需要接收报警的品牌
    private static LoadingCache<String, SubscriptionMsg> brandMap;

    @PostConstruct
    public void initMap() {
        // Entries expire after monitorAlarmTime minutes with no read or write, and are evicted
        // once the cache grows past caffeineSize; the loader returns null, so get on an unknown
        // key yields null and creates no entry.
        deviceMap = Caffeine.newBuilder()
                .maximumSize(caffeineSize)
                .expireAfterAccess(monitorAlarmTime, TimeUnit.MINUTES)
                .build(key -> null);
        mobileMap = Caffeine.newBuilder()
                .maximumSize(caffeineSize)
                .expireAfterAccess(monitorAlarmTime, TimeUnit.MINUTES)
                .build(key -> null);
        brandMap = Caffeine.newBuilder()
                .maximumSize(caffeineSize)
                .expireAfterAccess(monitorAlarmTime, TimeUnit.MINUTES)
                .build(key -> null);
    }

    /**
     * 按设备号、手机号、车牌分别登记订阅
     */
    public static void addSubscription(SubscriptionMsg msg) {
        String deviceNumber = msg.getDeviceNumber();
        if (StringUtils.isNotEmpty(deviceNumber)) {
            // putIfAbsent keeps the first subscription stored for a key, so subscribing the same
            // device number again does not replace the stored message or its other fields.
            deviceMap.asMap().putIfAbsent(deviceNumber, msg);
        }
        String mobile = msg.getMobile();
        if (StringUtils.isNotEmpty(mobile)) {
            mobileMap.asMap().putIfAbsent(mobile, msg);
        }
        String brand = msg.getPlateNumber();
        if (StringUtils.isNotEmpty(brand)) {
            brandMap.asMap().putIfAbsent(brand, msg);
        }
    }

    public static SubscriptionMsg getSubscription(String deviceNumber, String mobile) {
        // The device number is tried first, then the mobile; the plate-number map is never
        // consulted here, so a subscription registered only by plate cannot be found through this
        // method.
        SubscriptionMsg subscription = deviceNumber == null ? null : deviceMap.get(deviceNumber);
        if (subscription != null) {
            return subscription;
        }
        if (mobile == null) {
            return null;
        }
        return mobileMap.get(mobile);
    }

    /**
     * 检查一下设备是否在订阅列表中
     */
    public static boolean checkDevice(String deviceNumber, String mobile, String plateNumber) {
        // With neither key there is nothing to look up, so a plate number on its own never passes.
        if (StringUtils.isEmpty(deviceNumber) && StringUtils.isEmpty(mobile)) {
            return Boolean.FALSE;
        }
        SubscriptionMsg msg = getSubscription(deviceNumber, mobile);
        if (Objects.isNull(msg)) {
            return Boolean.FALSE;
        }
        // One matching field is enough: a subscription found under device number D1 still passes
        // through the second check when the mobile passed in differs from the stored one.
        if (Objects.equals(msg.getMobile(), mobile)) {
            return Boolean.TRUE;
        }
        if (Objects.equals(msg.getDeviceNumber(), deviceNumber)) {
            return Boolean.TRUE;
        }
        if (Objects.equals(msg.getPlateNumber(), plateNumber)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void sendMsgToSocket(String title, String message, @NonNull OnlineDevice device) {
        // The device number is resolved before the check, so the message still carries a number
        // when the device number is empty but the SIM card number is subscribed.
        String deviceNumber = retrieveDeviceNumber(device.getDeviceNumber(), device.getSimcardNumber(), device.getMonitorName());
        if (message != null && checkDevice(device.getDeviceNumber(), device.getSimcardNumber(), device.getMonitorName())) {
            sendMsgToSocket(title, message, deviceNumber);
        }
    }

    public static void sendMsgToSocket(String title, String message, String deviceNumber) {
        // The text is the time, a hyphen, then title and message with no separator, e.g. title
        // "Alarm:" and message "speed 60" give "<time>-Alarm:speed 60"; this overload does no
        // subscription check of its own.
        String time = formatter.format(LocalDateTime.now());
        WebSocketMsg webSocketMsg = new WebSocketMsg();
        webSocketMsg.setDeviceNumber(deviceNumber);
        webSocketMsg.setMsg(time + "-" + title + message);
        WebSocketQueue.sendMsg(webSocketMsg);
    }

    public static void sendMsgToSocket(String title, String message, String deviceNumber, String simCardNumber, String monitorName) {
        String number = retrieveDeviceNumber(deviceNumber, simCardNumber, monitorName);
        if (message != null && checkDevice(deviceNumber, simCardNumber, monitorName)) {
            sendMsgToSocket(title, message, number);
        }
    }

    private static String retrieveDeviceNumber(String deviceNumber, String simCardNumber, String monitorName) {
        if (StringUtils.isNotEmpty(deviceNumber)) {
            return deviceNumber;
        }
        // Each fallback returns the device number stored in the subscription, which is null if the
        // subscription was registered without one; a read through get also restarts that entry's
        // expiry timer.
        SubscriptionMsg subscriptionMsg = simCardNumber == null ? null : mobileMap.get(simCardNumber);
        if (subscriptionMsg != null) {
            return subscriptionMsg.getDeviceNumber();
        }
        subscriptionMsg = monitorName == null ? null : brandMap.get(monitorName);
        if (subscriptionMsg != null) {
            return subscriptionMsg.getDeviceNumber();
        }
        // Returns an empty string rather than null when no source yields a number.
        return "";
    }

}
