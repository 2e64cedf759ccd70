/*
 * Turns downward commands from a JT/T 809 platform link into JT/T 808 terminal messages, and
 * builds 809 failure replies. Each conversion method reads the loosely typed payload from
 * BranchVehicleInfo.getData() into a typed request object. It copies the relevant fields into a
 * freshly built 808 body, fills the rest from constants or the injected video and FTP
 * configuration, and hands the body, message ID and target OnlineDevice to MsgUtil.getT808Message.
 * The text-message and route-query methods also record the serial number of the generated 808
 * message in JTT809MsgCache. The class keeps no mutable state of its own, so its methods can be
 * called in any order.
 */
package com.zw.fegin;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.cache.JTT809MsgCache;
import com.zw.common.config.FtpInfoConfig;
import com.zw.common.config.VedioConfig;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.CallBack;
import com.zw.common.domain.t808.body.CertAck;
import com.zw.common.domain.t808.body.DeviceController;
import com.zw.common.domain.t808.body.DriverRecord;
import com.zw.common.domain.t808.body.MediaStorage;
import com.zw.common.domain.t808.body.Photograph;
import com.zw.common.domain.t808.body.QueryParams;
import com.zw.common.domain.t808.body.SendTxt;
import com.zw.common.domain.t808.body.TravelRecordCm;
import com.zw.common.domain.t808.body.version19.beijing.SendAlarmInfo;
import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.common.domain.t808.video.FileUploadControl;
import com.zw.common.domain.t808.video.RealTranmission;
import com.zw.common.domain.t808.video.RealTranmissionControl;
import com.zw.common.domain.t808.video.RemotePlayback;
import com.zw.common.domain.t808.video.RemotePlaybackControl;
import com.zw.common.domain.t808.video.VideoResources;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.body.BranchVehicleInfo;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.DownLoadMsgControl;
import com.zw.common.domain.t809.body.module.DownPlaybackMsgControl;
import com.zw.common.domain.t809.body.module.MonitorReq;
import com.zw.common.domain.t809.body.module.ReadyWarn;
import com.zw.common.domain.t809.body.module.RealVideoMsg;
import com.zw.common.domain.t809.body.module.RealVideoStartUp;
import com.zw.common.domain.t809.body.module.TakePhotosReq;
import com.zw.common.domain.t809.body.module.UpTravelReq;
import com.zw.common.domain.t809.body.module.UpVehicleAck;
import com.zw.common.domain.t809.body.module.UrgencyMonitorReq;
import com.zw.common.domain.t809.body.module.VehicleMsgReq;
import com.zw.common.domain.t809.body.module.VideoInfo;
import com.zw.common.domain.t809.body.module.beijing.DownDigitalCertificateAck;
import com.zw.common.domain.t809.body.module.beijing.DownTerminalSetsReq;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.JsonUtil;
import com.zw.common.utils.MsgUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class T809ToDeviceMsgUtil {

    /**
     * Supplies the video server host and TCP port that the live-stream and playback requests tell
     * the terminal to connect to.
     */
    @Autowired
    private FtpInfoConfig ftpInfoConfig;
    /**
     * Supplies the FTP host, port, credentials and base path that the video download request
     * passes to the terminal.
     */
    @Autowired
    private VedioConfig vedioConfig;

    /**
     * t809数据转换为808数据 9101 实时音视频传输请求
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downRealvideoMsgStartup(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        // The payload is serialized to JSON and parsed back as RealVideoStartUp, so its keys must
        // match that class's property names for the fields to be filled.
        RealVideoStartUp realVideoStartUp = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), RealVideoStartUp.class);
        RealTranmission realTranmission = new RealTranmission();
        realTranmission.setChannelNum(realVideoStartUp.getChannelId());

        //音视频参数
        realTranmission.setStreamType(0);
        // The switch below always overwrites this value, so the type sent is decided only by
        // avitemType: 0 gives 0, 1 gives 3, 2 gives 1, and any other value falls back to 0.
        realTranmission.setType(0);
        switch (realVideoStartUp.getAvitemType()) {
            case 0:
                realTranmission.setType(0);
                break;
            case 1:
                realTranmission.setType(3);
                break;
            case 2:
                realTranmission.setType(1);
                break;
            default:
                realTranmission.setType(0);
                break;
        }
        // The terminal is pointed at the configured video server and not at any address from the
        // 809 request, with TCP only (UDP port 0).
        realTranmission.setServerIp(vedioConfig.getCheckServerHost());
        realTranmission.setTcpPort(vedioConfig.getCheckPort());
        realTranmission.setUdpPort(0);

        return MsgUtil.getT808Message(0x9101, realTranmission, device);
    }

    /**
     * t809数据转换为808数据 9102 实时音视频传输控制
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downRealvideoMsgEnd(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        // Only the channel comes from the request; the control, close type and stream-switch
        // fields are all fixed at 0, whatever else the payload holds.
        RealVideoMsg realVideoMsg = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), RealVideoMsg.class);
        RealTranmissionControl realTranmissionControl = new RealTranmissionControl();
        realTranmissionControl.setChannelNum(realVideoMsg.getChannelId());
        realTranmissionControl.setChangeStreamType(0);
        realTranmissionControl.setCloseVideoType(0);
        realTranmissionControl.setControl(0);
        return MsgUtil.getT808Message(0x9102, realTranmissionControl, device);
    }

    /**
     * t809数据转换为808数据 9205 视频查询
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downRealvideoFileListReq(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        VideoInfo realVideoFileListReq = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), VideoInfo.class);
        VideoResources videoResources = new VideoResources();
        videoResources.setChannelNum(realVideoFileListReq.getChannelId());
        // Start and end times arrive as second timestamps and are converted to the BCD time
        // strings the 808 body expects, through the same DateTimeUtil helper used by the other
        // video methods.
        videoResources.setStartTime(DateTimeUtil.formatSecondsToBCD(realVideoFileListReq.getStartTime()));
        videoResources.setEndTime(DateTimeUtil.formatSecondsToBCD(realVideoFileListReq.getEndTime()));
        videoResources.setAlarm(realVideoFileListReq.getAlarmType());
        videoResources.setVideoType(realVideoFileListReq.getAvitemType());
        videoResources.setStreamType(realVideoFileListReq.getStreamType());
        videoResources.setStorageType(realVideoFileListReq.getMemType());
        // The file size is always sent as 0; the other filters are copied one for one from the 809
        // query.
        videoResources.setFileSize(0L);

        return MsgUtil.getT808Message(0x9205, videoResources, device);
    }

    /**
     * t809数据转换为808数据 9206 视频下载请求
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downDownloadMsgStartup(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        // Unlike the round-trip parsing used by most methods here, this payload is converted with
        // JsonUtil.cast and then cast to VideoInfo.
        VideoInfo videoInfo = (VideoInfo) JsonUtil.cast(branchVehicleInfo.getData(), VideoInfo.class);
        MediaStorage mediaStorage = new MediaStorage();
        mediaStorage.setFtpUrl(ftpInfoConfig.getHost());
        mediaStorage.setPort(ftpInfoConfig.getPort());
        mediaStorage.setUserName(ftpInfoConfig.getName());
        mediaStorage.setPwd(ftpInfoConfig.getPwd());
        // A millisecond timestamp is appended to the configured base path, so with path "/upload"
        // and a current time of 123 ms the terminal gets "/upload/123", and two requests in the
        // same millisecond share a directory.
        mediaStorage.setFilePath(ftpInfoConfig.getPath() + "/" + System.currentTimeMillis());
        mediaStorage.setChannelNumber(videoInfo.getChannelId());
        mediaStorage.setStartTime(DateTimeUtil.formatSecondsToBCD(videoInfo.getStartTime()));
        mediaStorage.setEndTime(DateTimeUtil.formatSecondsToBCD(videoInfo.getEndTime()));
        mediaStorage.setAlarm(videoInfo.getAlarmType());
        mediaStorage.setMediaType(videoInfo.getAvitemType());
        mediaStorage.setBitstream(videoInfo.getStreamType());
        mediaStorage.setStorageAddress(videoInfo.getMemType());
        // The duty field is a fixed constant not taken from the request.
        mediaStorage.setDuty(7);
        return MsgUtil.getT808Message(0x9206, mediaStorage, device);
    }

    /**
     * t809数据转换为808数据 9207 视频下载控制
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downDownloadMsgControl(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        DownLoadMsgControl downLoadMsgControl = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), DownLoadMsgControl.class);
        FileUploadControl fileUploadControl = new FileUploadControl();
        // The 809 control type is passed through unchanged, and the 809 session id becomes the
        // serial number of the upload that the terminal is told to control.
        fileUploadControl.setControl(downLoadMsgControl.getType());
        fileUploadControl.setMsgSn(downLoadMsgControl.getSessionId());
        return MsgUtil.getT808Message(0x9207, fileUploadControl, device);
    }

    /**
     * t809数据转换为808数据 9201 视频回放请求
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downPlaybackMsgStartup(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        VideoInfo videoInfo = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), VideoInfo.class);
        RemotePlayback remotePlayback = new RemotePlayback();
        // The channel id is widened to long because RemotePlayback stores its channel number as a
        // long.
        remotePlayback.setChannelNum((long) videoInfo.getChannelId());
        remotePlayback.setEndTime(DateTimeUtil.formatSecondsToBCD(videoInfo.getEndTime()));
        remotePlayback.setStartTime(DateTimeUtil.formatSecondsToBCD(videoInfo.getStartTime()));
        // Like the live-stream request, playback is sent to the configured video server over TCP
        // only, with normal playback (forward/rewind 0) and remote mode 0.
        remotePlayback.setServerIp(vedioConfig.getCheckServerHost());
        remotePlayback.setTcpPort(vedioConfig.getCheckPort());
        remotePlayback.setUdpPort(0);
        remotePlayback.setForwardOrRewind(0);
        remotePlayback.setVideoType(videoInfo.getAvitemType());
        remotePlayback.setStreamType(videoInfo.getStreamType());
        remotePlayback.setStorageType(videoInfo.getMemType());
        remotePlayback.setRemoteMode(0);
        return MsgUtil.getT808Message(0x9201, remotePlayback, device);
    }

    /**
     * t809数据转换为808数据 9202 视频回放控制
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downPlaybackMsgControl(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        DownPlaybackMsgControl downPlaybackMsgControl = JSON.parseObject(JSON.toJSONString(branchVehicleInfo.getData()), DownPlaybackMsgControl.class);
        RemotePlaybackControl remotePlaybackControl = new RemotePlaybackControl();
        // The channel is fixed at 0 and not taken from the request; the drag position, speed and
        // control type come from the 809 payload.
        remotePlaybackControl.setChannelNum(0L);
        remotePlaybackControl.setDragPlaybackTime(DateTimeUtil.formatSecondsToBCD(downPlaybackMsgControl.getDateTime()));
        remotePlaybackControl.setForwardOrRewind(downPlaybackMsgControl.getFastTime());
        remotePlaybackControl.setRemote(downPlaybackMsgControl.getControlType());
        return MsgUtil.getT808Message(0x9202, remotePlaybackControl, device);
    }

    /**
     * 8700
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downCtrlMsgTakeTravelReq(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        // The command word and the time range are copied into the 808 travel-record body before
        // the empty-start-time default below is applied, so recordcm keeps whatever begin and end
        // times the request held.
        UpTravelReq travelReq = (UpTravelReq) JSON.parseObject(JSONObject.toJSONString(branchVehicleInfo.getData()), UpTravelReq.class);
        TravelRecordCm recordcm = new TravelRecordCm();
        recordcm.setCw(travelReq.getCommandType());
        recordcm.setBeginTime(travelReq.getBeginTime());
        recordcm.setEndTime(travelReq.getEndTime());
        recordcm.setProtocolType(travelReq.getProtocolType());
        //驾驶员记录仪数据
        DriverRecord driverRecord = new DriverRecord();
        // The driver-record header uses a fixed tag, zero length and zero reserved value, and
        // reuses the command word already set on recordcm.
        driverRecord.setTag(0xAA75);
        driverRecord.setCW(recordcm.getCw());
        driverRecord.setLen(0);
        driverRecord.setKeep(0);
        JSONObject jsonObject = new JSONObject();
        // When no begin time is given, the range defaults to today's first second up to now; the
        // check looks only at the begin time, so an end time sent without a begin time is
        // replaced.
        if (Objects.isNull(travelReq.getBeginTime())) {
            travelReq.setBeginTime(DateTimeUtil.getTodayFirstTime());
            travelReq.setEndTime(DateTimeUtil.getNowSecondTimestamp());
        }
        String startTime = DateTimeUtil.formatSecondsToBCD(travelReq.getBeginTime());
        String endTime = DateTimeUtil.formatSecondsToBCD(travelReq.getEndTime());
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        // The start and end times go into the nested JSON data in BCD form, and the maximum block
        // count is fixed at 1.
        jsonObject.put("maxSum", 1);
        driverRecord.setData(jsonObject);
        recordcm.setData(driverRecord);
        return MsgUtil.getT808Message(0x8700, recordcm, device);
    }

    /**
     * 8105
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downCtrlMsgEmergencyMonitoringReq(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        // The 808 control parameter is a semicolon-separated string built in a fixed order: a
        // leading 0, authentication code, access point, user name, password, server IP, TCP port,
        // UDP port, and finally the remaining minutes.
        UrgencyMonitorReq urgencyMonitorReq = (UrgencyMonitorReq) JSON.parseObject(JSONObject.toJSONString(branchVehicleInfo.getData()), UrgencyMonitorReq.class);
        DeviceController deviceController = new DeviceController();
        // Control word 2 selects the kind of terminal control whose parameter string is assembled
        // below.
        deviceController.setCw(2);
        StringBuilder builder = new StringBuilder();
        builder.append("0").append(";");
        builder.append(urgencyMonitorReq.getAuthenicationCode()).append(";");
        builder.append(urgencyMonitorReq.getAccessPointName()).append(";");
        builder.append(urgencyMonitorReq.getUserName()).append(";");
        builder.append(urgencyMonitorReq.getPassWord()).append(";");
        builder.append(urgencyMonitorReq.getServerIp()).append(";");
        builder.append(urgencyMonitorReq.getTcpPort()).append(";");
        builder.append(urgencyMonitorReq.getUdpPort()).append(";");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(urgencyMonitorReq.getEndTime() * 1000L);
        // 剩余时长（分钟）
        long remaining = urgencyMonitorReq.getEndTime()- DateTimeUtil.getNowSecondTimestamp();
        remaining = remaining / 60;
        int minutes = (int) remaining;
        builder.append(minutes);
        deviceController.setParam(builder.toString());
        return MsgUtil.getT808Message(0x8105, deviceController, device);
    }

    /**
     * 8300 车辆消息
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downCtrlMsgTextInfo(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        VehicleMsgReq msgReq = (VehicleMsgReq) JsonUtil.cast(branchVehicleInfo.getData(), VehicleMsgReq.class);
        SendTxt sendTxt = new SendTxt();
        // Priority 0 and 1 each map to their own flag value and every other priority falls back to
        // a third; the text type is always 1.
        switch (msgReq.getMsgPriority()) {
            case 0:
                sendTxt.setSign(0x19);
                break;
            case 1:
                sendTxt.setSign(0x10);
                break;
            default:
                sendTxt.setSign(0x04);
                break;
        }
        sendTxt.setType(1);
        sendTxt.setTxt(msgReq.getMsgContent());
        // The 808 message is built first so that the serial number MsgUtil assigns is known before
        // it is cached.
        T808Message message = MsgUtil.getT808Message(0x8300, sendTxt, device);
        //将809消息标识号与808流水号存入缓存
        T808MsgHead head = message.getMsgHead();
        String mobile = head.getMobile();
        Integer msgSN = head.getMsgSN();
        // The cache key joins the header's mobile and serial with an underscore, for example
        // "mobile_17", and maps it to the 809 message sequence. This lets the 809 sequence be
        // found again from those two 808 header values.
        JTT809MsgCache.put9503(mobile + "_" + msgSN, msgReq.getMsgSequence());
        return message;
    }

    /**
     * 8801
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downCtrlMsgTakePhotoReq(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        TakePhotosReq photosReq = (TakePhotosReq) JSON.parseObject(JSONObject.toJSONString(branchVehicleInfo.getData()), TakePhotosReq.class);
        Photograph photograph = new Photograph();
        // The lens id and resolution come from the 809 request; every other capture setting is a
        // fixed constant, so the request cannot change the quality or image adjustments.
        photograph.setWayID(photosReq.getLensId());
        photograph.setCommand(1);
        photograph.setTime(0);
        photograph.setSaveSign(0);
        photograph.setDistinguishability(photosReq.getSize());
        photograph.setQuality(10);
        photograph.setLuminance(200);
        photograph.setContrast(100);
        photograph.setSaturability(100);
        photograph.setChroma(200);
        return MsgUtil.getT808Message(0x8801, photograph, device);
    }

    /**
     * 8400
     *
     * @param branchVehicleInfo
     * @param device
     * @return
     */
    public T808Message downCtrlMsgMonitorVehicleReq(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        MonitorReq monitorReq = (MonitorReq) JSON.parseObject(JSONObject.toJSONString(branchVehicleInfo.getData()), MonitorReq.class);
        CallBack back = new CallBack();
        // Only the monitor phone number comes from the request; the call-back flag is fixed at 1.
        back.setSign(1);
        back.setMobile(monitorReq.getMonitorTel());
        return MsgUtil.getT808Message(0x8400, back, device);
    }

    /**
     * 发起查询808终端路线
     *
     * @param device
     * @return
     */
    public T808Message downBaseMsgDrvilineReq(OnlineDevice device) {
        AreaOrLine areaOrLine = new AreaOrLine();
        // The query type is fixed at 4 and the count at 0, and no 809 payload is involved, so only
        // the device decides where the query goes.
        areaOrLine.setQueryType(4);
        areaOrLine.setCountId(0L);
        T808Message msg = MsgUtil.getT808Message(0x8608, areaOrLine, device);
        // The SIM card number is mapped to the serial of the query just built, so the serial can
        // later be looked up by SIM card number; a second query to the same device writes the same
        // key again.
        JTT809MsgCache.put1602(device.getSimcardNumber(), msg.getMsgHead().getMsgSN());
        return msg;
    }

    /**
     * 8106
     *
     * @param device
     * @return
     */
    public T808Message queryParam(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        DownTerminalSetsReq req = (DownTerminalSetsReq) JsonUtil.cast(branchVehicleInfo.getData(), DownTerminalSetsReq.class);
        // The requested parameter ids are copied into a JSONArray, and the declared count is taken
        // from the same list, so the count and the items always agree; an empty list yields a
        // count of 0 with no items.
        List<Integer> paramList = req.getParamList();
        JSONArray paramItems = new JSONArray();
        paramItems.addAll(paramList);
        QueryParams data = new QueryParams();
        data.setParamSum(paramList.size());
        data.setParamItems(paramItems);
        return MsgUtil.getT808Message(0x8106, data, device);
    }

    /**
     * 9505 向终端下发报警预警信息
     *
     * @param branchVehicleInfo
     * @return
     */
    public T808Message bj9505(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        ReadyWarn warn = (ReadyWarn) JsonUtil.cast(branchVehicleInfo.getData(), ReadyWarn.class);
        SendAlarmInfo data = new SendAlarmInfo();
        // The warning type, time and text come from the 809 request, while the flag is fixed at 0
        // and the level at 3.
        data.setTypeCode(warn.getWarnType());
        data.setFlag(0);
        data.setLevel(3);
        // The warning time is converted from seconds to the BCD time string, like every other time
        // field in this class.
        data.setTime(DateTimeUtil.formatSecondsToBCD(warn.getWarnTime()));
        data.setTooltip(warn.getWarnContent());

        return MsgUtil.getT808Message(0x9505, data, device);
    }

    /**
     * 809回复给808 9501 数字证书应答
     *
     * @param branchVehicleInfo
     * @return
     */
    public T808Message bj9F05(BranchVehicleInfo branchVehicleInfo, OnlineDevice device) {
        DownDigitalCertificateAck ack = (DownDigitalCertificateAck) JsonUtil.cast(branchVehicleInfo.getData(), DownDigitalCertificateAck.class);
        // The certificate result and content are passed straight into the 808 acknowledgement,
        // with no change to either value.
        CertAck certAck = new CertAck(ack.getResult(), ack.getCert());
        return MsgUtil.getT808Message(0x9501, certAck, device);
    }

    /**
     * 错误回复1500
     *
     * @param dataType
     * @param msgDesc
     * @return
     */
    public T809Message fail809Ack1500(int dataType, MsgDesc msgDesc) {
        // Builds a failure reply that echoes the original serial, source data type, plate color
        // and vehicle name taken from MsgDesc, with the ack result fixed at 1.
        Integer sourceMsgSn = msgDesc.getSourceMsgSn();
        UpVehicleAck vehicleAck = new UpVehicleAck();
        vehicleAck.setResult(1);

        MainVehicleInfo info = new MainVehicleInfo();
        info.setDataType(dataType);
        // The declared data length is 1, which matches an ack body that carries only the result
        // field.
        info.setDataLength(1);
        info.setVehicleColor(Integer.valueOf(msgDesc.getPlateColor()));
        info.setVehicleNo(msgDesc.getMonitorName());
        info.setSourceMsgSn(sourceMsgSn);
        info.setSourceDataType(msgDesc.getSourceDataType());
        info.setData(vehicleAck);
        // 5376 is 0x1500 written in decimal, the main message ID named in the Javadoc.
        return MsgUtil.getT809Message(5376, info);
    }

    /**
     * 错误回复1500
     *
     * @param dataType
     * @param msgDesc
     * @return
     */
    public T809Message fail809Ack1503(int dataType, MsgDesc msgDesc, Long msgId) {
        // Same reply as fail809Ack1500, except that the ack also carries the given msgId and the
        // declared data length is 5 instead of 1.
        Integer sourceMsgSn = msgDesc.getSourceMsgSn();
        UpVehicleAck vehicleAck = new UpVehicleAck();
        vehicleAck.setMsgID(msgId);
        vehicleAck.setResult(1);

        MainVehicleInfo info = new MainVehicleInfo();
        info.setDataType(dataType);
        info.setDataLength(5);
        info.setVehicleColor(Integer.valueOf(msgDesc.getPlateColor()));
        info.setVehicleNo(msgDesc.getMonitorName());
        info.setSourceMsgSn(sourceMsgSn);
        info.setSourceDataType(msgDesc.getSourceDataType());
        info.setData(vehicleAck);
        // Wrapped under the same 0x1500 (5376) main message ID as fail809Ack1500; only the
        // dataType argument tells the two replies apart.
        return MsgUtil.getT809Message(5376, info);
    }


}
