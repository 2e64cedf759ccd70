package com.zw.common.domain.t808;

import lombok.Data;

/**
 * 设备解绑
 */
@Data
public class DeviceUnbound {

    /**
     * 设备标识
     */
    private String identification;

    /**
     * 设备类型
     */
    private String deviceType;
}
