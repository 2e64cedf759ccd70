/*
 * Caches file lists uploaded by devices for five minutes so that a file's size can be looked up by
 * monitor id and time range. Entries are written and read under the key monitorId + ":" +
 * startTime + "_" + endTime, so the writer and the reader must format the times identically.
 */
package com.zw.component;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.domain.t809.body.module.FileList;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

/**
 * 描述：
 * 设备上传的资源信息缓存
 **/
@Component
public class DeviceResourceCache {

    /**
     * The field is static, so every instance shares one cache of at most 1000 entries.
     */
    public static LoadingCache<String, FileList> RESOURCE_FILE_CACHE = Caffeine.newBuilder().maximumSize(1000)
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .recordStats()
            .build(DeviceResourceCache::createNull);

    /**
     * 将设备上传的分时文件列表放入缓存
     *
     * @param monitorId 监控对象编号
     * @param file      设备上传的资源文件
     */
    public void addResourceFileCache(String monitorId, FileList file) {
        RESOURCE_FILE_CACHE.put(monitorId + ":" + file.getStartTime() + "_" + file.getEndTime(), file);
    }

    /**
     * 获取指定文件的文件大小
     *
     * @param monitorId 监控对象编号
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 文件大小
     */
    public Integer getFileSizeByTime(String monitorId, String startTime, String endTime) {
        FileList fileList = RESOURCE_FILE_CACHE.get(monitorId + ":" + startTime + "_" + endTime);
        // A miss or an expired entry returns 0 instead of null.
        if (Objects.isNull(fileList)) {
            return 0;
        }
        return fileList.getFileSize();
    }

    private static FileList createNull(String key) {
        return null;
    }
}
