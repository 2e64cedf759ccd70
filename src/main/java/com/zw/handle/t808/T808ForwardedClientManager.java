/*
 * Tracks which third-party platforms subscribe to which device identifications and forwards raw
 * JT/T808 data to them through Kafka. addThridPlatMap registers a platform by id and by IP, loads
 * its SIM numbers from VehicleDao and subscribes it to them; removeThridPlatMap undoes the IP
 * mapping and removes the platform from every device's subscriber set. checkChanel tells whether a
 * connection comes from a registered platform IP. sendMsg queues one message per subscribing
 * platform, skipping monitors that are unregistered or expired and any platform whose IP matches
 * the sending channel.
 */
package com.zw.handle.t808;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.component.AbstractManager;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.utils.MsgUtil;
import com.zw.dao.VehicleDao;
import com.zw.handle.RegisterManager;

import io.netty.channel.Channel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class T808ForwardedClientManager extends AbstractManager {
    private Logger log = LoggerFactory.getLogger(T808ForwardedClientManager.class);

    @Autowired
    private RegisterManager registerManager;

    @Autowired
    private KafkaProducerQueue queue;

    @Autowired
    private VehicleDao vehicleDao;

    /**
     * Device identification to the ids of platforms subscribed to it; devices are removed once
     * their set becomes empty.
     */
    private Map<String, Set<String>> subscribeThridMap;

    /**
     * Platform id to platform, used by sendMsg to resolve subscriber ids.
     */
    private Map<String, ThirdPlatForm> thridPlatMap;

    /**
     * Platform IP to the ids of all platforms registered from that IP, since several platforms may
     * share one address.
     */
    private Map<String, List<String>> addressMap ;

    /**
     * Returns true when no device has any subscriber.
     */
    public boolean isSubscribe() {
        return subscribeThridMap.isEmpty();
    }

    private T808ForwardedClientManager() {
        subscribeThridMap = new ConcurrentHashMap<>();
        thridPlatMap = new ConcurrentHashMap<>();
        addressMap = new ConcurrentHashMap<>();
    }

    public boolean checkChanel(Channel channel) {
        if (isSubscribe()) {
            return false;
        }
        String address = channel.remoteAddress().toString().split("/")[1].split(":")[0];
        if (addressMap.containsKey(address)) {
            return true;
        }
        return false;
    }

    /**
     * Repeated calls for the same platform do not add its id twice to the IP list, and subscribing
     * again only re-adds the id to sets that already hold it.
     */
    public void addThridPlatMap(ThirdPlatForm platForm) {
        thridPlatMap.put(platForm.getId(), platForm);
        List<String> stringList = new ArrayList<>();
        if (addressMap.containsKey(platForm.getPlatformIp())) {
            stringList = addressMap.get(platForm.getPlatformIp());
        }
        if (!stringList.contains(platForm.getId())) {
            stringList.add(platForm.getId());
            addressMap.put(platForm.getPlatformIp(), stringList);
        }
        List<String> simNumbers = vehicleDao.findSimNumberByFormId(platForm.getId());
        subscribe(platForm.getId(), simNumbers);
        stringList=null ;
    }

    /**
     * Does nothing when the platform id is unknown.
     */
    public void removeThridPlatMap(String plateId) {
        if (thridPlatMap.isEmpty()) {
            return;
        }
        ThirdPlatForm platForm = thridPlatMap.get(plateId);
        if (platForm == null) {
            return;
        }
        List<String> stringList = new ArrayList<>();
        if (addressMap.containsKey(platForm.getPlatformIp())) {
            stringList = addressMap.get(platForm.getPlatformIp());
        }
        stringList.remove(platForm.getId());
        // The IP mapping is dropped once no platform id remains under it, so checkChanel stops
        // matching that address.
        if (stringList != null && !stringList.isEmpty()) {
            addressMap.put(platForm.getPlatformIp(), stringList);
        }else{
            addressMap.remove(platForm.getPlatformIp());
        }
        thridPlatMap.remove(plateId);
        // Scans every device's subscriber set, because the platform's SIM list is not reloaded
        // here.
        canSubscribe(plateId);
        stringList=null ;
    }


    /**
     * Synchronized with both canSubscribe methods so that changes to a device's subscriber set are
     * not interleaved; a new set is created for a device with no subscribers yet.
     */
    public synchronized void subscribe(String id, List<String> deviceNumbers) {
        Set<String> thrid =null;
        for (String identification : deviceNumbers) {
            thrid=new HashSet<>();
            if (subscribeThridMap.containsKey(identification)) {
                thrid = subscribeThridMap.get(identification);
            }
            thrid.add(id);
            subscribeThridMap.put(identification, thrid);
        }
        thrid=null  ;
    }

    /**
     * Removes the platform only for the listed devices and drops a device once its set is empty,
     * so isSubscribe and sendMsg see only devices that still have subscribers.
     */
    public synchronized void canSubscribe(String id, List<String> deviceNumbers) {
        Set<String> thrid =null;
        for (String identification : deviceNumbers) {
            if (!subscribeThridMap.containsKey(identification)) {
                continue;
            }
            thrid = subscribeThridMap.get(identification);
            thrid.remove(id);
            if (thrid.isEmpty()) {
                subscribeThridMap.remove(identification);
            }else{
                subscribeThridMap.put(identification, thrid);
            }
        }

    }

    /**
     * Removing entries while iterating is allowed here because ConcurrentHashMap iterators are
     * weakly consistent and do not throw ConcurrentModificationException.
     */
    public synchronized void canSubscribe(String id) {
        String identification ="";
        Set<String>  thrid =null;
        for (Map.Entry<String, Set<String>> entry : subscribeThridMap.entrySet()) {
            identification= entry.getKey();
            thrid = entry.getValue();
            thrid.remove(id);
            if (thrid.isEmpty()) {
                subscribeThridMap.remove(identification);
            }else{
                subscribeThridMap.put(identification, thrid);
            }
        }
    }


    /**
     * Returns without sending when the device has no subscribers, the monitor is not registered
     * for this device type, or its service has expired.
     */
    public void sendMsg(String identification, String deviceType, byte[] original, Channel channel) {
        if (!subscribeThridMap.containsKey(identification)) {
            return;
        }
        Set<String> thirds = subscribeThridMap.get(identification);
        MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(identification, deviceType);
        if (thirds.isEmpty() || monitorInfo == null) {
            return;
        }
        LocalDateTime expireDate = monitorInfo.getExpireDate();
        // A null expiry date means the monitor is never treated as expired.
        if (expireDate != null && expireDate.isBefore(LocalDateTime.now())) {
            log.debug("终端[{}]服务到期，不进行808转发", identification);
            return;
        }
        String address = MsgUtil.getIpByChannel(channel);
        // One MsgDesc is built once and reused for every message queued in the loop below, with
        // only the uuid set per platform.
        MsgDesc msgDesc = new MsgDesc();
        msgDesc.setMessageType(1);
        msgDesc.setMonitorId(monitorInfo.getMonitorId());
        msgDesc.setMonitorName(monitorInfo.getMonitorName());
        msgDesc.setDeviceId(monitorInfo.getDeviceId());
        msgDesc.setMonitorType(monitorInfo.getMonitorType());
        msgDesc.setDeviceNumber(monitorInfo.getDeviceNumber());
        msgDesc.setMobile(monitorInfo.getSimcardNumber());
        Message message =null;
        for (String  thirdId:thirds ) {
            log.debug("唯一标识转发:{}|{}", identification, thirdId);
            ThirdPlatForm platForm = thridPlatMap.get(thirdId);
            // Skips ids whose platform is no longer registered, and the platform whose IP matches
            // the sending channel, so data that came from a platform is not forwarded back to it.
            if (platForm == null || Objects.equals(address, platForm.getPlatformIp())) {
                continue;
            }
            msgDesc.setUuid(thirdId);
            message=  new Message();
            message.setDesc(msgDesc);
            message.setData(getThirdMessage(platForm, original));
            queue.sendToT808Msg(message);
        }
    }

    /**
     * Packs the platform and the unchanged raw bytes under the keys "third" and "original".
     */
    private JSONObject getThirdMessage(ThirdPlatForm thirdPlatForm, byte[] original) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("third", thirdPlatForm);
        jsonObject.put("original", original);
        return jsonObject;
    }

    @Override
    public void cacheUselessClear() {

    }
}
