/*
 * Converts decoded terminal (T808) messages into platform-level T809 messages and hands them to
 * outbound queues. Each handler casts the message body to its expected type, copies fields into a
 * T809 module, and wraps it through getT809Vehicle with a data type, declared data length and
 * outer message id. Two delivery paths exist. Auto-push sends to every platform returned by
 * t809Manager for the SIM card (optionally filtered by platform type) through the Kafka queue.
 * Reply routing sends only to platforms for which t809Manager returns a MsgDesc matching an answer
 * id and sequence, through the Feign queue.
 */
package com.zw.protocol.t809;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.cache.JTT809MsgCache;
import com.zw.common.config.FtpInfoConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T809Plat;
import com.zw.common.domain.t808.body.CertRequest;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.domain.t808.body.Eawb;
import com.zw.common.domain.t808.body.MultimediaData;
import com.zw.common.domain.t808.body.ParamAck;
import com.zw.common.domain.t808.body.T808DriverInfo;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.version13.DriverRecordUpload13;
import com.zw.common.domain.t808.body.version19.beijing.AlarmParamSafe;
import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.common.domain.t808.video.VideoResources;
import com.zw.common.domain.t808.video.VideoResourcesList;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.DownLoadMsgEndInform;
import com.zw.common.domain.t809.body.module.DownLoadMsgProgressInform;
import com.zw.common.domain.t809.body.module.ElectronicWaybill;
import com.zw.common.domain.t809.body.module.FileList;
import com.zw.common.domain.t809.body.module.MainModule;
import com.zw.common.domain.t809.body.module.RealVideoFileListReqAck;
import com.zw.common.domain.t809.body.module.T809DriverInfo;
import com.zw.common.domain.t809.body.module.TakePhotosAck;
import com.zw.common.domain.t809.body.module.UpRegister;
import com.zw.common.domain.t809.body.module.UpTravelAck;
import com.zw.common.domain.t809.body.module.UpVehicleAck;
import com.zw.common.domain.t809.body.module.VehicleGps;
import com.zw.common.domain.t809.body.module.beijing.UpDigitalCertificateReq;
import com.zw.common.domain.t809.body.module.beijing.UpTerminalSetsAck;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.DeviceResourceCache;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetLine19;
import com.zw.queue.DownDeviceResouceQueue;
import com.zw.queue.T809FeignQueue;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton with no mutable state of its own; all shared state lives in t809Manager,
 * JTT809MsgCache, DeviceResourceCache and DownDeviceResouceQueue.
 */
@Component
public class T809MessageUtil {

    /**
     * Outbound queue for the auto-push path only (toJt809MsgAutoPush).
     */
    @Autowired
    private KafkaProducerQueue t809KafkaQueue;

    /**
     * Outbound queue for the reply-routing path only (toJt809MsgByMsgSn with a matched MsgDesc).
     */
    @Autowired
    private T809FeignQueue t809FeignQueue;

    /**
     * Resolves which platforms a SIM card is bound to, holds pending request descriptors per
     * platform, and supplies per-platform sequence numbers.
     */
    @Autowired
    private T809Manager t809Manager;

    /**
     * Supplies host, port, user name and password copied into the upgrade-end notice.
     */
    @Autowired
    private FtpInfoConfig ftpInfoConfig;

    /**
     * Per-monitor cache that videoResourcesAck fills with each reported video file.
     */
    @Autowired
    private DeviceResourceCache deviceResourceCache;


    /**
     * Copies the terminal's command word and raw data blocks into a travel-data ack and routes it
     * as a reply to 0x8700 using the fixed no-sequence path, so delivery depends on t809Manager
     * having a descriptor for that answer id.
     */
    public void travelAck(T808Message msg, MonitorInfo monitorInfo) {
        UpTravelAck travelAck = new UpTravelAck();
        DriverRecordUpload13 t808Ack = (DriverRecordUpload13) msg.getMsgBody();
        travelAck.setCommandType(t808Ack.getCw());
        travelAck.setTraveldataInfo(t808Ack.getDatas());
        // Declared data length is a fixed 4, independent of how many data blocks are attached.
        T809Message travel = getT809Vehicle(travelAck, 4, 0x1504, 0x1500, monitorInfo);
        this.toJt809MsgByNone(travel, 0x8700, monitorInfo);
    }

