/*
 * Holds the body of a Hangzhou OBD real-time report. It carries the collection time, a serial
 * number and a flag saying whether position data is present. It also holds lists of T808GpsInfo
 * entries and two kinds of StreamObd records.
 */
package com.zw.common.domain.obd.hangzhou;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.f3.StreamObd;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * OBD(杭州)实时信息上报
 */
@Data
public class ObdGpsInfo implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 数据采集时间
     */
    private String collectTime;

    /**
     * 信息流水号
     */
    private Integer msgSn;

    /**
     * 是否包含位置数据
     */
    private boolean location;

    /**
     * 位置及发动机数据流
     */
    private List<T808GpsInfo> gpsInfos = new ArrayList<>();

    /**
     * 0x01 OBD信息
     */
    private List<StreamObd> sign01 = new ArrayList<>();

    /**
     * 0x80 补充数据流
     */
    private List<StreamObd> sign80 = new ArrayList<>();
}
