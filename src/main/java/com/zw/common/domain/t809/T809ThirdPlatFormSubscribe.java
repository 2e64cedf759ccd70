/*
 * Links one device identification to the IDs of the 809 platform settings it is forwarded to;
 * settingIds starts as an empty list, so it is non-null until replaced.
 */
package com.zw.common.domain.t809;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 809转发平台与设备的订阅关系
 */
@Data
public class T809ThirdPlatFormSubscribe implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 设备标识(SIM卡号)
     */
    private String identification;

    /**
     * 809平台配置ID
     */
    private List<String> settingIds = new ArrayList<>();
}
