package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为心跳信息(+ACK:GTHBD)及无附加字段的事件报告(+RESP:GTPDP)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HeartbeatInformation extends GvReport {
}
