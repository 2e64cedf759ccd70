package com.zw.common.utils;

/**
 * 系统项常量
 */
public final class ItemConstant {

    /**
     * Web 订阅前缀：状态消息(0_)推送给全部 Web 客户端
     */
    public static final String WEB_SUBSCRIBE_PUSH_ALL = "0_";

    /**
     * 移为 GL520/GL530 协议版本号前缀(设备类型 30)，其开机等报文多一个字段
     */
    public static final String GV_GL520_GL530_PROTOCOL_VERSION_START = "30";
}
