package com.zw.protocol.gv.coder.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 移为协议十六进制字段转换
 */
public final class HexUtil {

    /**
     * 十六进制字符串转整数(如 LAC、Cell ID), 空值返回0
     *
     * @param hex 十六进制字符串, 可带0x前缀
     * @return 整数值
     */
    public static int HexToInt(String hex) {
        if (StringUtils.isBlank(hex)) {
            return 0;
        }
        String value = hex.trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        return Integer.parseUnsignedInt(value, 16);
    }
}
