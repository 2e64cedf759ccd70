/*
 * Builds the message objects the platform passes around. Message wrappers (a MsgDesc plus a
 * payload) go to web clients and storage, T808Message objects go to terminals, and T809Message
 * objects go to the 809 forwarding service. Both location builders go through getLocationMessage,
 * which copies or creates a 0x0200 head and fills in a missing mobile and device type from the
 * monitor info. Descriptors come from getDesc (808 type, current time, random UUID, monitor
 * fields), or are completed field by field in getMsg(Object, MsgDesc). All members are static and
 * no state is kept.
 */
package com.zw.common.utils;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.T809MsgHead;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.UUID;

/**
 * 消息构建：推送给 Web 客户端/Kafka 的 Message，下发给终端的 T808Message，发给 809 转发服务的 T809Message
 */
public final class MsgUtil {

    /**
     * 位置信息汇报消息ID
     */
    private static final int GPS_MSG_ID = 0x0200;

    /**
     * 消息类型：808
     */
    private static final int MESSAGE_TYPE_808 = 1;

    /**
     * 消息类型：809
     */
    private static final int MESSAGE_TYPE_809 = 2;

    /**
     * 位置信息消息头(流水号为 0)
     */
    public static T808MsgHead getGpsMsgHead() {
        return getGpsMsgHead(0);
    }

    /**
     * 位置信息消息头
     *
     * @param msgSn 终端消息流水号
     */
    public static T808MsgHead getGpsMsgHead(Integer msgSn) {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(GPS_MSG_ID);
        // A null sequence number becomes 0.
        head.setMsgSN(msgSn == null ? 0 : msgSn);
        return head;
    }

    /**
     * 推送给 Web 客户端的位置消息
     */
    public static Message getLocationToWebMsg(LocationStromInfo gpsInfo, T808MsgHead head) {
        // Produces the same result as getZMQLocationMessage; only the parameter order differs.
        return getLocationMessage(head, gpsInfo);
    }

    /**
     * 发往存储(Kafka)的位置消息
     */
    public static Message getZMQLocationMessage(T808MsgHead head, LocationStromInfo gpsInfo) {
        return getLocationMessage(head, gpsInfo);
    }

    /**
     * 终端上行消息包装为 Message，描述取自监控对象
     */
    public static Message getMsg(T808Message msg, MonitorInfo monitorInfo) {
        // A null message or head gives a descriptor with a null message ID instead of failing.
        Integer msgId = msg == null || msg.getMsgHead() == null ? null : msg.getMsgHead().getMsgID();
        MsgDesc desc = getDesc(msgId, monitorInfo);
        // When present, the head's mobile replaces the monitor SIM number that getDesc filled in.
        if (msg != null && msg.getMsgHead() != null && msg.getMsgHead().getMobile() != null) {
            desc.setMobile(msg.getMsgHead().getMobile());
        }
        return new Message(desc, msg);
    }

    /**
     * 指定消息ID的应答消息：数据为只有消息头的 808 消息
     */
    public static Message getMsg(int msgId, OnlineDevice device) {
        // The device must not be null, because its identification, device type and monitor info
        // are read directly.
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(device.getIdentification());
        head.setDeviceType(device.getDeviceType());
        T808Message message = new T808Message();
        message.setMsgHead(head);
        MsgDesc desc = getDesc(msgId, device.getMonitorInfo());
        // Set after getDesc, so the device identification replaces the monitor's SIM number.
        desc.setMobile(device.getIdentification());
        return new Message(desc, message);
    }

    /**
     * 数据与描述包装为 Message，补齐系统时间、消息编号；数据为 809 消息时补齐消息ID与消息类型
     */
    public static Message getMsg(Object data, MsgDesc desc) {
        // Only fields that are still null get filled, so a caller-supplied time, UUID, message ID
        // or type is kept.
        MsgDesc msgDesc = desc == null ? new MsgDesc() : desc;
        if (msgDesc.getSysTime() == null) {
            msgDesc.setSysTime(String.valueOf(System.currentTimeMillis()));
        }
        if (msgDesc.getUuid() == null) {
            msgDesc.setUuid(UUID.randomUUID().toString());
        }
        // Only T809Message payloads trigger filling of the message ID and type; descriptors for
        // any other payload keep those fields as they were.
        if (data instanceof T809Message) {
            T809MsgHead head = ((T809Message) data).getMsgHead();
            if (msgDesc.getMsgID() == null && head != null) {
                msgDesc.setMsgID(head.getMsgID());
            }
            if (msgDesc.getMessageType() == null) {
                msgDesc.setMessageType(MESSAGE_TYPE_809);
            }
        }
        return new Message(msgDesc, data);
    }

