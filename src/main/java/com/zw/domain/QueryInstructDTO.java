/*
 * Lombok data holder for query parameters: platform, source type, monitor, online number and time
 * range, plus paging.
 */
package com.zw.domain;

import lombok.Data;

@Data
public class QueryInstructDTO {

    private String platformName;
    private String platformId;
    private int sourceType;

    private String monitorId;

    private String monitorName;

    private String onlineNum;

    private Long startTime;

    private Long endTime;

    private String searthTime;

    /**
     * Paging starts at page 1 with 20 rows unless the caller sets other values.
     */
    private int pageNumber = 1;

    private int pageSize = 20;
}
