package com.zw.common.utils;

/**
 * 字符串工具
 */
public final class StringUtil {

    /**
     * 取字符串最后 len 位，不足时前补 0
     */
    public static String substringLast(String str, int len) {
        String s = str == null ? "" : str;
        if (s.length() >= len) {
            return s.substring(s.length() - len);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /**
     * 终端手机号(SIM卡号)规整为 BCD 下发长度：2019 版本 20 位，其它版本 12 位
     *
     * @param simcard  SIM卡号
     * @param is2019   是否 2019 版本
     */
    public static String getSimcard(String simcard, Boolean is2019) {
        String s = simcard == null ? "" : simcard.trim();
        return substringLast(s, Boolean.TRUE.equals(is2019) ? 20 : 12);
    }
}
