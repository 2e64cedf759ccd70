/*
 * Holds the pieces of multi-packet JT/T808 messages per key until all have arrived, together with
 * the time each key last received a piece and the serial number of its first packet.
 * cacheUselessClear reads the key as underscore-separated parts, looks the device up by the first
 * two, and drops stored pieces whose device is gone, has no channel, or has been idle longer than
 * validityTime seconds.
 */
package com.zw.handle.t808;

import com.zw.common.component.AbstractManager;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.device.t808.SubPackageData;
import com.zw.common.utils.SystemTimeClock;
import com.zw.handle.DeviceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 协议名称： 分包数据管理类
 * </p>
 * <p>
 * 协议描述：  多包拼接的数据，将各个包数据暂时存储起来，直到所有的数据包接收完成
 * </p>
 *
 */
@Component
public class SubPackageDataManager extends AbstractManager {


    /**
     * Used only by the cleanup; while it is null, cacheUselessClear returns without removing
     * anything.
     */
    @Autowired
    private DeviceManager deviceManager;

    /**
     * 分包数据有效期，单位秒
     */
    @Value("${jtt808.validityTime}")
    private long validityTime;

    /**
     * 存放拼接后的子包数据
     */
    private Map<String, SubPackageData> subPackageDataMap;

    /**
     * 存放子包数据最新时间戳
     * key:通过一定规则生成
     * value:子包最新时间
     */
    private Map<String, Long> dateMap =new ConcurrentHashMap<>();

    /**
     * 存放终端发送子包数据的初始消息流水号
     * key:通过一定规则生成
     * value:终端发送子包数据的初始消息流水号
     */
    private Map<String,  Integer> subPackageInitMsgSnDataMap ;

    /**
     * All three maps are concurrent because put, reads and the periodic cleanup can run on
     * different threads.
     */
    private SubPackageDataManager() {
        subPackageDataMap = new ConcurrentHashMap<>();
        subPackageInitMsgSnDataMap = new ConcurrentHashMap<>();
    }

    /**
     * Every call refreshes the key's timestamp, but the serial number is stored only for package
     * 1, so later packages keep the first one: packages 1, 2, 3 with serials 100, 101, 102 leave
     * 100 stored. packageNo must be non-null, since comparing it with 1 unboxes it.
     */
    public synchronized  void put(String key, SubPackageData data, Integer packageNo, Integer msgSn) {
        dateMap.put(key, SystemTimeClock.nowSecondTimestamp());
        if (packageNo==1){
            subPackageInitMsgSnDataMap.put(key,msgSn);
        }
        subPackageDataMap.put(key, data);
    }

    /**
     * Returns 0 when no first-packet serial is stored for the key.
     */
    public Integer  getSubPackageInitMsgSnDataMap(String  key){
        if (subPackageInitMsgSnDataMap.isEmpty()){
            return 0;
        }
        return subPackageInitMsgSnDataMap.getOrDefault(key,0 );
    }

    /**
     * Returns null whenever no first-packet serial is stored for any key, even if pieces exist
     * under this key.
     */
    public  SubPackageData getData(String key) {
        if (subPackageInitMsgSnDataMap.isEmpty()){
            return  null ;
        }
        return subPackageDataMap.get(key);
    }

    public void remove(String key) {
         subPackageDataMap.remove(key);
        dateMap.remove(key );
    }



    /**
     * 清除应用产生的废缓存
     * <p>
     * <p>
     * 分包消息的KEY 以 手机号_终端类型 开头，以下划线分隔
     */
    @Override
    public void cacheUselessClear() {
        if (Objects.isNull(dateMap) || dateMap.isEmpty() || Objects.isNull(deviceManager)) {
            return;
        }
        // Loops over a copy of the keys so that removing entries inside the loop does not affect
        // which keys are visited.
        Set<String> keySet = new HashSet<>(dateMap.keySet());
        AbstractDevice abstractDevice = null;
        for (String key : keySet) {
            // A key with no underscore leaves a single part, and reading keys[1] then throws
            // ArrayIndexOutOfBoundsException.
            String[] keys = key.split("_");
            abstractDevice = deviceManager.getDevice(keys[0], keys[1]);
            if (Objects.isNull(abstractDevice) || Objects.isNull(abstractDevice.getChannel())) {
                subPackageDataMap.remove(key);
                dateMap.remove(key);
                continue;
            }
            // Example: last piece at 1000, now 1070, validityTime 60 gives 70 > 60, so the entry
            // is dropped; an age exactly equal to validityTime is kept.
            long intervalTime = SystemTimeClock.nowSecondTimestamp() - dateMap.get(key);
            if (intervalTime > validityTime) {
                subPackageDataMap.remove(key);
                dateMap.remove(key);
            }
        }
    }


}
