/*
 * Scans a Netty buffer for frame boundaries, moving its reader index forward: one method finds the
 * 0x5B start byte, the other the position just past the 0x5D end byte, and both consume every
 * readable byte and return -1 when none is found.
 */
package com.zw.protocol.t809;

import io.netty.buffer.ByteBuf;

public class T809Decoder {

    /**
     * 查找 起始符
     * @param in 待查找的数据
     * @return 起始符位置，未找到返回-1
     */
    public static int findHeadTag(ByteBuf in) {
        while (in.readableBytes() > 0) {
            byte b = in.readByte();

            if (b == 0x5B) {
                if (in.readableBytes() == 0) {
                    return in.readerIndex() - 1;
                }
                if (in.readByte() == 0x5B) {
                    // 连续两个起始符时取后一个
                    return in.readerIndex() - 1;
                }
                // A lone start byte: the reader has already passed the byte after it, so
                // subtracting two gives the start byte's own index.
                return in.readerIndex() - 2;
            }
        }
        return -1;
    }

    /**
     * 查找 结束符
     * @param in 待查找的数据
     * @return 结束符的下一位，未找到返回-1
     */
    public static int findTailTag(ByteBuf in) {
        while (in.readableBytes() > 0) {
            if (in.readByte() == 0x5D) {
                // 找到终止符的下一位
                return in.readerIndex();
            }
        }
        return -1;
    }
}