    /**
     * Forwards each line returned by a terminal line query as its own T809 message; null bodies,
     * null lists, other query types and empty lists produce nothing.
     */
    public void sendLineto809(T808Message msg, MonitorInfo monitorInfo) {
        AreaOrLine areaOrLine = (AreaOrLine) msg.getMsgBody();
        if (Objects.isNull(areaOrLine) || Objects.isNull(areaOrLine.getList())) {
            return;
        }
        if (Objects.equals(areaOrLine.getQueryType(), 0x04) && !areaOrLine.getList().isEmpty()) {
            // A cached 0x1602 sequence for this SIM selects the whole branch for every item: data
            // type 0x1602 inside 0x1600 routed by that sequence, otherwise data type 0x120E inside
            // 0x1200 routed with no sequence.
            Integer msgSN1602 = JTT809MsgCache.get1602(monitorInfo.getSimcardNumber());
            areaOrLine.getList().forEach(item -> {
                MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
                mainVehicleInfo.setVehicleNo(monitorInfo.getMonitorName());
                // Plate color is set only when present and must then parse as an integer; a blank
                // color leaves the field unset.
                if (StringUtils.isNotBlank(monitorInfo.getPlateColor())) {
                    mainVehicleInfo.setVehicleColor(Integer.valueOf(monitorInfo.getPlateColor()));
                }
                if (msgSN1602 != null) {
                    mainVehicleInfo.setDataType(0x1602);
                } else {
                    mainVehicleInfo.setDataType(0x120E);
                }
                // Re-encodes the line with the T808 version-19 line encoder so the upper platform
                // receives the same binary layout the terminal uses.
                EnSetLine19 enSetLine = new EnSetLine19(item.getLine());
                ByteBuf byteBuf = enSetLine.getBuf();
                // The readable bytes are copied out before the buffer is released; the finally
                // block releases it even when building or sending the message throws, so each
                // item's buffer is freed exactly once here.
                try {
                    byte[] data = new byte[byteBuf.readableBytes()];
                    byteBuf.readBytes(data);

                    JSONObject line = new JSONObject();
                    line.put("data", data);
                    mainVehicleInfo.setData(line);
                    // Data length is the encoded byte count, e.g. a 58-byte encoded line gives 58.
                    mainVehicleInfo.setDataLength(data.length);
                    if (msgSN1602 != null) {
                        T809Message t809Message = MsgUtil.getT809Message(0x1600, mainVehicleInfo);
                        this.toJt809MsgByMsgSn(t809Message, 0x8608, msgSN1602, monitorInfo);
                    } else {
                        T809Message t809Message = MsgUtil.getT809Message(0x1200, mainVehicleInfo);
                        this.toJt809MsgByNone(t809Message, 0x8608, monitorInfo);
                    }
                } finally {
                    ReferenceCountUtil.release(byteBuf);
                }

            });
        }
    }

    /**
     * Decodes the waybill bytes with the T808 charset and auto-pushes them to every bound
     * platform.
     */
    public void waybill(T808Message t808Message, MonitorInfo monitorInfo) {
        Eawb eawb = (Eawb) t808Message.getMsgBody();
        ElectronicWaybill waybill = new ElectronicWaybill();
        waybill.setEwaybillInfo(new String(eawb.getData(), ConstantUtil.T808_STRING_CODE));
        // Length is re-measured by encoding the string back with the same charset, so it counts
        // bytes, not characters.
        waybill.setEwaybillLength(waybill.getEwaybillInfo().getBytes(ConstantUtil.T808_STRING_CODE).length);
        // Declared length is 4 plus the byte length, e.g. a 120-byte waybill gives 124.
        T809Message t809Message = getT809Vehicle(waybill, 4 + waybill.getEwaybillLength(), 0x120D, 0x1200, monitorInfo);
        this.toJt809MsgAutoPush(t809Message, monitorInfo);
    }

