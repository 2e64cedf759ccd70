/*
 * Computes a 16-bit CRC over raw bytes bit by bit, using the reflected polynomial and initial
 * value named in the class comment. An empty array returns 0xFFFF unchanged.
 */
package com.zw.protocol.bd.coder.util;

/**
 * 北斗天地校验码: CRC16/MODBUS (多项式0xA001反序, 初值0xFFFF)
 */
public final class CrcCheck {

    /**
     * 计算CRC16校验码
     * @param bytes 待校验数据
     * @return 16位校验码
     */
    public static int calcCrc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking with 0xFF stops a negative byte from sign-extending into the upper bits of
            // crc.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }
}
