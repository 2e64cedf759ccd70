/*
 * Enterprise supervision request: like the on-duty request it holds enterprise, person, info ID,
 * length and content, and adds a deadline, phone, email and level; deadTime and infoId are Longs,
 * while level is an Integer.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业督办请求
 */
@Data
public class EnterpriseHandleReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 督办企业
     */
    private String enterprise;

    /**
     * 督办人员
     */
    private String gangman;

    /**
     * 信息ID
     */
    private Long infoId;

    /**
     * 信息长度
     */
    private Long infoLength;

    /**
     * 督办截止时间
     */
    private Long deadTime;

    /**
     * 联系电话
     */
    private String tel;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 督办级别
     */
    private Integer level;

    /**
     * 信息内容
     */
    private String infoContent;
}
