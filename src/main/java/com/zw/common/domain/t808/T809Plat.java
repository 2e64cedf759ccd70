package com.zw.common.domain.t808;

import lombok.Data;

/**
 * 809转发平台
 */
@Data
public class T809Plat {

    /**
     * 平台编号
     */
    private String platId;

    /**
     * 809协议类型
     */
    private Integer type;
}
