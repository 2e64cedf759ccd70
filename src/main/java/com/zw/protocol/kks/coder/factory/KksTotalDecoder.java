/*
 * Reassembles KKS frames from a TCP stream and hands each frame's verified inner bytes to the
 * subclass. Incoming chunks accumulate in a private buffer. Each pass finds a 0x7878 or 0x7979
 * start marker and then a 0x0D 0x0A end marker, checks the CRC, and calls the abstract decode with
 * the lenType the start marker implied. After each step the unread bytes are copied into a fresh
 * buffer, so partial frames wait for the next chunk. The KksEncoder in the same pipeline is told
 * the lenType before each decode.
 */
package com.zw.protocol.kks.coder.factory;

import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.CrcUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.text.ParseException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class KksTotalDecoder extends ByteToMessageDecoder {
    private static final Logger log = LoggerFactory.getLogger(KksTotalDecoder.class);
    /**
     * 最小消息长度 + 起始字节
     **/
    private static final int MSG_BODY_MIN_LEN = 10;

    /**
     * 数据缓冲
     **/
    private ByteBuf buffer = Unpooled.buffer();
    /**
     * 是否对消息进行校验
     **/
    protected boolean checkValidity;
    /**
     * Set by findHeadTag: 1 for 0x7878, 2 for 0x7979; null until a start marker is seen.
     */
    private Integer lenType;
    public KksTotalDecoder(boolean checkValidity) {
        this.checkValidity = checkValidity;
    }

    protected abstract Object decode(ByteBuf in, ChannelHandlerContext ctx, Integer lenType, String txt) throws ParseException;


    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Copying all of in drains it, so the base class sees the chunk as consumed.
        buffer.writeBytes(in);
        log.debug("KKSTotalDecoder:{}", ConverUtil.getHexBuf(buffer));
        while (buffer.readableBytes() >= MSG_BODY_MIN_LEN) {
            int headTagIndex = findHeadTag(buffer);
            // findTailTag scans on from where findHeadTag stopped, just past the start marker, and
            // returns the absolute index after 0x0A.
            int tailTagIndex = findTailTag(buffer);
            if (headTagIndex == -1) {
                log.debug("[{}]KKS 查找不到开始标识符，此条消息作废", ctx.channel().remoteAddress());
                // 未找到消息头丢弃这包数据
                ByteBuf buff = buffer.slice().copy();
                buffer.release();
                buffer = buff;
                return;
            }
            buffer.readerIndex(headTagIndex);
            //如果只找到消息头，没有找到结束标识符，直接返回
            if (tailTagIndex == -1) {
                log.debug("[{}]KKS 查找不到结束标识符，此条消息作废", ctx.channel().remoteAddress());
                // The limits are 260 bytes for lenType 1 and 65541 otherwise; beyond that the
                // start marker is skipped and the search resumes.
                if (buffer.readableBytes() > maxFrameLength(lenType)) {
                    // 超出协议允许的最大帧长度，跳过该消息头继续查找
                    buffer.skipBytes(2);
                    continue;
                }
                // Keeps everything from the start marker on and waits for more data.
                ByteBuf buff = buffer.slice().copy();
                buffer.release();
                buffer = buff;
                return;
            } else {
                //找到消息头，找到消息尾，说明找到完整的消息
                KksEncoder encoder = (KksEncoder)ctx.pipeline().get(KksEncoder.class);
                encoder.setLenType(lenType);
                // The frame spans the start marker through the end marker inclusive.
                byte[] bytes = new byte[(tailTagIndex - headTagIndex)];
                buffer.readBytes(bytes);
                ByteBuf deCodeBuf = checkValidity(bytes);
                if (deCodeBuf != null) {
                    Object obj = decode(deCodeBuf, ctx, lenType, ConverUtil.getHexBytes(bytes));
                    if (obj != null) {
                        out.add(obj);
                    }
                }
                // Frames that fail the CRC are dropped silently, and the copy compacts the buffer
                // so consumed bytes are not retained.
                ByteBuf buff = buffer.slice().copy();
                buffer.release();
                buffer = buff;
            }
        }
    }

    /**
     * 检查源消息内容是否损坏
     */
    private ByteBuf checkValidity(byte[] bytes) {
        // Strips the 2 start bytes, then the 2 CRC and 2 end bytes; what remains (length, id,
        // body, serial) is both the CRC input and the returned buffer. The CRC is read big-endian,
        // so bytes 0x1A 0x05 give hex "1a05" = 6661.
        int len = bytes.length;
        if (len < 6) {
            return null;
        }
        byte[] checkBytes = new byte[len - 6];
        System.arraycopy(bytes, 2, checkBytes, 0, checkBytes.length);
        String checkStr = intToString(bytes[len - 4] & 0xff) + intToString(bytes[len - 3] & 0xff);//结束标识前的2个byte 是校验位
        int check = Integer.parseInt(checkStr, 16);
        int crc16 = CrcUtil.getCrc16(checkBytes);
        if (crc16 == check) {
            ByteBuf buf = Unpooled.buffer(checkBytes.length);
            buf.writeBytes(checkBytes);
            return buf;
        } else {
            return null;
        }
    }

    /**
     * 协议允许的最大帧长度：起始位 + 长度位 + 长度字段最大值 + 结束位
     */
    private static int maxFrameLength(Integer lenType) {
        if (lenType != null && lenType == 1) {
            return 2 + 1 + 0xff + 2;
        }
        return 2 + 2 + 0xffff + 2;
    }

    /**
     * 若16进制字符串不足2位，补0
     */
    private String intToString(int value) {
        String result = Integer.toHexString(value);
        if (result.length() == 1) {
            return "0" + result;
        }
        return result;
    }

    /**
     * 查找开始标识 用于查找标识符
     * 最好具体到底是哪一类协议
     **/
    private int findHeadTag(ByteBuf in) {
        while (in.readableBytes() > 2) {
            //查找消息头
            if (in.readByte() == 0x78) {
                if (in.readByte() == 0x78) {
                    lenType = 1;
                    //找到消息头，返回消息头的索引
                    // 已经向后读了2个字节，所以需要减去2
                    return in.readerIndex() - 2;
                }
                //回退2个字节
                in.readerIndex(in.readerIndex() - 2);
            }else{
                //回退到正常的第一个位置
                in.readerIndex(in.readerIndex() - 1);
            }
            if (in.readByte() == 0x79){
                if (in.readByte() == 0x79) {
                    lenType = 2;
                    //找到消息头，返回消息头的索引
                    // 已经向后读了2个字节，所以需要减去2
                    return in.readerIndex() - 2;
                }
            }
        }
        // 没有找到消息头
        return -1;
    }

    /**
     * 查找结束标识 用于查找标识符
     * 最好具体到底是哪一类协议
     **/
    private int findTailTag(ByteBuf in) {
        while (in.readableBytes() > 1) {
            if (in.readByte() == 0x0D) {
                if (in.readByte() == 0x0A) {
                    // 找到消息尾部，返回读索引
                    return in.readerIndex();
                }
                //回退1个字节
                in.readerIndex(in.readerIndex() - 1);
            }
        }

        return -1;
    }

}
