/*
 * Answers version and active-safety questions about a device-type code by resolving it with
 * JttProtocolTypeEnum.getByType. Recv constants therefore never match, and unknown or null codes
 * give false. The one exception is getDeviceVersionByDeviceType, which falls back to 2013.
 */
package com.zw.common.utils;

/**
 * JT/T 808 协议类型判断
 */
public final class JttProtocolTypeEnumUtil {

    /**
     * 全部协议类型(按端口启动服务)
     */
    public static JttProtocolTypeEnum[] getProtocolTypes() {
        return JttProtocolTypeEnum.values();
    }

    /**
     * 是否为 2019 版本协议
     */
    public static boolean isCheckVersion2019ByType(JttProtocolTypeEnum protocolType) {
        return protocolType != null && protocolType.getVersion() == 2019;
    }

    /**
     * 设备类型是否为 2019 版本协议
     */
    public static boolean isCheckVersion2019ByType(String deviceType) {
        return isCheckVersion2019ByType(JttProtocolTypeEnum.getByType(deviceType));
    }

    /**
     * 设备类型是否为 2013 版本的主动安全协议
     */
    public static boolean isCheckVersion2013SafetyByType(String deviceType) {
        JttProtocolTypeEnum type = JttProtocolTypeEnum.getByType(deviceType);
        // Holds only for the 2013 constants flagged safety, which are codes "12" through "18".
        return type != null && type.getVersion() == 2013 && type.isSafety();
    }

    /**
     * 设备类型是否为 JT/T 808 协议
     */
    public static boolean isJT808ProtocolType(String deviceType) {
        return JttProtocolTypeEnum.getByType(deviceType) != null;
    }

    /**
     * 设备类型对应的协议版本(2011、2013、2019)，未知设备类型按 2013
     */
    public static int getDeviceVersionByDeviceType(String deviceType) {
        JttProtocolTypeEnum type = JttProtocolTypeEnum.getByType(deviceType);
        // "19" gives 2011, while an unknown, blank or null code such as "99" gives 2013.
        return type == null ? JttProtocolTypeEnum.BASE_2013.getVersion() : type.getVersion();
    }
}
