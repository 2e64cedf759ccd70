package com.zw.dao;

import com.zw.common.domain.AccessPlatform;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.t808.video.VideoAttribute;

import java.util.List;
import java.util.Map;

/**
 * 终端注册
 */
public interface VehicleDao {

    /**
     * 系统内所有人员监控对象
     *
     * @return {@link Map}
     */
    Map<String, Object> getSystemMonitors();


    /**
     * simNumber或deviceNumber无效便需要对数据库更新
     *
     * @param abstractDevice 实体
     * @param simNumber      sim卡号
     * @param registerInfo   注册信息
     */
    void saveUnknownRegister(AbstractDevice abstractDevice, String simNumber, String registerInfo);


    /**
     * simNumber or deviceNumber正确，对数据库注册表更新
     *
     * @param abstractDevice 实体
     * @param simNumber      sim卡号
     * @param registerInfo   注册信息
     */
    void updateRegister(AbstractDevice abstractDevice, String simNumber, String registerInfo);

    /**
     * 刷新监控对象项目ID入网次数
     *
     * @param ids          监控对象ID
     */
    void updateMonitorAccessNetwork(List<String> ids);

    /**
     * 通过808注册包中人员信息查询监控实体
     *
     * @param info 信息
     * @return 监控实体
     */
    List<MonitorInfo> findByPeopleInfo(String info, int plateColor);

    /**
     * 查询第三方平台列表
     */
    List<ThirdPlatForm> getThirdPlatformList();

    /**
     * 把设备编号替换人设备ID避免修改设备编号
     *
     * @param device 设备参数
     * @return 更新数据量
     */
    int updateDeviceInfoByDeviceNum(AbstractDevice device);

    /**
     * 通过人员id查询人员下绑定的所有SIM卡号
     *
     * @param simId 人员id
     * @return 卡号
     */
    List<String> findSimNumberByFormId(String simId);

    /**
     * 获取需要转发808数据的第三方平台
     *
     * @return 第三方平台
     */
    List<AccessPlatform> getThirdReceiveList();

    /**
     * Lookup by device number and device type. The result is a list, so callers must handle both
     * no match and several matches.
     */
    List<MonitorInfo> getDeviceRegisterInfo(String deviceNumber, int deviceType);

    /**
     * The same kind of lookup, keyed by SIM number and thing type. Empty and multiple results are
     * likewise possible.
     */
    List<MonitorInfo> getThingRegisterInfo(String sim, int thingType);

    /**
     * 刷新设备音频编码格式、音频采样率、音频压缩码率
     *
     * @param deviceNumber 设备号
     * @param pt           实体
     */
    Integer updateDeviceAudioCode(String deviceNumber, VideoAttribute pt);

    /**
     * 设置设备关联的车架号
     *
     * @param deviceNumber 设备号
     * @param vinCode      车架号
     * @return {@link Integer }
     */
    Integer updateChassisNumber(String deviceNumber, String vinCode);

    /**
     * 批量更新设备车架号
     *
     * @param deviceIdList 设备id
     * @param vinCode      车架号
     */
    void batchUpdateChassisNumber(List<String> deviceIdList, String vinCode);

    /**
     * 查询当前车架号关联的其它设备id
     *
     * @param vinCode 车架号
     * @return {@link List }<{@link String }>
     */
    List<String> findIdByChassisNumber(String vinCode);
}
