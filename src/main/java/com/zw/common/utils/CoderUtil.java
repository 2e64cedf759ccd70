/*
 * Reads and writes the primitive field types of binary device protocols. The reading methods
 * consume bytes from a ByteBuf in big-endian order and return unsigned numbers, BCD or hex text,
 * or decoded strings with trailing 0x00 padding trimmed. The writing methods turn strings into
 * BCD, GBK or ASCII byte arrays, optionally padded or cut to a fixed length by fixLength. Each get
 * method advances the reader index by exactly the bytes it reads, so calls must follow the field
 * order.
 */
package com.zw.common.utils;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 编解码工具：按 JT/T 808 约定(大端字节序)从 ByteBuf 读取数值、BCD、GBK/ASCII 字符串，
 * 以及把字符串转换成下发用的字节数组
 */
public final class CoderUtil {

    private static final Logger log = LoggerFactory.getLogger(CoderUtil.class);

    /**
     * GBK 字符集
     */
    public static final Charset GBK = Charset.forName("GBK");

    private static final DateTimeFormatter UTC_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static final DateTimeFormatter BCD_TIME = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    /**
     * 读取 1 个字节(无符号)
     */
    public static Integer getByte(ByteBuf in) {
        return (int) in.readUnsignedByte();
    }

    /**
     * 读取 2 个字节(WORD，无符号)
     */
    public static Integer getShort(ByteBuf in) {
        return in.readUnsignedShort();
    }

    /**
     * 读取 3 个字节(无符号)
     */
    public static Integer get3Bytes(ByteBuf in) {
        return in.readUnsignedMedium();
    }

    /**
     * 读取 4 个字节(DWORD，无符号)
     */
    public static Long getInt(ByteBuf in) {
        // An unsigned 32-bit value can exceed Integer.MAX_VALUE, so it is widened to Long.
        return in.readUnsignedInt();
    }

    /**
     * 读取 4 个字节(DWORD，无符号)
     */
    public static Long get4Bytes(ByteBuf in) {
        return in.readUnsignedInt();
    }

    /**
     * 读取 8 个字节
     */
    public static Long getLong(ByteBuf in) {
        // Unlike the other readers, this one is signed. The top bit yields a negative value.
        return in.readLong();
    }

    /**
     * 读取指定长度的原始字节
     */
    public static byte[] getBytes(ByteBuf in, int len) {
        byte[] bytes = new byte[len];
        in.readBytes(bytes);
        return bytes;
    }

    /**
     * 读取 BCD 码(每字节两位数字)，如 BCD[6] 时间 YYMMDDhhmmss
     */
    public static String getBCDDate(ByteBuf in, int len) {
        return ConverUtil.getHexBytes(getBytes(in, len));
    }

    /**
     * 读取 BCD 码字符串(每字节两位，A-F 原样保留)
     */
    public static String getBcdString(ByteBuf in, int len) {
        // Hex conversion is used, so a nibble of 0xA–0xF comes back as a letter instead of
        // failing.
        return ConverUtil.getHexBytes(getBytes(in, len));
    }

    /**
     * 读取 BCD 码字符串并去掉前导 0
     */
    public static String getTrimmedBcdString(ByteBuf in, int len) {
        String str = getBcdString(in, len);
        int i = 0;
        // The last character is always kept. For example, "013800138000" gives "13800138000" and
        // "000000" gives "0".
        while (i < str.length() - 1 && str.charAt(i) == '0') {
            i++;
        }
        return str.substring(i);
    }

    /**
     * 读取指定长度字节并转为 16 进制字符串(大写，无分隔)
     */
    public static String getHexString(ByteBuf in, int len) {
        return ConverUtil.getHexBytes(getBytes(in, len));
    }

