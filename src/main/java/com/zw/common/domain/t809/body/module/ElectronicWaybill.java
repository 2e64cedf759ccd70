/*
 * Electronic waybill module implementing MainModule: a declared length and the waybill text, with
 * the length stored apart from the string.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 电子运单
 */
@Data
public class ElectronicWaybill implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 电子运单数据长度
     */
    private Integer ewaybillLength;

    /**
     * 电子运单数据内容
     */
    private String ewaybillInfo;
}
