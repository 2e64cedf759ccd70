package com.zw.common.utils;

/**
 * CRC 校验工具：康凯斯(GT06)协议使用的 CRC-ITU(CRC-16/X25)
 */
public final class CrcUtil {

    /**
     * 计算 CRC-ITU：多项式 0x1021(反射 0x8408)，初值 0xFFFF，结果取反
     *
     * @param bytes 参与校验的数据(包长度到信息序列号)
     * @return 16 位校验值
     */
    public static int getCrc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >>> 1) ^ 0x8408;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return (~crc) & 0xFFFF;
    }
}
