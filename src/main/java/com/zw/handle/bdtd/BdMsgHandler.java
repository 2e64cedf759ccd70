/*
 * Handles messages from another terminal family on a Netty channel, identifying each terminal by
 * the topic field of the message head. Query id 176 is written straight back before any identity
 * check. Other messages need a non-blank topic and a device found by it; otherwise the channel is
 * closed, and an unknown topic is recorded as an unregistered device. Live positions, alarms and
 * reissued positions that pass their CRC flag are turned into location records and sent to web
 * clients. Ids 176, 179, 180, 181 and 183 are answered by writing the received message back on the
 * channel.
 */
package com.zw.handle.bdtd;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.bd.BdMessage;
import com.zw.common.domain.bd.body.BdGpsInfo;
import com.zw.common.domain.bd.body.ReissueInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.message.Message;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MsgUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 北斗天地消息处理
 */
@Component
public class BdMsgHandler {

    private final static Logger log = LoggerFactory.getLogger(BdMsgHandler.class);

    @Autowired
    private WebClientManager webClientManager;

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private RegisterManager registerManager;

    /**
     * Checks run in order: the 176 echo, then the blank-topic close, then registration, which
     * happens only while the channel has no bound device.
     */
    public void handle(ChannelHandlerContext ctx, BdMessage bdMessage) throws Exception {
        Integer msgID = bdMessage.getMsgHead().getMsgID();
        if (msgID == 176) {
            //查询服务器回复答复
            ctx.writeAndFlush(bdMessage);
            return;
        }
        String imei = bdMessage.getMsgHead().getTopic();
        if (StringUtils.isBlank(imei)) {
            log.warn("北斗天地-上线标识为空");
            ctx.close();
            return;
        }
        Channel channel = ctx.channel();
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        if (device == null) {
            //首次连接，注册设备
            device = register(imei, channel);
            if (device == null) {
                log.warn("北斗天地-未找到平台绑定关系,上线标识:{}", imei);
                ctx.close();
                return;
            }
        }
        MonitorInfo monitorInfo = device.getMonitorInfo();
        switch (msgID) {
            case 179:
                BdGpsInfo gpsInfo = (BdGpsInfo) bdMessage.getMsgBody();
                int crcFlag = gpsInfo.getFlag();
                // Only a flag of 0 forwards the position, but the message is echoed back either
                // way.
                if (crcFlag == 0) {
                    //crc校验正确才转发
                    position(bdMessage, device, monitorInfo);
                }
                ctx.writeAndFlush(bdMessage);
                break;
            case 180:
                //报警消息
                BdGpsInfo sosInfo = (BdGpsInfo) bdMessage.getMsgBody();
                int flag = sosInfo.getFlag();
                // 0为校验对，1校验错，
                if (flag != 0) {
                    // A failed check is still answered, but no alarm location is produced.
                    ctx.writeAndFlush(bdMessage);
                    break;
                }
                // Re-formats the alarm time from "yyyy-MM-dd HH:mm:ss" to the compact
                // "yyMMddHHmmss" form before the location is built. Local instances avoid sharing
                // SimpleDateFormat, which is not thread-safe, between channels. A time not in the
                // first pattern makes parse throw, which leaves handle before the reply is
                // written.
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat df2 = new SimpleDateFormat("yyMMddHHmmss");
                Date date = df1.parse(sosInfo.getVtime());
                String str = df2.format(date);
                sosInfo.setVtime(str);
                LocationInfo locationInfo = LocationInfoUtil.getBDLocation(sosInfo, monitorInfo);
                //报警标志
                locationInfo.setAllPushAlarmSet("32");
                LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(locationInfo);
                webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(), false);
                ctx.writeAndFlush(bdMessage);
                break;
            case 181:
                //补传消息
                ReissueInfo reissueInfo = (ReissueInfo) bdMessage.getMsgBody();
                // Each reissued entry is parsed and, when the message CRC flag is 0, sent as a
                // location marked as reissued.
                supplements(device, reissueInfo, monitorInfo);
                ctx.writeAndFlush(bdMessage);
                break;
            case 183:
                //查询回复应答
                ctx.writeAndFlush(bdMessage);
                break;
            case 2822:
                // Id 2822 is not answered on the channel; an ack built for the device is sent to
                // web clients keyed by the device id.
                Message ackMessage = MsgUtil.getMsg(2822, device);
                webClientManager.sendAckMsgToWeb(monitorInfo.getDeviceId(), 2822, ackMessage);
                break;
            default:
                break;
        }
    }

    /**
     * @param imei
     * @param channel
     * @return
     */
    private OnlineDevice register(String imei, Channel channel) {
        //终端imei号注册
        OnlineDevice device = deviceManager.getDevice(imei, "5");
        // The lookup uses device type "5". An unknown topic is saved with only the device number
        // set, and null tells handle to close the channel. A found device has its type set to "5"
        // and is bound to the channel both ways, so later messages skip this lookup.
        if (device == null) {
            // 未找到绑定关系，记录为未注册设备
            device = new OnlineDevice();
            device.setIdentification(imei);
            device.setDeviceType("5");
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.setDeviceNumber(imei);
            device.setMonitorInfo(monitorInfo);
            registerManager.saveUnregisteredDevice(device);
            return null;
        } else {
            device.setDeviceType("5");
            ChannelManager.updateAuthChannel(device, channel);
            ChannelManager.setSingleDevice(channel, device);
            return device;
        }
    }

    /**
     * 补传消息处理
     *
     * @param device
     * @param reissueInfo
     * @param monitorInfo
     */
    private void supplements(OnlineDevice device, ReissueInfo reissueInfo, MonitorInfo monitorInfo) {
        // The CRC flag applies to the whole message, so every entry is parsed, but none is sent
        // when the flag is non-zero.
        String[] reissueLocations = reissueInfo.getReissueLocation();
        int crcFlag = reissueInfo.getCrcFlag();
        for (String reissueLocation : reissueLocations) {
            // Drops the first character and the last five characters of each entry, then splits on
            // commas. The -1 limit keeps empty trailing fields, so indexes up to 13 stay in place
            // when 14 fields are present. Example: an entry of length 60 keeps characters 1 to 54.
            String a = reissueLocation.substring(1, reissueLocation.length() - 5);
            String[] aarr = a.split(",", -1);
            BdGpsInfo tempGpsInfo = new BdGpsInfo();
            tempGpsInfo.setUserCode(aarr[0]);
            tempGpsInfo.setProtocolType("T5");
            // Field 5 is the location type; the time is passed through formatTimeEight only when
            // that field is "1".
            if ("1".equals(aarr[5])) {
                tempGpsInfo.setVtime(formatTimeEight(aarr[2]));
            } else {
                tempGpsInfo.setVtime(aarr[2]);
            }
            //电池电压
            tempGpsInfo.setBatteryVoltage(aarr[3]);
            //信号强度
            tempGpsInfo.setSignalStrength(aarr[4]);
            //定位方式
            tempGpsInfo.setLocationType(aarr[5]);
            tempGpsInfo.setSatellitesNumber(aarr[6]);
            tempGpsInfo.setLongitudeHemisphere(aarr[7]);
            // Fields 10 and 8 go to the transform in that order, and its result gives latitude at
            // index 0 and longitude at index 1.
            double[] resultLocation = GpsDataTranslate.transform(Double.parseDouble(aarr[10]), Double.parseDouble(aarr[8]));
            tempGpsInfo.setLatitude(String.valueOf(resultLocation[0]));
            tempGpsInfo.setLongitude(String.valueOf(resultLocation[1]));
            tempGpsInfo.setLatitudeHemisphere(aarr[9]);
            tempGpsInfo.setAltitude(aarr[11]);
            tempGpsInfo.setBearing(aarr[12]);
            tempGpsInfo.setSpeed(aarr[13]);
            if (crcFlag == 0) {
                LocationInfo locationInfo = LocationInfoUtil.getBDLocation(tempGpsInfo, monitorInfo);
                LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(locationInfo);
                locationStromInfo.setReissue(1);//标记为补传数据
                webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(), false);
            }
        }
    }

    /**
     * 补传消息的时间处理
     *
     * @param time
     * @return
     */
    public String formatTimeEight(String time) {
        // Strings of 14 characters or fewer are returned unchanged; longer ones are converted by
        // DateTimeUtil.normalToBCD.
        if (time.length() > 14) {
            return DateTimeUtil.normalToBCD(time);
        }
        return time;
    }

    /**
     * 实时位置消息处理
     *
     * @param msg
     */
    private void position(BdMessage msg, OnlineDevice device, MonitorInfo monitorInfo) {
        BdGpsInfo info = (BdGpsInfo) msg.getMsgBody();
        // The device time is converted with normalToBCD, and the upload time is set to the current
        // server time before the location record is built.
        info.setVtime(DateTimeUtil.normalToBCD(info.getVtime()));
        info.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
        LocationInfo locationInfo = LocationInfoUtil.getBDLocation(info, monitorInfo);
        LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(locationInfo);
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead());
    }

}
