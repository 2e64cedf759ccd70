/*
 * Static hand-off for file-download requests. Producers enqueue a DownDeviceResourceInfo and
 * record its path under its unique key. A consumer blocks on take, and the path is looked up later
 * by monitor id and message serial number.
 */
package com.zw.queue;

import com.zw.domain.DownDeviceResourceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 文件下载，存储消息并查询结果
 */
public class DownDeviceResouceQueue {

    private static final LinkedBlockingQueue<DownDeviceResourceInfo> queue = new LinkedBlockingQueue<>();

    private static final Map<String, String> pathMap = new ConcurrentHashMap<>();

    public static DownDeviceResourceInfo getDownDeviceResourceInfo() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            // An interrupt while waiting yields null, so callers must handle a null result.
            return null;
        }
    }

    public static void addDownDeviceResourceInfo(DownDeviceResourceInfo info) {
        try {
            queue.put(info);
            // putIfAbsent keeps the first path stored for a key.
            pathMap.putIfAbsent(info.uniqueKey(), info.getPath());
        } catch (InterruptedException ignored) {
        }
    }

    public static String getResourceInfoByMonitorIdAndMsgSn(String moitorId, Integer msgSn) {
        // The key is built as id + "_" + serial, so "m1" and 5 give "m1_5". Remove makes each path
        // readable once; a repeat lookup returns "".
        String path = pathMap.remove(moitorId + "_" + msgSn);
        if (path == null) {
            return "";
        }
        return path;
    }
}
