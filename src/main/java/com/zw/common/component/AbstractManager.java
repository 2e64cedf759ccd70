package com.zw.common.component;

/**
 * 管理器基类
 * <p>
 * 每个管理器创建时登记到 {@link ManagerList}，由定时任务统一调用 {@link #cacheUselessClear()} 清理无用缓存。
 */
public abstract class AbstractManager {

    protected AbstractManager() {
        ManagerList.getInstance().register(this);
    }

    /**
     * 清理无用的缓存数据
     */
    public abstract void cacheUselessClear();
}
