package com.zw.common.domain;

import lombok.Data;

/**
 * 逐字节解析结果项
 */
@Data
public class DecoderPojo {

    /**
     * 名称
     */
    private String name;

    /**
     * 数据值
     */
    private String dataValue;

    /**
     * 十六进制内容
     */
    private String hex;

    /**
     * 字节长度
     */
    private String length;

    /**
     * 描述
     */
    private String desc;

    /**
     * 合并列（0 独占一行）
     */
    private Integer colspan;

    /**
     * 状态：1 未解析
     */
    private Integer status;
}
