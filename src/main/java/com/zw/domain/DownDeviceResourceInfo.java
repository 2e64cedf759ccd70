/*
 * Lombok generates getters, setters, equals, hashCode and toString for this mutable holder of a
 * monitor's resource transfer: its identity, progress percent, paths, file size and last-update
 * time.
 */
package com.zw.domain;

import com.zw.common.utils.DateTimeUtil;
import lombok.Data;

@Data
public class DownDeviceResourceInfo {

    private String platId;
    private Integer sessionId;
    private String monitorId;
    private String monitorName;
    private String plateColor;

    private int percent;
    private String path;
    private Integer fileSize;
    private String fullPath;
    /**
     * Set when the object is built, from DateTimeUtil.getNowSecondTimestamp().
     */
    private Long lastTime = DateTimeUtil.getNowSecondTimestamp();


    /**
     * Joins monitorId and sessionId with an underscore: monitor "m1" and session 5 give "m1_5",
     * and a null part prints as "null".
     */
    public String uniqueKey() {
        return monitorId + "_" + sessionId;
    }

}
