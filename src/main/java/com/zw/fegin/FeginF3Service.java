/*
 * REST endpoints under /sendF3 receive messages pushed from the 809 side and route them by send
 * type: a broadcast to web clients, a device command, or Kafka storage. For device commands, the
 * vehicle is resolved to a monitor and an online device, and the 809 request is converted into a
 * T808 message through T809ToDeviceMsgUtil. The source description is stored in T809Manager under
 * keys built from the 808 head, and the message is then written to the device channel. When the
 * vehicle, device or photo channel cannot be served, a failure reply is built here and returned to
 * 809 through FeginClient. Download commands also queue a DownDeviceResourceInfo.
 */
package com.zw.fegin;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.MediaStorage;
import com.zw.common.domain.t808.body.Photograph;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.T809PlatformParam;
import com.zw.common.domain.t809.body.BranchVehicleInfo;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.TakePhotosAck;
import com.zw.common.domain.t809.body.module.VehicleGps;
import com.zw.common.domain.t809.body.module.VehicleMsgReq;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.JsonUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.DeviceResourceCache;
import com.zw.component.T809InstructiCache;
import com.zw.domain.DownDeviceResourceInfo;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.protocol.t809.T809Manager;
import com.zw.queue.DownDeviceResouceQueue;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sendF3")
public class FeginF3Service {
    private static final Logger logger = LoggerFactory.getLogger(FeginF3Service.class);
    @Autowired
    private FeginClient feginClient;

    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private RegisterManager registerManager;

    @Autowired
    private WebClientManager webClientManager;
    @Autowired
    private T809Manager t809Manager;
    @Autowired
    private KafkaProducerQueue kafkaMessageQueue;
    @Autowired
    private DeviceResourceCache deviceResourceCache;
    @Autowired
    private T809ToDeviceMsgUtil deviceMsgUtil;
    @Autowired
    T809InstructiCache t809InstructiCache;

    /**
     * Only logs the key; the reported size is always 0.
     */
    @RequestMapping(value = "/getFileSize", method = RequestMethod.POST)
    public Integer getFileSize(@RequestParam("key") String key) {
        logger.info("F3接收T809推送数据数据:{}", key);
        return 0;
    }

    /**
     * Answers "success" in every case once parsing and getDesc succeed: a null send type, an
     * unlisted type and a handling exception all give "success". Parsing and getDesc run outside
     * the try, so failures there propagate to the caller.
     */
    @RequestMapping(value = "/message", method = RequestMethod.POST)
    public String recvMessage(@RequestBody String msg) {
        Message message = JSON.parseObject(msg, Message.class);
        logger.info("F3接收T809推送数据数据:{}", msg);
        MsgDesc msgDesc = message.getDesc();
        Integer sendType = msgDesc.getSendType();
        // Messages without a send type are acknowledged and ignored.
        if (sendType == null) {
            return "success";
        }
        try {
            String msgSn;
            switch (sendType) {
                // Send types 1 and 3 are both broadcast through WebClientManager.sendMsgToAll.
                case 1:
                case 3:
                    webClientManager.sendMsgToAll(message);
                    break;
                case 2:
                    msgSn = sendMessageToDevice(message, msgDesc);
                    // sendMessageToDevice returns either "success" after an early failure reply or
                    // null, so the caller receives "success" either way.
                    if (msgSn != null) {
                        return msgSn;
                    }
                    break;
                // Type 4 is handed to the Kafka storage queue; any other type falls through with
                // no action.
                case 4:
                    kafkaMessageQueue.sendToStorageMsg(message);
                    break;
            }
            return "success";
        } catch (Exception e) {
            logger.error("处理809消息异常:{}", msg, e);
            return "success";
        }
    }

