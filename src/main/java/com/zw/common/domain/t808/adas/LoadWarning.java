package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 载重报警参数（四川2019：0xF372，参数长度18字节）
 */
@Data
public class LoadWarning {
    /** 报警使能 */
    private Long alarmEnable;
    /** 核定载重（0.1吨） */
    private Integer approvedLoad;
    /** 超载报警阈值（百分比） */
    private Integer overloadThreshold;
    /** 报警判断速度阈值（km/h） */
    private Integer speedThreshold;
    /** 报警前后视频录制时间（秒） */
    private Integer videoTime;
    /** 报警拍照张数 */
    private Integer cameraNum;
    /** 报警拍照间隔（秒） */
    private Integer cameraTime;
    /** 保留字段（6字节） */
    private byte[] keep;
}
