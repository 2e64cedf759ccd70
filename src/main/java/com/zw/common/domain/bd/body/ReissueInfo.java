/*
 * Holds a decoded BD T5 batch of re-sent positions. The declared count and length are kept beside
 * the actual position array and the received length, so a consumer can compare them. codeLength
 * includes the trailing CR LF.
 */
package com.zw.common.domain.bd.body;

import com.zw.common.domain.bd.BdMsgBody;

import lombok.Data;

/**
 * 北斗天地补传信息
 * 格式: [T5;{用户码},{协议号},{数据包数},{报文总长度};({位置数据1}){校验码};...;({位置数据n}){校验码}]{校验码}
 */
@Data
public class ReissueInfo implements BdMsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 用户识别码
     */
    private String userCode;

    /**
     * 协议号
     */
    private String protocolNo;

    /**
     * 报文中声明的补传位置数量
     */
    private String reissueLocationNumber;

    /**
     * 补传的位置数据, 每条形如 ({位置数据}){校验码}
     */
    private String[] reissueLocation;

    /**
     * 报文中声明的报文长度
     */
    private String protocolLength;

    /**
     * 实际收到的报文长度(含\r\n)
     */
    private int codeLength;

    /**
     * 校验结果: 0 正确, 1 错误
     */
    private int crcFlag;
}
