/*
 * Recorder upload holding the answered serial number, a command word, the raw datas bytes and a
 * parsed DriverRecord, so the raw and decoded forms sit side by side.
 */
package com.zw.common.domain.t808.body.version13;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DriverRecord;
import lombok.Data;

/**
 * 行驶记录仪数据上传（0x0700）
 */
@Data
public class DriverRecordUpload13 implements T808MsgBody {
    private Integer msgSNAck;
    private Integer cw;
    private byte[] datas;
    private DriverRecord driverRecord;
}
