package com.zw.common.redis;

/**
 * Redis键名常量
 */
public final class RedisKeyVariable {

    /**
     * 备用链接待下发消息(hash)，参数：链接类型、手机号；数据库5
     */
    public static final String STANDBY_MESSAGE_KEY = "standby_message_%s_%s";

    /**
     * 已注册监控对象信息，参数：终端标识、协议类型；数据库5
     */
    public static final String MONITOR_INFO_ONLINE = "%s_%s_monitor_info";

    /**
     * 机构信息(hash)，参数：机构uuid；数据库10
     */
    public static final String ORGANIZATION_INFO_UUID = "%s_organization_info";

    /**
     * 缓存数据过期时间(秒)，7天
     */
    public static final int REDIS_OVERDUE_TIME = 7 * 24 * 60 * 60;
}
