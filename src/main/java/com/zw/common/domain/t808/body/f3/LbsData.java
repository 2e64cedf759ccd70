/*
 * Carries a base-station report. It holds the header id and len, a version, a Long frequency, the
 * positioning mode, timing, status, time-difference and language fields, and then a list of LbsMsg
 * entries. count sits beside lbsMsg, but nothing here keeps the two in step. A reader should not
 * assume that count equals lbsMsg.size(), and a null list with a zero count can also occur.
 */
package com.zw.common.domain.t808.body.f3;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.LbsMsg;

import lombok.Data;

import java.util.List;

/**
 * 基站数据(0x08)
 */
@Data
public class LbsData implements T808MsgBody {

    /**
     * Explicit UID, so serialization does not depend on the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 长度
     */
    private Integer len;

    /**
     * 版本号
     */
    private Integer version;

    /**
     * 上报频率
     */
    private Long frequency;

    /**
     * 定位模式
     */
    private Integer pattern;

    /**
     * 预警时间参数
     */
    private Integer timeCount;

    /**
     * 开始超时检测时间
     */
    private String startTime;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 基站个数
     */
    private Integer count;

    /**
     * 时差
     */
    private Integer leadTime;

    /**
     * 语言
     */
    private Integer language;

    /**
     * 基站列表
     */
    private List<LbsMsg> lbsMsg;
}
