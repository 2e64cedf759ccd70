/*
 * Decodes a T5 reissue frame that has already been split on semicolons into a ReissueInfo. The
 * received length and check flag are always kept. The comma-separated header in element 1 gives
 * the user code, protocol number, item count and total length. Every later element long enough to
 * be a bracketed position item plus its check code is collected as a raw string for later
 * decoding.
 */
package com.zw.protocol.bd.coder.decoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.ReissueInfo;
import com.zw.protocol.service.bd.DecoderServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * T5 补传: [T5;{用户码},{协议号},{数据包数},{报文总长度};({位置数据1}){校验码};...;({位置数据n}){校验码}]{校验码}
 * 位置数据格式同T3: {用户码},{协议},{时间},...,{速度}
 */
public class DeStateReissueInfo implements DecoderServer {

    private final ReissueInfo info = new ReissueInfo();

    /**
     * @param msgT5      以分号拆分的报文(去掉首尾括号与校验码), msgT5[0] 为 T5
     * @param codeLength 收到的报文长度(含\r\n)
     * @param crcFlag    校验结果
     */
    public DeStateReissueInfo(String[] msgT5, int codeLength, int crcFlag) {
        info.setCodeLength(codeLength);
        info.setCrcFlag(crcFlag);
        if (msgT5 != null && msgT5.length > 1) {
            // The -1 limit keeps trailing empty fields, so "U1,P,," still yields four entries and
            // each header field stays at its fixed index.
            String[] head = msgT5[1].split(",", -1);
            info.setUserCode(head[0].trim());
            info.setProtocolNo(head.length > 1 ? head[1].trim() : null);
            // A missing count or length falls back to "0", the same value the else branch uses
            // when there is no header at all.
            info.setReissueLocationNumber(head.length > 2 ? head[2].trim() : "0");
            info.setProtocolLength(head.length > 3 ? head[3].trim() : "0");
        } else {
            info.setReissueLocationNumber("0");
            info.setProtocolLength("0");
        }
        List<String> locations = new ArrayList<>();
        if (msgT5 != null) {
            // Starts at 2 because index 0 is the T5 tag and index 1 is the header.
            for (int i = 2; i < msgT5.length; i++) {
                String location = msgT5[i].trim();
                // 每条位置数据至少为 "(" + 内容 + ")" + 4位校验码
                if (StringUtils.isNotBlank(location) && location.length() > 6) {
                    locations.add(location);
                }
            }
        }
        // With no valid items this stores an empty array, never null.
        info.setReissueLocation(locations.toArray(new String[0]));
    }

    @Override
    public BdMsgBody getBody() {
        return info;
    }
}
