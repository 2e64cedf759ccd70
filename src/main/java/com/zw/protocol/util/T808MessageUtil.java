/*
 * Handles the common JT/T 808 terminal flows on a Netty channel: registration with an auth-code
 * reply, authentication that binds the channel to the device, replies, and forwarding of location
 * and other uplink messages. Each handler works from the OnlineDevice it is given or looks up, and
 * replies through T808Util.commonAck or a message built by createReply. It then fans the decoded
 * message out to web clients and the Kafka storage queue, and for selected message IDs to the 809
 * platform. Registration and authentication both derive the code through getAuthCode, so the code
 * sent at registration is the one checked later. Location, heartbeat and authentication paths all
 * refresh the device's lastTime, which deviceHeart uses to decide when to push status again.
 */
package com.zw.protocol.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.cache.DriftCache;
import com.zw.common.config.SystemConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.UnknowDeviceBean;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.Auth;
import com.zw.common.domain.t808.body.BatchGpsInfo;
import com.zw.common.domain.t808.body.CertRequest;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.domain.t808.body.Eawb;
import com.zw.common.domain.t808.body.GpsInfoAck;
import com.zw.common.domain.t808.body.InterimTrace;
import com.zw.common.domain.t808.body.MultimediaData;
import com.zw.common.domain.t808.body.ParamAck;
import com.zw.common.domain.t808.body.Register;
import com.zw.common.domain.t808.body.RegisterAck;
import com.zw.common.domain.t808.body.ServerTimeRsp;
import com.zw.common.domain.t808.body.T808DriverInfo;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.version13.DriverRecordUpload13;
import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.common.domain.t808.video.VideoAttribute;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.common.utils.T808Util;
import com.zw.component.RedisCacheUtil;
import com.zw.dao.VehicleDaoImpl;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.t809.T809MessageUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * JT/T808 消息公共处理：注册、鉴权、应答、位置及通用消息的转发
 */
@Component
public class T808MessageUtil {

    private static final Logger log = LoggerFactory.getLogger(T808MessageUtil.class);

    /**
     * Twelve digits with a two-digit year, in the order year, month, day, hour, minute and second,
     * as used in the 0x8004 reply.
     */
    private static final DateTimeFormatter BCD_TIME = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    /**
     * 注册结果：成功
     */
    public static final int REGISTER_SUCCESS = 0;

    /**
     * 注册结果：数据库中无该终端
     */
    public static final int REGISTER_NO_DEVICE = 4;

    @Autowired
    private RegisterManager registerManager;

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private VehicleDaoImpl vehicleDao;

    @Autowired
    private WebClientManager webClientManager;

    @Autowired
    private KafkaProducerQueue kafkaProducerQueue;

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    @Autowired
    private T809MessageUtil t809MessageUtil;

    @Autowired
    private SystemConfig systemConfig;

    /**
     * Gap in seconds after which deviceHeart pushes status again. The placeholder has no default,
     * so the property must be configured.
     */
    @Value("${heartTimeSeconds}")
    private Integer heartTimeSeconds;

    /**
     * 漂移判断的最大时速(km/h)
     */
    @Value("${drift.speedThreshold:300}")
    private Double driftThreshold;

