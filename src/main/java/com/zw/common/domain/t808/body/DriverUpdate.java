/*
 * Holds a driver identity update body. type and infoType are primitive ints, so an unset value
 * reads as 0 rather than null, unlike the Integer fields used elsewhere in this package.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 驾驶员身份信息更新
 */
@Data
public class DriverUpdate implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 类型
     */
    private int type;

    /**
     * 信息类型
     */
    private int infoType;

    /**
     * 驾驶员编号
     */
    private String number;

    /**
     * 驾驶员姓名
     */
    private String name;
}
