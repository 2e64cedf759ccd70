/*
 * Groups a batch of location reports with their declared count and type. sum is stored as given
 * and is not kept equal to gpsInfos.size().
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

import java.util.List;

/**
 * 定位数据批量上传 0x0704
 */
@Data
public class BatchGpsInfo implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 数据项个数
     */
    private Integer sum;

    /**
     * 位置数据类型 0:正常位置批量汇报 1:盲区补报
     */
    private Integer type;

    /**
     * 位置汇报数据项
     */
    private List<T808GpsInfo> gpsInfos;
}
