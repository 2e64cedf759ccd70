/*
 * Handles decoded ThMsg messages read from a Netty channel: a login binds the channel to a known
 * device, and a location report is converted and handed to WebClientManager for the web push and
 * Kafka storage. On every read the device bound to the channel is fetched from ChannelManager, so
 * location reports are dropped until a login on that channel has succeeded. A login with an
 * unknown IMEI closes the channel and records the IMEI through RegisterManager as an unregistered
 * device.
 */
package com.zw.handle.th;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.th.ThMsg;
import com.zw.common.domain.th.body.ThLocation;
import com.zw.common.domain.th.body.ThLogin;
import com.zw.common.utils.MsgUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 天禾-消息接收发送处理
 */
@Component
public class ThMsgHandler {

	private static final Logger log = LoggerFactory.getLogger(ThMsgHandler.class);

	@Autowired
	private WebClientManager webClientManager;

	@Autowired
	private DeviceManager deviceManager;

	@Autowired
	private RegisterManager registerManager;

	/**
	 * Messages with a null body are dropped before logging; the bound device may be null for a
	 * channel that has not logged in yet, and each branch handles that case itself.
	 */
	public void channelRead(ChannelHandlerContext ctx, Object msg) {
		ThMsg rMsg = (ThMsg) msg;
		if (rMsg.getBody() == null) {
			return;
		}
		Channel channel = ctx.channel();
		log.info("天禾-服务器接收到消息：{}",rMsg);
		OnlineDevice device = ChannelManager.getSingleDevice(channel);
		Integer msgID = rMsg.getMsgID();
		switch (msgID) {
			// 登录
			case 12289:
				ThLogin login = (ThLogin) rMsg.getBody();
				login(channel, login, device);
				break;
			// 位置信息
			case 12384:
				ThLocation location = (ThLocation) rMsg.getBody();
				location(device, location);
				break;
			// Any other message ID is ignored.
			default:
				break;
		}
	}

	/**
	 * 登录
	 */
	private void login(Channel channel,ThLogin login,OnlineDevice device){
		String imei = login.getImei();
		// A device already bound to the channel skips the lookup; otherwise the IMEI is resolved
		// with device type "3".
		if (device == null) {
			device = deviceManager.getDevice(imei, "3");
			if (device == null) {
				log.warn("天禾-{}未找到设备信息,关闭链路",imei);
				// The channel is closed before the placeholder device is built and saved, so
				// nothing is bound to it and later reads on it find no device.
				channel.close();
				device = new OnlineDevice();
				device.setIdentification(imei);
				device.setDeviceType("3");
				MonitorInfo monitorInfo = new MonitorInfo();
				monitorInfo.setDeviceNumber(imei);
				device.setMonitorInfo(monitorInfo);
				registerManager.saveUnregisteredDevice(device);
				return;
			}
		}
		// The channel-to-device binding set here is what later location messages read back through
		// getSingleDevice.
		ChannelManager.updateAuthChannel(device,channel);
		ChannelManager.setSingleDevice(channel,device);
	}


	/**
	 * 位置信息
	 */
	private void location(OnlineDevice device, ThLocation location){
		// 未登录的链路没有设备信息
		if (device == null) {
			return;
		}
		// The topic is set to the device number before conversion; the result goes through the
		// four-argument sendLocationToWeb with isOverWaiting true.
		location.setTopic(device.getDeviceNumber());
		LocationInfo position = LocationInfoUtil.getTHLocation(location,device.getMonitorInfo());
		LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(position);
		webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead());
	}

}
