package com.zw.common.domain.gv.body;

import com.zw.common.domain.gv.GvLocationMsgBody;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为报文中的位置点(12个字段):
 * GPS精度,速度,方向,海拔,经度,纬度,GPS UTC时间,MCC,MNC,LAC,Cell ID,保留
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GpsGvPosition extends GvLocationMsgBody {

    /**
     * GPS精度, 0表示未定位
     */
    private String gpsAccuracy;

    /**
     * 位置点所在基站(未定位时用于基站定位)
     */
    private List<GpsGvLbs> lbsList;
}
