/*
 * Parses one raw Beidou text frame of the form [content] followed by a four-character hex CRC. The
 * public fields are the parse output: parse fills code, codeCrc, crcFlag and re, plus one of
 * msgT5, msgList or msgbd, and callers such as BdDecoder read those fields directly afterwards, so
 * one instance serves one frame. parseSub and isString examine '$'-separated subpackets. Each
 * method reads every readable byte as UTF-8 text, and the ones that succeed rewind the reader
 * index to 0 so the buffer can be read again.
 */
package com.zw.protocol.bd.coder.util;

import com.zw.handle.web.WebSocketManager;

import io.netty.buffer.ByteBuf;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GPS设备util
 *
 */
public class GpsBdDeviceUtil {
   private static final Logger LOG = LoggerFactory.getLogger(GpsBdDeviceUtil.class);
    public String[] sp;//子包的 数据拆分
    public String spl;//子包 第一个数据
    public String[] msgbd;//北斗数据拆分
    public String[] msgT5;//北斗T5指令拆分
    public String[] msgList;//北斗批量数据解析数据
    public String[] stb;
    /**
     * 0 when the trailing CRC matched the recomputed one, 1 when it did not; it stays 0 if parse
     * returns before the check.
     */
    public int crcFlag;//对比校验码
    public String code;
    public String re;
    public String codeCrc;


    /**
     * Returns false for text shorter than five characters or for a CRC mismatch; on success the
     * reader index is reset to 0, while on failure it is left at the end of the buffer.
     */
    public boolean parse(ByteBuf in) {
        String content = null;
        byte[] mmm = new byte[in.readableBytes()];
        in.readBytes(mmm);
        try {
            content = new String(mmm, "utf-8");
            LOG.info("{}:{}", "北斗天地", content);
            if (content.length() < 5) {
                return Boolean.FALSE;
            }
        } catch (Exception e1) {
            return Boolean.FALSE;
        }
        // Example: [T0,abc]ABCD gives code [T0,abc] and codeCrc ABCD; the CRC is recomputed over
        // code and compared as four uppercase hex digits.
        code = content.substring(0, content.length() - 4);
        //获取相应的校验码   截取最后四位
        codeCrc = content.substring(content.length() - 4, content.length());
        int crcNow = CrcCheck.calcCrc16(code.getBytes());//获取校验码进行对比
        String crcNowStr = String.format("%04x", crcNow).toUpperCase();
        if (Objects.equals(codeCrc, crcNowStr)) {
            crcFlag = 0;
            re = content.substring(0, content.length() - 4);
            // Drops the first and last character of code, the brackets, so [T0,abc] becomes
            // T0,abc.
            re = re.substring(1, re.length() - 1);
            if ("T5".equals(content.substring(1, 3))) {
                msgT5 = re.split(";");
            } else if ("list".equals(content.substring(1, 5))) {
                msgList = re.split(";");
            } else {
                // The limit -1 keeps trailing empty fields, so a,b, splits into three elements and
                // field positions stay fixed.
                msgbd = re.split(",", -1);
            }
            // 监控平台日志输出
            if (Objects.nonNull(msgbd) && msgbd.length > 1
                    && WebSocketManager.checkDevice(msgbd[0], null, null)) {
                // Only comma-split frames whose first field is a device known to WebSocketManager
                // are echoed to the monitoring socket.
                WebSocketManager.sendMsgToSocket("北斗Decode: ", content, msgbd[0]);
            }
            in.readerIndex(0);
            return Boolean.TRUE;
        } else {
            LOG.debug("北斗-校验码不一致:{};正确校验码:{}", content, crcNowStr);
            crcFlag = 1;
            return Boolean.FALSE;
        }
    }


    public void parseSub(ByteBuf in) {
        String content = null;
        byte[] mmm = new byte[in.readableBytes()];
        in.readBytes(mmm);
        try {
            content = new String(mmm, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Each '$' starts a new piece; spl keeps the text before the first one.
        sp =  content.split("\\$");
        spl=sp[0];

        in.readerIndex(0);
    }
    public Boolean isString(ByteBuf in) {
        String content = null;
        byte[] mmm = new byte[in.readableBytes()];
        in.readBytes(mmm);
        try {
            content = new String(mmm, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        stb=content.split(",");
        int i= stb.length;
        // Expects the last comma field to be at least five characters long; the result is true
        // only when its fifth character is '$'.
        String cheak =stb[i-1].substring(4,5);
        if ("$".equals(cheak)){
            in.readerIndex(0);
            return true;
        }else {
            in.readerIndex(0);
            return false;
        }

    }
}
