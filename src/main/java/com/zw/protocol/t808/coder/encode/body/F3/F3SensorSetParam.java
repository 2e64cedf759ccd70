/*
 * Builds the byte body of a device sensor-parameter setting command from a JSON request. setParam
 * reads the numeric paramId, picks the wire layout for that ID, turns the nested "paramValue"
 * object into the matching domain class and writes its fields in a fixed order into a scratch
 * buffer. Once the body is complete, it is copied behind a one-byte length prefix into a second
 * buffer, which is returned. The scratch buffer is then released. The class keeps no state, and
 * each call is independent; IDs with no case get null instead of a buffer.
 */
package com.zw.protocol.t808.coder.encode.body.F3;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.f3Standby.StationParam;
import com.zw.common.domain.t808.f3.ElectricitySet;
import com.zw.common.domain.t808.f3.EratureParam;
import com.zw.common.domain.t808.f3.HumidityParam;
import com.zw.common.domain.t808.f3.LoadParam;
import com.zw.common.domain.t808.f3.MileageParam;
import com.zw.common.domain.t808.f3.OilParam;
import com.zw.common.domain.t808.f3.PositiveParam;
import com.zw.common.domain.t808.f3.RfidParam;
import com.zw.common.domain.t808.f3.ShakeParam;
import com.zw.common.domain.t808.f3.SimParam;
import com.zw.common.domain.t808.f3.TerminalSet;
import com.zw.common.domain.t808.f3.WorkHourSettingParam;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.DateTimeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

/**
 * 下发设备传感器相关参数设置
 *
 */

public class F3SensorSetParam{

