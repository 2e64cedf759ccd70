package com.zw.common.domain.bd;

import java.io.Serializable;

import lombok.Data;

/**
 * 北斗天地消息头
 */
@Data
public class BdMsgHead implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息ID: 176 T0心跳, 179 T3位置, 180 T4报警, 181 T5补传, 182 T6参数设置, 183 T7位置, 2822 S6参数设置应答
     */
    private Integer msgID;

    /**
     * 上线标识(用户识别码)
     */
    private String topic;

    /**
     * 校验结果: 0 校验正确, 1 校验错误
     */
    private Integer crcFlag;
}
