package com.zw.common.domain.t808;

import java.io.Serializable;

/**
 * JT/T 808 消息体
 */
public interface T808MsgBody extends Serializable {
}