    /**
     * Builds one driver-info module and sends it twice, as two different data types, both with
     * declared length 276.
     */
    public void driverMsg(T808Message msg, MonitorInfo monitorInfo) {
        T808DriverInfo info = (T808DriverInfo) msg.getMsgBody();
        T809DriverInfo driverInfo = new T809DriverInfo();
        driverInfo.setDriverName(info.getDriverName());
        driverInfo.setDriverId(info.getDriverIdentity());
        driverInfo.setLicence(info.getCertificationID());
        driverInfo.setOrgName(info.getCAName());
        // The expiry date string goes through DateTimeUtil.convertTimeyyyymmddToLong before being
        // stored.
        driverInfo.setValidDate(DateTimeUtil.convertTimeyyyymmddToLong(info.getExpiryDate()));
        driverInfo.setDrilerFace(0);
        driverInfo.setMatch(info.getMatch());
        driverInfo.setUid(info.getUid());
        // The 0x120C copy is auto-pushed to every bound platform at the end of the method.
        T809Message t809Message = getT809Vehicle(driverInfo, 276, 0x120C, 0x1200, monitorInfo);
        // The 0x120A copy is sent first and reaches only platforms holding a pending descriptor
        // for answer id 0x8702.
        T809Message driverInfoAck = getT809Vehicle(driverInfo, 276, 0x120A, 0x1200, monitorInfo);
        this.toJt809MsgByNone(driverInfoAck, 0x8702, monitorInfo);
        this.toJt809MsgAutoPush(t809Message, monitorInfo);
    }

    /**
     * Reports the end of a terminal upgrade as two messages keyed by the terminal ack's sequence
     * number, which serves as the session id in both.
     */
    public void t809UpDownLoadMsgEndInform(DeviceGeAck deviceGeAck, MonitorInfo monitorInfo) {
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        DownLoadMsgProgressInform downLoadMsgProgressInform = new DownLoadMsgProgressInform();
        downLoadMsgProgressInform.setSessionId(deviceGeAck.getMsgSNACK());
        // A progress notice fixed at 100 percent is sent before the end notice; its declared
        // length is 3.
        downLoadMsgProgressInform.setPercent(100);
        mainVehicleInfo.setDataType(0x1B04);
        mainVehicleInfo.setDataLength(3);
        mainVehicleInfo.setVehicleNo(monitorInfo.getMonitorName());
        if (StringUtils.isNotEmpty(monitorInfo.getPlateColor()))
            mainVehicleInfo.setVehicleColor(Integer.valueOf(monitorInfo.getPlateColor()));
        mainVehicleInfo.setData(JSON.parseObject(JSON.toJSONString(downLoadMsgProgressInform)));
        T809Message t809Message = MsgUtil.getT809Message(0x1B00, mainVehicleInfo);
        // Routed by the ack's sequence under a fixed answer id; delivery happens only if
        // t809Manager has a descriptor for that id, SIM and sequence.
        this.toJt809MsgByMsgSn(t809Message, 1020422, deviceGeAck.getMsgSNACK(), monitorInfo);

        //终端是升级成功或者失败
        DownLoadMsgEndInform downLoadMsgEndInform = new DownLoadMsgEndInform();
        downLoadMsgEndInform.setResult(deviceGeAck.getResult());
        downLoadMsgEndInform.setSessionId(deviceGeAck.getMsgSNACK());
        // FTP connection details come from configuration, not from the terminal ack.
        downLoadMsgEndInform.setServerIp(ftpInfoConfig.getHost());
        downLoadMsgEndInform.setTcpPort(ftpInfoConfig.getPort());
        downLoadMsgEndInform.setPassword(ftpInfoConfig.getPwd());
        downLoadMsgEndInform.setUserName(ftpInfoConfig.getName());
        // The file path is whatever DownDeviceResouceQueue stored for this monitor and session
        // sequence when the download was issued.
        String filePath = DownDeviceResouceQueue.getResourceInfoByMonitorIdAndMsgSn(monitorInfo.getMonitorId(), deviceGeAck.getMsgSNACK());
        downLoadMsgEndInform.setFilePath(filePath);
        // The end notice carries the terminal's result code, declared length 308, data type
        // 0x1B02, routed against answer id 0x9206 with the same sequence.
        T809Message updateEndMessage = getT809Vehicle(downLoadMsgEndInform, 308, 0x1B02, 0x1B00, monitorInfo);
        this.toJt809MsgByMsgSn(updateEndMessage, 0x9206, deviceGeAck.getMsgSNACK(), monitorInfo);
    }

