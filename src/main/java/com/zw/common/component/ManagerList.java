/*
 * Keeps one process-wide registry of managers. AbstractManager's constructor registers each new
 * instance here, and getAbstractManagers hands out a copy for callers to iterate.
 */
package com.zw.common.component;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已创建的管理器列表
 */
public final class ManagerList {

    private static final ManagerList INSTANCE = new ManagerList();

    /**
     * The copy-on-write list lets registration run while another thread iterates. contains uses
     * equals, so a manager equal to one already listed is skipped.
     */
    private final List<AbstractManager> abstractManagers = new CopyOnWriteArrayList<>();

    private ManagerList() {
    }

    public static ManagerList getInstance() {
        return INSTANCE;
    }

    /**
     * 登记管理器
     */
    public void register(AbstractManager manager) {
        if (manager != null && !abstractManagers.contains(manager)) {
            abstractManagers.add(manager);
        }
    }

    /**
     * 获取所有已登记的管理器
     */
    public List<AbstractManager> getAbstractManagers() {
        return new ArrayList<>(abstractManagers);
    }
}
