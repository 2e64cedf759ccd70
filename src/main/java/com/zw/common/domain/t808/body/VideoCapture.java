/*
 * Carries a capture request: the channel, number of shots and interval as Integers, and the
 * capture time as a String. The class does not check the format of that String.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 视频抓拍
 */
@Data
public class VideoCapture implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 通道号
     */
    private Integer channelNum;

    /**
     * 抓拍张数
     */
    private Integer captureNum;

    /**
     * 抓拍间隔
     */
    private Integer interval;

    /**
     * 抓拍时间
     */
    private String captureTime;
}