    /**
     * 终端注册(0x0100)，应答0x8100
     *
     * @param ctx      通道上下文
     * @param msg      注册消息
     * @param device   当前通道已鉴权的设备
     * @param isSingle 是否单设备通道(false:第三方平台接入)
     */
    public void register(ChannelHandlerContext ctx, T808Message msg, OnlineDevice device, boolean isSingle) {
        Channel channel = ctx.channel();
        T808MsgHead head = msg.getMsgHead();
        String mobile = head.getMobile();
        String deviceType = head.getDeviceType();
        // A null body or one of another type is treated as having no register data; the flow still
        // continues so the terminal always gets a reply.
        Register register = msg.getMsgBody() instanceof Register ? (Register) msg.getMsgBody() : null;
        log.info("【{}|{}】{}注册[{}]:{}", mobile, deviceType, isSingle ? "终端" : "第三方平台接入终端",
                channel.remoteAddress(), JSON.toJSONString(register));
        // Registration succeeds only for terminals the platform already knows by phone number and
        // device type. Unknown ones are recorded and answered with result 4.
        OnlineDevice registered = deviceManager.getDevice(mobile, deviceType);
        if (registered == null) {
            saveUnregisteredDevice(mobile, deviceType, register);
            log.info("【{}|{}】终端注册失败：平台无该终端", mobile, deviceType);
            // The serial number comes from the channel's current device, which may be null, and no
            // auth code is sent.
            sendRegisterAck(channel, head, device, REGISTER_NO_DEVICE, null);
            return;
        }
        // Copies vendor and model from the body into the cached monitor info, then queues an
        // updateDeviceManufacturerId job so the change is persisted.
        if (register != null && registered.getMonitorInfo() != null) {
            registered.getMonitorInfo().setManufacturerId(register.getVenderName());
            registered.getMonitorInfo().setDeviceModelNumber(register.getDeviceType());
            // 更新终端的制造商、型号
            UnknowDeviceBean ub = new UnknowDeviceBean();
            ub.setAbstractDevice(registered);
            ub.setIdentification(mobile);
            ub.setDeviceType(deviceType);
            ub.setType("updateDeviceManufacturerId");
            registerManager.getUnknowDeviceQueue().putUnknowDevice(ub);
        }
        // authDevice uses the same derivation, so the code returned here is the one the terminal
        // must send back.
        String authCode = getAuthCode(registered);
        log.info("【{}|{}】终端注册成功:{},鉴权码:{}", mobile, deviceType, registered.getMonitorName(), authCode);
        sendRegisterAck(channel, head, registered, REGISTER_SUCCESS, authCode);
    }

    /**
     * 平台未注册的终端，记录到未注册表
     */
    private void saveUnregisteredDevice(String mobile, String deviceType, Register register) {
        OnlineDevice unknown = new OnlineDevice();
        unknown.setIdentification(mobile);
        unknown.setDeviceType(deviceType);
        unknown.setMonitorInfo(getRegisterMonitorInfo(mobile, deviceType, register));
        registerManager.saveUnregisteredDevice(unknown);
    }

    /**
     * 用注册信息组装未注册终端的监控对象信息
     */
    private MonitorInfo getRegisterMonitorInfo(String mobile, String deviceType, Register register) {
        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setSimcardNumber(mobile);
        monitorInfo.setDeviceType(deviceType);
        // Without a register body, the record holds only the SIM number and device type.
        if (register != null) {
            monitorInfo.setDeviceNumber(register.getDeviceImei());
            monitorInfo.setManufacturerId(register.getVenderName());
            monitorInfo.setDeviceModelNumber(register.getDeviceType());
            monitorInfo.setMonitorName(register.getPlateLicense());
            // Plate colour is optional and is stored as its decimal text; for example, 2 becomes
            // "2".
            if (register.getPlateColor() != null) {
                monitorInfo.setPlateColor(String.valueOf(register.getPlateColor()));
            }
        }
        return monitorInfo;
    }

    /**
     * 终端鉴权码：取终端表中的鉴权码，未设置时以终端编号作为鉴权码
     */
    private String getAuthCode(OnlineDevice device) {
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // A code stored for the device id takes priority. If the monitor info is missing or the
        // stored code is blank, the device number is used, and if that is also blank, the
        // identification is used.
        String authCode = monitorInfo == null ? null : vehicleDao.findAuthCode(monitorInfo.getDeviceId());
        if (StringUtils.isBlank(authCode)) {
            authCode = StringUtils.defaultIfBlank(device.getDeviceNumber(), device.getIdentification());
        }
        // The code is trimmed because authDevice compares it with the trimmed code the terminal
        // sent; for example, a stored "ABC " matches a sent " ABC".
        return authCode.trim();
    }

