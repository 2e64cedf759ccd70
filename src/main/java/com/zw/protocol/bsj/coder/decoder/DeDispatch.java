/*
 * Serializable type for the 0x3A body. It declares no fields, so an instance carries no data.
 */
package com.zw.protocol.bsj.coder.decoder;

import java.io.Serializable;

/**
 * 0x3A 调度信息下发的消息体
 */
public class DeDispatch implements Serializable {
    private static final long serialVersionUID = 1L;
}
