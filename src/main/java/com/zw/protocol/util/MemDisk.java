/*
 * Static helpers that snapshot disk space, JVM heap and physical memory into JSON, with every size
 * divided down to whole MiB by integer division.
 */
package com.zw.protocol.util;

import com.alibaba.fastjson2.JSONObject;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;

/**
 * 查看磁盘资源剩余空间
 */
public class MemDisk {

    /**
     * 磁盘资源的信息
     *
     * @return json
     */
    public static JSONObject getDiskInfo() {
        File[] disks = File.listRoots();
        JSONObject json = new JSONObject();
        for (File file : disks) {
            json.put("path", file.getPath());
            // Dividing by 1024*1024 converts bytes to MiB and truncates; for example, 1,572,864
            // bytes give 1.
            json.put("freeSpace", file.getFreeSpace() / (1024 * 1024));
            json.put("usableSpace", file.getUsableSpace() / (1024 * 1024));
            json.put("totalSpace", file.getTotalSpace() / (1024 * 1024));
        }
        return json;
    }

    /**
     * java 虚拟机的内存信息
     *
     * @return json
     */
    public static JSONObject getJvmMemory() {
        DecimalFormat df = new DecimalFormat("0.00");
        JSONObject json = new JSONObject();
        //java jvm程序总内存
        long totalMem = Runtime.getRuntime().totalMemory();
        // The long division truncates before formatting, so the "0.00" pattern prints values such
        // as "256.00".
        json.put("totalMem", df.format(totalMem / (1024 * 1024)));
        //java jvm程序最大可用内存
        long maxMem = Runtime.getRuntime().maxMemory();
        json.put("maxMem", df.format(maxMem / (1024 * 1024)));
        //java jvm程序空闲内存
        long freeMem = Runtime.getRuntime().freeMemory();
        json.put("freeMem", df.format(freeMem / (1024 * 1024)));
        return json;
    }

    /**
     * 获取操作系统物理内存信息
     *
     * @return json
     */
    public static JSONObject getMemInfo() {
        // Casting to the com.sun.management subinterface exposes physical memory sizes, which the
        // java.lang.management interface lacks.
        OperatingSystemMXBean mem = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        JSONObject json = new JSONObject();
        //操作系统总内存
        json.put("totalMemory", mem.getTotalPhysicalMemorySize() / (1024 * 1024));
        //操作系统空闲内存
        json.put("physicMemory", mem.getFreePhysicalMemorySize() / (1024 * 1024));
        return json;
    }
}
