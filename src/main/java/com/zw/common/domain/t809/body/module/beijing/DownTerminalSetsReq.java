/*
 * Carries a Beijing-extension terminal-parameter query as a list of parameter ids; the list starts
 * empty and mutable, so callers can add ids without null checks.
 */
package com.zw.common.domain.t809.body.module.beijing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 查询终端参数请求(北京)
 */
@Data
public class DownTerminalSetsReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 参数ID列表
     */
    private List<Integer> paramList = new ArrayList<>();
}
