/*
 * Serves a set of page views and one POST endpoint that turns form input, given as a JSON string,
 * into outbound messages. Depending on the numeric key, the endpoint does one of three things: it
 * builds a T808Message and writes it to a connected device's channel, it builds T809 JSON messages
 * and broadcasts them to all web clients through WebClientManager, or it sends one T809Message
 * through FeginClient. Helper methods build the message heads and descriptors. The T809 head
 * helper bumps a static sequence counter, and the descriptor helper reads the platId field that
 * the endpoint's cases set just before calling it. Device lookups go from mobile to monitor
 * through RegisterManager and from device ID to channel through DeviceManager.
 */
package com.zw.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.T809MsgHead;
import com.zw.common.domain.t809.body.BranchVehicleInfo;
import com.zw.common.domain.t809.body.EnterpriseOnDutyReq;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.EnterpriseHandleReq;
import com.zw.common.domain.t809.body.module.ExchangeInfo;
import com.zw.common.domain.t809.body.module.SupervisionAck;
import com.zw.common.domain.t809.body.module.SupervisionReq;
import com.zw.common.utils.DateTimeUtil;
import com.zw.fegin.FeginClient;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;

import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mapped under /f3/t809; the parameterless .do handlers return only a view name, while
 * serverInfo.do returns a JSON body.
 */
@Controller
@RequestMapping("/f3/t809")
public class T809Controller {
    @Autowired
    private WebClientManager webClientManager;
    /**
     * Maps a mobile number to a registered monitor for keys 7 and 8; a null result ends the
     * request with a not-found reply.
     */
    @Autowired
    private RegisterManager registerManager;
    /**
     * Resolves the deviceId held in the request JSON to a device whose channel receives the T808
     * message.
     */
    @Autowired
    private DeviceManager deviceManager;
    /**
     * Used only by key 19, which sends a typed T809Message through this client instead of the web
     * broadcast.
     */
    @Autowired
    private FeginClient feginClient;

    /**
     * Sequence number shared by every instance and increased once per T809 head, so the first head
     * built after start carries 1, the next 2, and so on.
     */
    private static Long msgSn = 0L;
    /**
     * Copied into each descriptor's t809PlatId by getT809Desc; cases 9, 10, 11, 19, 21 and 22 set
     * it before building messages, and it keeps the last value between requests.
     */
    String platId = "";


    /**
     * Returns a view name for the view resolver; the other parameterless handlers below work the
     * same way.
     */
    @RequestMapping("/t809DealAlarm.do")
    public String getT809DealAlarm(){
        return "t809_deal_alarm";
    }

    @RequestMapping("/t1078.do")
    public String getT1078(){
        return "t1078";
    }

    @RequestMapping("/t809lookup.do")
    public String getT809lookup(){
        return "t809lookup";
    }

    @RequestMapping("/t8092013Alarm.do")
    public String getT8092013Alarm(){
        return "t8092013Alarm";
    }

    @RequestMapping("/t8092019Alarm.do")
    public String getT8092019Alarm(){
        return "t8092019Alarm";
    }

    @RequestMapping("/t809lookupxz.do")
    public String getT809lookupxz(){
        return "t809lookupxz";
    }

    @RequestMapping("/t809SuperviseAlarmxz.do")
    public String getT809SuperviseAlarmxz(){
        return "t809SuperviseAlarmxz";
    }

