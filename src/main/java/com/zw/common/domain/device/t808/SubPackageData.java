/*
 * Reassembles a T808 message split into packets. addT808 stores each packet's body in the slot for
 * its packet number, and isComplete reports when every slot is filled. getBuff then joins the
 * slots in packet order, and getReissueIds lists the missing numbers for a resend request. All
 * public methods synchronize on the instance, so packets arriving on different threads update the
 * count and slots consistently.
 */
package com.zw.common.domain.device.t808;

import com.zw.common.domain.t808.T808MsgHead;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包数据：按包序号暂存各包的消息体，全部收齐后按序拼接
 */
public class SubPackageData {

    /**
     * 消息包总数
     */
    private final int packageSum;

    /**
     * 各包消息体，下标为包序号-1
     */
    private final byte[][] packages;

    /**
     * 已收到的包数
     */
    private int receivedCount;

    /**
     * A negative total becomes 0, which gives an empty slot array and keeps isComplete false.
     */
    public SubPackageData(int packageSum) {
        this.packageSum = Math.max(packageSum, 0);
        this.packages = new byte[this.packageSum][];
    }

    /**
     * 保存一个分包的消息体（读取消息头中声明长度的字节），收齐后把消息头的消息体长度改为拼接后的总长度
     *
     * @param in   读指针位于消息体开始处的消息
     * @param head 该分包的消息头
     */
    public synchronized void addT808(ByteBuf in, T808MsgHead head) {
        int packageNo = head.getPackageNO();
        // Packet numbers are 1-based; a number outside 1..packageSum is dropped without reading
        // its bytes.
        if (packageNo < 1 || packageNo > packageSum) {
            return;
        }
        // Takes the declared body size but leaves the last two readable bytes unread; with
        // bodySize 100 and 60 readable bytes, 58 bytes are copied.
        int size = Math.min(head.getBodySize(), Math.max(in.readableBytes() - 2, 0));
        byte[] body = new byte[size];
        in.readBytes(body);
        // A repeated packet replaces the stored body without raising the count.
        if (packages[packageNo - 1] == null) {
            receivedCount++;
        }
        packages[packageNo - 1] = body;
        if (isComplete()) {
            // Rewrites the head's body size to the joined length, so code reading this head
            // afterwards sees it; for example, packets of 100, 100 and 40 bytes give 240.
            head.setBodySize(getTotalSize());
        }
    }

    /**
     * 是否已收齐全部分包
     */
    public synchronized boolean isComplete() {
        return packageSum > 0 && receivedCount == packageSum;
    }

    private int getTotalSize() {
        int total = 0;
        for (byte[] p : packages) {
            total += p == null ? 0 : p.length;
        }
        return total;
    }

    /**
     * 获取拼接后的消息体
     *
     * @return 未收齐返回 null
     */
    public synchronized ByteBuf getBuff() {
        if (!isComplete()) {
            return null;
        }
        ByteBuf buf = Unpooled.buffer(getTotalSize());
        for (byte[] p : packages) {
            buf.writeBytes(p);
        }
        return buf;
    }

    /**
     * 获取缺失的包序号
     *
     * @return 需要补传的包序号
     */
    public synchronized List<Integer> getReissueIds() {
        // With three packets where only packet 2 arrived, returns [1, 3].
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < packageSum; i++) {
            if (packages[i] == null) {
                ids.add(i + 1);
            }
        }
        return ids;
    }
}
