/*
 * Face-query answer with a count and a list of face id strings. The count is not derived from the
 * list.
 */
package com.zw.common.domain.t808.body.vesionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 人脸信息查询应答
 */
@Data
public class IdentityFindAck implements T808MsgBody {
    private Integer count;
    private List<String> list;
}