    /**
     * Returns "success" when it has already answered 809 with a failure itself. It returns null
     * otherwise, including when no 808 command was built for the data type.
     */
    private String sendMessageToDevice(Message message, MsgDesc msgDesc) {
        // Data is cast in two layers: the message data becomes a T809Message, and its body becomes
        // BranchVehicleInfo, whose vehicle number and color identify the monitor.
        T809Message t809Message = (T809Message) JsonUtil.cast(message.getData(), T809Message.class);
        BranchVehicleInfo branchVehicleInfo = (BranchVehicleInfo) JsonUtil.cast(t809Message.getMsgBody(), BranchVehicleInfo.class);

        String platId = msgDesc.getT809PlatId();
        T809PlatformParam platformParam = t809Manager.getT809PlatformParam(platId);
        MonitorInfo monitorInfo = registerManager.getMonitorByMonitorNameAndColor(branchVehicleInfo.getVehicleNo(), branchVehicleInfo.getVehicleColor());

        // The 809 serial number is kept in sourceDesc, so replies sent to 809 carry the request's
        // serial.
        Integer sourceMsgSn = t809Message.getMsgHead().getMsgSN();
        MsgDesc sourceDesc = getMsgDesc(branchVehicleInfo, msgDesc, sourceMsgSn);

        // Failure flags 9, 3 and 4 reach 809 only for 0x9502 photo requests. For 0x9501, 0x9503
        // and 0x9505 a generic failure ack is sent instead, and other data types get no reply at
        // all.
        if (monitorInfo == null) {
            sendToDeviceFailByT809(branchVehicleInfo, 9, sourceDesc);
            return "success";
        }
        //判断设备是否在线,不在线，立即回复809失败
        OnlineDevice device = deviceManager.getDeviceById(monitorInfo.getDeviceId());
        if (device == null) {
            sendToDeviceFailByT809(branchVehicleInfo, 3, sourceDesc);
            return "success";
        }
        // The photo check reads the 809 head's msg ID, while the switch below uses the body's data
        // type. A way ID of 100 or more is refused before anything reaches the device.
        if (t809Message.getMsgHead().getMsgID() == 0x9502) {
            Photograph photograph = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), Photograph.class);
            if (photograph.getWayID() >= 100) {
                sendToDeviceFailByT809(branchVehicleInfo, 4, sourceDesc);
                return "success";
            }
        }
        T808Message t808Message = null;
        // True means the cache entry is keyed only by the 808 serial; false adds a second entry
        // under the serial-less key.
        boolean ackByMsgSn = true;
        // Data types not listed here leave t808Message null, so the request is dropped without a
        // reply and the method returns null.
        switch (branchVehicleInfo.getDataType()) {
            case 0x920A:
                ackByMsgSn = false;
                t808Message = MsgUtil.getT808Message(0x8702, null, device);
                break;
            case 0x920C:
                ackByMsgSn = false;
                t808Message = deviceMsgUtil.downBaseMsgDrvilineReq(device);
                break;
            case 0x9402:
                ackByMsgSn = false;
                // 0x9402 builds a command only for protocol type 1012. For other types t808Message
                // stays null, so nothing is sent or cached and no failure reply goes to 809.
                if (platformParam.getProtocolType() == 1012) {
                    t808Message = deviceMsgUtil.bj9505(branchVehicleInfo, device);
                }
                break;
            case 0x9501:
                t808Message = deviceMsgUtil.downCtrlMsgMonitorVehicleReq(branchVehicleInfo, device);
                break;
            case 0x9502:
                t808Message = deviceMsgUtil.downCtrlMsgTakePhotoReq(branchVehicleInfo, device);
                ackByMsgSn = false;
                break;
            case 0x9503:
                t808Message = deviceMsgUtil.downCtrlMsgTextInfo(branchVehicleInfo, device);
                break;
            case 0x9504:
                t808Message = deviceMsgUtil.downCtrlMsgTakeTravelReq(branchVehicleInfo, device);
                ackByMsgSn = false;
                break;
            case 0x9505:
                t808Message = deviceMsgUtil.downCtrlMsgEmergencyMonitoringReq(branchVehicleInfo, device);
                break;
            case 0x9801:
                t808Message = deviceMsgUtil.downRealvideoMsgStartup(branchVehicleInfo, device);
                break;
            case 0x9802:
                t808Message = deviceMsgUtil.downRealvideoMsgEnd(branchVehicleInfo, device);
                break;
            case 0x9902:
                t808Message = deviceMsgUtil.downRealvideoFileListReq(branchVehicleInfo, device);
                break;
            case 0x9A01:
                t808Message = deviceMsgUtil.downPlaybackMsgStartup(branchVehicleInfo, device);
                break;
            case 0x9A02:
                t808Message = deviceMsgUtil.downPlaybackMsgControl(branchVehicleInfo, device);
                break;
            case 0x9B01:
                t808Message = deviceMsgUtil.downDownloadMsgStartup(branchVehicleInfo, device);
                break;
            case 0x9B03:
                t808Message = deviceMsgUtil.downDownloadMsgControl(branchVehicleInfo, device);
                break;
            case 0x9F03:
                // Records the 809 serial for this platform before the parameter query is built.
                t809Manager.addMsgSN(platId, sourceMsgSn);
                t808Message = deviceMsgUtil.queryParam(branchVehicleInfo, device);
                break;
            case 0x9F05:
                ackByMsgSn = false;
                t808Message = deviceMsgUtil.bj9F05(branchVehicleInfo, device);
                break;
        }
        if (t808Message != null) {
            T808MsgHead head = t808Message.getMsgHead();
            if (ackByMsgSn) {
                Integer protocolType = platformParam.getProtocolType();
                // For a 0x9206 message a download record is queued first. Protocol types 26 and
                // 2601 also get an entry under the fixed 1020422 key form.
                if (head.getMsgID() == 0x9206) {
                    downDownloadMsgStartup(t808Message, sourceDesc, monitorInfo);
                    if (protocolType == 26 || protocolType == 2601) {
                        t809Manager.putSendToDeviceMsg(getSendDeviceMsgXiZhangByMsgSn(head, platId), sourceDesc);
                    }
                }
            }
            // Every command that is sent is cached under platform_mobile_msgID_msgSN. For example,
            // platform P1, mobile M, msgID 0x8702 and serial 5 give "P1_M_34562_5", because the ID
            // is concatenated in decimal.
            t809Manager.putSendToDeviceMsg(getSendDeviceMsgByMsgSn(head, platId), sourceDesc);
            if (!ackByMsgSn) {
                // 终端应答不带原流水号(如0x0801拍照结果)，按无流水号缓存
                t809Manager.putSendToDeviceMsg(getSendDeviceMsgByNone(head, platId), sourceDesc);
            }
            // Written only after the cache entries are stored, so they exist before the device can
            // answer.
            device.writeAndFlush(t808Message);
        }
        return null;
    }


    private String getSendDeviceMsgByMsgSn(T808MsgHead head, String platformId) {
        return platformId + "_" + head.getMobile() + "_" + head.getMsgID() + "_" + head.getMsgSN();
    }

    private String getSendDeviceMsgXiZhangByMsgSn(T808MsgHead head, String platformId) {
        // Same layout as getSendDeviceMsgByMsgSn, but 1020422 takes the place of the message ID,
        // e.g. "P1_M_1020422_5".
        return platformId + "_" + head.getMobile() + "_1020422_" + head.getMsgSN();
    }

    private String getSendDeviceMsgByNone(T808MsgHead head, String platformId) {
        // 9999999 takes the place of the serial, so commands with the same platform, mobile and
        // msg ID share one key, e.g. "P1_M_34562_9999999".
        return platformId + "_" + head.getMobile() + "_" + head.getMsgID() + "_9999999";
    }

    /**
     * Builds a fresh description of the 809 request. Plate color is the vehicle color as a string
     * (color 2 becomes "2"), and the 809 data type and serial are kept as the source fields.
     */
    private MsgDesc getMsgDesc(BranchVehicleInfo info, MsgDesc msgDesc, Integer msgSn) {
        MsgDesc sourceDesc = new MsgDesc();
        sourceDesc.setT809PlatId(msgDesc.getT809PlatId());
        sourceDesc.setPlateColor(String.valueOf(info.getVehicleColor()));
        sourceDesc.setMonitorName(info.getVehicleNo());
        sourceDesc.setSourceDataType(info.getDataType());
        sourceDesc.setSourceMsgSn(msgSn);
        return sourceDesc;
    }

    /**
     * Answers 809 directly when the command cannot reach a device; photoRspFlag is used only for
     * 0x9502, and other data types ignore it.
     */
    private void sendToDeviceFailByT809(BranchVehicleInfo branchVehicleInfo, Integer photoRspFlag, MsgDesc sourceDesc) {
        T809Message t809Message = null;
        int dataType = branchVehicleInfo.getDataType();
        Message message = new Message();
        message.setDesc(sourceDesc);
        switch (dataType) {
            case 0x9501:
                // 0x9501 and 0x9505 share fail809Ack1500, each with its own reply type; 0x9503
                // also echoes the request's message sequence.
                t809Message = deviceMsgUtil.fail809Ack1500(0x1501, sourceDesc);
                break;
            case 0x9503:
                VehicleMsgReq vehicleMsgReq = (VehicleMsgReq) JsonUtil.cast(branchVehicleInfo.getData(), VehicleMsgReq.class);
                t809Message = deviceMsgUtil.fail809Ack1503(0x1503, sourceDesc, vehicleMsgReq.getMsgSequence());
                break;
            case 0x9505:
                t809Message = deviceMsgUtil.fail809Ack1500(0x1505, sourceDesc);
                break;
            case 0x9502:
                // The photo failure ack carries no image: zero-filled 28-byte GNSS data, an empty
                // photo, and zero lens, length, size and type, together with the flag passed in.
                TakePhotosAck takePhotosAck = new TakePhotosAck();
                takePhotosAck.setPhotoRspFlag(photoRspFlag);
                VehicleGps vehicleGps = new VehicleGps();
                vehicleGps.setGnssData(new byte[28]);
                takePhotosAck.setGnssData(vehicleGps);
                takePhotosAck.setPhoto(new byte[0]);
                takePhotosAck.setLensId(0);
                takePhotosAck.setPhotoLen(0);
                takePhotosAck.setSizeType(0);
                takePhotosAck.setType(0);
                MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
                mainVehicleInfo.setVehicleNo(branchVehicleInfo.getVehicleNo());
                mainVehicleInfo.setVehicleColor(branchVehicleInfo.getVehicleColor());
                // Wrapped as a 0x1502 reply inside a 0x1500 message, carrying the original data
                // type and the 809 serial.
                mainVehicleInfo.setDataType(0x1502);
                mainVehicleInfo.setDataLength(44);
                mainVehicleInfo.setSourceDataType(dataType);
                mainVehicleInfo.setSourceMsgSn(sourceDesc.getSourceMsgSn());
                mainVehicleInfo.setData(takePhotosAck);
                t809Message = MsgUtil.getT809Message(0x1500, mainVehicleInfo);
                break;
            default:
                // Any other data type produces no reply, and nothing is sent.
                break;
        }
        if (Objects.nonNull(t809Message)) {
            message.setData(t809Message);
            // The desc msg ID is set to 0x1500 for every reply, and FeginClient queues the reply
            // if the Feign call fails.
            message.getDesc().setMsgID(0x1500);
            feginClient.sendMessageTo809(message);
        }
    }

    /**
     * Queues a DownDeviceResourceInfo at 0 percent, with the 808 serial as its session id. Any
     * exception is logged and swallowed, so the command is still cached and sent afterwards.
     */
    private void downDownloadMsgStartup(T808Message t808Message, MsgDesc msgDesc, MonitorInfo monitorInfo) {
        try {
            MediaStorage mediaStorage = (MediaStorage) JsonUtil.cast(t808Message.getMsgBody(), MediaStorage.class);
            // Start and end times are converted to seconds and passed as strings to the resource
            // cache lookup.
            Integer fileSize = deviceResourceCache.getFileSizeByTime(monitorInfo.getMonitorId(),
                    String.valueOf(DateTimeUtil.getSecondTime(mediaStorage.getStartTime())), String.valueOf(DateTimeUtil.getSecondTime(mediaStorage.getEndTime())));
            // A size below 1 is only logged; the record is still queued with that size.
            if (fileSize < 1) {
                logger.info("上级平台下载多媒体 - 未获取到文件大小：{}", fileSize);
            }
            DownDeviceResourceInfo info = new DownDeviceResourceInfo();
            info.setPercent(0);
            info.setFileSize(fileSize);
            info.setMonitorId(monitorInfo.getMonitorId());
            info.setMonitorName(monitorInfo.getMonitorName());
            info.setPath(mediaStorage.getFilePath());
            info.setPlateColor(monitorInfo.getPlateColor());
            info.setPlatId(msgDesc.getT809PlatId());
            info.setSessionId(t808Message.getMsgHead().getMsgSN());
            DownDeviceResouceQueue.addDownDeviceResourceInfo(info);
        } catch (Exception e) {
            logger.error("上级平台下载多媒体异常:{}", e.getMessage(), e);
        }
    }
}