    /**
     * Builds a terminal-registration message from the monitor record and auto-pushes it to all
     * bound platforms with declared length 61.
     */
    public void upRegisterTo809(OnlineDevice onlineDevice, MonitorInfo monitorInfo) {
        UpRegister upRegister = new UpRegister();
        upRegister.setTerminalModelType(monitorInfo.getDeviceModelNumber());
        upRegister.setProducerId(monitorInfo.getManufacturerId());
        upRegister.setTerminalId(monitorInfo.getDeviceNumber());
        upRegister.setTerminalSimcode(monitorInfo.getSimcardNumber());
        upRegister.setProvinceId(monitorInfo.getProvinceId());
        upRegister.setCityId(monitorInfo.getCityId());
        upRegister.setLineNo(monitorInfo.getLineNo());
        upRegister.setCompanyId(monitorInfo.getCompanyId());
        upRegister.setSubCompanyId(monitorInfo.getSubCompanyId());
        upRegister.setVin(monitorInfo.getVehicleVin());

        // Model number and producer id fall back to the live connection's values only when the
        // monitor record leaves them empty; other fields have no fallback.
        if (StringUtils.isEmpty(upRegister.getTerminalModelType())) {
            upRegister.setTerminalModelType(onlineDevice.getDeviceModelNumber());
        }
        if (StringUtils.isEmpty(upRegister.getProducerId())) {
            upRegister.setProducerId(onlineDevice.getManufacturerId());
        }
        T809Message t809Message = getT809Vehicle(upRegister, 61, 0x1201, 0x1200, monitorInfo);
        this.toJt809MsgAutoPush(t809Message, monitorInfo);
    }

    /**
     * Answers a platform's terminal-parameter query with the safety-alarm parameters the terminal
     * returned, pushing only to platforms whose type is 1012.
     */
    public void upTerminalSetsAck(T808Message t808Message, MonitorInfo monitorInfo) {
        // Looks up bound platforms by the message-head mobile rather than the monitor's SIM; no
        // platform means nothing is sent.
        List<T809Plat> t809Plats = t809Manager.t809CheckProtocolType(t808Message.getMsgHead().getMobile(), monitorInfo.getMonitorType());
        if (t809Plats.isEmpty()) {
            return;
        }
        // The source sequence comes only from the first bound platform; -1 means none is available
        // and the reply is dropped.
        Integer msgSn = t809Manager.getMsgSN(t809Plats.get(0).getPlatId());
        if (msgSn == -1) {
            return;
        }
        UpTerminalSetsAck upTerminalSetsAck = new UpTerminalSetsAck();
        ParamAck t808Ack = (ParamAck) t808Message.getMsgBody();
        // Each returned parameter is a JSON object with an id and a value; only the listed ids are
        // converted to AlarmParamSafe, and any other id is skipped by the switch.
        t808Ack.getParams().forEach(item -> {
            JSONObject param = (JSONObject) item;
            Integer id = param.getInteger("id");
            switch (id) {
                case 62737:
                case 62738:
                case 62739:
                case 62740:
                case 62741:
                case 62742:
                case 62743:
                case 62753:
                case 62754:
                case 62755:
                case 62756:
                case 62757:
                case 62758:
                case 62759:
                case 62760:
                case 62761:
                    AlarmParamSafe alarmParamSafe = param.getObject("value", AlarmParamSafe.class);
                    alarmParamSafe.setId(id);
                    upTerminalSetsAck.getParamList().add(alarmParamSafe);
                    break;
            }
        });
        // Declared length 0 here; the body is only a parameter list, and the sequence is then
        // stored on the body as sourceMsgSn.
        T809Message t809UpTerminachSetsAck = getT809Vehicle(upTerminalSetsAck, 0, 0x1f03, 0x1f00, monitorInfo);
        ((MainVehicleInfo) t809UpTerminachSetsAck.getMsgBody()).setSourceMsgSn(msgSn);
        // A one-element allow set restricts auto-push to platforms whose type equals 1012.
        Set<Integer> allowSet = new HashSet<>();
        allowSet.add(1012);
        this.toJt809MsgAutoPush(t809UpTerminachSetsAck, monitorInfo, allowSet);
    }

