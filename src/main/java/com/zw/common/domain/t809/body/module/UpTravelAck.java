/*
 * Holds a driving-record reply typed as MainModule: the command word it answers and the raw record
 * bytes.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 上报车辆行驶记录应答
 */
@Data
public class UpTravelAck implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 命令字
     */
    private Integer commandType;

    /**
     * 行驶记录数据
     */
    private byte[] traveldataInfo;
}
