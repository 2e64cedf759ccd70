/*
 * Frames 808 protocol messages out of a Netty byte stream and hands each unescaped frame to a
 * subclass. decode checks the readable size and locates the head and tail tags. It then reads the
 * bytes between them inclusive and unescapes them through T808Decoder.getEscapeBytes. Both the
 * unescaped buffer and a copy of its bytes go to the abstract decode. When a tag is missing it
 * rewinds to the marked index and returns, so ByteToMessageDecoder retries once more bytes arrive.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.utils.CoderUtil;
import com.zw.handle.DeviceManager;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 808协议解码器
 */
public abstract class T808CheckDecoder extends ByteToMessageDecoder {
    private static final Logger log = LoggerFactory.getLogger(T808CheckDecoder.class);
    protected DeviceManager deviceManager;


    public T808CheckDecoder(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out){
        try {
            buffer.markReaderIndex();
            // 数据不够基本长度15,不解析
            int size = buffer.readableBytes();
            // Below 15 readable bytes nothing is consumed or emitted, so the bytes wait for the
            // next read; above 8000 the whole backlog is skipped instead.
            if (size < 15) {
                return;
            }else if(size >8000){
                // 异常处理
                buffer.skipBytes(size);
                log.info("T808接收单条数据超过最大值，疑为垃圾数据，抛弃此部分数据！");
                return;
            }
            // 2 查找头尾标识
            int headTagIndex = T808Decoder.findHeadTag(buffer);
            // -1 means no tag was found; resetting to the mark taken at the top leaves the buffer
            // as it was for a later attempt.
            if(headTagIndex == -1){
                buffer.resetReaderIndex();
                return;
            }
            int tailTagIndex = T808Decoder.findTailTag(buffer);
            if(tailTagIndex == -1){
                buffer.resetReaderIndex();
                return;
            }
            // 3 设置读指针位置，从头读
            buffer.readerIndex(headTagIndex);
            // The reader index has already moved to the head here, so on this return the bytes
            // before the head stay consumed.
            if (tailTagIndex <=headTagIndex){
                log.error("消息异常, head:{}, tail:{}, message:{}", headTagIndex, tailTagIndex, CoderUtil.getHexString(buffer, buffer.readableBytes()));
                return;
            }
            // 4 读取原始消息
            byte[] original = getOriginal(buffer, tailTagIndex - headTagIndex +1);
            ByteBuf deCodeBuf = checkValidity(original);
            Object obj = null;
            // 5 转义处理后解析消息
            if (deCodeBuf != null) {
                // Copies from index 0 up to writerIndex, so the array holds the whole unescaped
                // frame whatever the buffer's reader position.
                byte[] originals = new byte[deCodeBuf.writerIndex()];
                deCodeBuf.getBytes(0, originals);
                obj = decode(deCodeBuf, originals, ctx);
            }
            if(obj != null) {
                out.add(obj);
            }
        }catch (Exception ex){
            log.error("解析消息异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * 获取原始消息
     */
    public byte[] getOriginal(ByteBuf in, int length){
        byte[] bytes = new byte[length];
        // 此处读指针会发生移动
        in.readBytes(bytes);
        return bytes;
    }


    /**
     * 转义还原原始消息
     */
    private ByteBuf checkValidity(byte[] bytes) {
        return T808Decoder.getEscapeBytes(bytes);
    }


    /**
     * Turns the unescaped frame into a message object; returning null emits nothing.
     */
    protected abstract Object decode(ByteBuf buf, byte[] original, ChannelHandlerContext context);

}
