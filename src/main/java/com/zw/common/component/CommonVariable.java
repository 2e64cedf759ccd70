package com.zw.common.component;

/**
 * 全局公共变量
 */
public final class CommonVariable {

    /**
     * 系统数据接入级别：
     * 0-允许所有数据接入；
     * 1-只接收已订阅的位置等数据，新连接不允许接入；
     * 2-禁止所有数据接入
     */
    public static volatile int ALLOW_RECEIVE_LEVEL = 0;
}
