package com.zw.common.domain.bd;

import java.io.Serializable;

/**
 * 北斗天地消息体
 */
public interface BdMsgBody extends Serializable {
}
