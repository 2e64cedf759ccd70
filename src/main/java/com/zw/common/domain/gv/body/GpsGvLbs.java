package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为单个基站信息
 */
@Data
public class GpsGvLbs {

    /**
     * 移动国家码
     */
    private String mcc;

    /**
     * 移动网络码
     */
    private String mnc;

    /**
     * 位置区码(十六进制)
     */
    private String lac;

    /**
     * 小区ID(十六进制)
     */
    private String cellid;

    /**
     * 接收信号强度
     */
    private String rxlevel;

    /**
     * 保留
     */
    private String resserved;
}
