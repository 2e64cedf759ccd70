/*
 * Decodes an event report body by reading a single event ID byte into a Report; any later bytes in
 * body are left unread.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Report;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

//事件报告
public class DeReport extends AbstractDeCodeBody {
    private Report eReport = new Report();

    /**
     * 事件信息
     * 
     * @param body 消息体
     */
    public DeReport(ByteBuf body) {
        this.eReport.setEventID(CoderUtil.getByte(body));
    }

    /**
     * Returns the Report the constructor filled in; each call returns the same instance.
     */
    @Override
    public T808MsgBody getBody() {
        return this.eReport;
    }
}