    /**
     * Builds the 0x8100 reply. Result 0 carries the auth code, and result 4 carries null.
     */
    private void sendRegisterAck(Channel channel, T808MsgHead head, OnlineDevice device, int result, String authCode) {
        RegisterAck ack = new RegisterAck();
        // Echoes the terminal's serial number so the terminal can pair the reply with its request.
        ack.setMsgSNACK(head.getMsgSN());
        ack.setRegRet(result);
        ack.setAuthCode(authCode);
        channel.writeAndFlush(createReply(0x8100, head, device, ack));
    }

    /**
     * 组装对终端的应答消息，终端手机号与上行消息一致
     */
    private T808Message createReply(int msgId, T808MsgHead upHead, OnlineDevice device, Object body) {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(upHead.getMobile());
        head.setDeviceType(upHead.getDeviceType());
        // The reply's own serial comes from the device when one is known, otherwise 0. Phone
        // number and device type are copied from the uplink head so the reply targets the same
        // terminal.
        head.setMsgSN(device == null ? 0 : device.getMsgSn());
        T808Message reply = new T808Message();
        reply.setMsgHead(head);
        reply.setMsgBody(body);
        return reply;
    }

    /**
     * 终端鉴权(0x0102)，应答0x8001
     *
     * @param ctx    通道上下文
     * @param msg    鉴权消息
     * @param device 当前通道已鉴权的设备
     */
    public void authDevice(ChannelHandlerContext ctx, T808Message msg, OnlineDevice device) {
        Channel channel = ctx.channel();
        T808MsgHead head = msg.getMsgHead();
        String mobile = head.getMobile();
        String deviceType = head.getDeviceType();
        Auth auth = msg.getMsgBody() instanceof Auth ? (Auth) msg.getMsgBody() : null;
        // A missing body or code becomes an empty string, so the comparison below never sees null.
        String code = auth == null || auth.getAuthCode() == null ? "" : auth.getAuthCode().trim();
        OnlineDevice registered = deviceManager.getDevice(mobile, deviceType);
        if (registered == null) {
            log.info("【{}|{}】鉴权失败：平台无该终端[{}]", mobile, deviceType, channel.remoteAddress());
            // Recorded as unregistered with no register details, then answered with result 1
            // (failure).
            saveUnregisteredDevice(mobile, deviceType, null);
            T808Util.commonAck(channel, head, 1);
            return;
        }
        String authCode = getAuthCode(registered);
        // Exact, case-sensitive comparison after trimming both sides.
        if (!Objects.equals(authCode, code)) {
            log.info("【{}|{}】鉴权失败：鉴权码[{}]不正确", mobile, deviceType, code);
            T808Util.commonAck(channel, head, 1);
            return;
        }
        // 绑定鉴权通道
        ChannelManager.updateAuthChannel(registered, channel);
        // A single-device channel holds only this terminal. Otherwise the device is added to a
        // channel shared with others, as with third-party platform access.
        if (ChannelManager.isSingle(channel)) {
            ChannelManager.setSingleDevice(channel, registered);
        } else {
            ChannelManager.setMultiDevice(channel, registered);
        }
        MonitorInfo monitorInfo = registered.getMonitorInfo();
        // Called only for monitors with an id, matching handleGpsInfo, which skips the drift check
        // when the id is null.
        if (monitorInfo != null && monitorInfo.getMonitorId() != null) {
            DriftCache.invalidateByAuth(monitorInfo.getMonitorId());
        }
        log.info("【{}|{}】鉴权成功[{}]:{}", mobile, deviceType, channel.remoteAddress(), registered.getMonitorName());
        T808Util.commonAck(channel, head, 0);
        // 鉴权后更新在线状态
        registered.setLastTime(DateTimeUtil.getNowSecondTimestamp());
        if (monitorInfo != null) {
            webClientManager.sendMsgToAll(redisCacheUtil.updateHeartNoLocate(monitorInfo, registered.getDeviceType()));
            // A failed 809 registration is only logged, so an upstream error never undoes the
            // local authentication.
            try {
                t809MessageUtil.upRegisterTo809(registered, monitorInfo);
            } catch (Exception ex) {
                log.error("【{}】上报809车辆注册信息异常:{}", mobile, ex.getMessage(), ex);
            }
        }
    }

