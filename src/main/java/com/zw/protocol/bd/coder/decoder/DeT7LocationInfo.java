/*
 * Decodes a T7 interval location report by passing the split fields and check flag unchanged to
 * DeBasicLocationInfo, which does all of the parsing.
 */
package com.zw.protocol.bd.coder.decoder;

/**
 * T7 按设定间隔上报的位置, 位置字段格式同T3:
 * [{用户码},T7,{时间},{电池电压},{信号强度},{定位方式},{卫星数},{经度半球},{经度},{纬度半球},{纬度},{海拔},{方向},{速度}]{校验码}
 */
public class DeT7LocationInfo extends DeBasicLocationInfo {

    public DeT7LocationInfo(String[] msgbd, int crcFlag) {
        super(msgbd, crcFlag);
    }
}
