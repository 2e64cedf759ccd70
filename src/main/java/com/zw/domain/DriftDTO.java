package com.zw.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 监控对象最近一次有效定位(漂移计算用)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DriftDTO {

    /**
     * 定位时间(yyMMddHHmmss)
     */
    private String gpsTime;

    /**
     * 纬度
     */
    private Double latitude;

    /**
     * 经度
     */
    private Double longitude;
}
