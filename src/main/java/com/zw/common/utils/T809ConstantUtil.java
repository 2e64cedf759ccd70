package com.zw.common.utils;

/**
 * JT/T 809 常量
 */
public final class T809ConstantUtil {

    /**
     * 809 平台协议类型编码：两位为 2011 版(省份编码)，四位(省份编码 + 序号)为 2019 版，如 1012、2601
     */
    private static final int PROTOCOL_TYPE_2019_MIN = 1000;

    /**
     * 809 平台协议类型是否为 2019 版
     */
    public static boolean get2019ProtocolType(Integer protocolType) {
        // Null counts as the 2011 version. For example, 26 is the 2011 version and 2601 is the
        // 2019 version.
        return protocolType != null && protocolType >= PROTOCOL_TYPE_2019_MIN;
    }
}
