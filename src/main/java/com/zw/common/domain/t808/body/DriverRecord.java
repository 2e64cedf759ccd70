/*
 * Holds a driving recorder data frame, split into the header tag, command word CW, sub-command SW,
 * length, reserved word, a data block typed as Object, and a check code. Because data is Object,
 * callers must know which concrete type was stored in it.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 行驶记录仪数据
 */
@Data
public class DriverRecord implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 起始字头
     */
    private Integer tag;

    /**
     * 命令字
     */
    private Integer CW;

    /**
     * 子命令字
     */
    private Integer SW;

    /**
     * 数据块长度
     */
    private Integer len;

    /**
     * 保留字
     */
    private Integer keep;

    /**
     * 数据块
     */
    private Object data;

    /**
     * 校验字
     */
    private Integer checkCode;
}