    /**
     * Wraps the terminal's certificate request bytes and auto-pushes them with declared length 0;
     * returns early if the head mobile has no bound platform.
     */
    public void upDigitalCertificate(T808Message t808Message, MonitorInfo monitorInfo) {
        List<T809Plat> t809Plats = t809Manager.t809CheckProtocolType(t808Message.getMsgHead().getMobile(), monitorInfo.getMonitorType());
        if (t809Plats.isEmpty()) {
            return;
        }
        CertRequest certRequest = (CertRequest) t808Message.getMsgBody();

        UpDigitalCertificateReq up = new UpDigitalCertificateReq(certRequest.getData());
        T809Message t809UpCertRequestMsg = getT809Vehicle(up, 0, 0x1F05, 0x1F00, monitorInfo);
        this.toJt809MsgAutoPush(t809UpCertRequestMsg, monitorInfo);
    }

    /**
     * Sends a terminal's video file list upward both as an unsolicited push and as a reply to the
     * matching request.
     */
    public void videoResourcesAck(T808Message msg, MonitorInfo monitorInfo) {
        List<T809Plat> t809Plats = t809Manager.t809CheckProtocolType(msg.getMsgHead().getMobile(), monitorInfo.getMonitorType());
        if (t809Plats.isEmpty()) {
            return;
        }
        // Serialising and re-parsing converts the generic message body into VideoResourcesList by
        // JSON field names.
        VideoResourcesList videoResourcesList = JSON.parseObject(JSON.toJSONString(msg.getMsgBody()), VideoResourcesList.class);
        RealVideoFileListReqAck realVideoFileListReqAck = new RealVideoFileListReqAck();
        realVideoFileListReqAck.setResult(0);
        realVideoFileListReqAck.setFileList(new ArrayList<>());

        // Each resource is converted to a FileList with start and end times turned into seconds
        // and file size cut to int, cached under the monitor id, and added to the ack.
        for (VideoResources vr : videoResourcesList.getResourcesList()) {
            FileList file = new FileList();
            file.setAlarmType(vr.getAlarm());
            file.setAvitemType(vr.getVideoType());
            file.setChannelId(vr.getChannelNum());
            file.setEndTime(DateTimeUtil.getSecondTime(vr.getEndTime()));
            file.setFileSize(vr.getFileSize().intValue());
            file.setMemType(vr.getStorageType());
            file.setStartTime(DateTimeUtil.getSecondTime(vr.getStartTime()));
            file.setStreamType(vr.getStreamType());
            deviceResourceCache.addResourceFileCache(monitorInfo.getMonitorId(), file);
            realVideoFileListReqAck.getFileList().add(file);
        }

        // Declared length uses the reported resource count, not the list size: 3 resources give 4
        // + 96 = 100.
        T809Message autoPushFilse = getT809Vehicle(realVideoFileListReqAck, 4 + 32 * videoResourcesList.getResourceCount(), 0x1901, 0x1900, monitorInfo);
        this.toJt809MsgAutoPush(autoPushFilse, monitorInfo);

        // The same ack object is sent again as data type 0x1902 with one extra byte (3 resources
        // give 101), routed to the 0x9205 request carrying the list's own sequence.
        T809Message t809Message = getT809Vehicle(realVideoFileListReqAck, 5 + 32 * videoResourcesList.getResourceCount(), 0x1902, 0x1900, monitorInfo);
        this.toJt809MsgByMsgSn(t809Message, 0x9205, videoResourcesList.getMsgSn(), monitorInfo);
    }

    /**
     * Builds a photo reply from a multimedia upload, including the GNSS position from the attached
     * GPS info, and routes it to answer id 0x8801 with no sequence.
     */
    public void photosAckTo809(MultimediaData multimediaData, MonitorInfo monitorInfo) {
        T808GpsInfo gpsInfo = multimediaData.getGpsInfo();
        TakePhotosAck takePhotosAck = new TakePhotosAck();
        VehicleGps vehicleGps = get809Gps(gpsInfo);
        // Response flag and size type are fixed at 1 and 2 regardless of the upload.
        takePhotosAck.setPhotoRspFlag(1);
        takePhotosAck.setGnssData(vehicleGps);
        takePhotosAck.setLensId(multimediaData.getWayID());
        takePhotosAck.setPhotoLen(multimediaData.getData().length);
        takePhotosAck.setSizeType(0x2);
        takePhotosAck.setType(multimediaData.getFormatCode());
        // Overrides the type set just above: format code 1 maps to 3, and 0 or any other code maps
        // to 1.
        switch (multimediaData.getFormatCode()) {
            case 0:
                takePhotosAck.setType(0x1);
                break;
            case 0x1:
                takePhotosAck.setType(0x3);
                break;
            default:
                takePhotosAck.setType(0x1);
        }
        takePhotosAck.setPhoto(multimediaData.getData());
        // Declared length is 0x2C (44) plus the photo byte count, e.g. a 20000-byte photo gives
        // 20044.
        T809Message message = getT809Vehicle(takePhotosAck, 0x2C + takePhotosAck.getPhotoLen(), 0x1502, 0x1500, monitorInfo);
        this.toJt809MsgByNone(message, 0x8801, monitorInfo);
    }

