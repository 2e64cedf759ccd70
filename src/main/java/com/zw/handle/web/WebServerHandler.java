/*
 * Routes each message that a web client sends to the right component, chosen by the message ID in
 * its description. handle() is the only entry point. It re-serializes message.getData() with
 * fastjson and parses it into the type that each branch needs. It then calls a device,
 * registration, forwarding or platform manager, forwards the message through FeginClient or Kafka,
 * or writes a message to the connected device. The line set and delete paths reuse the incoming
 * Message as the carrier for each platform copy, overwriting its data and description, before the
 * original 808 body is sent to the device.
 */
package com.zw.handle.web;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.common.domain.AccessPlatform;
import com.zw.common.domain.bd.BdMessage;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.device.BindInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.DeviceUnbound;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T809Plat;
import com.zw.common.domain.t808.ThirdPlatFormSubscribe;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.T809PlatformParam;
import com.zw.common.domain.t809.T809ThirdPlatFormSubscribe;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.paasenum.MessageSendTypeEnum;
import com.zw.common.utils.MsgUtil;
import com.zw.common.utils.T809ConstantUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.fegin.FeginClient;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.t808.T808ForwardedClientManager;
import com.zw.handle.t808.T808ReceiveManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetLine19;
import com.zw.protocol.t809.T809Manager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * web 端消息处理
 */
@Component
public class WebServerHandler {

	@Autowired
	private RedisCacheUtil redisCacheUtil;
	@Autowired
	private RegisterManager registerManager;
	@Autowired
	private DeviceManager deviceManager;
	@Autowired
	private WebClientManager webClientManager;
	@Autowired
	private FeginClient feginClient;
	@Autowired
	private KafkaProducerQueue kafkaMessageQueue;
	@Autowired
	private T809Manager t809Manager;
	@Autowired
	private T808ForwardedClientManager t808ForwardedClientManager;

