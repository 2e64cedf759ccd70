/*
 * Holds the Beijing-extension terminal-parameter reply typed as MainModule: a list of
 * AlarmParamSafe entries that starts as an empty mutable list.
 */
package com.zw.common.domain.t809.body.module.beijing;

import com.zw.common.domain.t808.body.version19.beijing.AlarmParamSafe;
import com.zw.common.domain.t809.body.module.MainModule;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 查询终端参数应答(北京)
 */
@Data
public class UpTerminalSetsAck implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 参数列表
     */
    private List<AlarmParamSafe> paramList = new ArrayList<>();
}
