/*
 * Settings and link status of one upstream 809 platform, serializable for transfer.
 * invalidFiltering defaults to 0 and is read by isInvalidFiltering to decide whether this platform
 * drops a record marked invalid.
 */
package com.zw.common.domain.t809;

import java.io.Serializable;

import lombok.Data;

/**
 * 809上级平台参数(zw_m_809_setting)
 */
@Data
public class T809PlatformParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平台配置ID
     */
    private String id;

    /**
     * 联网联控中心ID
     */
    private Integer centerId;

    /**
     * 平台ID
     */
    private String platformId;

    /**
     * 接入码
     */
    private String permitId;

    /**
     * 区域描述
     */
    private String zoneDescription;

    /**
     * 协议类型
     */
    private Integer protocolType;

    /**
     * 从链路服务状态
     */
    private Integer branchServer;

    /**
     * 从链路连接状态
     */
    private Integer branchStatus;

    /**
     * 主链路服务状态
     */
    private Integer mainClient;

    /**
     * 主链路连接状态
     */
    private Integer mainStatus;

    /**
     * 启用状态: 1 启用, 0 停用
     */
    private Integer serverStatus;

    /**
     * 从链路IP
     */
    private String ipBranch;

    /**
     * 无效数据过滤位: 1 过滤无效数据
     */
    private Integer invalidFiltering = 0;

    /**
     * 判断该平台是否过滤此条数据
     *
     * @param invalid 数据有效标志, 0为无效数据
     * @return 平台开启无效数据过滤且数据无效时为true
     */
    public boolean isInvalidFiltering(int invalid) {
        // Both conditions must hold: invalid 0 with invalidFiltering 1 gives true, while invalid
        // 1, or invalidFiltering 0 or null, gives false. The null check comes first so a null
        // Integer is never unboxed.
        return invalid == 0 && invalidFiltering != null && invalidFiltering == 1;
    }
}