    /**
     * 字节数组转为逐字节解析页面显示用的 16 进制串：每字节两位小写、空格分隔，
     * 不足 len 字节时补 00，超出时截断
     */
    public static String getHexBytes(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Missing bytes are emitted as zero. For example, bytes {0x0A} with len 3 give "0a 00
            // 00 ", with a trailing space.
            int b = (bytes != null && i < bytes.length) ? bytes[i] & 0xff : 0;
            if (b < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b)).append(' ');
        }
        return sb.toString();
    }

    /**
     * 读取 GBK 字符串(去掉尾部 0x00 填充)
     */
    public static String getGBKString(ByteBuf in, int len) {
        return decode(getBytes(in, len), GBK);
    }

    /**
     * 读取 ASCII 字符串(去掉尾部 0x00 填充)
     */
    public static String getASCIIString(ByteBuf in, int len) {
        return decode(getBytes(in, len), StandardCharsets.US_ASCII);
    }

    /**
     * 读取字符串：全为 ASCII 字符时按 ASCII 解码，否则按 GBK 解码(去掉 0x00 填充)
     */
    public static String getGbkOrAsciiStringBy(ByteBuf in, int len) {
        byte[] bytes = getBytes(in, len);
        for (byte b : bytes) {
            // A single byte with the high bit set switches the whole field to GBK. Pure 7-bit
            // content is decoded as ASCII.
            if ((b & 0x80) != 0) {
                return decode(bytes, GBK);
            }
        }
        return decode(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * 读取 UTC 风格的时间：每个字节依次为 年(2000 起)、月、日、时、分、秒 的数值，
     * 返回 yyMMddHHmmss
     */
    public static String getUtcDate(ByteBuf in, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int v = in.readUnsignedByte();
            // Values below 10 are padded to two digits. For example, 24, 5, 6 give "240506".
            if (v < 10) {
                sb.append('0');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    /**
     * UTC 时间(yyyyMMddHHmmss)转北京时间(yyMMddHHmmss)，格式不对时原样返回
     */
    public static String getUTCToBeijing(String utcTime) {
        // Only a 14-character yyyyMMddHHmmss string is converted. For example, "20241231160000"
        // gives "250101000000" in UTC+8.
        if (utcTime == null || utcTime.length() != 14) {
            return utcTime;
        }
        try {
            LocalDateTime utc = LocalDateTime.parse(utcTime, UTC_TIME);
            return utc.atOffset(ZoneOffset.UTC).withOffsetSameInstant(ZoneOffset.ofHours(8))
                    .toLocalDateTime().format(BCD_TIME);
        } catch (Exception e) {
            return utcTime;
        }
    }

    /**
     * 数字(或 16 进制)字符串转 BCD 码，奇数位时前补 0
     */
    public static byte[] stringToBcd(String str) {
        String s = str == null ? "" : str.trim();
        if (s.length() % 2 != 0) {
            // Odd-length input gets a leading zero. For example, "123" becomes "0123", which packs
            // to 0x01 0x23.
            s = "0" + s;
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(s.charAt(2 * i), 16);
            int low = Character.digit(s.charAt(2 * i + 1), 16);
            // A character that is not a hex digit gives -1 from Character.digit and is packed as
            // nibble 0.
            bytes[i] = (byte) (((high < 0 ? 0 : high) << 4) | (low < 0 ? 0 : low));
        }
        return bytes;
    }

    /**
     * 字符串转定长 BCD 码(len 个字节)：不足前补 0，超出截取前 len 字节
     */
    public static byte[] stringToBcd(String str, int len) {
        String s = str == null ? "" : str.trim();
        int digits = len * 2;
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < digits; i++) {
            sb.append('0');
        }
        sb.append(s);
        // Short input is left-padded, but overlong input keeps its leading digits. For example,
        // len 2 with "123456" gives "1234", which packs to 0x12 0x34.
        return stringToBcd(sb.substring(0, digits));
    }

    /**
     * 字符串转 GBK 字节(null 为空数组)
     */
    public static byte[] GBKStringToBytes(String str) {
        return str == null ? new byte[0] : str.getBytes(GBK);
    }

    /**
     * 字符串转定长 GBK 字节：不足补 0x00，超出截断
     */
    public static byte[] GBKStringToBytesByLen(String str, int len) {
        return fixLength(GBKStringToBytes(str), len, false);
    }

    /**
     * 字符串转 ASCII 字节(null 为空数组)
     */
    public static byte[] ASCIIToBytes(String str) {
        return str == null ? new byte[0] : str.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * 字符串转定长 ASCII 字节：不足后补 0x00，超出截断
     */
    public static byte[] ASCIIToBytesByLen(String str, int len) {
        return fixLength(ASCIIToBytes(str), len, false);
    }

    /**
     * 字符串转定长 ASCII 字节：不足前补 0x00，超出截断
     */
    public static byte[] asciioPreBytesByLen(String str, int len) {
        return fixLength(ASCIIToBytes(str), len, true);
    }

    /**
     * 按协议版本把字符串转为下发字节：JT/T 808 的 2011/2013/2019 各版本 STRING 均为 GBK 编码，
     * 无数据时为空(null 返回空数组)
     */
    public static byte[] getStringToGbkBytesByVersion(String str, int version) {
        // The version argument does not affect the result. Every non-null string is GBK-encoded.
        if (str == null) {
            return new byte[0];
        }
        return str.getBytes(GBK);
    }

    /**
     * GZIP 解压并按指定字符集转为字符串，解压失败返回 null
     */
    public static String uncompressToString(byte[] data, String charsetName) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            // Reads until the stream reports end of data. An unknown charsetName raises
            // UnsupportedEncodingException, which is an IOException and so also returns null.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            log.error("报文解压失败:{}", e.getMessage());
            return null;
        }
    }

    private static byte[] fixLength(byte[] src, int len, boolean padBefore) {
        byte[] result = new byte[len];
        int copy = Math.min(src.length, len);
        // Truncation always keeps the first len source bytes. padBefore only right-aligns shorter
        // input. For example, "AB" with len 4 gives 00 00 41 42.
        int start = padBefore ? len - copy : 0;
        System.arraycopy(src, 0, result, start, copy);
        return result;
    }

    private static String decode(byte[] bytes, Charset charset) {
        int end = bytes.length;
        // Only trailing zero bytes are stripped. A 0x00 in the middle is kept in the decoded
        // string.
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, charset);
    }
}