    /**
     * 终端对0x8400/0x8300/0x8105的通用应答，回复上级平台0x1501/0x1503/0x1505
     */
    public void vehicleAck(T808Message msg, MonitorInfo monitorInfo) {
        // The ack body must be a DeviceGeAck; its replied-to message id selects the data type, and
        // any id outside the three cases returns without sending.
        DeviceGeAck deviceGeAck = (DeviceGeAck) msg.getMsgBody();
        UpVehicleAck vehicleAck = new UpVehicleAck();
        vehicleAck.setResult(deviceGeAck.getResult());
        int dataType;
        switch (deviceGeAck.getAnswerIDACK()) {
            case 0x8400:
                dataType = 0x1501;
                break;
            case 0x8300:
                dataType = 0x1503;
                // The 0x1503 reply carries a message id looked up in JTT809MsgCache under the key
                // mobile, underscore, ack sequence.
                vehicleAck.setMsgID(JTT809MsgCache.get9503(msg.getMsgHead().getMobile() + "_" + deviceGeAck.getMsgSNACK()));
                break;
            case 0x8105:
                dataType = 0x1505;
                break;
            default:
                return;
        }
        // Declared length is 5 for 0x1503 (result plus message id) and 1 for the other two.
        T809Message t809Message = getT809Vehicle(vehicleAck, dataType == 0x1503 ? 5 : 1, dataType, 0x1500, monitorInfo);
        // Passes the terminal's own ack so routing uses its answer id and sequence, with no
        // re-caching.
        this.toJt809MsgByMsgSn(t809Message, deviceGeAck, monitorInfo, false);
    }

    /**
     * Wraps a module in a MainVehicleInfo under the given outer message id; the caller supplies
     * the declared data length, which is not computed from the module.
     */
    public T809Message getT809Vehicle(MainModule mainModule, Integer dataLength, Integer dataType, Integer msgId, MonitorInfo monitorInfo, Integer centerId) {
        String plateColor = "0";
        // Plate color is taken from the monitor only when its type is 0 and the color is
        // non-blank; otherwise "0" is used.
        if (monitorInfo.getMonitorType() == 0 && StringUtils.isNotBlank(monitorInfo.getPlateColor())) {
            plateColor = monitorInfo.getPlateColor();
        }
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        mainVehicleInfo.setExternalVehicleId(monitorInfo.getExternalVehicleId());
        mainVehicleInfo.setVehicleNo(monitorInfo.getMonitorName());
        mainVehicleInfo.setVehicleColor(Integer.valueOf(plateColor));
        mainVehicleInfo.setDataType(dataType);
        mainVehicleInfo.setDataLength(dataLength);
        // The module is stored as a JSON object produced by serialising and re-parsing it, so only
        // its JSON-visible properties are carried.
        mainVehicleInfo.setData(JSON.parseObject(JSON.toJSONString(mainModule)));
        return MsgUtil.getT809Message(msgId, centerId, mainVehicleInfo);
    }

    /**
     * Same as the six-argument overload with a null center id.
     */
    public T809Message getT809Vehicle(MainModule mainModule, Integer dataLength, Integer dataType, Integer msgId, MonitorInfo monitorInfo) {
        return this.getT809Vehicle(mainModule, dataLength, dataType, msgId, monitorInfo, null);
    }

