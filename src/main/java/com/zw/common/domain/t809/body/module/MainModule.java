package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

/**
 * 809车辆动态信息交换的子业务数据
 */
public interface MainModule extends Serializable {
}
