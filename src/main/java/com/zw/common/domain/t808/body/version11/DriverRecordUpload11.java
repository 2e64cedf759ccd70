/*
 * Holds a recorder upload: a command word, a data length and a sub length as given, and the parsed
 * DriverRecord.
 */
package com.zw.common.domain.t808.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DriverRecord;
import lombok.Data;

/**
 * 行驶记录仪数据上传（0x0700，2011版）
 */
@Data
public class DriverRecordUpload11 implements T808MsgBody {
    private Integer cw;
    private Integer dataLen;
    private Integer subLen;
    private DriverRecord driverRecord;
}
