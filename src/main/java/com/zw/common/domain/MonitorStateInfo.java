package com.zw.common.domain;

import com.zw.common.domain.message.MsgDesc;
import lombok.Data;

/**
 * 监控对象状态消息
 */
@Data
public class MonitorStateInfo {

    /**
     * 消息描述
     */
    private MsgDesc desc;

    /**
     * 状态数据
     */
    private Object data;
}
