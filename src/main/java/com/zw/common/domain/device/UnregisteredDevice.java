package com.zw.common.domain.device;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 未注册（未绑定监控对象）的设备
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnregisteredDevice {

    /**
     * 设备唯一标识
     */
    private String identification;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 类型：0 数据库未查询到，1 已放入未注册队列
     */
    private int type;
}
