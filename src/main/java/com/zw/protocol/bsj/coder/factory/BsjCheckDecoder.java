/*
 * Validates and parses one inbound frame laid out as a 0x2929 header, message ID byte, two-byte
 * length, four terminal-address bytes, body, XOR checksum byte and 0x0D tail. decode checks the
 * header, tail, checksum and length in that order and returns null at the first failure. It then
 * turns the address into a dotted IP and a SIM number through fakeIpToSim. The bytes from the body
 * onward go to the shared BsjMsgDecoder, selected by message ID.
 */
package com.zw.protocol.bsj.coder.factory;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.web.WebSocketManager;

import io.netty.buffer.ByteBuf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BsjCheckDecoder {
    private static final Logger log = LoggerFactory.getLogger(BsjCheckDecoder.class);
    private final BsjMsgDecoder decoder;


    public BsjCheckDecoder() {
        decoder = new BsjMsgDecoder();
    }

    /**
     * The buffer is retained on entry and released in finally, so its net reference count is
     * unchanged. If an exception is thrown, the message as built so far is returned, which may be
     * null.
     */
    protected BsjMessage decode(ByteBuf buffer) {
        BsjMessage message = null;
        try {
            //引用包
            buffer.retain();
            log.debug("BSJCheckDecoder:{}", ConverUtil.getHexBuf(buffer));
            //读取校验区域放在开头，防止readerIndex改变
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.readBytes(bytes);
            String txt = ConverUtil.getHexBytes(bytes);
            //指针回到开头
            buffer.readerIndex(0);
            //判断包头
            if ((buffer.readShort() & 0xFFFF) != 0x2929) {
                log.error("博实结-包头不正确!:" + txt);
                return null;
            }
            //判断包尾
            if ((bytes[bytes.length - 1] & 0xFF) != 0x0D) {
                log.error("博实结-包尾不正确!:" + txt);
                return null;
            }
            //指针回到开头，校验准备
            buffer.readerIndex(0);

            //校验正确性，异或校验
            if (!checkMsg(buffer)) {
                log.error("博实结-校验失败!" + txt);
                return null;
            }

            //处理正常数据的信息
            //读包头
            buffer.readerIndex(2);
            //设置消息ID
            message = new BsjMessage();
            //获取消息ID
            message.setMsgID(buffer.readByte() & 0xFF);
            //获取数据包长度
            message.setMsgLen(buffer.readShort() & 0xFFFF);
            //获取指令ID
            message.setSubSignallingId(bytes[9] & 0xFF);

            // The reader is now past the header, ID and length, so msgLen must count everything
            // after the length field: four address bytes, body, checksum and tail. This makes
            // index 9, read above, the first body byte.
            int len = buffer.readableBytes();
            if (message.getMsgLen() != len) {
                log.error("博实结-长度不匹配!" + txt);
                return null;
            }
            log.info("BSJ Decode：{}", txt);

            //获取终端ID
            int onePlace = buffer.readByte() & 0xFF;
            int twoPlace = buffer.readByte() & 0xFF;
            int threePlace = buffer.readByte() & 0xFF;
            int fourthPlace = buffer.readByte() & 0xFF;
            String simCard = fakeIpToSim(onePlace, twoPlace, threePlace, fourthPlace);
            String simIp = onePlace + "." + twoPlace + "." + threePlace + "." + fourthPlace;
            message.setSimIp(simIp);

            // When checkDevice returns true for this IP, the raw hex frame is also pushed to the
            // web socket.
            boolean socketFlag = WebSocketManager.checkDevice(simIp, null, null);
            if (socketFlag) {
                WebSocketManager.sendMsgToSocket("BSJ-Decode: ", txt, simIp);
            }
            message.setTempSimNum(simCard);

            //消息处理(读取消息ID)对消息体进行处理

            message.setMsgBody(decoder.decode(buffer.slice(), message.getMsgID()));

            //获取校验码
            message.setMsgCheck(bytes[bytes.length - 2] & 0xFF);
        } catch (Exception ex) {
            log.error("博实结解析数据异常:{}", ConverUtil.getHexBuf(buffer), ex);
        } finally {
            //释放
            buffer.release();
        }
        return message;
    }

    /**
     * 异或校验
     *
     * @param buffer 数据对象
     * @return 比对结果
     */
    private boolean checkMsg(ByteBuf buffer) {
        // The XOR runs from the first header byte up to the byte before the checksum. The loop
        // stops with two bytes left, the checksum and the 0x0D tail, and the checksum is then read
        // for comparison.
        int b = buffer.readByte() & 0xFF;
        while (buffer.readableBytes() > 2) {
            b = b ^ (buffer.readByte() & 0xFF);
        }
        int check = buffer.readByte() & 0xFF;
        return b == check;
    }


    /**
     * 伪IP还原为SIM卡号
     */
    private String fakeIpToSim(int fi1, int fi2, int fi3, int fi4) {
        int high = 0;// 高位
        String[] sTemp = new String[4];
        int[] sIp = {fi1, fi2, fi3, fi4};
        int flag;
        for (int i = 0; i < 4; i++) {
            flag = 0;
            // The low seven bits of each octet give a decimal group, zero-padded below 10. The top
            // bit goes into high, with the first octet as the most significant of four bits.
            int ip = sIp[i] & 0x7F;

            if (ip < 10) {
                sTemp[i] = "0" + ip;
            } else {
                sTemp[i] = String.valueOf(ip);
            }

            if ((sIp[i] & 0x80) != 0) {
                flag = 1;
            }
            high = (high << 1) | flag;
        }
        // Example: octets 130, 5, 12, 200 give groups 02, 05, 12, 72 and top bits 1, 0, 0, 1, so
        // high is 9. 9 + 30 = 39 is under 40, so high becomes 55, yielding 1065502051272.
        high = high + 30;
        if (high < 40) {
            high += 16;
        }
        String str = "106" + high + sTemp[0] + sTemp[1] + sTemp[2] + sTemp[3];
        return str;
    }

}
