/*
 * Serves a set of pages under /f3 and one POST endpoint, serverInfo.do, whose integer key picks an
 * action: report server and queue state, look up a device's registration, clear caches or
 * registrations, close a device, or build and send a protocol message from JSON in the value
 * parameter. T808 messages are built as JSONObjects with a head from getT808MsgHead, then
 * serialized and reparsed into T808Message. That message is written to the device's channel after
 * the switch, and only when the parsed JSON holds a deviceId. T809 messages are wrapped by
 * getT809WebMessage with a head and a desc block and broadcast to every web client, once per
 * center id. The platId field carries the current request's platform id into that desc block, so
 * it must be set before the wrapper is built.
 */
package com.zw.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.component.CommonVariable;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.device.UnregisteredDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.adas.AlarmSign;
import com.zw.common.domain.t808.adas.T9028MediaStorage;
import com.zw.common.domain.t808.body.DeviceController;
import com.zw.common.domain.t808.body.MediaInfo;
import com.zw.common.domain.t808.body.vesionsafety.FaceMsg;
import com.zw.common.domain.t808.body.vesionsafety.IdentitySend;
import com.zw.common.domain.t808.f3.PenetrateDown13;
import com.zw.common.domain.t808.f3.T9028F3MediaStorage;
import com.zw.common.domain.t809.body.BranchVehicleInfo;
import com.zw.common.domain.t809.body.EnterpriseOnDutyReq;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.EnterpriseHandleReq;
import com.zw.common.domain.t809.body.module.ExchangeInfo;
import com.zw.common.domain.t809.body.module.SupervisionAck;
import com.zw.common.domain.t809.body.module.SupervisionReq;
import com.zw.common.domain.t809.body.module.WarnMsgCheckReq;
import com.zw.common.domain.t809.body.module.WarnMsgFileListReq;
import com.zw.common.domain.t809.body.module.WarnMsgStaticsReq;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.redis.RedisBeanQueue;
import com.zw.common.utils.DateTimeUtil;
import com.zw.component.F3ExecutorPoolCom;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.manager.StatusManager;
import com.zw.queue.UnknowDeviceQueue;
import com.zw.queue.WebQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller mapped under /f3. Most handlers only return a view name; getServerInfo
 * does all the real work and relies on the injected managers and queues.
 */
@Controller
@RequestMapping("/f3")
public class F3Controller {


    /**
     * Set by the T809 branches (keys 9, 10, 21, 22 and 69 to 72) from the request's platId and
     * read by getT809Desc. Because it is an instance field on the controller bean, the value stays
     * after a request ends. Each of those branches therefore assigns it before calling
     * getT809WebMessage.
     */
    String platId = "";
    @Autowired
    private F3ExecutorPoolCom f3ExecutorPoolCom;
    @Autowired
    private WebClientManager webClientManager;
    @Autowired
    private RegisterManager registerManager;
    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private KafkaProducerQueue kafkaQueue;
    @Autowired
    private UnknowDeviceQueue unknowDeviceQueue;
    @Autowired
    private WebQueue webQueue;
    private StatusManager statusManager;

    /**
     * Setter injection for the status manager. Key 4 and getRegisterMessage use it to clear and
     * read cached monitor status.
     */
    @Autowired
    public void setStatusManager(StatusManager statusManager) {
        this.statusManager = statusManager;
    }

    /**
     * Returns a view name that Spring resolves to a page template. Every handler down to
     * getT809SuperviseAlarmxz follows the same pattern and takes no input.
     */
    @RequestMapping("/index.do")
    public String index() {
        return "index";
    }

    @RequestMapping("/bind.do")
    public String getSystemInfo() {
        return "bind";
    }

    @RequestMapping("/t809DealAlarm.do")
    public String getT809DealAlarm() {
        return "t809_deal_alarm";
    }


    @RequestMapping("/t1078.do")
    public String getT1078() {

        return "t1078";
    }

    @RequestMapping("/t809SendAlarm.do")
    public String getT809SendAlarm() {

        return "t809SendAlarm_c";
    }

    @RequestMapping("/send9208.do")
    public String get9208() {

        return "send9208";
    }

    @RequestMapping("/sendMsg.do")
    public String sendMsg() {
        return "sendMsg";
    }

    @RequestMapping("/t809lookup.do")
    public String getT809lookup() {
        return "t809lookup";
    }

    @RequestMapping("/t809SuperviseAlarm.do")
    public String getT809SuperviseAlarm() {

        return "t809SuperviseAlarm";
    }


    @RequestMapping("/t809lookupxz.do")
    public String getT809lookupxz() {
        return "t809lookupxz";
    }

