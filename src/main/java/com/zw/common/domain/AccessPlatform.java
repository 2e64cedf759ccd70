package com.zw.common.domain;

import lombok.Data;

/**
 * 808数据接入的第三方平台
 */
@Data
public class AccessPlatform {

    /**
     * 平台编号
     */
    private String id;

    /**
     * 平台IP
     */
    private String ip;

    /**
     * 状态：1 启用
     */
    private int status;
}
