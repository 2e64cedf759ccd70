package com.zw.common.domain.db;

import lombok.Data;

/**
 * 808转发的第三方平台
 */
@Data
public class ThirdPlatForm {

    /**
     * 平台编号
     */
    private String id;

    /**
     * 平台IP
     */
    private String platformIp;
}