    /**
     * 打印接收日志
     *
     * @param title  协议名称
     * @param msg    消息
     * @param msgId  消息ID
     * @param device 设备
     */
    public void printLog(String title, T808Message msg, Integer msgId, OnlineDevice device) {
        // Without a device, the log uses the phone number from the head and an empty name.
        String name = device == null ? "" : device.getMonitorName();
        String sim = device == null ? msg.getMsgHead().getMobile() : device.getSimcardNumber();
        // Location messages get a compact one-line summary unless detailed logging is on. Every
        // other message, and any location message whose body is not a T808GpsInfo, is logged as
        // full JSON.
        boolean location = msgId == 0x0200 || msgId == 0x0201 || msgId == 0x0704;
        if (location && !systemConfig.isShowLogDetailsEnable() && msg.getMsgBody() instanceof T808GpsInfo) {
            T808GpsInfo gpsInfo = (T808GpsInfo) msg.getMsgBody();
            // %04X prints the ID as four upper-case hex digits; for example, 0x0200 prints as
            // 0200.
            log.info("{}-接收数据(0x{}):alarm({})|status({})|{}|{}|{}|{}|{}", title, String.format("%04X", msgId),
                    gpsInfo.getAlarm(), gpsInfo.getStatus(), gpsInfo.getLongitude(), gpsInfo.getLatitude(),
                    gpsInfo.getTime(), name, sim);
            return;
        }
        log.info("{}-接收数据(0x{}):{}|{}|{}", title, String.format("%04X", msgId), JSON.toJSONString(msg), name, sim);
    }

    /**
     * 检查消息体：分包的中间包应答后不再处理，需要消息体却为空时应答消息有误
     *
     * @return true:不再处理该消息
     */
    public boolean checkNullBody(T808Message msg, OnlineDevice device, ChannelHandlerContext ctx) {
        if (msg.getMsgBody() != null) {
            return false;
        }
        T808MsgHead head = msg.getMsgHead();
        // For these three IDs an empty body is normal, so processing continues.
        switch (head.getMsgID()) {
            case 0x0002:
            case 0x0003:
            case 0x0004:
                return false;
            default:
                break;
        }
        // A positive package total with no body means part of a split message arrived before the
        // whole was collected. It is acknowledged with 0 and not processed further.
        Integer packageSum = head.getPackageSum();
        if (packageSum != null && packageSum > 0) {
            // 分包未收齐
            T808Util.commonAck(ctx.channel(), head, 0);
            return true;
        }
        log.info("【{}】消息(0x{})消息体为空", head.getMobile(), String.format("%04X", head.getMsgID()));
        // Any other empty body is answered with result 2 (message error) and dropped.
        T808Util.commonAck(ctx.channel(), head, 2);
        return true;
    }

    /**
     * 通用消息处理：应答终端，转发809、web端及Kafka
     *
     * @param ctx    通道上下文
     * @param msg    消息
     * @param device 设备
     * @param isAck  是否需要平台通用应答
     */
    public void currencyHandle(ChannelHandlerContext ctx, T808Message msg, OnlineDevice device, boolean isAck) {
        T808MsgHead head = msg.getMsgHead();
        int msgId = head.getMsgID();
        // Heartbeats are always acknowledged, even when the caller passes isAck as false.
        if (isAck || msgId == 0x0002) {
            T808Util.commonAck(ctx.channel(), head, 0);
        }
        if (msgId == 0x0002) {
            // 心跳在finally中处理
            return;
        }
        // From here on, device must be non-null. Its monitor info may be null, in which case to809
        // forwards nothing.
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // 0x1003 attribute replies also refresh the stored audio settings, keyed by device number.
        if (msgId == 0x1003 && msg.getMsgBody() instanceof VideoAttribute) {
            // 刷新终端音频参数
            vehicleDao.updateDeviceAudioCode(device.getDeviceNumber(), (VideoAttribute) msg.getMsgBody());
        }
        Message message = MsgUtil.getMsg(msg, monitorInfo);
        to809(msg, monitorInfo);
        // 0x0001 general replies go to every web client. Other IDs go through sendAckMsgToWeb with
        // the device id and message id.
        if (msgId == 0x0001) {
            webClientManager.sendMsgToAll(message);
        } else {
            webClientManager.sendAckMsgToWeb(device.getDeviceId(), msgId, message);
        }
        // Every non-heartbeat message that reaches this point is queued for storage after the web
        // push.
        kafkaProducerQueue.sendToStorageMsg(message);
    }

