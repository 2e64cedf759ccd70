/*
 * Area-or-line query and its reply: a query type, a Long count, a list of AreaParam results and
 * the queried IDs as Integers.
 */
package com.zw.common.domain.t808.version19;

import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 查询区域或线路数据（0x8608）及应答
 */
@Data
public class AreaOrLine implements T808MsgBody {
    private Integer queryType;
    private Long countId;
    private List<AreaParam> list;
    private List<Integer> queryId;
}