    /**
     * Converts T808 GPS info to the T809 vehicle GNSS block; the time must be a 12-digit string of
     * two-digit year, month, day, hour, minute and second.
     */
    private VehicleGps get809Gps(T808GpsInfo gpsInfo) {
        VehicleGps gps = new VehicleGps();
        String gpsTime = gpsInfo.getTime();
        gps.setExcrypt(0);
        // The year is formed by prefixing "20" to the first two digits, e.g. "25" becomes 2025.
        gps.setYear(Integer.parseInt("20" + gpsTime.substring(0, 2)));
        gps.setMonth(Integer.parseInt(gpsTime.substring(2, 4)));
        gps.setDay(Integer.parseInt(gpsTime.substring(4, 6)));
        gps.setHour(Integer.parseInt(gpsTime.substring(6, 8)));
        gps.setMinute(Integer.parseInt(gpsTime.substring(8, 10)));
        gps.setSecond(Integer.parseInt(gpsTime.substring(10, 12)));
        // Coordinates are scaled by one million, e.g. a latitude of 30.5 becomes 30500000.
        double lat = Double.valueOf(gpsInfo.getOriginalLatitude()) * 1000000;
        Double lon = gpsInfo.getOriginalLongitude() * 1000000;
        Double speed = gpsInfo.getSpeed();
        gps.setLat(lat);
        gps.setLon(lon);
        // Both speeds start as the main speed and mileage starts at 0; the attachment loop below
        // may overwrite them.
        gps.setVec1(speed.intValue());
        gps.setVec2(speed.intValue());
        gps.setVec3(0L);
        // Built from integer fields without zero padding, so month 3 and minute 5 appear as "3"
        // and "5".
        gps.setGPSTime(
                gps.getYear() + "-" + gps.getMonth() + "-" + gps.getDay() + " " + gps.getHour() + ":" + gps.getMinute() + ":" + gps.getSecond());
        JSONArray gpsAttachInfoList = gpsInfo.getGpsAttachInfoList();
        int n = gpsAttachInfoList.size();
        JSONObject gpsAttachInfo;
        // Attachment id 0x3 replaces the second speed with its "speed" value, and id 0x1 sets
        // mileage from "mileage"; later entries with the same id overwrite earlier ones.
        for (int i = 0; i < n; i++) {
            gpsAttachInfo = gpsAttachInfoList.getJSONObject(i);
            if (gpsAttachInfo.getInteger("gpsAttachInfoID") == 0x3) {
                Double speed2 = gpsAttachInfo.getDouble("speed");
                gps.setVec2(speed2.intValue());
            }
            if (gpsAttachInfo.getInteger("gpsAttachInfoID") == 0x1) {
                Double Mileage = gpsAttachInfo.getDouble("mileage");
                gps.setVec3(Mileage.longValue());
            }
        }

        gps.setDirection(gpsInfo.getDirection());
        gps.setAltitude(gpsInfo.getAltitude());
        gps.setState(gpsInfo.getStatus());
        // The same terminal alarm word is copied into all three alarm fields.
        gps.setAlarm1(gpsInfo.getAlarm());
        gps.setAlarm2(gpsInfo.getAlarm());
        gps.setAlarm3(gpsInfo.getAlarm());
        // The original raw GNSS bytes are attached with their exact length.
        gps.setDataLength(gpsInfo.getOriginal().length);
        gps.setGnssData(gpsInfo.getOriginal());

        return gps;
    }

    /**
     * Builds a synthetic ack from an answer id and sequence so callers without a terminal ack can
     * use reply routing.
     */
    public boolean toJt809MsgByMsgSn(T809Message t809Message, int msgId, int smgSn, MonitorInfo monitorInfo) {
        DeviceGeAck deviceGeAck = new DeviceGeAck();
        deviceGeAck.setAnswerIDACK(msgId);
        deviceGeAck.setMsgSNACK(smgSn);
        return this.toJt809MsgByMsgSn(t809Message, deviceGeAck, monitorInfo, false);
    }

    /**
     * Uses a fixed sequence of 9999999 in place of a terminal sequence, so matching depends on how
     * t809Manager stores descriptors under that value.
     */
    public boolean toJt809MsgByNone(T809Message t809Message, int msgId, MonitorInfo monitorInfo) {
        DeviceGeAck deviceGeAck = new DeviceGeAck();
        deviceGeAck.setAnswerIDACK(msgId);
        deviceGeAck.setMsgSNACK(9999999);
        return this.toJt809MsgByMsgSn(t809Message, deviceGeAck, monitorInfo, false);
    }

