package com.zw.common.domain.t808;

import lombok.Data;

import java.util.List;

/**
 * 第三方平台订阅的监控对象
 */
@Data
public class ThirdPlatFormSubscribe {

    /**
     * 平台编号
     */
    private String platId;

    /**
     * 设备标识
     */
    private List<String> identifications;
}
