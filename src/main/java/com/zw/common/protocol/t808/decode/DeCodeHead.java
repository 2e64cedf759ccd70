/*
 * Decodes a JT/T 808 message header from an unescaped buffer into the T808MsgHead fields and sets
 * the version2019 and validity flags. A constructor sets the device type, from the port's protocol
 * type or directly, then calls decode. Decode reads the header in order and checks that the bytes
 * left match the declared body length. It then discards the header bytes so the body starts at
 * index 0. Header fields are never null after decoding; if the buffer is too short, decoding stops
 * and validity is false.
 */
package com.zw.common.protocol.t808.decode;

import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JT/T 808 消息头解码
 * <p>
 * 消息ID(2) + 消息体属性(2) + [协议版本号(1)，2019版] + 终端手机号(BCD 6字节，2019版10字节) + 消息流水号(2)
 * + [消息包总数(2) + 包序号(2)，分包时]。
 * 消息体属性：低10位消息体长度，10~12位加密方式，13位分包标识，14位版本标识（2019版为1）。
 * 解码完成后读指针位于消息体开始处，已读的消息头字节被丢弃。
 */
public class DeCodeHead extends T808MsgHead {
    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(DeCodeHead.class);

    /**
     * 2011/2013版手机号BCD长度
     */
    private static final int MOBILE_LENGTH = 6;

    /**
     * 2019版手机号BCD长度
     */
    private static final int MOBILE_LENGTH_2019 = 10;

    /**
     * 消息头是否为2019版
     */
    @JSONField(serialize = false, deserialize = false)
    private transient boolean version2019;

    /**
     * 消息是否合法（消息体长度与实际长度一致）
     */
    @JSONField(serialize = false, deserialize = false)
    private transient boolean validity;

    /**
     * 按端口协议类型解码消息头
     *
     * @param in           反转义后的消息
     * @param protocolType 协议类型
     */
    public DeCodeHead(ByteBuf in, JttProtocolTypeEnum protocolType) {
        // Assigned before decode so the protocol type is set even when decoding fails; a null type
        // leaves deviceType unset.
        this.protocolType = protocolType;
        if (protocolType != null) {
            this.deviceType = protocolType.getType();
        }
        decode(in);
    }

    /**
     * 按设备类型解码消息头
     *
     * @param in         反转义后的消息
     * @param deviceType 设备类型
     */
    public DeCodeHead(ByteBuf in, String deviceType) {
        this.deviceType = deviceType;
        decode(in);
    }

    private void decode(ByteBuf in) {
        try {
            // Tolerates a buffer that still starts with the frame TAG byte by skipping it.
            if (in.isReadable() && in.getByte(in.readerIndex()) == T808Decoder.TAG) {
                in.skipBytes(1);
            }
            this.msgID = in.readUnsignedShort();
            int attr = in.readUnsignedShort();
            // Example: attr 0x4032 gives bodySize 0x032 = 50, encrypt 0, subPackage 0 and bit 14
            // set, so the 2019 layout is used.
            this.bodySize = attr & 0x03FF;
            this.encrypt = (attr >> 10) & 0x07;
            this.subPackage = (attr >> 13) & 0x01;
            this.version2019 = ((attr >> 14) & 0x01) == 1;
            // The 2019 layout inserts a one-byte protocol version and widens the BCD phone number
            // from 6 to 10 bytes (12 to 20 digits).
            if (version2019) {
                this.version = in.readUnsignedByte();
                this.mobile = normalizeMobile(readBcd(in, MOBILE_LENGTH_2019));
            } else {
                this.mobile = normalizeMobile(readBcd(in, MOBILE_LENGTH));
            }
            this.msgSN = in.readUnsignedShort();
            // Total-packet and packet-number fields exist only in fragmented messages; otherwise
            // they keep their defaults.
            if (subPackage == 1) {
                this.packageSum = in.readUnsignedShort();
                this.packageNO = in.readUnsignedShort();
            }
            // 剩余内容：消息体 + 校验码 + 结束标识位
            int remain = in.readableBytes() - (endsWithTag(in) ? 2 : 1);
            // The bytes left after the header must be body plus checksum, plus the end tag if
            // present. Example: 23 readable bytes ending in TAG gives 23 - 2 = 21, which is valid
            // only when bodySize is 21.
            this.validity = remain == bodySize;
            // Drops the header bytes so body decoders see the body at reader index 0.
            in.discardReadBytes();
        } catch (IndexOutOfBoundsException ex) {
            // Fields read before the short read keep their values, and the header bytes are not
            // discarded.
            this.validity = false;
            log.error("T808消息头解析异常，长度不足:{}", ex.getMessage());
        }
    }

    private static boolean endsWithTag(ByteBuf in) {
        // Checks the last written byte, regardless of the reader index.
        return in.isReadable() && in.getByte(in.writerIndex() - 1) == T808Decoder.TAG;
    }

    /**
     * 读取BCD码
     */
    private static String readBcd(ByteBuf in, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            int b = in.readUnsignedByte();
            // Each byte yields two digits, high nibble first: 0x13 gives "13".
            sb.append((b >> 4) & 0x0F).append(b & 0x0F);
        }
        return sb.toString();
    }

    /**
     * BCD手机号去掉左补的前导0，与平台登记的SIM卡号一致（如 013800138000 -> 13800138000）
     */
    private static String normalizeMobile(String mobile) {
        String stripped = StringUtils.stripStart(mobile, "0");
        // Example: "013800138000" becomes "13800138000"; an all-zero number would strip to empty,
        // so the original digits are kept.
        return stripped.isEmpty() ? mobile : stripped;
    }

    @Override
    public JttProtocolTypeEnum getProtocolType() {
        return protocolType;
    }

    public boolean isVersion2019() {
        return version2019;
    }

    public boolean isValidity() {
        return validity;
    }
}
