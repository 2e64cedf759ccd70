/*
 * Holds a server time reply with the time as a string. Its format is not parsed or checked here.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 查询服务器时间应答 0x8004
 */
@Data
public class ServerTimeRsp implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 服务器时间(yyMMddHHmmss)
     */
    private String time;
}
