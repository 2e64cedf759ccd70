/*
 * Holds the packet marker string that starts a Tianhe message; its comment lists the login and
 * position markers.
 */
package com.zw.common.domain.th;

import java.io.Serializable;

import lombok.Data;

/**
 * 天禾消息头
 */
@Data
public class ThMsgHead implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 包头标识: 登录为12289, 位置为 $/X/Y/Z
     */
    private String head;
}
