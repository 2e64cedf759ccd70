/*
 * Inter-platform exchange wrapper: a sub-business type, a Long length and an untyped data Object
 * that readers must cast.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 平台间信息交互
 */
@Data
public class ExchangeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 子业务类型
     */
    private Integer dataType;

    /**
     * 后续数据长度
     */
    private Long dataLength;

    /**
     * 子业务数据
     */
    private Object data;
}