    /**
     * 下发给终端的 808 消息：手机号、设备类型取自设备，流水号取设备下一个流水号
     */
    public static T808Message getT808Message(int msgId, Object body, OnlineDevice device) {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(device.getIdentification());
        head.setDeviceType(device.getDeviceType());
        // The sequence number is read from the device when the message is built, not when it is
        // written.
        head.setMsgSN(device.getMsgSn());
        T808Message message = new T808Message();
        message.setMsgHead(head);
        message.setMsgBody(body);
        return message;
    }

    /**
     * 发给 809 转发服务的消息
     */
    public static T809Message getT809Message(int msgId, Object body) {
        return getT809Message(msgId, null, body);
    }

    /**
     * 发给 809 转发服务的消息
     *
     * @param msgId    业务数据类型
     * @param centerId 下级平台接入码，为空时由转发服务按平台填写
     * @param body     消息体
     */
    public static T809Message getT809Message(int msgId, Integer centerId, Object body) {
        T809MsgHead head = new T809MsgHead();
        head.setMsgID(msgId);
        head.setMsgGNSSCenterId(centerId);
        // Length, sequence number and encryption fields start at zero. The time is in whole
        // seconds, so 12345678 ms becomes 12345.
        head.setMsgLength(0);
        head.setMsgSN(0);
        head.setEncryptFlag(0);
        head.setEncryptKey(0L);
        head.setTime(System.currentTimeMillis() / 1000L);
        T809Message message = new T809Message();
        message.setMsgHead(head);
        message.setMsgBody(body);
        return message;
    }

    /**
     * 809 平台状态变化通知(推送给全部 Web 客户端)
     *
     * @param platId 809 平台编号
     */
    public static Message getT809StatusMsg(String platId) {
        MsgDesc desc = new MsgDesc();
        // The ID and the 809 type are set before getMsg so it keeps them. The payload is a plain
        // String, so getMsg's T809Message branch does not run.
        desc.setMsgID(0x0F01);
        desc.setMessageType(MESSAGE_TYPE_809);
        desc.setT809PlatId(platId);
        return getMsg(platId, desc);
    }

    /**
     * 通道对端 IP
     */
    public static String getIpByChannel(Channel channel) {
        if (channel == null) {
            return null;
        }
        SocketAddress address = channel.remoteAddress();
        if (address instanceof InetSocketAddress) {
            InetSocketAddress inet = (InetSocketAddress) address;
            // Prefers the resolved address's literal IP. An unresolved address falls back to its
            // host string without a DNS lookup.
            return inet.getAddress() != null ? inet.getAddress().getHostAddress() : inet.getHostString();
        }
        // A non-inet address is rendered with toString.
        return address == null ? null : address.toString();
    }

    private static Message getLocationMessage(T808MsgHead head, LocationStromInfo gpsInfo) {
        // gpsInfo must not be null, though its monitor info may be.
        MonitorInfo monitorInfo = gpsInfo.getMonitorInfo();
        // Cloning leaves the caller's head untouched while the missing fields are filled below.
        T808MsgHead msgHead = head == null ? getGpsMsgHead() : head.clone();
        if (msgHead.getMsgID() == null) {
            msgHead.setMsgID(GPS_MSG_ID);
        }
        if (monitorInfo != null) {
            // Values already in the head take precedence over the monitor's.
            if (msgHead.getMobile() == null) {
                msgHead.setMobile(monitorInfo.getSimcardNumber());
            }
            if (msgHead.getDeviceType() == null) {
                msgHead.setDeviceType(monitorInfo.getDeviceType());
            }
        }
        T808Message message = new T808Message();
        message.setMsgHead(msgHead);
        message.setMsgBody(gpsInfo);
        // The descriptor uses the head's final message ID, which is 0x0200 unless the supplied
        // head carried another.
        return new Message(getDesc(msgHead.getMsgID(), monitorInfo), message);
    }

    /**
     * Every descriptor gets a fresh UUID and the current time, so two calls never share an
     * identity.
     */
    private static MsgDesc getDesc(Integer msgId, MonitorInfo monitorInfo) {
        MsgDesc desc = new MsgDesc();
        desc.setMsgID(msgId);
        desc.setMessageType(MESSAGE_TYPE_808);
        desc.setSysTime(String.valueOf(System.currentTimeMillis()));
        desc.setUuid(UUID.randomUUID().toString());
        if (monitorInfo != null) {
            desc.setMonitorId(monitorInfo.getMonitorId());
            desc.setMonitorName(monitorInfo.getMonitorName());
            desc.setMonitorType(monitorInfo.getMonitorType());
            desc.setPlateColor(monitorInfo.getPlateColor());
            desc.setDeviceId(monitorInfo.getDeviceId());
            desc.setDeviceNumber(monitorInfo.getDeviceNumber());
            desc.setMobile(monitorInfo.getSimcardNumber());
        }
        return desc;
    }
}