	/**
	 * msgId is a boxed Integer, so a description without an ID throws NullPointerException when
	 * the switch unboxes it. IDs that no case lists fall to default and are dropped silently.
	 */
	public void handle(ChannelHandlerContext ctx, Message message) throws Exception {

		MsgDesc desc = message.getDesc();
		Integer msgId = desc.getMsgID();
		// Only the 3583 branch uses this string; the other branches serialize getData() again
		// themselves.
		String messageData = JSON.toJSONString(message.getData());
		switch (msgId) {
		case 182: {
			BdMessage bdMessage = JSON.parseObject(JSON.toJSONString(message.getData()), BdMessage.class);
			sendBdDevice(message.getDesc().getDeviceId(), bdMessage);
			break;
		}
		case 1794: {
			// The send type is changed on the incoming message itself, so the storage queue
			// receives it already tagged.
			message.getDesc().setSendType(MessageSendTypeEnum.TO_ACTIVE_SAFETY.value);
			kafkaMessageQueue.sendToStorageMsg(message);
			break;
		}
		case 3075: {
			t809Manager.startT809Server(desc.getT809PlatId());
			feginClient.sendMessageTo809(message);
			break;
		}
		case 3076: {
			t808ForwardedClientManager.addThridPlatMap(JSON.parseObject(JSON.toJSONString(message.getData()),
					ThirdPlatForm.class));
			break;
		}
		case 3077: {
			transmitDeviceAdd(JSON.parseObject(JSON.toJSONString(message.getData()), ThirdPlatFormSubscribe.class));
			break;
		}
		case 3079: {
			// The data's string form becomes the key under which this connection's channel is
			// stored, so later pushes from webClientManager can reach it.
			webClientManager.putChannel(message.getData().toString(), ctx.channel());
			break;
		}
		case 3080: {
			addSubscribe(message, ctx);
			break;
		}
		case 3083: {
			T809Message t809Message = JSON.parseObject(JSON.toJSONString(message.getData()), T809Message.class);
			T809PlatformParam t809PlatformParam = JSON.parseObject(JSON.toJSONString(t809Message.getMsgBody()),
					T809PlatformParam.class);
			t809Manager.putT809PlatformParam(t809PlatformParam);
			feginClient.sendMessageTo809(message);
			break;
		}
		case 3084: {
			T809Message t809Message = JSON.parseObject(JSON.toJSONString(message.getData()), T809Message.class);
			T809ThirdPlatFormSubscribe t809ThirdPlatFormSubscribe = JSON
					.parseObject(JSON.toJSONString(t809Message.getMsgBody()), T809ThirdPlatFormSubscribe.class);
			t809Manager.subscribe(t809ThirdPlatFormSubscribe);
			break;
		}
		case 3327: {
			BindInfo boundBind = JSON.parseObject(JSON.toJSONString(message.getData()), BindInfo.class);
			deviceBinding(boundBind);
			break;
		}
		case 3331: {
			t809Manager.endT809Server(desc.getT809PlatId());
			feginClient.sendMessageTo809(message);
			break;
		}
		case 3332: {
			t808ForwardedClientManager.removeThridPlatMap(message.getData().toString());
			break;
		}
		case 3333: {
			transmitDeviceDel(JSON.parseObject(JSON.toJSONString(message.getData()), ThirdPlatFormSubscribe.class));
			break;
		}
		case 3336: {
			removeSubscribe(message, ctx);
			break;
		}
		case 3337: {
			deviceManager.closeDeviceById(message.getData().toString());
			break;
		}
		case 3339: {
			t809Manager.removeT809PlatformParam(desc.getT809PlatId());
			feginClient.sendMessageTo809(message);
			break;
		}
		case 3340: {
			T809Message t809Message = JSON.parseObject(JSON.toJSONString(message.getData()), T809Message.class);
			t809Manager.removeSubscribe(
					JSON.parseObject(JSON.toJSONString(t809Message.getMsgBody()), T809ThirdPlatFormSubscribe.class));
			break;
		}
		case 3583: {
			DeviceUnbound deviceUnbound = JSON.parseObject(messageData, DeviceUnbound.class);
			registerManager.removeRegisteredDevice(deviceUnbound.getIdentification(), deviceUnbound.getDeviceType());
			break;
		}
		case 3841: {
			// A direct cast: if the data is not an Integer, this throws ClassCastException. The
			// status message built afterwards is sent to every web client, not just the sender.
			t809Manager.setInvalidFilter(desc.getT809PlatId(), (Integer) message.getData());
			webClientManager.sendMsgToAll(MsgUtil.getT809StatusMsg(desc.getT809PlatId()));
			break;
		}
		case 4094: {
			registerManager.clearUnregisteredDevice();
			break;
		}
		case 4095: {
			registerManager.initMonitorInfo();
			break;
		}
		case 4097: {
			t809Manager.startT809Main(desc.getT809PlatId());
			feginClient.sendMessageTo809(message);
			break;
		}
		case 4099: {
			t809Manager.close809Main(desc.getT809PlatId());
			feginClient.sendMessageTo809(message);
			break;
		}

		// 808转发809
		case 4104:
		case 4864:
		case 5120:
		case 5376:
		case 5888:
		case 6144:
		case 6146:
		case 7168:
		case 7936:
		case 81920: {
			feginClient.sendMessageTo809(message);
			break;
		}
		case 4608:
		case 5632:
			kafkaMessageQueue.sendToT809Msg(message);
			break;
		case 8362: {
			AccessPlatform accessPlatform = JSON.parseObject(JSON.toJSONString(message.getData()),
					AccessPlatform.class);
			// Only a status of 1 registers the IP; any other status leaves the registry unchanged,
			// with no unregister.
			if (accessPlatform.getStatus() == 1) {
				T808ReceiveManager.registerIP(accessPlatform.getIp(), accessPlatform.getId());
			}
			break;
		}
		case 8379: {
			AccessPlatform accessPlatform = JSON.parseObject(JSON.toJSONString(message.getData()),
					AccessPlatform.class);
			T808ReceiveManager.unregisterIP(accessPlatform.getIp());
			break;
		}
		case 33027:
		case 33028:
		case 33029:
		case 33030:
		case 33031:
		case 33032:
		case 33281:
		case 33282:
		case 33283:
		case 33284:
		case 33288:
		case 33536:
		case 33537:
		case 33538:
		case 33539:
		case 33540:
		case 33792:
		case 33793:
		case 34048:
		case 34304:
		case 34305:
		case 34306:
		case 34307:
		case 34308:
		case 34309:
		case 34312:
		case 34560:
		case 34561:
		case 34562:
		case 34817:
		case 34818:
		case 34819:
		case 34820:
		case 34821:
		case 35072:
		case 35073:
		case 36368:
		case 36369:
		case 36370:
		case 36384:
		case 36385:
		case 36386:
		case 36867:
		case 37121:
		case 37122:
		case 37125:
		case 37377:
		case 37378:
		case 37381:
		case 37382:
		case 37383:
		case 37384:
		case 37391:
		case 37400:
		case 37473:
		case 37474:
		case 37633:
		case 37634:
		case 37635:
		case 37636:
		case 37637:
		case 37638:
		case 38146:
		case 38148:
		case 38150:
		case 38151:
		case 38152:
		case 38662:
		case 38688: {
			// Every ID in this group gets the same handling: the payload is parsed as a full 808
			// message and written to the device named in the description.
			T808Message t808Message = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
			sendDevice(message.getDesc().getDeviceId(), t808Message);
			break;
		}
		case 34310:
			//添加线路
			handleSetLine(message);
			break;
		case 34311:
			handleDeleteLine(message);
			break;
		case 52479: {
			// Each binding entry invalidates both its old and its new identification/type pair in
			// the unregistered set. This holds even when the two pairs are equal.
			List<BindInfo> bindInfoList = JSON.parseArray(JSON.toJSONString(message.getData()), BindInfo.class);
			for (BindInfo bindInfo : bindInfoList) {
				registerManager.invalidUnregistered(bindInfo.getOldIdentification(), bindInfo.getOldDeviceType());
				registerManager.invalidUnregistered(bindInfo.getIdentification(), bindInfo.getDeviceType());
			}
			break;
		}
		case 11047434:
		case 11047448:
		case 11047449:
		case 11047450: {
			//记录终端上传的数据到redis
			T808Message f3Msg = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
			// The second argument picks the standby category. IDs 11047434 to 11047450 store under
			// "aso" and the two IDs below store under "f3".
			redisCacheUtil.addStandbyMessage(f3Msg, "aso");
			break;
		}
		case 15958275:
		case 15958530: {
			//记录终端上传的数据到redis
			T808Message f3Msg = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
			redisCacheUtil.addStandbyMessage(f3Msg, "f3");
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Builds one platform message for the 808 line-setting body. It sends that message through
	 * Kafka to each listed platform whose type passes the 2019 protocol check, then always sends
	 * the 808 message to the device. If the platform list is not empty but the device is offline,
	 * it returns before anything is sent, device write included.
	 */
	private void handleSetLine(Message message) {
		T808Message t808Message = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
		List<T809Plat> t809PlatList = t809Manager.t809CheckProtocolType(t808Message.getMsgHead().getMobile(), 0);

		MsgDesc msgDesc = message.getDesc();
		OnlineDevice device;
		if (!t809PlatList.isEmpty()) {
			device = deviceManager.getDeviceById(msgDesc.getDeviceId());
			if (device == null) {
				return;
			}

			MainVehicleInfo info = new MainVehicleInfo();
			info.setVehicleNo(device.getMonitorName());
			info.setVehicleColor(device.getPlateColor());
			info.setDataType(4622);

			// The body is parsed as SetLine13 but re-encoded with EnSetLine19. The encoded bytes
			// are copied into a plain array and the buffer is released, so nothing below touches
			// the ByteBuf again.
			SetLine13 lineData = JSON.parseObject(JSON.toJSONString(t808Message.getMsgBody()), SetLine13.class);
			T808EnCodeBody t808EnCodeBody = new EnSetLine19(lineData);
			ByteBuf byteBuf = t808EnCodeBody.getBuf();
			byte[] bytes = new byte[byteBuf.readableBytes()];
			byteBuf.readBytes(bytes);
			ReferenceCountUtil.release(byteBuf);
			
			// The same JSONObject and info instance are shared by all loop iterations. Each
			// iteration swaps the "data" entry and length before building its platform message.
			JSONObject line = new JSONObject();
			line.put("data", bytes);
			info.setData(line);
			info.setDataLength(bytes.length);
			for (T809Plat t809Plat : t809PlatList) {
				if (!T809ConstantUtil.get2019ProtocolType(t809Plat.getType())) {
					continue;
				}
				if (t809Plat.getType() == 2601) {
					// 在线路ID后插入操作状态字节
					byte[] newData = new byte[bytes.length + 1];
					// Example: 20 encoded bytes become 21. Bytes 0 to 3 are copied unchanged,
					// newData[4] is the opt status, and bytes 4 to 19 move to 5 to 20.
					System.arraycopy(bytes, 0, newData, 0, 4);
					newData[4] = (byte) lineData.getOptStatus();
					System.arraycopy(bytes, 4, newData, 5, bytes.length - 4);
					line.put("data", newData);
					info.setDataLength(bytes.length + 1);
				} else {
					line.put("data", bytes);
					info.setDataLength(bytes.length);
				}
				T809Message t809Message = MsgUtil.getT809Message(4608, info);
				// The incoming Message is overwritten on each pass, so after the loop it holds the
				// last platform's ID and data.
				message.setData(t809Message);
				msgDesc.setMsgID(4608);
				msgDesc.setT809PlatId(t809Plat.getPlatId());
				kafkaMessageQueue.sendToT809Msg(message);
			}
		}
		// Reached when the platform list is empty or the loop has finished. msgDesc still names
		// the original device, because only the message ID and the platform ID were changed.
		sendDevice(msgDesc.getDeviceId(), t808Message);
	}

	/**
	 * Sends only to platforms of type 2601, unlike handleSetLine, which checks the protocol. The
	 * payload is a fixed 5 bytes built by hand rather than encoded from the whole body.
	 */
	private void handleDeleteLine(Message message) {
		T808Message t808Message = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
		List<T809Plat> t809PlatList = t809Manager.t809CheckProtocolType(t808Message.getMsgHead().getMobile(), 0);
		MsgDesc msgDesc = message.getDesc();
		OnlineDevice device;
		if (!t809PlatList.isEmpty()) {
			device = deviceManager.getDeviceById(msgDesc.getDeviceId());
			if (device == null) {
				return;
			}

			MainVehicleInfo info = new MainVehicleInfo();
			info.setVehicleNo(device.getMonitorName());
			info.setVehicleColor(device.getPlateColor());
			info.setDataType(4622);

			SetLine13 lineData = JSON.parseObject(JSON.toJSONString(t808Message.getMsgBody()), SetLine13.class);
			// clear() resets the writer index to 0, so the int and the byte fill the 5-byte array
			// from its start. writeInt is big-endian, so line ID 258 gives 00 00 01 02, followed
			// by 03.
			ByteBuf wrappedBuf = Unpooled.wrappedBuffer(new byte[5]).clear();
			wrappedBuf.writeInt(lineData.getLineID());
			wrappedBuf.writeByte(3);

			info.setDataLength(5);
			// array() returns the backing byte[5] itself, so the map holds the bytes that were
			// just written.
			info.setData(ImmutableMap.of("data", wrappedBuf.array()));
			wrappedBuf.release();

			for (T809Plat t809Plat : t809PlatList) {
				if (t809Plat.getType() != 2601) {
					continue;
				}
				T809Message t809Message = MsgUtil.getT809Message(4608, info);
				message.setData(t809Message);
				msgDesc.setMsgID(4608);
				msgDesc.setT809PlatId(t809Plat.getPlatId());
				kafkaMessageQueue.sendToT809Msg(message);
			}
		}
		sendDevice(message.getDesc().getDeviceId(), t808Message);
	}

	/**
	 * Re-registers a device after a binding change. If either the identification or the device
	 * type differs, both the old and the new registrations are removed and the old connection is
	 * closed. Example: old "A"/"1" to new "A"/"2" differs in type, so all three calls run. When
	 * both pairs match, only the steps after the if run.
	 */
	private void deviceBinding(BindInfo bindInfo) {
		if (!Objects.equals(bindInfo.getOldIdentification(), bindInfo.getIdentification())
				|| !Objects.equals(bindInfo.getOldDeviceType(), bindInfo.getDeviceType())) {
			registerManager.removeRegisteredDevice(bindInfo.getOldIdentification(), bindInfo.getOldDeviceType());
			registerManager.removeRegisteredDevice(bindInfo.getIdentification(), bindInfo.getDeviceType());
			deviceManager.closeDevice(bindInfo.getOldIdentification(), bindInfo.getOldDeviceType());
		}
		// This runs for every binding, changed or not, so the new identification leaves the
		// unregistered set before its registration and monitor info are written.
		registerManager.invalidUnregistered(bindInfo.getIdentification(), bindInfo.getDeviceType());
		registerManager.putRegisteredDevice(bindInfo.getIdentification(), bindInfo.getMonitorInfo());
		deviceManager.updateDevice(bindInfo.getIdentification(), bindInfo.getMonitorInfo());
	}

	private void transmitDeviceAdd(ThirdPlatFormSubscribe thirdPlatFormSubscribe) {
		t808ForwardedClientManager.subscribe(thirdPlatFormSubscribe.getPlatId(),
				thirdPlatFormSubscribe.getIdentifications());
	}

	private void transmitDeviceDel(ThirdPlatFormSubscribe thirdPlatFormSubscribe) {
		t808ForwardedClientManager.canSubscribe(thirdPlatFormSubscribe.getPlatId(),
				thirdPlatFormSubscribe.getIdentifications());
	}

	/**
	 * Writes to the device by ID only if it has a channel. When the device manager's enable check
	 * passes, it also writes a copy to a second device of type "13". That device's ID is the
	 * mobile with leading zeros stripped and "9" prefixed, so "013800001111" becomes
	 * "913800001111".
	 */
	private void sendDevice(String deviceId, T808Message t808Message) {
		OnlineDevice onlineDevice = deviceManager.getDeviceById(deviceId);
		if (Objects.nonNull(onlineDevice) && Objects.nonNull(onlineDevice.getChannel())) {
			onlineDevice.writeAndFlush(t808Message);
		}
		if (!deviceManager.isYuTongEnable()) {
			return;
		}
		// 去掉前导0并加前缀9，再发给对应的13类型设备
		String tempModel = "9" + StringUtils.stripStart(t808Message.getMsgHead().getMobile(), "0");
		onlineDevice = deviceManager.getDevice(tempModel, "13");
		if (Objects.nonNull(onlineDevice) && Objects.nonNull(onlineDevice.getChannel())) {
			// The copy is cloned so that changing its mobile leaves the original message's header
			// as it was sent to the first device.
			T808Message tempYuTong = t808Message.clone();
			tempYuTong.getMsgHead().setMobile(tempModel);
			onlineDevice.writeAndFlush(tempYuTong);
		}
	}

	/**
	 * A BD-format message is delivered only to the device with this ID, with no mirroring to a
	 * second device. If the device is offline or has no channel, the message is dropped.
	 */
	private void sendBdDevice(String deviceId, BdMessage t808Message) {
		AbstractDevice onlineDevice = deviceManager.getDeviceById(deviceId);
		if (onlineDevice != null && onlineDevice.getChannel() != null) {
			onlineDevice.writeAndFlush(t808Message);
		}
	}

	/**
	 * Expects the data to be a JSON array of strings; other element types throw
	 * ClassCastException. Subscriptions are keyed by the channel's remote address string, so
	 * removeSubscribe has to come from that same address to undo them.
	 */
	private void addSubscribe(Message msg, ChannelHandlerContext ctx) {
		JSONArray info = (JSONArray) msg.getData();
		String remoteAddress = ctx.channel().remoteAddress().toString();
		for (Object key : info) {
			webClientManager.addSubscription((String) key, remoteAddress);
		}
	}

	private void removeSubscribe(Message msg, ChannelHandlerContext ctx) {
		JSONArray info = (JSONArray) msg.getData();
		String remoteAddress = ctx.channel().remoteAddress().toString();
		for (Object key : info) {
			webClientManager.removeSubscription((String) key, remoteAddress);
		}
	}

}
