package com.zw.common.domain.device;

import com.zw.common.domain.MonitorInfo;
import lombok.Data;

/**
 * 监控对象与设备的绑定信息
 */
@Data
public class BindInfo {

    /**
     * 设备标识
     */
    private String identification;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 原设备标识
     */
    private String oldIdentification;

    /**
     * 原设备类型
     */
    private String oldDeviceType;

    /**
     * 绑定的监控对象信息
     */
    private MonitorInfo monitorInfo;
}
