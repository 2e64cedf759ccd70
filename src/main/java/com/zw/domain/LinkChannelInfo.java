/*
 * Lombok data holder pairing a Netty channel with its link time and protocol title.
 */
package com.zw.domain;

import io.netty.channel.Channel;
import lombok.Data;

@Data
public class LinkChannelInfo {

    private Channel channel;
    private Long linkTime;
    private String protocolTitle;
}
