/*
 * Serializable holder for the 0x7B body's interval and count. Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.zw.protocol.bsj.coder.decoder;

import java.io.Serializable;

import lombok.Data;

/**
 * 0x7B 定时定次上报的消息体
 */
@Data
public class DeFixedScheduled implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 间隔时间
     */
    private Integer interval;

    /**
     * 上报次数
     */
    private Integer count;
}