    @RequestMapping(value = "/serverInfo.do", method = RequestMethod.POST, produces = "application/json;charset=utf-8")
    @ResponseBody
    public synchronized String getServerInfo(int key, String value){
        JSONObject result = new JSONObject();
        // Default reply has no success field; it stays unless a case or the device dispatch after
        // the switch replaces it.
        result.put("message", "处理失败");
        AbstractDevice abstractDevice;
        T808Message t808Message = null;
        String[] centerIds;
        String[] platIds;
        JSONObject reqValue = null;
        String mobile = null;
        JSONObject bodyData, t808Msg, body;
        MonitorInfo monitorInfo = null;
        BranchVehicleInfo vehicleInfo = null;
        // Cases 7, 8, 13, 14, 15 and 20 break to the dispatch below the switch; the other numbered
        // cases return right after sending; unknown keys reach the dispatch with reqValue null and
        // get the default reply.
        switch (key){
            // 请求实时视频流
            case 7:
                // Only line feed characters are removed before parsing; every case that reads
                // value starts with this step.
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                mobile = reqValue.getString("mobile");
                // Looks up the monitor by mobile with second argument "1"; without a match the
                // request stops before any message is built.
                monitorInfo = registerManager.getRegisteredMonitor(mobile, "1");
                if(monitorInfo == null){
                    result.put("success", false);
                    result.put("message", "监控对象未找到");
                    return result.toString();
                }
                // Adding deviceId to reqValue is what lets the dispatch after the switch find the
                // device and send the message.
                reqValue.put("deviceId", monitorInfo.getDeviceId());
                bodyData = new JSONObject();
                bodyData.put("serverIp", reqValue.getString("ip"));
                bodyData.put("tcpPort", reqValue.getString("port"));
                // udpPort and streamType are fixed at 0, while IP, TCP port, channel and type come
                // from the request.
                bodyData.put("udpPort", 0);
                bodyData.put("channelNum", reqValue.getString("channel"));
                bodyData.put("type", reqValue.getString("type"));
                bodyData.put("streamType", 0);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                // T808 head with message ID 0x9101; the round-trip through a JSON string turns the
                // JSONObject into a T808Message.
                t808Msg.put("msgHead", getT808MsgHead(mobile, 0x9101));
                String videoMsg = JSON.toJSONString(t808Msg);
                t808Message =JSON.parseObject(videoMsg,T808Message.class);
                break;
            case 8:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                mobile = reqValue.getString("mobile");
                monitorInfo = registerManager.getRegisteredMonitor(mobile, "1");
                if(monitorInfo == null){
                    result.put("success", false);
                    result.put("message", "监控对象未找到");
                    return result.toString();
                }
                reqValue.put("deviceId", monitorInfo.getDeviceId());
                bodyData = new JSONObject();
                bodyData.put("control", reqValue.getString("control"));
                bodyData.put("closeVideoType", reqValue.getString("closeVideoType"));
                // Read from request field starmType but stored as changeStreamType.
                bodyData.put("changeStreamType", reqValue.getString("starmType"));
                bodyData.put("channelNum", reqValue.getString("channel"));
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                // Same flow as key 7, with message ID 0x9102 and control fields in the body.
                t808Msg.put("msgHead", getT808MsgHead(mobile, 0x9102));
                String videoMsg1 = JSON.toJSONString(t808Msg);
                t808Message =JSON.parseObject(videoMsg1,T808Message.class);
                break;
            case 9:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                // Set before any descriptor is built, so every broadcast in the loop carries this
                // platform ID.
                platId = reqValue.getString("platId");
                // searchCenterId holds center IDs joined by '#': "1001#1002" sends two messages,
                // and empty pieces such as the first of "#1001" are skipped. Each piece must parse
                // as a decimal int inside getT809WebMessage, or a NumberFormatException ends the
                // request.
                centerIds = reqValue.getString("searchCenterId").split("#");
                String serverIp = reqValue.getString("searchIp");
                // Sub-type defaults to 0x9302 and becomes 0x9301 when searchType is absent or
                // equals 1, so searchType 2 keeps 0x9302.
                Integer dataType = 0x9302;
                if(!reqValue.containsKey("searchType") || reqValue.getInteger("searchType") == 1){
                    dataType = 0x9301;
                }
                for(String centerId:centerIds){
                    if(!StringUtils.isEmpty(centerId)){
                        bodyData = new JSONObject();
                        // infoLength and dataLength are fixed values, not computed from the
                        // content.
                        bodyData.put("infoLength", 5);
                        bodyData.put("infoId", reqValue.getString("infoId"));
                        bodyData.put("infoContent", reqValue.getString("searchContent"));
                        bodyData.put("answerTime", reqValue.getString("answerTime"));
                        bodyData.put("objectId", reqValue.getString("objectId"));
                        bodyData.put("objectType", reqValue.getInteger("searchMainType"));
                        body = new JSONObject();
                        body.put("data", bodyData);
                        body.put("dataLength", 26);
                        body.put("dataType", dataType);
                        // Each center ID gets its own head, so two IDs use up two sequence
                        // numbers.
                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, serverIp, centerId, body));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            // 监管消息下发交换
            case 10:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                platId = reqValue.getString("platId");
                // Warning and supervision fields come from the request, while the supervisor name,
                // phone and email are fixed strings.
                SupervisionReq supervisionReq = new SupervisionReq();
                supervisionReq.setWarnSrc(reqValue.getInteger("warnSrc"));
                supervisionReq.setWarnType(reqValue.getInteger("warnType"));
                supervisionReq.setWarnTime(reqValue.getLong("warnTime"));
                supervisionReq.setSupervisionId(reqValue.getLong("supervisionId"));
                supervisionReq.setSupervisionEndTime(reqValue.getLong("supervisionEndTime"));
                supervisionReq.setSupervisionLevel(reqValue.getInteger("supervisionLevel"));
                supervisionReq.setSupervisor("督办人");
                supervisionReq.setSupervisionTel("10000000001");
                supervisionReq.setSupervisionEmal("supervisor1@example.com");
                vehicleInfo = new BranchVehicleInfo();
                vehicleInfo.setVehicleNo(reqValue.getString("vehicleNo"));
                vehicleInfo.setVehicleColor(reqValue.getIntValue("vehicleColor"));
                // Inner data type 0x9401 wraps the request inside an outer 0x9400 message.
                vehicleInfo.setDataType(0x9401);
                vehicleInfo.setDataLength(5);
                vehicleInfo.setData(supervisionReq);
                webClientManager.sendMsgToAll(getT809WebMessage(0x9400, "127.0.0.1", "123456", vehicleInfo));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 11:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                platId = reqValue.getString("platId");
                // platId is split on '#', and one message goes out per non-empty platform ID.
                platIds = platId.split("#");
                for(String pid: platIds){
                    if(!StringUtils.isEmpty(pid)){
                        SupervisionReq supervisionReq1 = new SupervisionReq();
                        supervisionReq1.setPlatformId(reqValue.getString("platformId"));
                        supervisionReq1.setDataType(reqValue.getInteger("dataType"));
                        // Warning type comes from locationWarnType unless the requested dataType
                        // is 0x1403, in which case noLocationWarnType replaces it just below.
                        supervisionReq1.setWarnType(reqValue.getIntValue("locationWarnType"));
                        supervisionReq1.setMsgSn(reqValue.getInteger("msgSn"));
                        if(supervisionReq1.getDataType() == 0x1403){
                            supervisionReq1.setWarnType(reqValue.getIntValue("noLocationWarnType"));
                        }
                        supervisionReq1.setWarnTime(reqValue.getLong("warnTime"));
                        supervisionReq1.setSupervisionEndTime(reqValue.getLong("supervisionEndTime"));
                        supervisionReq1.setSupervisionLevel(reqValue.getInteger("supervisionLevel"));
                        supervisionReq1.setSupervisor("督办人");
                        supervisionReq1.setSupervisionTel("10000000002");
                        supervisionReq1.setSupervisionEmal("supervisor2@example.com");
                        vehicleInfo = new BranchVehicleInfo();
                        vehicleInfo.setVehicleNo(reqValue.getString("vehicleNo"));
                        vehicleInfo.setVehicleColor(reqValue.getIntValue("vehicleColor"));
                        vehicleInfo.setDataType(0x9401);
                        vehicleInfo.setDataLength(5);
                        vehicleInfo.setData(supervisionReq1);
                        // Reassigned to the single ID just before the send, so each descriptor's
                        // t809PlatId names one platform rather than the whole '#'-joined list;
                        // after the loop the field holds the last ID.
                        platId = pid;
                        webClientManager.sendMsgToAll(getT809WebMessage(0x9400, "127.0.0.1", "123456", vehicleInfo));
                    }

                }

                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 13:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                // Body has sum 0 and type 0xFA under message 0x8900; no deviceId is added here, so
                // the dispatch below sends only if the request JSON itself carries deviceId.
                bodyData = new JSONObject();
                bodyData.put("sum", 0);
                bodyData.put("type", 0xFA);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(reqValue.getString("mobile"), 0x8900));
                t808Message =JSON.parseObject(JSON.toJSONString(t808Msg),T808Message.class);
                break;
            case 14:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                bodyData = new JSONObject();
                JSONArray sensorDatas = new JSONArray();
                JSONObject sensorData = new JSONObject();
                sensorData.put("peripheralMsgLen", 2);
                sensorData.put("pollingTime", 5);
                // Strips a lowercase "0x" prefix and parses the rest as hex, so "0x1A" becomes 26;
                // an uppercase "0X" prefix is not removed and makes parseInt throw.
                sensorData.put("peripheralID", Integer.parseInt(reqValue.getString("peripheralID").replaceAll("0x", ""), 16));
                sensorData.put("dataMsgLen", reqValue.getInteger("dataMsgLen"));
                sensorDatas.add(sensorData);
                bodyData.put("sensorDatas", sensorDatas);
                // sum 1 matches the single sensor entry added above.
                bodyData.put("sum", 1);
                bodyData.put("type", 0xFA);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(reqValue.getString("mobile"), 0x8900));
                t808Message =JSON.parseObject(JSON.toJSONString(t808Msg),T808Message.class);
                break;
            // 0x8106
            case 15:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                bodyData = new JSONObject();
                JSONArray paramItems = new JSONArray();
                // Same hex parsing as key 14: "0x0010" becomes 16.
                paramItems.add(Integer.parseInt(reqValue.getString("paramItemId").replaceAll("0x", ""), 16));
                bodyData.put("paramItems", paramItems);
                // paramSum is fixed at 1 to match the single parameter ID in paramItems.
                bodyData.put("paramSum", 1);
                t808Msg = new JSONObject();
                t808Msg.put("msgBody", bodyData);
                t808Msg.put("msgHead", getT808MsgHead(reqValue.getString("mobile"), 0x8106));
                t808Message =JSON.parseObject(JSON.toJSONString(t808Msg),T808Message.class);
                break;
            case 19:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
                // Reply payload of inner type 0x1403 carrying result and supervisionId, wrapped in
                // an outer 0x1400 message.
                mainVehicleInfo.setDataType(0x1403);
                mainVehicleInfo.setVehicleNo(reqValue.getString("vehicleNo"));
                mainVehicleInfo.setVehicleColor(reqValue.getIntValue("vehicleColor"));
                mainVehicleInfo.setDataLength(5);
                SupervisionAck supervisionAck = new SupervisionAck();
                supervisionAck.setResult(reqValue.getIntValue("result"));
                supervisionAck.setSupervisionId(reqValue.getIntValue("supervisionId"));
                // Round-tripped to a JSONObject so the data field holds plain JSON rather than the
                // SupervisionAck object.
                mainVehicleInfo.setData(JSON.parseObject(JSON.toJSONString(supervisionAck)));
                String centerId = reqValue.getString("searchCenterId");
                String searchIp = reqValue.getString("searchIp");
                platId = reqValue.getString("platId");
                // The descriptor is built before the message and round-tripped into MsgDesc;
                // searchCenterId is used whole, without a '#' split, so it must be one decimal
                // int.
                feginClient.sendMessageTo809(new Message(JSON.parseObject(getT809Desc(0x1400).toJSONString(), MsgDesc.class),
                        getT809Message(0x1400, searchIp, centerId, mainVehicleInfo)));
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 20:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                t808Msg = new JSONObject();
                // msgBody is explicitly null; only the head with message 0x8702 carries content.
                t808Msg.put("msgBody", null);
                t808Msg.put("msgHead", getT808MsgHead(reqValue.getString("mobile"), 0x8702));
                t808Message =JSON.parseObject(JSON.toJSONString(t808Msg),T808Message.class);
                break;
            case 21:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                platId = reqValue.getString("platId");
                // Same '#'-split and empty-skip as key 9, with one 0x9300 message per center ID.
                centerIds = reqValue.getString("searchCenterId").split("#");
                for(String centerId1: centerIds){
                    if(!StringUtils.isEmpty(centerId1)){
                        EnterpriseOnDutyReq enterpriseOnDutyReq = new EnterpriseOnDutyReq();
                        enterpriseOnDutyReq.setEnterprise(reqValue.getString("enterprise"));
                        enterpriseOnDutyReq.setGangman(reqValue.getString("gangman"));
                        enterpriseOnDutyReq.setInfoId(reqValue.getLong("infoId"));
                        enterpriseOnDutyReq.setInfoLength(5L);
                        enterpriseOnDutyReq.setInfoContent(reqValue.getString("searchContent"));
                        ExchangeInfo exchangeInfo = new ExchangeInfo();
                        // Inner type 0x9305 wraps the on-duty request; key 22 uses 0x9306 for the
                        // handling request.
                        exchangeInfo.setDataType(0x9305);
                        exchangeInfo.setDataLength(5L);
                        exchangeInfo.setData(JSON.parseObject(JSON.toJSONString(enterpriseOnDutyReq)));
                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, reqValue.getString("searchIp"), centerId1, exchangeInfo));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 22:
                value = value.replaceAll("\n", "");
                reqValue = JSON.parseObject(value);
                platId = reqValue.getString("platId");
                centerIds = reqValue.getString("searchCenterId").split("#");
                for(String centerId1: centerIds){
                    if(!StringUtils.isEmpty(centerId1)){
                        EnterpriseHandleReq enterpriseHandleReq = new EnterpriseHandleReq();
                        enterpriseHandleReq.setEnterprise(reqValue.getString("enterprise"));
                        enterpriseHandleReq.setGangman(reqValue.getString("gangman"));
                        enterpriseHandleReq.setInfoId(reqValue.getLong("infoId"));
                        enterpriseHandleReq.setInfoLength(5L);
                        // The request's supervisionEndTime becomes the dead time, while phone and
                        // email are fixed strings.
                        enterpriseHandleReq.setDeadTime(reqValue.getLong("supervisionEndTime"));
                        enterpriseHandleReq.setTel("10000000001");
                        enterpriseHandleReq.setEmail("supervisor1@example.com");
                        enterpriseHandleReq.setLevel(reqValue.getInteger("supervisionLevel"));
                        enterpriseHandleReq.setInfoContent(reqValue.getString("searchContent"));
                        ExchangeInfo exchangeInfo = new ExchangeInfo();
                        exchangeInfo.setDataType(0x9306);
                        exchangeInfo.setDataLength(5L);
                        exchangeInfo.setData(JSON.parseObject(JSON.toJSONString(enterpriseHandleReq)));
                        webClientManager.sendMsgToAll(getT809WebMessage(0x9300, reqValue.getString("searchIp"), centerId1, exchangeInfo));
                    }
                }
                result.put("success", true);
                result.put("message", "发送查询成功");
                return result.toString();
            case 25:
                // Returns the default failure reply without sending anything.
                try {
                    return result.toString();
                }catch (Exception e){
                    break;
                }
            default:
                break;
        }
        // Dispatch runs only when reqValue has deviceId: keys 7 and 8 add it after a successful
        // lookup, and the other breaking cases have it only if the client sent it. The prebuilt
        // t808Message is then written to that device's channel.
        if(reqValue != null && reqValue.containsKey("deviceId")){
            //获取设备对应的channel
            abstractDevice = deviceManager.getDeviceById(reqValue.getString("deviceId"));
            // A device unknown to DeviceManager, or one without a channel, gets the not-online
            // reply, and success stays unset.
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
     * Builds a typed T809Message for the FeginClient path: the head JSON becomes a T809MsgHead
     * through a JSON string round-trip, and the body is stored as given. centerId must parse as a
     * decimal int.
     */
    private T809Message getT809Message(int msgId, String serverIp, String centerId, Object body){
        T809Message t809Message = new T809Message();
        t809Message.setMsgHead(JSON.parseObject(JSON.toJSONString(getT809MsgHead(serverIp, Integer.parseInt(centerId), msgId)), T809MsgHead.class));
        t809Message.setMsgBody(body);
        return t809Message;
    }

    /**
     * Wraps a T809 message for web broadcast as data holding msgBody and msgHead, next to desc;
     * the head is built first, so it takes its sequence number before the descriptor is created.
     */
    private JSONObject getT809WebMessage(int msgId, String serverIp, String centerId, Object body){
        JSONObject t809 = new JSONObject();
        t809.put("msgBody", body);
        t809.put("msgHead",  getT809MsgHead(serverIp, Integer.parseInt(centerId), msgId));
        JSONObject web = new JSONObject();
        web.put("data", t809);
        web.put("desc", getT809Desc(msgId));
        return web;
    }

    /**
     * Each call gets a fresh random UUID, the current timestamp, messageType 2 and whatever the
     * platId field holds at that moment.
     */
    private JSONObject getT809Desc(int msgId){
        JSONObject desc = new JSONObject();
        desc.put("msgID", msgId);
        desc.put("sysTime", DateTimeUtil.getNowTimestamp());
        desc.put("uuid", UUID.randomUUID().toString());
        desc.put("messageType", 2);
        desc.put("t809PlatId", platId);
        return desc;
    }

    private JSONObject getT809MsgHead(String serverIp, Integer centerId, Integer msgId){
        // Incremented before the head is built, so the value after n calls is n.
        msgSn += 1L;
        JSONObject head = new JSONObject();
        head.put("encryptFlag", 0);
        head.put("encryptKey", 0);
        head.put("msgGNSSCenterId", centerId);
        head.put("msgID", msgId);
        // msgLength and both encryption fields stay 0; the head holds no computed length.
        head.put("msgLength", 0);
        // Uses the seconds timestamp, while descriptors use getNowTimestamp.
        head.put("time", DateTimeUtil.getNowSecondTimestamp());
        head.put("msgSn", msgSn);
        head.put("protocolType", 0);
        head.put("serverIp", serverIp);
        head.put("versionFlag", "AwAA");
        return head;
    }

    /**
     * T808 head with zero size and packet fields; msgSN comes from a new Random on each call, so
     * it can be any int, negative included, and has no order between messages.
     */
    private JSONObject getT808MsgHead(String mobile, Integer msgId){
        JSONObject head = new JSONObject();
        head.put("bodySize", 0);
        head.put("encrypt", 0);
        head.put("mobile", mobile);
        head.put("msgID", msgId);
        head.put("msgSN", new Random().nextInt());
        head.put("packageNO", 0);
        head.put("packageSum", 0);
        head.put("subPackage", 0);
        return head;
    }

}