    /**
     * For each platform bound to the SIM, asks t809Manager for a descriptor keyed by answer id,
     * SIM, sequence and platform id; only platforms that return one receive the message via the
     * Feign queue. Returns true if at least one was sent, false if none or if no platform is
     * bound.
     */
    public boolean toJt809MsgByMsgSn(T809Message t809Message, DeviceGeAck deviceGeAck, MonitorInfo monitorInfo, boolean reCache) {
        // 获取手机号
        String mobile = monitorInfo.getSimcardNumber();
        // 获取发送809数据服务
        List<T809Plat> sendT809List = t809Manager.t809CheckProtocolType(mobile, monitorInfo.getMonitorType());
        // The lambda cannot reassign a local, so the result flag is held in an AtomicReference.
        AtomicReference<Boolean> resultFlag = new AtomicReference<>();
        resultFlag.set(Boolean.FALSE);
        // 判断缓存是否存在该设备的协议
        if (CollectionUtils.isEmpty(sendT809List)) {
            return false;
        }
        sendT809List.forEach(t809Plat -> {
            MsgDesc desc = t809Manager.getT809PlatIdByMsgNum(deviceGeAck.getAnswerIDACK(), mobile, deviceGeAck.getMsgSNACK(), t809Plat.getPlatId());
            // When reCache is true, the looked-up descriptor (possibly null) is written back under
            // the same key before the null check.
            if (reCache) {
                t809Manager.putSendToDeviceMsg(deviceGeAck.getAnswerIDACK(),
                        mobile,
                        deviceGeAck.getMsgSNACK(),
                        t809Plat.getPlatId(),
                        desc
                );
            }
            // The matched descriptor is updated in place with the outgoing message id and message
            // type 2 before being attached to the message.
            if (desc != null) {
                desc.setMsgID(t809Message.getMsgHead().getMsgID());
                desc.setMessageType(2);
                Message message = new Message();
                message.setData(t809Message);
                message.setDesc(desc);
                t809FeignQueue.sendMsg(message);
                resultFlag.set(Boolean.TRUE);
            }
        });

        return resultFlag.get();
    }

    /**
     * Sends to every platform bound to the SIM through the Kafka queue; a null allow set means no
     * filtering, otherwise the platform's type must be in the set.
     */
    public void toJt809MsgAutoPush(T809Message t809Message, MonitorInfo monitorInfo, Set<Integer> allowProtolType) {
        List<T809Plat> sendT809List = t809Manager.t809CheckProtocolType(monitorInfo.getSimcardNumber(), monitorInfo.getMonitorType());
        //判断缓存是否存在该设备的协议
        if (Objects.isNull(sendT809List) || sendT809List.isEmpty()) {
            return;
        }
        sendT809List.forEach(t809Plat -> {
            // Each platform is checked separately, so with an allow set of {1012} a SIM bound to
            // platforms of types 1011 and 1012 sends once.
            boolean isAllowSendMessage = Boolean.FALSE;
            if (Objects.isNull(allowProtolType)) {
                isAllowSendMessage = Boolean.TRUE;
            }
            if (Objects.nonNull(allowProtolType) && allowProtolType.contains(t809Plat.getType())) {
                isAllowSendMessage = Boolean.TRUE;
            }
            if (isAllowSendMessage) {
                // A fresh descriptor is built per platform from the monitor record; no pending
                // request is looked up, unlike the reply path.
                MsgDesc desc = new MsgDesc();
                desc.setMonitorName(monitorInfo.getMonitorName());
                desc.setDeviceNumber(monitorInfo.getDeviceNumber());
                desc.setMobile(monitorInfo.getSimcardNumber());
                desc.setMsgID(t809Message.getMsgHead().getMsgID());
                desc.setMessageType(2);
                desc.setT809PlatId(t809Plat.getPlatId());
                Message message = new Message();
                message.setData(t809Message);
                message.setDesc(desc);
                t809KafkaQueue.sendToT809Msg(message);
            }
        });
    }

    /**
     * Auto-push without a type filter.
     */
    public void toJt809MsgAutoPush(T809Message t809Message, MonitorInfo monitorInfo) {
        this.toJt809MsgAutoPush(t809Message, monitorInfo, null);
    }
}
