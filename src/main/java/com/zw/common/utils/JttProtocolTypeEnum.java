/*
 * Lists the JT/T 808 protocol variants the platform serves. Each constant ties a device-type code
 * to a listen port, a protocol version and two flags. getByType maps a code to the first constant
 * with that code that is not a third-party (recv) port. switchProtocols uses that lookup to choose
 * the protocol for an outgoing message, but leaves recv ports unchanged. Codes repeat across
 * constants: RECV_2013 shares "1" with BASE_2013 and RECV_2019 shares "11" with BASE_2019, so a
 * lookup has to skip recv constants to be unambiguous.
 */
package com.zw.common.utils;

/**
 * JT/T 808 协议类型：每种类型对应平台的设备类型编码、监听端口、协议版本，
 * 以及是否为第三方平台接入端口(recv)、是否为主动安全协议(safety)
 */
public enum JttProtocolTypeEnum {
    /**
     * 交通部 JT/T 808-2011(扩展)
     */
    BASE_2011("交通部JT/T808-2011(扩展)", "0", 6960, 2011, false, false),
    /**
     * 交通部 JT/T 808-2013
     */
    BASE_2013("交通部JT/T808-2013", "1", 6961, 2013, false, false),
    /**
     * 交通部 JT/T 808-2019
     */
    BASE_2019("交通部JT/T808-2019", "11", 6962, 2019, false, false),
    /**
     * 交通部 JT/T 808-2013(冀标)
     */
    HEI_BEI_2013("交通部JT/T808-2013(冀标)", "12", 6963, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(苏标)
     */
    JIANG_SU_2013("交通部JT/T808-2013(苏标)", "13", 6964, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(浙标)
     */
    ZHE_JIANG_2013("交通部JT/T808-2013(浙标)", "14", 6965, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(吉标)
     */
    JI_LIN_2013("交通部JT/T808-2013(吉标)", "15", 6966, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(川标)
     */
    SI_CHUAN_2013("交通部JT/T808-2013(川标)", "16", 6967, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(桂标)
     */
    GUANG_XI_2013("交通部JT/T808-2013(桂标)", "17", 6968, 2013, false, true),
    /**
     * 交通部 JT/T 808-2013(湘标)
     */
    HU_NAN_2013("交通部JT/T808-2013(湘标)", "18", 6969, 2013, false, true),
    /**
     * 交通部 JT/T 808-2011(1078 视频)
     */
    BASE_1078_2011("交通部JT/T808-2011(1078报批稿)", "19", 6970, 2011, false, false),
    /**
     * 交通部 JT/T 808-2019(鲁标)
     */
    SHAN_DONG_2019("交通部JT/T808-2019(鲁标)", "20", 6971, 2019, false, true),
    /**
     * 交通部 JT/T 808-2019(京标)
     */
    BEI_JIN_2019("交通部JT/T808-2019(京标)", "21", 6972, 2019, false, true),
    /**
     * 交通部 JT/T 808-2019(黑标)
     */
    HEI_LONG_JIANG_2019("交通部JT/T808-2019(黑标)", "22", 6973, 2019, false, true),
    /**
     * 交通部 JT/T 808-2019(川标)
     */
    SI_CHUAN_2019("交通部JT/T808-2019(川标)", "23", 6974, 2019, false, true),
    /**
     * 交通部 JT/T 808-2019(粤标)
     */
    GUANG_DONG_2019("交通部JT/T808-2019(粤标)", "24", 6975, 2019, false, true),
    /**
     * 交通部 JT/T 808-2019(中位标准)
     */
    ZHONG_WEI_2019("交通部JT/T808-2019(中位标准)", "25", 6976, 2019, false, true),
    /**
     * JT/T 808-2013 第三方平台接入(设备类型同 2013)
     */
    RECV_2013("JT/T808-2013第三方平台接入", "1", 6977, 2013, true, false),
    /**
     * JT/T 808-2019 第三方平台接入(设备类型同 2019)
     */
    RECV_2019("JT/T808-2019第三方平台接入", "11", 6978, 2019, true, false);

    /**
     * 协议名称
     */
    private final String name;

    /**
     * 设备类型编码
     */
    private final String type;

    /**
     * 监听端口
     */
    private final int port;

    /**
     * 协议版本：2011、2013、2019
     */
    private final int version;

    /**
     * 是否为第三方平台接入端口
     */
    private final boolean recv;

    /**
     * 是否为主动安全协议
     */
    private final boolean safety;

    /**
     * Ports run from 6960 to 6978, and each constant has its own port.
     */
    JttProtocolTypeEnum(String name, String type, int port, int version, boolean recv, boolean safety) {
        this.name = name;
        this.type = type;
        this.port = port;
        this.version = version;
        this.recv = recv;
        this.safety = safety;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getPort() {
        return port;
    }

    public int getVersion() {
        return version;
    }

    public boolean isRecv() {
        return recv;
    }

    public boolean isSafety() {
        return safety;
    }

    /**
     * 按设备类型编码查找终端直连的协议类型(不含第三方接入)
     *
     * @return 找不到时返回 null
     */
    public static JttProtocolTypeEnum getByType(String type) {
        if (type == null) {
            return null;
        }
        // Scans in declaration order with recv constants skipped, so code "1" always resolves to
        // BASE_2013 and never to RECV_2013.
        for (JttProtocolTypeEnum value : values()) {
            // Only the argument is trimmed, so " 11 " matches BASE_2019. An empty or blank code
            // matches nothing and yields null.
            if (!value.recv && value.type.equals(type.trim())) {
                return value;
            }
        }
        return null;
    }

    /**
     * 下发时按消息头的设备类型切换协议：第三方接入端口保持不变(一个连接承载多种设备)，
     * 其它端口按设备类型取对应协议，设备类型未知时沿用当前端口的协议
     *
     * @param current    当前端口的协议类型
     * @param deviceType 消息头中的设备类型编码
     */
    public static JttProtocolTypeEnum switchProtocols(JttProtocolTypeEnum current, String deviceType) {
        // A null current falls through to the device-type lookup.
        if (current != null && current.recv) {
            return current;
        }
        JttProtocolTypeEnum type = getByType(deviceType);
        // With current SHAN_DONG_2019, deviceType "13" yields JIANG_SU_2013, while "99" or null
        // keeps SHAN_DONG_2019. With a null current and an unknown code, the result is null.
        return type == null ? current : type;
    }
}