    /**
     * 需要上报809平台的消息
     */
    private void to809(T808Message msg, MonitorInfo monitorInfo) {
        if (monitorInfo == null) {
            return;
        }
        Object body = msg.getMsgBody();
        try {
            // Each case forwards only when the body has the expected decoded type, so a body of
            // another type is skipped silently. 0x1205 is the one case forwarded without a type
            // check.
            switch (msg.getMsgHead().getMsgID()) {
                case 0x0001:
                    if (body instanceof DeviceGeAck) {
                        t809MessageUtil.vehicleAck(msg, monitorInfo);
                    }
                    break;
                case 0x0104:
                    if (body instanceof ParamAck) {
                        t809MessageUtil.upTerminalSetsAck(msg, monitorInfo);
                    }
                    break;
                case 0x0608:
                    if (body instanceof AreaOrLine) {
                        t809MessageUtil.sendLineto809(msg, monitorInfo);
                    }
                    break;
                case 0x0700:
                    if (body instanceof DriverRecordUpload13) {
                        t809MessageUtil.travelAck(msg, monitorInfo);
                    }
                    break;
                case 0x0701:
                    if (body instanceof Eawb) {
                        t809MessageUtil.waybill(msg, monitorInfo);
                    }
                    break;
                case 0x0702:
                    if (body instanceof T808DriverInfo) {
                        t809MessageUtil.driverMsg(msg, monitorInfo);
                    }
                    break;
                case 0x1205:
                    t809MessageUtil.videoResourcesAck(msg, monitorInfo);
                    break;
                case 0x1206:
                    if (body instanceof DeviceGeAck) {
                        t809MessageUtil.t809UpDownLoadMsgEndInform((DeviceGeAck) body, monitorInfo);
                    }
                    break;
                case 0x1501:
                    if (body instanceof CertRequest) {
                        t809MessageUtil.upDigitalCertificate(msg, monitorInfo);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            log.error("【{}】消息(0x{})上报809异常:{}", monitorInfo.getMonitorName(),
                    String.format("%04X", msg.getMsgHead().getMsgID()), ex.getMessage(), ex);
        }
    }

    /**
     * 查询服务器时间(0x0004)，应答0x8004(UTC时间)
     */
    public void serverTimeReq(Channel channel, OnlineDevice device, T808Message msg) {
        ServerTimeRsp rsp = new ServerTimeRsp();
        // Uses UTC rather than the server's zone, formatted as twelve digits through BCD_TIME.
        rsp.setTime(ZonedDateTime.now(ZoneOffset.UTC).format(BCD_TIME));
        channel.writeAndFlush(createReply(0x8004, msg.getMsgHead(), device, rsp));
    }

    /**
     * 位置信息(0x0200 位置汇报、0x0201 位置查询应答、0x0704 批量位置)
     */
    public void t808LocationHandle(T808Message msg, OnlineDevice device, ChannelHandlerContext ctx) {
        T808MsgHead head = msg.getMsgHead();
        int msgId = head.getMsgID();
        Object body = msg.getMsgBody();
        switch (msgId) {
            case 0x0200:
                // 0x0200 and 0x0704 are acknowledged before parsing. 0x0201 answers a platform
                // query, so it gets no acknowledgement and is also pushed to the web side.
                T808Util.commonAck(ctx.channel(), head, 0);
                if (body instanceof T808GpsInfo) {
                    handleGpsInfo((T808GpsInfo) body, device, head.getMsgSN());
                }
                break;
            case 0x0201:
                if (body instanceof GpsInfoAck) {
                    GpsInfoAck gpsInfoAck = (GpsInfoAck) body;
                    if (gpsInfoAck.getGpsInfo() != null) {
                        handleGpsInfo(gpsInfoAck.getGpsInfo(), device, head.getMsgSN());
                    }
                    webClientManager.sendAckMsgToWeb(device.getDeviceId(), msgId,
                            MsgUtil.getMsg(msg, device.getMonitorInfo()));
                }
                break;
            case 0x0704:
                T808Util.commonAck(ctx.channel(), head, 0);
                if (body instanceof BatchGpsInfo) {
                    BatchGpsInfo batch = (BatchGpsInfo) body;
                    List<T808GpsInfo> gpsInfos = batch.getGpsInfos();
                    // A batch with no list has already been acknowledged, and the break still
                    // reaches the lastTime update below.
                    if (gpsInfos == null) {
                        break;
                    }
                    for (T808GpsInfo gpsInfo : gpsInfos) {
                        // 1:盲区补报
                        if (Objects.equals(batch.getType(), 1)) {
                            gpsInfo.setReissue(1);
                        }
                        // All items in a batch share the batch's serial number.
                        handleGpsInfo(gpsInfo, device, head.getMsgSN());
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every message ID, including unmatched ones, so any location traffic counts as
        // activity for deviceHeart.
        device.setLastTime(DateTimeUtil.getNowSecondTimestamp());
    }

    /**
     * 单条位置：漂移判断后推送web端(订阅)、Kafka及WebSocket订阅者
     */
    private void handleGpsInfo(T808GpsInfo gpsInfo, OnlineDevice device, Integer msgSn) {
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // Without monitor info the position is dropped entirely: no web push, storage or socket
        // message.
        if (monitorInfo == null) {
            return;
        }
        if (gpsInfo.getReissue() == null) {
            gpsInfo.setReissue(0);
        }
        gpsInfo.setProtocolType(device.getDeviceType());
        // Monitors without an id skip the drift check and count as normal. Otherwise DriftCache
        // judges the fix against driftThreshold, the speed limit in km/h, which defaults to 300.
        boolean normal = monitorInfo.getMonitorId() == null
                || DriftCache.isNormal(monitorInfo, gpsInfo, driftThreshold);
        LocationInfo locationInfo = LocationInfoUtil.getF3Location(gpsInfo, monitorInfo);
        LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(locationInfo, gpsInfo);
        // 漂移数据不推送实时位置，仅存储
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(msgSn), normal);
        // 仅在终端被订阅时组装推送内容
        if (!WebSocketManager.checkDevice(device.getDeviceNumber(), device.getSimcardNumber(), device.getMonitorName())) {
            // Monitors that no socket subscriber is watching stop here, so the JSON below is only
            // built when needed.
            return;
        }
        JSONObject socketMsg = new JSONObject();
        socketMsg.put("time", gpsInfo.getTime());
        socketMsg.put("longitude", gpsInfo.getLongitude());
        socketMsg.put("latitude", gpsInfo.getLatitude());
        socketMsg.put("speed", gpsInfo.getSpeed());
        socketMsg.put("alarm", gpsInfo.getAlarm());
        socketMsg.put("status", gpsInfo.getStatus());
        // drift is the inverse of normal, so true marks a suspected drift fix.
        socketMsg.put("drift", !normal);
        WebSocketManager.sendMsgToSocket("T808位置: ", socketMsg.toJSONString(), device);
    }

    /**
     * 需要存储的终端上报消息(如0x0710)：应答后交给Kafka存储并推送web端
     */
    public void messageToStorage(T808Message msg, OnlineDevice device, Channel channel) {
        T808MsgHead head = msg.getMsgHead();
        // Success is acknowledged before storage and the web push, so a later problem is never
        // reported back to the terminal. Unlike currencyHandle, this path never forwards to 809.
        T808Util.commonAck(channel, head, 0);
        Message message = MsgUtil.getMsg(msg, device.getMonitorInfo());
        kafkaProducerQueue.sendToStorageMsg(message);
        webClientManager.sendAckMsgToWeb(device.getDeviceId(), head.getMsgID(), message);
    }

    /**
     * 多媒体数据上传(0x0801)：应答0x8800，上报809并存储
     */
    public void multimediaAck(OnlineDevice device, T808Message msg, Channel channel) {
        T808MsgHead head = msg.getMsgHead();
        Object body = msg.getMsgBody();
        // A body that is not MultimediaData gets a plain success reply and nothing else.
        if (!(body instanceof MultimediaData)) {
            T808Util.commonAck(channel, head, 0);
            return;
        }
        MultimediaData multimediaData = (MultimediaData) body;
        // 2011、2013版本应答体字段不同，以JSON交给对应编码器转换
        JSONObject ack = new JSONObject();
        ack.put("msgSNACK", head.getMsgSN());
        ack.put("ID", multimediaData.getID());
        // A sum of 0 with an empty returnIDs list tells the terminal that no packages need
        // resending.
        ack.put("sum", 0);
        ack.put("returnIDs", new JSONArray());
        channel.writeAndFlush(createReply(0x8800, head, device, ack));
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // 809 forwarding needs the monitor info, the embedded position and the data; if any is
        // missing, only this step is skipped. Its errors are logged, so the web push and storage
        // still run.
        if (monitorInfo != null && multimediaData.getGpsInfo() != null && multimediaData.getData() != null) {
            try {
                t809MessageUtil.photosAckTo809(multimediaData, monitorInfo);
            } catch (Exception ex) {
                log.error("【{}】多媒体数据上报809异常:{}", monitorInfo.getMonitorName(), ex.getMessage(), ex);
            }
        }
        Message message = MsgUtil.getMsg(msg, monitorInfo);
        webClientManager.sendAckMsgToWeb(device.getDeviceId(), head.getMsgID(), message);
        kafkaProducerQueue.sendToStorageMsg(message);
    }

    /**
     * 设备心跳：超过心跳时间未更新时刷新在线状态并推送web端
     *
     * @param msgId  消息ID
     * @param device 设备
     */
    public void deviceHeart(Integer msgId, OnlineDevice device) {
        // Devices without monitor info or a channel are ignored, and their lastTime is left
        // untouched.
        if (device == null || device.getMonitorInfo() == null || device.getChannel() == null) {
            return;
        }
        long now = DateTimeUtil.getNowSecondTimestamp();
        Long lastTime = device.getLastTime();
        // Status is pushed on the first beat or after a gap longer than heartTimeSeconds. With
        // 120, for example, a gap of 120 s sends nothing and a gap of 121 s sends a status.
        if (lastTime == null || now - lastTime > heartTimeSeconds) {
            String statusMsg = redisCacheUtil.updateHeartNoLocate(device.getMonitorInfo(), device.getDeviceType());
            webClientManager.sendMsgToAll(statusMsg);
        }
        // lastTime is refreshed on every beat, so steady heartbeats within the limit never repeat
        // the push.
        device.setLastTime(now);
    }

    /**
     * 平台通用应答(0x8001)
     *
     * @param device 设备
     * @param head   终端消息头
     * @param result 结果：0成功 1失败 2消息有误 3不支持 4报警确认
     */
    public void DeviceCommonAck(OnlineDevice device, T808MsgHead head, int result) {
        // Does nothing when the device or its channel is missing. The reply goes out on the
        // device's stored channel rather than the receiving one.
        if (device == null || device.getChannel() == null) {
            return;
        }
        T808Util.commonAck(device.getChannel(), head, result);
    }

    /**
     * F3超待定位时间滞后时下发临时位置跟踪(0x8202)，使终端重新定位上报
     *
     * @param device 设备
     * @return 下发消息
     */
    public T808Message createLbsTimingMessage(OnlineDevice device) {
        InterimTrace trace = new InterimTrace();
        // 时间间隔(秒)
        trace.setInterval(30);
        // 有效期(秒)
        trace.setValidity(60);
        // An interval of 30 s within a 60 s validity asks for about two reports before tracking
        // lapses.
        return MsgUtil.getT808Message(0x8202, trace, device);
    }
}
