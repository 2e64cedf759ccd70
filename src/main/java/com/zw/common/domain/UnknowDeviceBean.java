package com.zw.common.domain;

import com.zw.common.domain.device.AbstractDevice;
import lombok.Data;

/**
 * 未注册设备/车架号更新任务
 */
@Data
public class UnknowDeviceBean {

    /**
     * 任务类型
     */
    private String type;

    /**
     * 设备
     */
    private AbstractDevice abstractDevice;

    /**
     * 设备标识
     */
    private String identification;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 监控对象编号
     */
    private String monitorId;

    /**
     * 车架号
     */
    private String chassisNumber;
}