    /**
     * Requires "paramId" in the request and, for every handled ID, a "paramValue" object. The
     * returned buffer belongs to the caller and starts with the body length followed by the body.
     * Multi-byte values go out through Netty's big-endian writeShort/writeInt, and
     * writeShort/writeByte keep only the low 16/8 bits of the value given.
     */
    public static ByteBuf setParam(JSONObject param){
        // getInteger yields an Integer; unboxing it into an int throws NullPointerException when
        // "paramId" is absent.
        int paramId = param.getInteger("paramId");
        // An unpooled heap buffer grows on demand, so the body length need not be known before the
        // branch writes it.
        ByteBuf byteBuf = Unpooled.buffer();

        switch (paramId){
            case 0xF308:
                // The nested object is serialized back to text and parsed into the typed class so
                // its getters supply the values; a missing "paramValue" leaves jsonObject null and
                // the next call fails.
                JSONObject jsonObject = param.getJSONObject("paramValue");
                StationParam stationParam = JSON.parseObject(jsonObject.toJSONString(), StationParam.class);
                // The colons are stripped so only digits reach the BCD conversion, e.g. "08:30"
                // becomes "0830".
                byteBuf.writeBytes(CoderUtil.stringToBcd(stationParam.getRequiteTime().replace(":","")));
                byteBuf.writeInt(stationParam.getLocationNumber());
                byteBuf.writeByte(stationParam.getLocationPattern());
                // This timestamp is the server clock at encoding time, not a request value, so
                // encoding the same request twice yields different bytes here.
                byteBuf.writeBytes(CoderUtil.stringToBcd(DateTimeUtil.getNowTimeToyymmddhhmmss()));//timer
                // The count precedes the time list, and the device needs it to know whether the
                // list follows.
                byteBuf.writeByte(stationParam.getLocationTimeNum());
                // With a count of zero the time list is omitted and the body ends at the count
                // byte.
                if (stationParam.getLocationTimeNum() >0){
                    // Unlike the requite time above, this string is passed as is, with no colon
                    // stripping.
                    byteBuf.writeBytes(CoderUtil.stringToBcd(stationParam.getLocationTime()));//timer
                }
                break;
            // These three IDs share one layout and differ only in which setting the device applies
            // it to.
            case 0xF31D:
            case 0xF31E:
            case 0xF31F:
                jsonObject = param.getJSONObject("paramValue");
                RfidParam rfidParam = JSON.parseObject(jsonObject.toJSONString(), RfidParam.class);
                byteBuf.writeShort(rfidParam.getCompensatingEnable());
                byteBuf.writeShort(rfidParam.getSmoothing());
                byteBuf.writeShort(rfidParam.getAutomaticUploadTime());
                byteBuf.writeShort(rfidParam.getCompensationFactorK());
                byteBuf.writeShort(rfidParam.getCompensationFactorB());
                // Reserved arrays go out exactly as held by the domain object, so their lengths
                // fix the offsets of every field written after them.
                byteBuf.writeBytes(rfidParam.getKeep1());
                byteBuf.writeShort(rfidParam.getBuzzerOnSign());
                byteBuf.writeShort(rfidParam.getPower());
                byteBuf.writeShort(rfidParam.getTagFilteringTime());
                byteBuf.writeShort(rfidParam.getBusiness1());
                byteBuf.writeShort(rfidParam.getBusiness2());
                byteBuf.writeShort(rfidParam.getBusiness3());
                byteBuf.writeShort(rfidParam.getBusiness4());
                byteBuf.writeBytes(rfidParam.getKeep2());
                break;
            // Five IDs share the temperature layout, which differs from the humidity one only in
            // the offset applied to the limits.
            case 0xF321:
            case 0xF322:
            case 0xF323:
            case 0xF324:
            case 0xF325:
                jsonObject = param.getJSONObject("paramValue");
                EratureParam temperatureParam = JSON.parseObject(jsonObject.toJSONString(), EratureParam.class);
                byteBuf.writeShort(temperatureParam.getCompensatingEnable());
                byteBuf.writeShort(temperatureParam.getSmoothing());
                byteBuf.writeShort(temperatureParam.getAutomaticUploadTime());
                byteBuf.writeShort(temperatureParam.getCompensationFactorK());
                byteBuf.writeShort(temperatureParam.getCompensationFactorB());
                byteBuf.writeBytes(temperatureParam.getKeep1());
                // The limits are shifted by 2731 before writing so values below zero are still
                // positive in the unsigned field, e.g. -200 is sent as 2531 and 350 as 3081; the
                // minimum below gets the same shift.
                byteBuf.writeShort(temperatureParam.getMaxTemperature() + 2731);
                byteBuf.writeShort(temperatureParam.getMinTemperature() + 2731);
                byteBuf.writeShort(temperatureParam.getTimeOutValue());
                byteBuf.writeBytes(temperatureParam.getKeep2());
                break;
            case 0xF326:
            case 0xF327:
            case 0xF328:
            case 0xF329:
                jsonObject = param.getJSONObject("paramValue");
                HumidityParam humidityParam = JSON.parseObject(jsonObject.toJSONString(), HumidityParam.class);
                byteBuf.writeShort(humidityParam.getCompensatingEnable());
                byteBuf.writeShort(humidityParam.getSmoothing());
                byteBuf.writeShort(humidityParam.getAutomaticUploadTime());
                byteBuf.writeShort(humidityParam.getCompensationFactorK());
                byteBuf.writeShort(humidityParam.getCompensationFactorB());
                byteBuf.writeBytes(humidityParam.getKeep1());
                // Humidity limits are written without the 2731 shift used in the temperature
                // branch.
                byteBuf.writeShort(humidityParam.getMaxTemperature());
                byteBuf.writeShort(humidityParam.getMinTemperature());
                byteBuf.writeShort(humidityParam.getTimeOutValue());
                byteBuf.writeBytes(humidityParam.getKeep2());
                break;
            // Twelve IDs take the full oil layout: base calibration fields, range, oil type,
            // measurement method, three tank dimensions, then the add and drop time and volume
            // thresholds.
            case 0xF341:
            case 0xF342:
            case 0xF343:
            case 0xF344:
            case 0xF347:
            case 0xF348:
            case 0xF349:
            case 0xF34A:
            case 0xF34B:
            case 0xF34C:
            case 0xF34D:
            case 0xF34E:
                jsonObject = param.getJSONObject("paramValue");
                OilParam oilParam = JSON.parseObject(jsonObject.toJSONString(), OilParam.class);
                // The first five shorts follow the same order as the other sensor branches:
                // compensation enable, smoothing, upload interval, then the K and B correction
                // factors.
                byteBuf.writeShort(oilParam.getInertiaCompEn());
                byteBuf.writeShort(oilParam.getSmoothing());
                byteBuf.writeShort(oilParam.getAutoInterval());
                byteBuf.writeShort(oilParam.getOutputCorrectionK());
                byteBuf.writeShort(oilParam.getOutputCorrectionB());
                byteBuf.writeBytes(oilParam.getReservedItem1());
                byteBuf.writeShort(oilParam.getRange());
                byteBuf.writeBytes(oilParam.getReservedItem2());
                byteBuf.writeShort(oilParam.getOilType());
                byteBuf.writeShort(oilParam.getMeasureFun());
                byteBuf.writeShort(oilParam.getTankSize1());
                byteBuf.writeShort(oilParam.getTankSize2());
                byteBuf.writeShort(oilParam.getTankSize3());
                byteBuf.writeBytes(oilParam.getReservedItem3());
                byteBuf.writeShort(oilParam.getMaxAddTime());
                byteBuf.writeShort(oilParam.getMaxAddOil());
                byteBuf.writeShort(oilParam.getMaxDelTime());
                byteBuf.writeShort(oilParam.getMaxDelOil());
                byteBuf.writeBytes(oilParam.getReservedItem4());
                break;
            // These two IDs reuse OilParam but stop after the measurement method, so tank sizes
            // and add/drop thresholds are never sent for them.
            case 0xF345:
            case 0xF346:
                jsonObject = param.getJSONObject("paramValue");
                oilParam = JSON.parseObject(jsonObject.toJSONString(), OilParam.class);
                byteBuf.writeShort(oilParam.getInertiaCompEn());
                byteBuf.writeShort(oilParam.getSmoothing());
                byteBuf.writeShort(oilParam.getAutoInterval());
                byteBuf.writeShort(oilParam.getOutputCorrectionK());
                byteBuf.writeShort(oilParam.getOutputCorrectionB());
                byteBuf.writeBytes(oilParam.getReservedItem1());
                byteBuf.writeShort(oilParam.getRange());
                byteBuf.writeBytes(oilParam.getReservedItem2());
                byteBuf.writeShort(oilParam.getOilType());
                byteBuf.writeShort(oilParam.getMeasureFun());
                break;
            case 0xF34F:
                jsonObject = param.getJSONObject("paramValue");
                ElectricitySet electricitySet = JSON.parseObject(jsonObject.toJSONString(), ElectricitySet.class);
                // This layout mixes raw reserved bytes with single-byte flags and two-byte
                // electricity values.
                byteBuf.writeBytes(electricitySet.getKeep1());
                byteBuf.writeByte(electricitySet.getDataSign());
                byteBuf.writeByte(electricitySet.getKeep2());
                byteBuf.writeShort(electricitySet.getDeviceElectricity());
                byteBuf.writeShort(electricitySet.getDrivingElectricity());
                byteBuf.writeShort(electricitySet.getColdStorageElectricity());
                byteBuf.writeBytes(electricitySet.getKeep3());
                break;
            case 0xF350:
                jsonObject = param.getJSONObject("paramValue");
                TerminalSet terminalSet = JSON.parseObject(jsonObject.toJSONString(), TerminalSet.class);
                byteBuf.writeBytes(terminalSet.getKeep1());
                // The four alarm settings are single bytes, so a value above 255 is cut to its low
                // 8 bits, e.g. 300 goes out as 44.
                byteBuf.writeByte(terminalSet.getSpeedUpAlarm());
                byteBuf.writeByte(terminalSet.getSpeedCutAlarm());
                byteBuf.writeByte(terminalSet.getSwerveAlarm());
                byteBuf.writeByte(terminalSet.getCollisionAlarm());
                byteBuf.writeBytes(terminalSet.getKeep2());
                break;

            case 0xF351:
                jsonObject = param.getJSONObject("paramValue");
                PositiveParam positiveParam = JSON.parseObject(jsonObject.toJSONString(), PositiveParam.class);
                // This layout has no smoothing field; the reserved array sits where the other
                // branches put it, before the upload interval.
                byteBuf.writeShort(positiveParam.getCompensatingEnable());
                byteBuf.writeBytes(positiveParam.getKeep1());
                byteBuf.writeShort(positiveParam.getAutomaticUploadTime());
                byteBuf.writeShort(positiveParam.getCompensationFactorK());
                byteBuf.writeShort(positiveParam.getCompensationFactorB());
                byteBuf.writeBytes(positiveParam.getKeep2());
                break;
            case 0xF353:
                jsonObject = param.getJSONObject("paramValue");
                MileageParam mileageParam = JSON.parseObject(jsonObject.toJSONString(),MileageParam.class);
                byteBuf.writeShort(mileageParam.getCompensatingEnable());
                // Here the first reserved item is a number written as a short, not a byte array as
                // in the other layouts.
                byteBuf.writeShort(mileageParam.getKeep1());
                byteBuf.writeShort(mileageParam.getAutomaticUploadTime());
                byteBuf.writeShort(mileageParam.getCompensationFactorK());
                byteBuf.writeShort(mileageParam.getCompensationFactorB());
                byteBuf.writeBytes(mileageParam.getKeep2());
                // Rolling radius, its compensation factor, speed ratio and measurement scheme
                // follow the second reserved block, each as a short.
                byteBuf.writeShort(mileageParam.getRollingRadius());
                byteBuf.writeShort(mileageParam.getRollingRadiusCompensationFactor());
                byteBuf.writeShort(mileageParam.getSpeedRatio());
                byteBuf.writeShort(mileageParam.getMileageMeasurementScheme());
                byteBuf.writeBytes(mileageParam.getKeep3());
                break;
            // Six IDs share the vibration layout: calibration fields, then frequency and duration
            // thresholds for the outage, idle, work and alarm states.
            case 0xF35A:
            case 0xF35B:
            case 0xF35C:
            case 0xF35D:
            case 0xF35E:
            case 0xF35F:
                jsonObject = param.getJSONObject("paramValue");
                ShakeParam shakeParam = JSON.parseObject(jsonObject.toJSONString(), ShakeParam.class);
                byteBuf.writeShort(shakeParam.getInertiaCompEn());
                byteBuf.writeShort(shakeParam.getFilterFactor());
                byteBuf.writeShort(shakeParam.getUploadTime());
                byteBuf.writeShort(shakeParam.getOutputCorrectionK());
                byteBuf.writeShort(shakeParam.getOutputCorrectionB());
                byteBuf.writeBytes(shakeParam.getReservedItem1());
                byteBuf.writeShort(shakeParam.getOutageFrequencyThreshold());
                byteBuf.writeShort(shakeParam.getContinueOutageTimeThreshold());
                byteBuf.writeShort(shakeParam.getIdleFrequencyThreshold());
                byteBuf.writeShort(shakeParam.getContinueIdleTimeThreshold());
                byteBuf.writeShort(shakeParam.getWorkFrequencyThreshold());
                byteBuf.writeShort(shakeParam.getContinueWorkTimeThreshold());
                byteBuf.writeShort(shakeParam.getAlarmFrequencyThreshold());
                byteBuf.writeShort(shakeParam.getContinueAlarmTimeThreshold());
                // Collection and upload counts close the fixed part before the trailing reserved
                // bytes.
                byteBuf.writeShort(shakeParam.getCollectNumber());
                byteBuf.writeShort(shakeParam.getUploadNumber());
                byteBuf.writeBytes(shakeParam.getReservedItem2());
                break;
            case 0xF370:
            case 0xF371:
                jsonObject = param.getJSONObject("paramValue");
                LoadParam loadParam = JSON.parseObject(jsonObject.toJSONString(), LoadParam.class);
                // This layout names the first field "compensate" rather than the "compensating
                // enable" used elsewhere; it still occupies the first short.
                byteBuf.writeShort(loadParam.getCompensate());
                byteBuf.writeShort(loadParam.getSmoothing());
                byteBuf.writeShort(loadParam.getUploadTime());
                byteBuf.writeShort(loadParam.getOutputCorrectionK());
                byteBuf.writeShort(loadParam.getOutputCorrectionB());
                byteBuf.writeBytes(loadParam.getReservedItem1());
                byteBuf.writeShort(loadParam.getUnit());
                // The second reserved item is a short here, while the first and third are byte
                // arrays.
                byteBuf.writeShort(loadParam.getReservedItem2());
                byteBuf.writeShort(loadParam.getApprovedLoadWeight());
                byteBuf.writeShort(loadParam.getOverLoadThreshold());
                // Each threshold is followed by its own offset, in the order overload, scheme,
                // full load, empty load and light load.
                byteBuf.writeShort(loadParam.getOverLoadThresholdOffset());
                byteBuf.writeShort(loadParam.getScheme());
                byteBuf.writeShort(loadParam.getFullLoadThreshold());
                byteBuf.writeShort(loadParam.getFullLoadThresholdOffset());
                byteBuf.writeShort(loadParam.getNullLoadThreshold());
                byteBuf.writeShort(loadParam.getNullLoadThresholdOffset());
                byteBuf.writeShort(loadParam.getLightLoadThreshold());
                byteBuf.writeShort(loadParam.getLightLoadThresholdOffset());
                byteBuf.writeBytes(loadParam.getReservedItem3());
                break;
            case 0xF380:
            case 0xF381:
                jsonObject = param.getJSONObject("paramValue");
                WorkHourSettingParam whsp = JSON.parseObject(jsonObject.toJSONString(), WorkHourSettingParam.class);
                // Note the reserved array written here is reservedItem2; no reservedItem1 is
                // written in this layout.
                byteBuf.writeShort(whsp.getCompensate());
                byteBuf.writeShort(whsp.getSmoothing());
                byteBuf.writeShort(whsp.getUploadTime());
                byteBuf.writeShort(whsp.getOutputCorrectionK());
                byteBuf.writeShort(whsp.getOutputCorrectionB());
                byteBuf.writeBytes(whsp.getReservedItem2());
                byteBuf.writeShort(whsp.getWorkInspectionMethod());
                byteBuf.writeShort(whsp.getThreshOne());
                // Wave count, wave time, smoothing parameter and last time are single bytes, so
                // only their low 8 bits are sent.
                byteBuf.writeByte(whsp.getWaveNum());
                byteBuf.writeByte(whsp.getWaveTime());
                byteBuf.writeByte(whsp.getSmoothParam());
                byteBuf.writeByte(whsp.getLastTime());
                byteBuf.writeBytes(whsp.getReservedItem3());
                break;   
            case 0xF31A:
                jsonObject = param.getJSONObject("paramValue");
                SimParam simParam = JSON.parseObject(jsonObject.toJSONString(), SimParam.class);
                // The SIM layout mixes shorts, ints, BCD-encoded numbers and a trailing type byte.
                byteBuf.writeShort(simParam.getCorrectionCoefficient());
                byteBuf.writeShort(simParam.getForewarningCoefficient());
                byteBuf.writeInt(simParam.getMonthThresholdValue());
                byteBuf.writeInt(simParam.getDayThresholdValue());
                byteBuf.writeShort(simParam.getHourThresholdValue());
                // The statement day is turned into its decimal text before BCD conversion, so any
                // leading zero is lost, e.g. 5 becomes "5".
                byteBuf.writeBytes(CoderUtil.stringToBcd(String.valueOf(simParam.getMonthlyStatement())));
                // A zero card number is replaced by twelve '0' digits, so the field carries a
                // twelve-digit run rather than the single digit "0".
                if (simParam.getSimcardNumber() == 0){
                    byteBuf.writeBytes(CoderUtil.stringToBcd("000000000000"));
                }else {
                    // A nonzero card number goes through String.valueOf, so its digit count, and
                    // with it the field width, follows the number's value.
                    byteBuf.writeBytes(CoderUtil.stringToBcd(String.valueOf(simParam.getSimcardNumber())));
                }
                byteBuf.writeInt(simParam.getMonthRealValue());
                // The traffic deadline is encoded the same way as the statement day, via its
                // decimal text.
                byteBuf.writeBytes(CoderUtil.stringToBcd(String.valueOf(simParam.getMonthTrafficDeadline())));
                byteBuf.writeInt(simParam.getDayRealValue());
                byteBuf.writeByte(simParam.getType());
                break;
            default:
                // Unknown IDs produce no body and no length prefix; callers must check for null.
                return null;
        }
        // A second buffer is used so the length byte can come first even though the length is
        // known only after the body is written.
        ByteBuf rbuf = Unpooled.buffer();
        // Nothing has been read from the scratch buffer, so its writer index equals the body size;
        // only its low 8 bits are stored.
        rbuf.writeByte(byteBuf.writerIndex());//参数数据长度
        // Copies the readable bytes of the body and advances the scratch buffer's reader index.
        rbuf.writeBytes(byteBuf);
        // The scratch buffer is released only after its bytes are copied, so rbuf alone holds the
        // result and is the only buffer the caller must release.
        ReferenceCountUtil.release(byteBuf);
        return rbuf;
    }
}
