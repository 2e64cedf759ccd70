/*
 * Holds one data-stream entry: an Integer id and an untyped value, with a no-arg constructor and
 * an (id, value) constructor. Java serialization of an entry succeeds only when the object held in
 * value is itself serializable.
 */
package com.zw.common.domain.t808.body.f3;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * OBD数据流项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StreamObd implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 数据流ID
     */
    private Integer id;

    /**
     * 数据流值
     */
    private Object value;
}
