/*
 * Converts between bytes and uppercase hex text and extracts bit fields from integers. Hex output
 * is unseparated and uppercase. Hex input may contain whitespace but rejects any other non-hex
 * character. The bit helpers count bit 0 as the least significant.
 */
package com.zw.common.utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 转换工具：16 进制串与字节互转、按位取值
 */
public final class ConverUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转 16 进制串(大写，无分隔)
     */
    public static String getHexBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so the shift sign-extends. The 0x0f mask restores the high nibble,
            // and 0xAB yields "AB".
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * ByteBuf 可读部分转 16 进制串，不改变读指针
     */
    public static String getHexBuf(ByteBuf buf) {
        if (buf == null) {
            return "";
        }
        byte[] bytes = new byte[buf.readableBytes()];
        // Copies by absolute index, so the buffer's reader index is unchanged.
        buf.getBytes(buf.readerIndex(), bytes);
        return getHexBytes(bytes);
    }

    /**
     * 16 进制串(可含空白)转 ByteBuf
     */
    public static ByteBuf getBytesToByteBuf(String hexStr) {
        String hex = hexStr == null ? "" : hexStr.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                // Unlike CoderUtil.stringToBcd, which maps bad characters to 0, this method
                // rejects the whole string.
                throw new IllegalArgumentException("非法的16进制字符串:" + hexStr);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return Unpooled.wrappedBuffer(bytes);
    }

    /**
     * 取整数第 bit 位(从 0 开始)的值
     *
     * @return 0 或 1
     */
    public static int binaryIntegerWithOne(Integer value, int bit) {
        if (value == null) {
            return 0;
        }
        return (value >>> bit) & 1;
    }

    /**
     * 取长整数第 bit 位(从 0 开始)的值
     *
     * @return 0 或 1
     */
    public static int binaryLongWithOne(Long value, int bit) {
        if (value == null) {
            return 0;
        }
        return (int) ((value >>> bit) & 1L);
    }

    /**
     * 取整数第 start 位到第 end 位(含，从 0 开始)组成的值
     */
    public static Integer binaryDigit(int value, int start, int end) {
        int len = end - start + 1;
        // A width of 32 or more uses an all-ones mask, because shifting 1 by 32 would wrap. For
        // example, 108 (1101100b) with start 2 and end 4 gives 11011b & 111b = 3.
        int mask = len >= 32 ? -1 : (1 << len) - 1;
        return (value >>> start) & mask;
    }
}
