/*
 * Wraps a list of StreamObd entries with a streamSum. The sum is stored separately and is not
 * derived from the list's size.
 */
package com.zw.common.domain.t808.body.f3;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * OBD数据流
 */
@Data
public class ObdData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 数据流个数
     */
    private Integer streamSum;

    /**
     * 数据流列表
     */
    private List<StreamObd> streamList;
}