    @RequestMapping("/t809SuperviseAlarmxz.do")
    public String getT809SuperviseAlarmxz() {

        return "t809SuperviseAlarmxz";
    }

    /**
     * key selects the action. value is either a plain identifier (keys 1 and 6) or JSON text (most
     * other keys). deviceType is read only by key 1. The reply is always a JSON string. Branches
     * that return early answer at once; the rest fall through to the shared dispatch at the end of
     * the method.
     */
    @RequestMapping(value = "/serverInfo.do", method = RequestMethod.POST, produces = "application/json;charset=utf-8")
    @ResponseBody
    public String getServerInfo(int key, String value, String deviceType) {
        JSONObject result = new JSONObject();
        // Default failure message. It stays in the reply for an unknown key and for any branch
        // that neither overwrites it nor reaches a successful dispatch.
        result.put("message", "处理失败");
        // Both locals are filled by the message-building branches and read by the dispatch block
        // after the switch. They stay null for branches that only report or return early.
        T808Message t808Message = null;
        JSONObject json = null;
        switch (key) {
            case 0:
                // Key 0 gathers a snapshot of the executor pool, registration count, running
                // device count, connected web clients and queue sizes.
                result.put("executors", f3ExecutorPoolCom.getF3ExecutorPool().getExecutors());
                result.put("bindCount", registerManager.getRegisterCount());
                result.put("runDevice", deviceManager.getDeviceCountByDeviceKey());
                result.put("clientList", webClientManager.getClientList());
                // Starts from the Kafka queue's send-timing info and adds the other queue sizes to
                // the same object. Two entries are always 0 here, and the Redis bean queue count
                // is reported as monitorStatusSize.
                JSONObject queue = kafkaQueue.getSendMsgTimeInfo();
                queue.put("unknowSize", unknowDeviceQueue.getQueueSize());
                queue.put("webSize", webQueue.getQueueSize());
                queue.put("t808ForwardSize", 0);
                queue.put("monitorLocationSize", 0);
                queue.put("monitorStatusSize", RedisBeanQueue.getRedisQueueCount());
                result.put("queueInfo", queue);
                result.put("receiveLevel", CommonVariable.ALLOW_RECEIVE_LEVEL);
                JSONObject sendLinkInfo = new JSONObject();
                // An empty object serialized to a string, so the reply carries sendLinkInfo as the
                // text "{}" rather than as a nested object.
                result.put("sendLinkInfo", JSON.toJSONString(sendLinkInfo));
                break;
            case 1:
                // Key 1 looks the identifier up as a registered monitor first, then as an
                // unregistered device. Live connection details are added only when a deviceId
                // leads to an online device. For an unregistered device the deviceId is "", so
                // getRegisterMessage returns null and only the basic fields are sent.
                JSONObject devices = getRegisterDevice(value, deviceType);
                if (devices != null) {
                    String deviceId = devices.getString("deviceId");
                    JSONObject registerJson = getRegisterMessage(deviceId);
                    if (registerJson != null) {
                        devices.put("address", registerJson.getString("address"));
                        devices.put("register", registerJson.getString("register"));
                        devices.put("alive", registerJson.getString("alive"));
                        devices.put("monitorStatus", registerJson.getString("monitorStatus"));
                    }
                }
                result.put("devices", devices);
                break;
            case 4:
                // Key 4 drops every cached monitor status. The reply sets success to the string
                // "success", not a boolean.
                statusManager.removeAllMonitorStatus();
                result.put("success", "success");
                result.put("message", "清除所有监控对象缓存状态成功");
                break;
            case 6:
                // Key 6 treats value as a device id, not JSON. It closes the device only if the
                // device manager knows it and returns at once, so the dispatch block is skipped.
                if (deviceManager.getDeviceById(value) != null) {
                    deviceManager.closeDeviceById(value);
                    result.put("success", true);
                    result.put("message", "Remove device finish");
                } else {
                    result.put("success", false);
                    result.put("message", "Device is undefined");
                }
                return result.toString();
            case 7:
                // Strips newlines from the raw text before parsing, including any inside string
                // values. Every JSON-based branch below repeats this step.
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                String mobile = json.getString("mobile");
                // The monitor is looked up by mobile with device type "1". If nothing is
                // registered, the branch returns at once and nothing is sent.
                MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(mobile, "1");
                if (monitorInfo == null) {
                    result.put("success", false);
                    result.put("message", "监控对象未找到");
                    return result.toString();
                }
                // Copying the registered deviceId into the parsed JSON is what makes the dispatch
                // after the switch send this message. Without it the message would be built but
                // never written.
                json.put("deviceId", monitorInfo.getDeviceId());
                JSONObject bodyData = new JSONObject();
                bodyData.put("serverIp", json.getString("ip"));
                bodyData.put("tcpPort", json.getString("port"));
                // udpPort and streamType are fixed at 0. Server address, TCP port, channel and
                // type are copied from the request as strings.
                bodyData.put("udpPort", 0);
                bodyData.put("channelNum", json.getString("channel"));
                bodyData.put("type", json.getString("type"));
                bodyData.put("streamType", 0);
                JSONObject t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(mobile, 0x9101));

                String videoMsg = JSON.toJSONString(t808Msg);
                // Serializing the map and parsing it back as T808Message lets fastjson bind the
                // nested head and body into the typed message. Every T808 branch uses this round
                // trip.
                t808Message = JSON.parseObject(videoMsg, T808Message.class);
                break;
            case 8:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                mobile = json.getString("mobile");
                monitorInfo = registerManager.getRegisteredMonitor(mobile, "1");
                if (monitorInfo == null) {
                    result.put("success", false);
                    result.put("message", "监控对象未找到");
                    return result.toString();
                }
                json.put("deviceId", monitorInfo.getDeviceId());
                bodyData = new JSONObject();
                bodyData.put("control", json.getString("control"));
                bodyData.put("closeVideoType", json.getString("closeVideoType"));
                // The change-stream value is read from the request key starmType, while channel
                // comes from the key channel.
                bodyData.put("changeStreamType", json.getString("starmType"));
                bodyData.put("channelNum", json.getString("channel"));
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(mobile, 0x9102));
                String videoMsg1 = JSON.toJSONString(t808Msg);
                t808Message = JSON.parseObject(videoMsg1, T808Message.class);
                break;
            case 9:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // Keys 9, 10, 21 and 22 share this shape. They set platId, split searchCenterId on
                // '#' and send one message per non-empty center id. They always reply with success
                // once the loop finishes.
                platId = json.getString("platId");
                // For example, "1001#1002" yields two ids and two broadcasts. "#1001" yields ""
                // and "1001", and the empty one is skipped. Trailing separators, as in "1001##",
                // produce no extra entries because String.split drops trailing empty strings.
                String[] centerIds = json.getString("searchCenterId").split("#");
                String serverIp = json.getString("searchIp");
                Integer dataType = 0x9302;
                // The data type is 0x9301 when searchType is absent or equals 1, and 0x9302 for
                // any other value.
                if (!json.containsKey("searchType") || json.getInteger("searchType") == 1) {
                    dataType = 0x9301;
                }
                // A fresh body is built on each pass, so no center's message shares a mutable map
                // with another's.
                for (String centerId : centerIds) {
                    if (!StringUtils.isEmpty(centerId)) {
                        bodyData = new JSONObject();
                        bodyData.put("infoLength", 5);
                        bodyData.put("infoId", json.getString("infoId"));
                        bodyData.put("infoContent", json.getString("searchContent"));
                        bodyData.put("objectId", json.getString("objectId"));
                        bodyData.put("objectType", json.getInteger("searchMainType"));
                        JSONObject body = new JSONObject();
                        body.put("data", bodyData);
                        body.put("dataLength", 26);
                        body.put("dataType", dataType);
                        // getT809WebMessage parses the center id with Integer.parseInt. A
                        // non-numeric id such as "abc" throws there and stops the loop, after the
                        // ids before it have already been broadcast.
                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, serverIp, centerId, body));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 10:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                centerIds = json.getString("searchCenterId").split("#");
                for (String centerId : centerIds) {
                    if (!StringUtils.isEmpty(centerId)) {
                        // Key 10 builds a supervision request per center from the warning fields.
                        // Supervisor name, phone and email are fixed values set in this branch.
                        SupervisionReq req = new SupervisionReq();
                        req.setWarnSrc(json.getInteger("warnSrc"));
                        req.setWarnType(json.getInteger("warnType"));
                        req.setWarnTime(json.getLong("warnTime"));
                        req.setSupervisionId(json.getLong("supervisionId"));
                        req.setSupervisionEndTime(json.getLong("supervisionEndTime"));
                        req.setSupervisionLevel(json.getInteger("supervisionLevel"));
                        req.setSupervisor("督办人");
                        req.setSupervisionTel("10000000000");
                        req.setSupervisionEmal("supervisor@mail.example");

                        BranchVehicleInfo vehicleInfo = new BranchVehicleInfo();
                        vehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                        vehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                        // The request is wrapped in a vehicle record with data type 0x9401 and
                        // data length 5, then broadcast as message 0x9400.
                        vehicleInfo.setDataType(0x9401);
                        vehicleInfo.setDataLength(5);
                        vehicleInfo.setData(req);

                        webClientManager.sendMsgToAll(getT809WebMessage(0x9400, json.getString("searchIp"), centerId, vehicleInfo));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            // Key 13 builds a body with sum 0, type 0xfa and no sensor list. This branch does not
            // add deviceId, so the message is sent only when the request JSON itself contains a
            // deviceId key.
            case 13:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                bodyData = new JSONObject();
                bodyData.put("sum", 0);
                bodyData.put("type", 0xfa);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8900));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                break;
            case 14://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                bodyData = new JSONObject();
                JSONArray sensorDatas = new JSONArray();
                JSONObject sensorData = new JSONObject();
                sensorData.put("peripheralMsgLen", 2);
                sensorData.put("pollingTime", 5);
                // The peripheral id arrives as hex text. "0x41" loses its "0x" and "41" parses in
                // base 16 to 65. An uppercase "0X" prefix is not removed, so parseInt throws on
                // it.
                sensorData.put("peripheralID", Integer.parseInt(json.getString("peripheralID").replaceAll("0x", ""), 16));
                // Polling time and message length are fixed at 5 and 2. Only the peripheral id and
                // data length come from the request, and exactly one sensor entry is sent.
                sensorData.put("dataMsgLen", json.getInteger("dataMsgLen"));
                sensorDatas.add(sensorData);
                bodyData.put("sensorDatas", sensorDatas);
                bodyData.put("sum", 1);
                bodyData.put("type", 0xfa);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8900));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                break;
            case 15://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                bodyData = new JSONObject();
                JSONArray paramItems = new JSONArray();
                // Same hex rule as key 14. "0x0001" becomes "0001" and then 1. The single item is
                // paired with paramSum 1.
                paramItems.add(Integer.parseInt(json.getString("paramItemId").replaceAll("0x", ""), 16));
                bodyData.put("paramItems", paramItems);
                bodyData.put("paramSum", 1);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8106));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                break;
            //上报占位
            case 19:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
                mainVehicleInfo.setDataType(0x1403);

                mainVehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                mainVehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                mainVehicleInfo.setDataLength(5);
                SupervisionAck supervisionAck = new SupervisionAck();
                supervisionAck.setResult(json.getIntValue("result"));
                supervisionAck.setSupervisionId(json.getIntValue("supervisionId"));

                mainVehicleInfo.setData(JSON.parseObject(JSON.toJSONString(supervisionAck)));

                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 20://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                t808Msg = new JSONObject();
                // Key 20 sends a head with a null body; only the message id and mobile vary.
                t808Msg.put("msgBody", null);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8702));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                break;
            case 21:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                centerIds = json.getString("searchCenterId").split("#");
                for (String centerId : centerIds) {
                    if (!StringUtils.isEmpty(centerId)) {
                        // Key 21 sends one request per center, with infoLength fixed at 5. The
                        // request is converted to a JSONObject through a string round trip before
                        // being placed in the exchange record with data type 0x9305.
                        EnterpriseOnDutyReq req = new EnterpriseOnDutyReq();
                        req.setEnterprise(json.getString("enterprise"));
                        req.setGangman(json.getString("gangman"));
                        req.setInfoId(json.getLong("infoId"));
                        req.setInfoLength(5L);
                        req.setInfoContent(json.getString("searchContent"));

                        ExchangeInfo exchangeInfo = new ExchangeInfo();
                        exchangeInfo.setDataType(0x9305);
                        exchangeInfo.setDataLength(5L);
                        exchangeInfo.setData(JSON.parseObject(JSON.toJSONString(req)));

                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, json.getString("searchIp"), centerId, exchangeInfo));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 22:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                centerIds = json.getString("searchCenterId").split("#");
                for (String centerId : centerIds) {
                    if (!StringUtils.isEmpty(centerId)) {
                        // Key 22 mirrors key 21 but uses data type 0x9306. It takes the deadline
                        // from supervisionEndTime and the level from supervisionLevel, with fixed
                        // phone and email values.
                        EnterpriseHandleReq req = new EnterpriseHandleReq();
                        req.setEnterprise(json.getString("enterprise"));
                        req.setGangman(json.getString("gangman"));
                        req.setInfoId(json.getLong("infoId"));
                        req.setInfoLength(5L);
                        req.setDeadTime(json.getLong("supervisionEndTime"));
                        req.setTel("10000000000");
                        req.setEmail("supervisor@mail.example");
                        req.setLevel(json.getInteger("supervisionLevel"));
                        req.setInfoContent(json.getString("searchContent"));

                        ExchangeInfo exchangeInfo = new ExchangeInfo();
                        exchangeInfo.setDataType(0x9306);
                        exchangeInfo.setDataLength(5L);
                        exchangeInfo.setData(JSON.parseObject(JSON.toJSONString(req)));

                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, json.getString("searchIp"), centerId, exchangeInfo));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 25:

                try {
                    return result.toString();
                } catch (Exception e) {

                }
                break;
            case 64:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // The storage body is bound from the whole request, so any fields whose names
                // match are filled directly. The lines below then override the reserved bytes, the
                // alarm number and the alarm sign.
                T9028MediaStorage storage = JSON.parseObject(value, T9028MediaStorage.class);
                AlarmSign alarmSign = new AlarmSign();
                alarmSign.setId(json.getString("id"));
                alarmSign.setSerialNumber(json.getInteger("serialNumber"));
                alarmSign.setTime(json.getString("time"));
                alarmSign.setCount(json.getIntValue("count"));
                alarmSign.setReserve(0);

                // The reserved field is 16 zero bytes. The alarm number is a new random UUID
                // string on each call, so two identical requests never share one.
                storage.setKeep(new byte[16]);
                storage.setAlarmNumer(UUID.randomUUID().toString());
                storage.setAlarmSign(alarmSign);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", storage);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x9208));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                // getT808MsgHead carries no device type, so it is set on the converted message
                // head afterwards. Here it is taken from the request's deviceType; keys 65, 68, 73
                // and 74 set fixed values instead.
                t808Message.getMsgHead().setDeviceType(json.getString("deviceType"));
                break;
            case 65://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // Both values are unboxed into ints, so a request missing type or sensorId fails
                // with a NullPointerException at this point.
                int type = json.getInteger("type");
                int sensorId = json.getInteger("sensorId");
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(sensorId);
                PenetrateDown13 penetrate = new PenetrateDown13();
                penetrate.setType(type);
                penetrate.setSum(1);
                penetrate.setSensorDatas(jsonArray);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", penetrate);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8900));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                t808Message.getMsgHead().setDeviceType("13");
                break;
            case 66://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                bodyData = new JSONObject();
                JSONArray paramItems1 = new JSONArray();
                // getIntValue yields 0 when sensorId is absent, so a request without it still asks
                // for parameter item 0.
                paramItems1.add(json.getIntValue("sensorId"));
                bodyData.put("paramItems", paramItems1);
                bodyData.put("paramSum", 1);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8106));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                break;
            case 67:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // The device control body is bound directly from the whole request JSON. Only the
                // head is added here.
                DeviceController deviceController = JSON.parseObject(value, DeviceController.class);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", deviceController);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8105));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);

                break;
            case 68://查询
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // Key 68 binds the storage body from the request, then replaces its media list
                // with a single entry built from the alarm and media fields. The head's device
                // type is fixed to "1".
                T9028F3MediaStorage storage_cj = JSON.parseObject(value, T9028F3MediaStorage.class);
                List<MediaInfo> medias = new ArrayList<>();
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.setAlarmIdent(json.getInteger("alarmIdent"));
                mediaInfo.setSimcardNumber(json.getString("mobile"));
                mediaInfo.setMultiType(json.getInteger("multiType"));
                mediaInfo.setSerialNumber(json.getInteger("serialNumber"));
                mediaInfo.setTime(json.getString("time"));
                mediaInfo.setReserve(0);
                medias.add(mediaInfo);
                storage_cj.setMedias(medias);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", storage_cj);
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x9208));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                t808Message.getMsgHead().setDeviceType("1");
                break;
            case 69:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                // Keys 69 to 72 send to a single centerId read directly, with no '#' splitting. A
                // non-numeric centerId still throws in getT809WebMessage before anything is
                // broadcast.
                WarnMsgFileListReq warnMsgFilelistReq = new WarnMsgFileListReq();
                warnMsgFilelistReq.setInfoId(json.getString("infoId"));

                BranchVehicleInfo vehicleInfo = new BranchVehicleInfo();
                vehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                vehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                // Keys 69, 70 and 71 differ only in their request payload and data type (0x9404,
                // 0x9405, 0x9406). All three are wrapped in a vehicle record of length 5 and sent
                // as message 0x9400.
                vehicleInfo.setDataType(0x9404);
                vehicleInfo.setDataLength(5);
                vehicleInfo.setData(warnMsgFilelistReq);

                webClientManager.sendMsgToAll(getT809WebMessage(0x9400, json.getString("searchIp"), json.getString("centerId"), vehicleInfo));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 70:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                WarnMsgCheckReq warnMsgCheckReq = new WarnMsgCheckReq();
                warnMsgCheckReq.setWarnTime(json.getLong("warnTime"));
                warnMsgCheckReq.setWarnType(json.getInteger("warnType"));

                vehicleInfo = new BranchVehicleInfo();
                vehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                vehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                vehicleInfo.setDataType(0x9405);
                vehicleInfo.setDataLength(5);
                vehicleInfo.setData(warnMsgCheckReq);

                webClientManager.sendMsgToAll(getT809WebMessage(0x9400, json.getString("searchIp"), json.getString("centerId"), vehicleInfo));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 71:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");
                WarnMsgStaticsReq warnMsgStaticsReq = new WarnMsgStaticsReq();
                warnMsgStaticsReq.setStartTime(json.getLong("startTime"));
                warnMsgStaticsReq.setEndTime(json.getLong("endTime"));

                vehicleInfo = new BranchVehicleInfo();
                vehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                vehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                vehicleInfo.setDataType(0x9406);
                vehicleInfo.setDataLength(5);
                vehicleInfo.setData(warnMsgStaticsReq);

                webClientManager.sendMsgToAll(getT809WebMessage(0x9400, json.getString("searchIp"), json.getString("centerId"), vehicleInfo));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 72:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                platId = json.getString("platId");

                // Key 72 reuses the alarm-sign shape from key 64 and sends it under data type
                // 0x9C01 in message 0x9C00 instead of to a device.
                alarmSign = new AlarmSign();
                alarmSign.setId(json.getString("id"));
                alarmSign.setSerialNumber(json.getInteger("serialNumber"));
                alarmSign.setTime(json.getString("time"));
                alarmSign.setCount(json.getIntValue("count"));
                alarmSign.setReserve(0);

                vehicleInfo = new BranchVehicleInfo();
                vehicleInfo.setVehicleNo(json.getString("vehicleNo"));
                vehicleInfo.setVehicleColor(json.getIntValue("vehicleColor"));
                vehicleInfo.setDataType(0x9C01);
                vehicleInfo.setDataLength(5);
                vehicleInfo.setData(alarmSign);

                webClientManager.sendMsgToAll(getT809WebMessage(0x9C00, json.getString("searchIp"), json.getString("centerId"), vehicleInfo));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 73:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                // Key 73 delegates to send8E11. The result still goes through the shared dispatch,
                // so it is sent only if the request JSON holds deviceId.
                t808Message = send8E11(json);
                break;
            case 74:
                value = value.replaceAll("\n", "");
                json = JSON.parseObject(value);
                t808Msg = new JSONObject();
                // Key 74 sends a head with no body at all, with the device type fixed to "18".
                t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8E12));
                t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
                t808Message.getMsgHead().setDeviceType("18");
                break;
            case 98:
                // Keys 98 and 99 act only on the register manager and return at once; they read no
                // JSON.
                registerManager.clearUnregisteredDevice();
                result.put("success", true);
                result.put("message", "清理非法数据信息信息成功!");
                return result.toString();
            case 99:
                registerManager.initMonitorInfo();
                result.put("success", true);
                result.put("message", "初始化监控对象信息成功!");
                return result.toString();
            // An unknown key leaves json null, so the dispatch is skipped and the reply keeps only
            // the default failure message.
            default:
                break;
        }

        // Shared dispatch for every branch that breaks out of the switch. It runs only when a JSON
        // body was parsed and holds deviceId, either from the request itself or added by keys 7
        // and 8.
        if (json != null && json.containsKey("deviceId")) {
            AbstractDevice abstractDevice = deviceManager.getDeviceById(json.getString("deviceId"));
            // The message is written only when the device is known and has a channel. Otherwise
            // the reply reports the device as offline and carries no success key.
            if (abstractDevice != null && abstractDevice.getChannel() != null) {
                abstractDevice.getChannel().writeAndFlush(t808Message);
                result.put("success", true);
                result.put("message", "Register table update finish");
            } else {
                result.put("message", "设备未上线！");
            }
        }

        return result.toString();
    }

    /**
     * Builds the key 73 message: an identity body with the request's type and a single face entry.
     * The employee value goes into the certificate field, and pathProtocol supplies the URL type.
     * The head's device type is fixed to "18".
     */
    private T808Message send8E11(JSONObject json) {
        IdentitySend identitySend = new IdentitySend();
        identitySend.setType(json.getInteger("type"));
        List<FaceMsg> list = new ArrayList<>();
        FaceMsg faceMsg = new FaceMsg();
        String faceId =json.getString("faceId");
        String employee = json.getString("employee");
        String picturePath = json.getString("picturePath");
        faceMsg.setFaceId(faceId);
        faceMsg.setCertificate(employee);
        faceMsg.setUrlType(json.getInteger("pathProtocol"));
        faceMsg.setPictureUrl(picturePath);
        faceMsg.setPictureSource(json.getInteger("pictureSource"));
        list.add(faceMsg);
        identitySend.setFaceList(list);

        JSONObject t808Msg = new JSONObject();
        t808Msg.put("msgBody", identitySend);
        t808Msg.put("msgHead", getT808MsgHead(json.getString("mobile"), 0x8E11));
        T808Message t808Message = JSON.parseObject(JSON.toJSONString(t808Msg), T808Message.class);
        t808Message.getMsgHead().setDeviceType("18");
        return t808Message;
    }

    /**
     * Produces the broadcast envelope {data: {msgHead, msgBody}, desc}. The body object is stored
     * as given, and both head and desc are built fresh for each call.
     */
    private JSONObject getT809WebMessage(int msgId, String serverIp, String centerId, Object body) {
        JSONObject t809 = new JSONObject();
        t809.put("msgBody", body);
        // Integer.parseInt means the center id must be plain decimal text, for example "1001"
        // becomes 1001. Anything else throws NumberFormatException out of the calling branch.
        t809.put("msgHead", getT809MsgHead(serverIp, Integer.parseInt(centerId), msgId));
        JSONObject web = new JSONObject();
        web.put("data", t809);
        web.put("desc", getT809Desc(msgId));

        return web;
    }

    /**
     * Every description gets the current timestamp, a new random UUID and messageType 2.
     * t809PlatId is whatever the platId field holds at this moment, so callers assign it first.
     */
    private JSONObject getT809Desc(int msgId) {
        JSONObject desc = new JSONObject();
        desc.put("msgID", msgId);
        desc.put("sysTime", DateTimeUtil.getNowTimestamp());
        desc.put("uuid", UUID.randomUUID().toString());
        desc.put("messageType", 2);
        desc.put("t809PlatId", platId);

        return desc;
    }

    /**
     * The encryption fields, message length, sequence number and protocol type are all fixed at 0.
     * Only the server IP, center id and message id vary between calls.
     */
    private JSONObject getT809MsgHead(String serverIp, Integer centerId, Integer msgID) {
        JSONObject head = new JSONObject();
        head.put("encryptFlag", 0);
        head.put("encryptKey", 0);
        head.put("msgGNSSCenterId", centerId);
        head.put("msgID", msgID);
        head.put("msgLength", 0);
        head.put("msgSn", 0);
        head.put("protocolType", 0);
        head.put("serverIp", serverIp);
        head.put("versionFlag", "AwAA");

        return head;
    }

    /**
     * A new Random is created per call, and nextInt spans the whole int range, so msgSN can be
     * negative and is not ordered across messages. Body size and packaging fields are 0, and the
     * caller sets deviceType afterwards when needed.
     */
    private JSONObject getT808MsgHead(String mobile, Integer msgID) {
        JSONObject head = new JSONObject();
        head.put("bodySize", 0);
        head.put("encrypt", 0);
        head.put("mobile", mobile);
        head.put("msgID", msgID);
        head.put("msgSN", new Random().nextInt());
        head.put("packageNO", 0);
        head.put("packageSum", 0);
        head.put("subPackage", 0);

        return head;
    }

    /**
     * 获取注册终端信息
     */
    private JSONObject getRegisterMessage(String deviceId) {
        // A blank id returns null rather than throwing, which case 1 relies on for unregistered
        // devices whose deviceId is "".
        if (StringUtils.isEmpty(deviceId)) {
            return null;
        }
        // Surrounding whitespace is trimmed before the lookup; an id with spaces that the device
        // manager does not know still returns null.
        deviceId = deviceId.trim();
        OnlineDevice device = deviceManager.getDeviceById(deviceId);
        if (device == null) {
            return null;
        }
        JSONObject obj = getDeviceJson(device);
        // A known device without a channel is reported as not registered and returns early,
        // without address, alive or monitorStatus.
        if (Objects.isNull(device.getChannel())) {
            obj.put("register", false);
            return obj;
        }

        obj.put("address", Objects.isNull(device.getChannel()) ? "" : device.getChannel().remoteAddress().toString());
        obj.put("register", true);
        // Status is cached per monitor under "<monitorId>-vehiclestatus". For example, monitor id
        // 42 is read from "42-vehiclestatus".
        String statusKey = String.format("%s-vehiclestatus", device.getMonitorId());
        JSONObject json = statusManager.getMonitorStatus(statusKey);
        // The offline label is the default. It is kept when no cached status exists or when
        // vehicleStatus is 0 or negative (getIntValue yields 0 if the key is missing).
        obj.put("monitorStatus", "未上线");
        if (json != null) {
            int statusInfo = json.getIntValue("vehicleStatus");
            if (statusInfo > 0) {
                // Known status codes map to fixed labels; for example 0x0004 stores "上线".
                switch (statusInfo) {
                    case 0x0002:
                        obj.put("monitorStatus", "未定位");
                        break;
                    case 0x0004:
                        obj.put("monitorStatus", "上线");
                        break;
                    case 0x0005:
                        obj.put("monitorStatus", "报警");
                        break;
                    case 0x0009:
                        obj.put("monitorStatus", "超速报警");
                        break;
                    case 0x000A:
                        obj.put("monitorStatus", "在线行驶");
                        break;
                    case 0x000B:
                        obj.put("monitorStatus", "心跳");
                        break;
                    default:
                        // An unlisted positive code is stored as the raw number rather than a
                        // label, so callers may receive either a string or an integer.
                        obj.put("monitorStatus", statusInfo);
                        break;
                }
            }
        }


        // alive reflects whether the channel is active right now, separately from register, which
        // only means a channel object exists.
        obj.put("alive", device.getChannel().isActive());

        return obj;
    }

    /**
     * 根据注册码或sim卡号查找已注册设备和未注册设备
     *
     * @param identification 注册码/sim卡号
     * @return 存在 JSONObject 不存在 null
     */
    private JSONObject getRegisterDevice(String identification, String deviceType) {
        // Registered monitors are checked before unregistered devices, so an identifier present in
        // both is reported with bindStatus 1. A blank identifier, or one found in neither, returns
        // null.
        JSONObject obj = null;
        if (StringUtils.isEmpty(identification)) {
            return obj;
        }

        MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(identification, deviceType);
        if (monitorInfo != null) {
            obj = getDeviceJson(monitorInfo);
            obj.put("bindStatus", 1);
            return obj;
        }

        UnregisteredDevice unregisteredDevice = registerManager.getUnregistered(identification, deviceType);
        if (unregisteredDevice != null) {
            obj = getDeviceJson(unregisteredDevice);
            obj.put("bindStatus", 0);
            return obj;
        }

        return null;
    }

    /**
     * 获取unregisteredDevice信息
     */
    private JSONObject getDeviceJson(UnregisteredDevice abstractDevice) {
        // Identity fields are left blank because an unregistered device supplies none of them to
        // this method.
        JSONObject obj = new JSONObject();
        obj.put("deviceId", "");
        obj.put("deviceNumber", "");
        obj.put("simCard", "");
        obj.put("monitorType", "");
        if (StringUtils.isEmpty(abstractDevice.getDeviceType())) {
            // An empty device type is written back into the device object as "99", not only into
            // the reply. The label then reads "未知协议类型:99".
            abstractDevice.setDeviceType("99");
        }
        obj.put("monitorName", "");
        obj.put("deviceType", "未知协议类型:" + abstractDevice.getDeviceType());

        return obj;
    }

    /**
     * 获取monitorInfo信息
     */
    private JSONObject getDeviceJson(MonitorInfo monitorInfo) {
        // Unlike the online-device variant, this one also includes fakeIp. An empty device type is
        // reported as "99" without changing the monitor object.
        JSONObject obj = new JSONObject();
        obj.put("deviceId", monitorInfo.getDeviceId());
        obj.put("deviceNumber", monitorInfo.getDeviceNumber());
        obj.put("simCard", monitorInfo.getSimcardNumber());
        obj.put("fakeIp", monitorInfo.getFakeIp());
        obj.put("plateColor", monitorInfo.getPlateColor());
        obj.put("monitorType", monitorInfo.getMonitorType());
        obj.put("monitorName", monitorInfo.getMonitorName());
        if (StringUtils.isEmpty(monitorInfo.getDeviceType())) {
            obj.put("deviceType", "99");
            return obj;
        }
        obj.put("deviceType", monitorInfo.getDeviceType());

        return obj;
    }

    /**
     * 获取在线设备信息
     */
    private JSONObject getDeviceJson(OnlineDevice device) {
        // Carries the same fields as the monitor variant minus fakeIp. getRegisterMessage extends
        // this object with connection and status fields.
        JSONObject obj = new JSONObject();
        obj.put("deviceId", device.getDeviceId());
        obj.put("deviceNumber", device.getDeviceNumber());
        obj.put("simCard", device.getSimcardNumber());
        obj.put("plateColor", device.getPlateColor());
        obj.put("monitorType", device.getMonitorType());
        obj.put("monitorName", device.getMonitorName());
        // An empty device type is reported as "99" in the reply only; the device object itself is
        // left unchanged.
        if (StringUtils.isEmpty(device.getDeviceType())) {
            obj.put("deviceType", "99");
            return obj;
        }
        obj.put("deviceType", device.getDeviceType());

        return obj;
    }

}
