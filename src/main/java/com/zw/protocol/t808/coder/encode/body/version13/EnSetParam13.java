/*
 * Serializes a parameter-setting message body: a one-byte item count, then for each JSON item a
 * four-byte parameter id, a one-byte value length and the value bytes. getBuf walks the items and
 * hands each one to setParam. setParam first tries the regional encoder chosen by deviceType, then
 * jtt1078Param, then a large switch on the id, and it stops at the first encoder that reports it
 * wrote the value. deviceType is read throughout the helpers to pick field layouts and lengths, so
 * one id can be encoded differently for different devices. Some values are built in a scratch
 * buffer whose size becomes the length byte; others write a fixed length constant that must match
 * the fields written after it.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.adas.DeadZoneDetection;
import com.zw.common.domain.t808.adas.DriverVehicleWarning;
import com.zw.common.domain.t808.adas.DriverVehicleWarningTool;
import com.zw.common.domain.t808.adas.IntenseDriver;
import com.zw.common.domain.t808.adas.IntenseDriverTool;
import com.zw.common.domain.t808.adas.LoadWarning;
import com.zw.common.domain.t808.adas.LoadWarningTool;
import com.zw.common.domain.t808.adas.OverMan;
import com.zw.common.domain.t808.adas.VehicleWarning;
import com.zw.common.domain.t808.adas.VehicleWarningTool;
import com.zw.common.domain.t808.body.TerminalSleepWakeUp;
import com.zw.common.domain.t808.body.TyreParam;
import com.zw.common.domain.t808.body.version11.hunan.FanceComparisonF0E9Param;
import com.zw.common.domain.t808.body.version11.hunan.HuNanF364Param;
import com.zw.common.domain.t808.body.version11.hunan.HuNanF365Param;
import com.zw.common.domain.t808.body.version19.beijing.AlarmParamSafe;
import com.zw.common.domain.t808.body.version19.heilongjiang.E138Param;
import com.zw.common.domain.t808.body.version19.heilongjiang.E139Param;
import com.zw.common.domain.t808.body.version19.heilongjiang.E140Param;
import com.zw.common.domain.t808.body.version19.heilongjiang.E141Param;
import com.zw.common.domain.t808.body.version19.shandong.FanceComparisonParam;
import com.zw.common.domain.t808.f3.SerialPort;
import com.zw.common.domain.t808.f3.SetDriveAssist;
import com.zw.common.domain.t808.f3.SetDriveAssistZhongWei;
import com.zw.common.domain.t808.f3.SetDriverSurvey;
import com.zw.common.domain.t808.f3.SetDriverSurveyZhongWei;
import com.zw.common.domain.t808.f3.SetParam13;
import com.zw.common.domain.t808.f3.SetParameter;
import com.zw.common.domain.t808.f3.SetStreamObd;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.F3.F3SensorSetParam;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.List;
import java.util.Objects;

/**
 * Each instance encodes one SetParam13 for one device type. getBuf builds a new buffer on every
 * call and only reads the two fields, so repeated calls produce the same bytes from the same
 * input.
 */
public class EnSetParam13 extends T808EnCodeBody {

    /**
     * Supplies the item count and the JSON item array. Each item must carry an integer paramId and
     * a paramValue whose shape depends on that id.
     */
    private final SetParam13 setParam;
    /**
     * Chooses the regional encoder in setParam and the layout variants inside several helpers. A
     * type not named in a given switch takes that switch's default branch.
     */
    private final JttProtocolTypeEnum deviceType;

    /**
     * Only stores the references; nothing is checked or encoded until getBuf runs, so a null
     * setParam or deviceType fails there instead of here.
     */
    public EnSetParam13(SetParam13 setParam, JttProtocolTypeEnum deviceType) {
        this.setParam = setParam;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        // Unpooled heap buffer that grows as needed. It is handed to the caller of getBuf, who
        // then holds its reference count.
        ByteBuf body = Unpooled.buffer();
        // The count goes out as a single byte, so only its low eight bits reach the wire. It must
        // agree with the number of items the loop below writes.
        body.writeByte(setParam.getParametersCount());
        JSONArray paramItems = setParam.getParamItems();
        // The loop is bounded by the declared count, not by the array size. paramItems must hold
        // at least that many entries, and any extra entries are skipped. Items are written in
        // array order.
        for (int i = 0; i < setParam.getParametersCount(); i++) {
            JSONObject param = paramItems.getJSONObject(i);
            setParam(param, body);
        }
        return body;
    }

    private void setParam(JSONObject param, ByteBuf buf) {
        // getInteger returns a boxed Integer, so an item without paramId fails on unboxing before
        // anything is written for it.
        int paramId = param.getInteger("paramId");
        // The id is always written as four bytes before any encoder runs, so each encoder below
        // writes only the length byte and the value that follow it.
        buf.writeInt(paramId);

        // Regional encoders get first pick. Each one returns true only when it recognized the id
        // and wrote both length and value. False means nothing was written, and the id falls
        // through to the shared encoders.
        boolean result = Boolean.FALSE;
        //主动安全
        switch (deviceType) {
            case BEI_JIN_2019:
                result = beiJinSafety(paramId, param, buf);
                break;
            case HEI_LONG_JIANG_2019:
                result = heilongjiangSafety(paramId, param, buf);
                break;
            case SHAN_DONG_2019:
                result = shandongSafety(paramId, param, buf);
                break;
            case HU_NAN_2013:
                result = huNanSafety(paramId, param, buf);
                break;
            default:
                break;
        }
        if (result) {
            return;
        }

        //1078
        result = jtt1078Param(paramId, param, buf);
        if (result) {
            return;
        }
        // Each case writes a one-byte length, then the value; ids grouped under one case share one
        // value layout. A paramValue of the wrong JSON shape for its id fails at the getter that
        // reads it.
        switch (paramId) {
            //ONT-DWORD
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x18:
            case 0x19:
            case 0x1B:
            case 0x1C:
            case 0x20:
            case 0x21:
            case 0x22:
            case 0x27:
            case 0x28:
            case 0x29:
            case 0x2C:
            case 0x2D:
            case 0x2E:
            case 0x2F:
            case 0x30:
            case 0x45:
            case 0x46:
            case 0x47:
            case 0x50:
            case 0x51:
            case 0x52:
            case 0x53:
            case 0x54:
            case 0x55:
            case 0x56:
            case 0x57:
            case 0x58:
            case 0x59:
            case 0x5A:
            case 0x64:
            case 0x65:
            case 0x70:
            case 0x71:
            case 0x72:
            case 0x73:
            case 0x74:
            case 0x80:
            case 0x93:
            case 0x95:
            case 0x100:
            case 0x102:
                // Length 4, then paramValue as an int. Netty writes multi-byte values big-endian
                // by default, so the high byte goes first.
                buf.writeByte(4);
                buf.writeInt(param.getInteger("paramValue"));
                break;
            //BYTE+STRING

            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x1A:
            case 0x1D:
            case 0x23:
            case 0x24:
            case 0x25:
            case 0x26:
            case 0x40:
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x44:
            case 0x48:
            case 0x49:
            case 0x83:
                // protocolVersion is inherited from T808EnCodeBody and steers how CoderUtil turns
                // the string into bytes. The length byte counts encoded bytes, not characters, and
                // keeps only the low eight bits.
                byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(param.getString("paramValue"), protocolVersion);
                buf.writeByte(bytes.length);
                buf.writeBytes(bytes);
                break;

            //ONT-WORD
            case 0x31:
            case 0x5B:
            case 0x5C:
            case 0x5D:
            case 0x5E:
            case 0x81:
            case 0x82:
            case 0x101:
            case 0x103:
                // Length 2, then a short. writeShort keeps only the low 16 bits, so paramValue
                // must fit in that range to be sent unchanged.
                buf.writeByte(2);
                buf.writeShort(param.getInteger("paramValue"));
                break;
            //4byte
            case 0x32:
                // A time window packed as four single bytes: start hour, start minute, end hour,
                // end minute. getIntValue yields 0 for a missing key, so an absent field is sent
                // as 0 rather than raising an error.
                buf.writeByte(4);
                JSONObject value = param.getJSONObject("paramValue");
                buf.writeByte(value.getIntValue("startHour"));
                buf.writeByte(value.getIntValue("startMinute"));
                buf.writeByte(value.getIntValue("endHour"));
                buf.writeByte(value.getIntValue("endMinute"));
                break;

            case 0x84:
            case 0x90:
            case 0x91:
            case 0x92:
            case 0x94:
                // Length 1, then one byte; only the low eight bits of paramValue are sent.
                buf.writeByte(1);
                buf.writeByte(param.getInteger("paramValue"));
                break;

            case 0x110:
                // Eight bytes made of two ints read from the nested object, time first and then
                // other. A missing key becomes 0.
                buf.writeByte(8);
                JSONObject canJson = param.getJSONObject("paramValue");
                buf.writeInt(canJson.getIntValue("time"));
                buf.writeInt(canJson.getIntValue("other"));
                break;
            case 0x111:
            case 0x112:
            case 0x113:
            case 0x114:
            case 0x115:
            case 0x116:
            case 0x117:
            case 0x118:
            case 0x119:
            case 0x11A:
            case 0x11B:
            case 0x11C:
            case 0x11D:
            case 0x11E:
            case 0x11F:
                // Eight-byte values are read with getLong, so a missing paramValue fails when the
                // Long is unboxed.
                buf.writeByte(8);
                buf.writeLong(param.getLong("paramValue"));
                break;
            case 0xF0E1:
                // The layout and length for these two ids are set in getSetDriveAssist and
                // getSetDriverSurvey.
                getSetDriveAssist(buf, param);
                break;
            case 0xF0E2:
                getSetDriverSurvey(buf, param);
                break;
            case 0xF0E3:
            case 0xF3E3:
                // Fixed length 0x38 (56). The fields written below take 27 bytes (five shorts, one
                // byte, eight shorts) plus keep1 and keep2, so those two arrays together must be
                // 29 bytes for the length byte to match. The nested object is turned back into
                // text and parsed into TyreParam so its typed getters can be used.
                buf.writeByte(0x38);
                JSONObject tyreValue = param.getJSONObject("paramValue");
                TyreParam tyre = JSON.parseObject(tyreValue.toJSONString(), TyreParam.class);
                buf.writeShort(tyre.getCompensatingEnable());
                buf.writeShort(tyre.getSmoothing());
                buf.writeShort(tyre.getAutomaticUploadTime());
                buf.writeShort(tyre.getCompensationFactorK());
                buf.writeShort(tyre.getCompensationFactorB());
                buf.writeBytes(tyre.getKeep1());
                buf.writeByte(tyre.getNumber());
                buf.writeShort(tyre.getPressure());
                buf.writeShort(tyre.getPressureThreshold());
                buf.writeShort(tyre.getSlowLeakThreshold());
                buf.writeShort(tyre.getLowPressure());
                buf.writeShort(tyre.getHeighPressure());
                buf.writeShort(tyre.getHighTemperature());
                buf.writeShort(tyre.getElectricityThreshold());
                buf.writeBytes(tyre.getKeep2());
                break;
            case 0xF0E4:
                getDeadZoneDetection(buf, param);
                break;
            case 0xF0E5:
            case 0xF3E5:
                // Two ints, vehicle type id then upload time, which fills the declared length of
                // 8.
                buf.writeByte(8);
                JSONObject value1 = param.getJSONObject("paramValue");
                SetStreamObd setStreamObd = JSON.parseObject(value1.toJSONString(), SetStreamObd.class);
                buf.writeInt(setStreamObd.getVehicleTypeId());
                buf.writeInt(setStreamObd.getUploadTime());
                break;
            // getVehicleWarning and DriverVehicleWarning measure the value in a helper buffer and
            // pick their layout from deviceType. HU_NAN_2013 reaches them earlier, through
            // huNanSafety.
            case 0xF364:
                getVehicleWarning(buf, param);
                break;
            case 0xF365:
                DriverVehicleWarning(buf, param);
                break;
            case 0xF366:
                // The layout depends on deviceType. ZHE_JIANG_2013 sends two dead-zone bytes, and
                // every other type sends a tyre record.
                JSONObject value2 = param.getJSONObject("paramValue");
                switch (deviceType) {
                    //浙江
                    case ZHE_JIANG_2013:
                        buf.writeByte(0x02);
                        // Two bytes, rear then side-rear; the same layout as 0xF367.
                        DeadZoneDetection deadZoneDetection = JSON.parseObject(value2.toJSONString(), DeadZoneDetection.class);
                        buf.writeByte(deadZoneDetection.getRear());
                        buf.writeByte(deadZoneDetection.getSideRear());
                        break;
                    default:
                        // 0x26 (38) is declared. The 12 bytes from ASCIIToBytesByLen plus nine
                        // shorts give 30, so keep2 must be 8 bytes here for the length to match.
                        buf.writeByte(0x26);
                        TyreParam tyre1 = JSON.parseObject(value2.toJSONString(), TyreParam.class);
                        buf.writeBytes(CoderUtil.ASCIIToBytesByLen(tyre1.getTyreNumber(), 12));
                        buf.writeShort(tyre1.getUnit());
                        buf.writeShort(tyre1.getPressure());
                        buf.writeShort(tyre1.getPressureThreshold());
                        buf.writeShort(tyre1.getSlowLeakThreshold());
                        buf.writeShort(tyre1.getLowPressure());
                        buf.writeShort(tyre1.getHeighPressure());
                        buf.writeShort(tyre1.getHighTemperature());
                        buf.writeShort(tyre1.getElectricityThreshold());
                        buf.writeShort(tyre1.getUploadTime());
                        buf.writeBytes(tyre1.getKeep2());
                        break;
                }

                break;
            case 0xF367:
                buf.writeByte(0x02);
                JSONObject value3 = param.getJSONObject("paramValue");
                DeadZoneDetection deadZoneDetection = JSON.parseObject(value3.toJSONString(), DeadZoneDetection.class);
                buf.writeByte(deadZoneDetection.getRear());
                buf.writeByte(deadZoneDetection.getSideRear());
                break;
            case 0xF368:
                // The length is not known in advance, so a zero placeholder is written and its
                // position kept. After the fields are written, setByte overwrites the placeholder
                // with the number of bytes written after it. For example, with a 4-byte keep array
                // the fields take 25 + 4 = 29 bytes; a placeholder at index 10 leaves the writer
                // at 40, and 40 - 10 - 1 = 29 is stored.
                int lenIndex = buf.writerIndex();
                buf.writeByte(0);
                JSONObject value4 = param.getJSONObject("paramValue");
                OverMan overMan = JSON.parseObject(value4.toJSONString(), OverMan.class);
                buf.writeInt(overMan.getAlarmEnable());
                buf.writeByte(overMan.getCameraResolution());
                buf.writeBytes(overMan.getKeep());
                buf.writeByte(overMan.getOverManSpeed());
                buf.writeByte(overMan.getOverManVideoTime());
                buf.writeByte(overMan.getOverManCameraNum());
                buf.writeByte(overMan.getOverManCameraTime());
                buf.writeByte(overMan.getIllegalSpeed());
                buf.writeByte(overMan.getIllegalVideoTime());
                buf.writeByte(overMan.getIllegalCameraNum());
                buf.writeByte(overMan.getIllegalCameraTime());
                buf.writeShort(overMan.getOverManPrimaryChannel());
                buf.writeShort(overMan.getOverManSubcodeChannel());
                buf.writeShort(overMan.getOverManPhoto());
                buf.writeShort(overMan.getIllegalPrimaryChannel());
                buf.writeShort(overMan.getIllegalSubcodeChannel());
                buf.writeShort(overMan.getIllegalPhoto());
                buf.setByte(lenIndex, buf.writerIndex() - lenIndex - 1);
                break;
            case 0xF370:
                // SI_CHUAN_2013, GUANG_XI_2013 and SI_CHUAN_2019 encode an IntenseDriver through
                // IntenseDriverTool and prefix its size. Every other type hands the whole item to
                // F3SensorSetParam.
                switch (deviceType) {
                    case SI_CHUAN_2013:
                    case GUANG_XI_2013:
                    case SI_CHUAN_2019:
                        JSONObject value5 = param.getJSONObject("paramValue");
                        ByteBuf body = IntenseDriverTool.setParamBuf(JSON.parseObject(value5.toJSONString(), IntenseDriver.class), deviceType);
                        // The prefix is the helper buffer's writer index, which equals its byte
                        // count when it was filled from index 0. The buffer is released once its
                        // bytes have been copied.
                        buf.writeByte(body.writerIndex());
                        buf.writeBytes(body);
                        body.release();
                        break;
                    default:
                        // No length byte is written in this branch, so everything after the id
                        // comes from the returned buffer. That buffer is copied and then released.
                        ByteBuf resultBuf = F3SensorSetParam.setParam(param);
                        if (Objects.nonNull(resultBuf)) {
                            buf.writeBytes(resultBuf);
                            ReferenceCountUtil.release(resultBuf);
                        }
                        break;
                }
                break;
            case 0xF372:
                switch (deviceType) {
                    // Only SI_CHUAN_2019 writes a value for this id.
                    case SI_CHUAN_2019:
                        JSONObject value5 = param.getJSONObject("paramValue");
                        ByteBuf resultBuf = LoadWarningTool.setParamBuf(JSON.parseObject(value5.toJSONString(), LoadWarning.class), deviceType);
                        // The length byte is the constant 0x12 (18), not the helper's size, so
                        // LoadWarningTool's output must be exactly 18 bytes for the two to agree.
                        buf.writeByte(0x12);
                        buf.writeBytes(resultBuf);
                        ReferenceCountUtil.release(resultBuf);
                        break;
                    default:
                        break;
                }
                break;
            case 0xF373:
                switch (deviceType) {
                    case SI_CHUAN_2019:
                        JSONObject value5 = param.getJSONObject("paramValue");
                        // Two shorts, height then width. getInteger returns a boxed value, so a
                        // missing key fails on unboxing.
                        buf.writeByte(0x04);
                        buf.writeShort(value5.getInteger("height"));
                        buf.writeShort(value5.getInteger("width"));
                        break;
                    default:
                        break;
                }
                break;
            case 0xF3E1:
                // 0x40 (64) is declared. The named fields take 57 bytes (five bytes, six shorts,
                // then single bytes through the road-marking camera time), so reservedItem1 and
                // reservedItem together must be 7 bytes.
                buf.writeByte(0x40);
                JSONObject value5 = param.getJSONObject("paramValue");
                SetDriveAssist assist = JSON.parseObject(value5.toJSONString(), SetDriveAssist.class);
                buf.writeByte(assist.getSpeedThreshold());
                buf.writeByte(assist.getAlarmVolume());
                buf.writeByte(assist.getSensitivity());
                buf.writeByte(assist.getCameraResolution());
                buf.writeByte(assist.getVideoResolution());
                buf.writeShort(assist.getEventEnable());
                buf.writeShort(assist.getOneLevelAlarmEnable());
                buf.writeShort(assist.getTwoLevelAlarmEnable());
                buf.writeShort(assist.getOneLevelVoiceEnable());
                buf.writeShort(assist.getTwoLevelVoiceEnable());
                buf.writeShort(assist.getEventVoiceEnable());
                buf.writeByte(assist.getVehicleCollisionTime());
                buf.writeByte(assist.getVehicleCollisionSpeed());
                buf.writeByte(assist.getVehicleCollisionVideoTime());
                buf.writeByte(assist.getVehicleCollisionCameraNum());
                buf.writeByte(assist.getVehicleCollisionCameraTime());
                buf.writeByte(assist.getDeviateSpeed());
                buf.writeByte(assist.getDeviateVideoTime());
                buf.writeByte(assist.getDeviateCameraNum());
                buf.writeByte(assist.getDeviateCameraTime());
                buf.writeByte(assist.getDistanceMail());
                buf.writeByte(assist.getDistanceSpeed());
                buf.writeByte(assist.getDistanceVideoTime());
                buf.writeByte(assist.getDistanceCameraNum());
                buf.writeByte(assist.getDistanceCameraTime());
                buf.writeByte(assist.getPedestrianCollisionTime());
                buf.writeByte(assist.getPedestrianCollisionSpeed());
                buf.writeByte(assist.getPedestrianCollisionVideoTime());
                buf.writeByte(assist.getPedestrianCollisionCameraNum());
                buf.writeByte(assist.getPedestrianCollisionCameraTime());
                buf.writeByte(assist.getLaneChangeTime());
                buf.writeByte(assist.getLaneChangeNum());
                buf.writeByte(assist.getLaneChangeSpeed());
                buf.writeByte(assist.getLaneChangeVideoTime());
                buf.writeByte(assist.getLaneChangeCameraNum());
                buf.writeByte(assist.getLaneChangeCameraTime());
                buf.writeByte(assist.getSpeedLimitVideoTime());
                buf.writeByte(assist.getSpeedLimitCameraNum());
                buf.writeByte(assist.getSpeedLimitCameraTime());
                buf.writeBytes(assist.getReservedItem1());
                buf.writeByte(assist.getQuickSpeed());
                buf.writeByte(assist.getQuickVideoTime());
                buf.writeByte(assist.getQuickCameraNum());
                buf.writeByte(assist.getQuickCameraTime());
                buf.writeByte(assist.getCameraStrategy());
                buf.writeByte(assist.getTimingCamera());
                buf.writeByte(assist.getFixedCamera());
                buf.writeByte(assist.getCameraNum());
                buf.writeByte(assist.getCameraTime());
                buf.writeByte(assist.getRoadMarkingEventVideoTime());
                buf.writeByte(assist.getRoadMarkingCameraNum());
                buf.writeByte(assist.getRoadMarkingCameraTime());
                buf.writeBytes(assist.getReservedItem());
                break;
            case 0xF3E2:
                // 0x3b (59) is declared. The named fields take 57 bytes, including three extra
                // shorts for the pick-up and smoking times, so reserve must be 2 bytes for the
                // length to match.
                buf.writeByte(0x3b);
                JSONObject surveyJsonInfo = param.getJSONObject("paramValue");
                SetDriverSurvey surveyInfo = JSON.parseObject(surveyJsonInfo.toJSONString(), SetDriverSurvey.class);
                buf.writeByte(surveyInfo.getSpeedThreshold());
                buf.writeByte(surveyInfo.getAlarmVolume());
                buf.writeByte(surveyInfo.getSensitivity());
                buf.writeByte(surveyInfo.getCameraResolution());
                buf.writeByte(surveyInfo.getVideoResolution());
                buf.writeShort(surveyInfo.getEventEnable());
                buf.writeShort(surveyInfo.getOneLevelAlarmEnable());
                buf.writeShort(surveyInfo.getTwoLevelAlarmEnable());
                buf.writeShort(surveyInfo.getOneLevelVoiceEnable());
                buf.writeShort(surveyInfo.getTwoLevelVoiceEnable());
                buf.writeShort(surveyInfo.getEventVoiceEnable());
                buf.writeShort(surveyInfo.getPickUpTime());
                buf.writeByte(surveyInfo.getPickUpSpeed());
                buf.writeByte(surveyInfo.getPickUpVideoTime());
                buf.writeByte(surveyInfo.getPickUpCameraNum());
                buf.writeByte(surveyInfo.getPickUpCameraTime());
                buf.writeShort(surveyInfo.getSmokingTime());
                buf.writeByte(surveyInfo.getSmokingSpeed());
                buf.writeByte(surveyInfo.getSmokingVideoTime());
                buf.writeByte(surveyInfo.getSmokingCameraNum());
                buf.writeByte(surveyInfo.getSmokingCameraTime());
                buf.writeByte(surveyInfo.getCloseEyesSpeed());
                buf.writeByte(surveyInfo.getCloseEyesVideoTime());
                buf.writeByte(surveyInfo.getCloseEyesCameraNum());
                buf.writeByte(surveyInfo.getCloseEyesCameraTime());
                buf.writeByte(surveyInfo.getYawnSpeed());
                buf.writeByte(surveyInfo.getYawnVideoTime());
                buf.writeByte(surveyInfo.getYawnCameraNum());
                buf.writeByte(surveyInfo.getYawnCameraTime());
                buf.writeByte(surveyInfo.getPostureSpeed());
                buf.writeByte(surveyInfo.getPostureVideoTime());
                buf.writeByte(surveyInfo.getPostureCameraNum());
                buf.writeByte(surveyInfo.getPostureCameraTime());
                buf.writeByte(surveyInfo.getShutterSpeed());
                buf.writeByte(surveyInfo.getShutterVideoTime());
                buf.writeByte(surveyInfo.getShutterCameraNum());
                buf.writeByte(surveyInfo.getShutterCameraTime());
                buf.writeByte(surveyInfo.getCameraStrategy());
                buf.writeByte(surveyInfo.getTimingCamera());
                buf.writeByte(surveyInfo.getFixedCamera());
                buf.writeByte(surveyInfo.getCameraNum());
                buf.writeByte(surveyInfo.getCameraTime());
                buf.writeByte(surveyInfo.getIdentTime());
                buf.writeByte(surveyInfo.getIdentVideoTime());
                buf.writeByte(surveyInfo.getIdentCameraNum());
                buf.writeByte(surveyInfo.getIdentCameraTime());
                buf.writeByte(surveyInfo.getCheckIdentVideoTime());
                buf.writeByte(surveyInfo.getCheckIdentCameraNum());
                buf.writeByte(surveyInfo.getCheckIdentCameraTime());
                buf.writeBytes(surveyInfo.getReserve());
                break;
            case 0xF901:
            case 0xF902:
            case 0xF903:
                // The length is number * 8 + 1: one byte for number, plus eight bytes per serial
                // port (six bytes and one short). With number 2 the length is 17. The loop writes
                // every list entry, and a null or empty list writes none, so the list must hold
                // exactly number entries.
                JSONObject enJsonInfo = param.getJSONObject("paramValue");
                SetParameter setParameter = JSON.parseObject(enJsonInfo.toJSONString(), SetParameter.class);
                buf.writeByte(setParameter.getNumber() * 8 + 1);
                buf.writeByte(setParameter.getNumber());
                List<SerialPort> list = setParameter.getSerialPort();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SerialPort serialPort = list.get(i);
                        buf.writeByte(serialPort.getSum());
                        buf.writeByte(serialPort.getBaudRate());
                        buf.writeByte(serialPort.getDataPosition());
                        buf.writeByte(serialPort.getStopPosition());
                        buf.writeByte(serialPort.getCheckPosition());
                        buf.writeByte(serialPort.getFlowControl());
                        buf.writeShort(serialPort.getReceiveTimeOut());
                    }
                }

                break;

            default:
                // Any id not matched above goes to F3SensorSetParam, whose buffer supplies both
                // length and value. When that call returns null, paramValue is sent as raw bytes,
                // with their count as the one-byte length.
                ByteBuf resultBuf = F3SensorSetParam.setParam(param);
                if (Objects.nonNull(resultBuf)) {
                    buf.writeBytes(resultBuf);
                    ReferenceCountUtil.release(resultBuf);
                } else {
                    buf.writeByte(param.getBytes("paramValue").length);
                    buf.writeBytes(param.getBytes("paramValue"));
                }
                break;
        }

    }

    /**
     * Writes length 3, then the left, right and rear bytes of a DeadZoneDetection parsed from
     * paramValue. This is the three-byte form; the 0xF366 and 0xF367 forms send only rear and
     * side-rear.
     */
    public void getDeadZoneDetection(ByteBuf buf, JSONObject param) {
        buf.writeByte(3);
        JSONObject value2 = param.getJSONObject("paramValue");
        DeadZoneDetection deadZoneDetection = JSON.parseObject(value2.toJSONString(), DeadZoneDetection.class);
        buf.writeByte(deadZoneDetection.getLeft());
        buf.writeByte(deadZoneDetection.getRight());
        buf.writeByte(deadZoneDetection.getRear());
    }

    /**
     * Writes the survey record parsed as SetDriverSurveyZhongWei, with a length chosen up front
     * from deviceType. The shared fields take 60 bytes and a trailing zero short adds 2, giving 62
     * (0x3e); ZHONG_WEI_2019 adds four steering bytes, for 66 (0x42). Both deviceType switches
     * must change together, or the length byte and the body disagree.
     */
    public void getSetDriverSurvey(ByteBuf buf, JSONObject param) {
        switch (deviceType) {
            case ZHONG_WEI_2019:
                buf.writeByte(0x42);
                break;
            default:
                buf.writeByte(0x3e);
                break;
        }


        JSONObject surveyJsonInfo = param.getJSONObject("paramValue");
        SetDriverSurveyZhongWei surveyInfo = JSON.parseObject(surveyJsonInfo.toJSONString(), SetDriverSurveyZhongWei.class);
        buf.writeByte(surveyInfo.getSpeedThreshold());
        buf.writeByte(surveyInfo.getAlarmVolume());
        buf.writeByte(surveyInfo.getSensitivity());
        buf.writeByte(surveyInfo.getCameraResolution());
        buf.writeByte(surveyInfo.getVideoResolution());
        buf.writeShort(surveyInfo.getEventEnable());
        buf.writeShort(surveyInfo.getOneLevelAlarmEnable());
        buf.writeShort(surveyInfo.getTwoLevelAlarmEnable());
        buf.writeShort(surveyInfo.getOneLevelVoiceEnable());
        buf.writeShort(surveyInfo.getTwoLevelVoiceEnable());
        buf.writeShort(surveyInfo.getEventVoiceEnable());
        buf.writeShort(surveyInfo.getPickUpTime());
        buf.writeByte(surveyInfo.getPickUpSpeed());
        buf.writeByte(surveyInfo.getPickUpVideoTime());
        buf.writeByte(surveyInfo.getPickUpCameraNum());
        buf.writeByte(surveyInfo.getPickUpCameraTime());
        buf.writeShort(surveyInfo.getSmokingTime());
        buf.writeByte(surveyInfo.getSmokingSpeed());
        buf.writeByte(surveyInfo.getSmokingVideoTime());
        buf.writeByte(surveyInfo.getSmokingCameraNum());
        buf.writeByte(surveyInfo.getSmokingCameraTime());
        buf.writeByte(surveyInfo.getCloseEyesSpeed());
        buf.writeByte(surveyInfo.getCloseEyesVideoTime());
        buf.writeByte(surveyInfo.getCloseEyesCameraNum());
        buf.writeByte(surveyInfo.getCloseEyesCameraTime());
        buf.writeByte(surveyInfo.getYawnSpeed());
        buf.writeByte(surveyInfo.getYawnVideoTime());
        buf.writeByte(surveyInfo.getYawnCameraNum());
        buf.writeByte(surveyInfo.getYawnCameraTime());
        buf.writeByte(surveyInfo.getPostureSpeed());
        buf.writeByte(surveyInfo.getPostureVideoTime());
        buf.writeByte(surveyInfo.getPostureCameraNum());
        buf.writeByte(surveyInfo.getPostureCameraTime());
        buf.writeByte(surveyInfo.getShutterSpeed());
        buf.writeByte(surveyInfo.getShutterVideoTime());
        buf.writeByte(surveyInfo.getShutterCameraNum());
        buf.writeByte(surveyInfo.getShutterCameraTime());
        // A four-byte multimedia strategy, followed by a one-byte video time and three channel
        // bytes: eight bytes in all.
        buf.writeInt(surveyInfo.getMultimediaStrategy());
        buf.writeByte(surveyInfo.getMultimediaVideoTime());
        buf.writeByte(surveyInfo.getMultimediaChannelNum1());
        buf.writeByte(surveyInfo.getMultimediaChannelNum2());
        buf.writeByte(surveyInfo.getMultimediaChannelNum3());
        buf.writeByte(surveyInfo.getIdentTime());
        buf.writeByte(surveyInfo.getIdentVideoTime());
        buf.writeByte(surveyInfo.getIdentCameraNum());
        buf.writeByte(surveyInfo.getIdentCameraTime());
        buf.writeByte(surveyInfo.getCheckIdentVideoTime());
        buf.writeByte(surveyInfo.getCheckIdentCameraNum());
        buf.writeByte(surveyInfo.getCheckIdentCameraTime());

        // Steering fields are present only for ZHONG_WEI_2019, which matches the larger length
        // chosen at the start.
        switch (deviceType) {
            case ZHONG_WEI_2019:
                buf.writeByte(surveyInfo.getSteeringSpeed());
                buf.writeByte(surveyInfo.getSteeringVideoTime());
                buf.writeByte(surveyInfo.getSteeringCameraNum());
                buf.writeByte(surveyInfo.getSteeringCameraTime());
                break;
            default:
                break;
        }
        // Two zero bytes close the record for every device type and are counted in both lengths.
        buf.writeShort(0);
    }

    /**
     * Writes a fixed length of 0x43 (67) for every device type, then a SetDriveAssistZhongWei
     * mapped from paramValue. The named fields take 60 bytes, including a four-byte multimedia
     * strategy, so reservedItem1 and reservedItem must total 7 bytes for the length to hold.
     */
    public void getSetDriveAssist(ByteBuf buf, JSONObject param) {
        buf.writeByte(0x43);
        // getObject converts the nested value straight to the target type, without the text round
        // trip the other branches use.
        SetDriveAssistZhongWei assist = param.getObject("paramValue", SetDriveAssistZhongWei.class);
        buf.writeByte(assist.getSpeedThreshold());
        buf.writeByte(assist.getAlarmVolume());
        buf.writeByte(assist.getSensitivity());
        buf.writeByte(assist.getCameraResolution());
        buf.writeByte(assist.getVideoResolution());
        buf.writeShort(assist.getEventEnable());
        buf.writeShort(assist.getOneLevelAlarmEnable());
        buf.writeShort(assist.getTwoLevelAlarmEnable());
        buf.writeShort(assist.getOneLevelVoiceEnable());
        buf.writeShort(assist.getTwoLevelVoiceEnable());
        buf.writeShort(assist.getEventVoiceEnable());
        buf.writeByte(assist.getVehicleCollisionTime());
        buf.writeByte(assist.getVehicleCollisionSpeed());
        buf.writeByte(assist.getVehicleCollisionVideoTime());
        buf.writeByte(assist.getVehicleCollisionCameraNum());
        buf.writeByte(assist.getVehicleCollisionCameraTime());
        buf.writeByte(assist.getDeviateSpeed());
        buf.writeByte(assist.getDeviateVideoTime());
        buf.writeByte(assist.getDeviateCameraNum());
        buf.writeByte(assist.getDeviateCameraTime());
        buf.writeByte(assist.getDistanceMail());
        buf.writeByte(assist.getDistanceSpeed());
        buf.writeByte(assist.getDistanceVideoTime());
        buf.writeByte(assist.getDistanceCameraNum());
        buf.writeByte(assist.getDistanceCameraTime());
        buf.writeByte(assist.getPedestrianCollisionTime());
        buf.writeByte(assist.getPedestrianCollisionSpeed());
        buf.writeByte(assist.getPedestrianCollisionVideoTime());
        buf.writeByte(assist.getPedestrianCollisionCameraNum());
        buf.writeByte(assist.getPedestrianCollisionCameraTime());
        buf.writeByte(assist.getLaneChangeTime());
        buf.writeByte(assist.getLaneChangeNum());
        buf.writeByte(assist.getLaneChangeSpeed());
        buf.writeByte(assist.getLaneChangeVideoTime());
        buf.writeByte(assist.getLaneChangeCameraNum());
        buf.writeByte(assist.getLaneChangeCameraTime());
        buf.writeByte(assist.getSpeedLimitVideoTime());
        buf.writeByte(assist.getSpeedLimitCameraNum());
        buf.writeByte(assist.getSpeedLimitCameraTime());
        buf.writeBytes(assist.getReservedItem1());
        buf.writeByte(assist.getQuickSpeed());
        buf.writeByte(assist.getQuickVideoTime());
        buf.writeByte(assist.getQuickCameraNum());
        buf.writeByte(assist.getQuickCameraTime());
        buf.writeInt(assist.getMultimediaStrategy());
        buf.writeByte(assist.getMultimediaVideoTime());
        buf.writeByte(assist.getMultimediaChannelNum1());
        buf.writeByte(assist.getMultimediaChannelNum2());
        buf.writeByte(assist.getMultimediaChannelNum3());
        buf.writeByte(assist.getRoadMarkingEventVideoTime());
        buf.writeByte(assist.getRoadMarkingCameraNum());
        buf.writeByte(assist.getRoadMarkingCameraTime());
        buf.writeBytes(assist.getReservedItem());
    }

    /**
     * Encodes the ids it knows and returns true; any other id returns false with nothing written.
     * 0x75 to 0x77 are built in a scratch buffer whose size becomes the length byte after the
     * switch. 0x79 to 0x7C write a fixed length and value directly into buf and leave body null.
     */
    private boolean jtt1078Param(int id, JSONObject param, ByteBuf buf) {
        ByteBuf body = null;
        switch (id) {
            // Each half is code type, resolution, a short keyframe interval, frame rate and an int
            // code rate: 9 bytes. Two halves plus the two-byte osd give 20 bytes, and every type
            // except BASE_1078_2011 adds one audio byte, for 21.
            case 0x75:
                JSONObject value = param.getJSONObject("paramValue");
                body = Unpooled.buffer();
                body.writeByte(value.getIntValue("realCodeType"));
                body.writeByte(value.getIntValue("realResolutionRatio"));
                body.writeShort(value.getIntValue("realKeyframeEvery"));
                body.writeByte(value.getIntValue("realFrameRate"));
                body.writeInt(value.getIntValue("realCodeRate"));
                body.writeByte(value.getIntValue("saveCodeType"));
                body.writeByte(value.getIntValue("saveResolutionRatio"));
                body.writeShort(value.getIntValue("saveKeyframeEvery"));
                body.writeByte(value.getIntValue("saveFrameRate"));
                body.writeInt(value.getIntValue("saveCodeRate"));
                body.writeShort(value.getIntValue("osd"));
                switch (deviceType) {
                    case BASE_1078_2011:
                        break;
                    default:
                        body.writeByte(value.getIntValue("audioSettings"));
                        break;
                }
                break;
            // BASE_1078_2011 leaves out the first count byte. Each contrasts entry adds four
            // bytes, so three entries give 3 + 12 = 15 bytes, or 14 for BASE_1078_2011. The number
            // of entries written is the array size, not audioSum or videoSum.
            case 0x76:
                JSONObject value1 = param.getJSONObject("paramValue");
                body = Unpooled.buffer();
                switch (deviceType) {
                    case BASE_1078_2011:
                        break;
                    default:
                        body.writeByte(value1.getIntValue("audioVideoSum"));
                        break;
                }
                body.writeByte(value1.getIntValue("audioSum"));
                body.writeByte(value1.getIntValue("videoSum"));
                JSONArray contrasts = value1.getJSONArray("contrasts");
                int m = contrasts.size();
                for (int i = 0; i < m; i++) {
                    JSONObject json = contrasts.getJSONObject(i);
                    body.writeByte(json.getIntValue("physicsChannel"));
                    body.writeByte(json.getIntValue("logicChannel"));
                    body.writeByte(json.getIntValue("channelType"));
                    body.writeByte(json.getIntValue("connectionFlag"));
                }
                break;
            // waySum is written as given, and the loop then writes every videoSettings entry at 21
            // bytes each. The one-byte length keeps the body within 255 bytes only up to 12
            // entries: 1 + 12 × 21 = 253.
            case 0x77:
                JSONObject value2 = param.getJSONObject("paramValue");
                body = Unpooled.buffer();
                body.writeByte(value2.getIntValue("waySum"));
                JSONArray videoSettings = value2.getJSONArray("videoSettings");
                int n = videoSettings.size();
                for (int i = 0; i < n; i++) {
                    JSONObject json = videoSettings.getJSONObject(i);
                    body.writeByte(json.getIntValue("logicChannel"));
                    body.writeByte(json.getIntValue("realCodeSchema"));
                    body.writeByte(json.getIntValue("realResolutionRatio"));
                    body.writeShort(json.getIntValue("realKeyframeEvery"));
                    body.writeByte(json.getIntValue("realFrameRate"));
                    body.writeInt(json.getIntValue("realCodeRate"));
                    body.writeByte(json.getIntValue("saveCodeSchema"));
                    body.writeByte(json.getIntValue("saveResolutionRatio"));
                    body.writeShort(json.getIntValue("saveKeyframeEvery"));
                    body.writeByte(json.getIntValue("saveFrameRate"));
                    body.writeInt(json.getIntValue("saveCodeRate"));
                    body.writeShort(json.getIntValue("osd"));
                }
                break;
            // Three single bytes with a length of 3. These fixed cases write into buf directly, so
            // the tail step after the switch does nothing for them.
            case 0x79:
                buf.writeByte(3);
                JSONObject val3 = param.getJSONObject("paramValue");
                buf.writeByte(val3.getIntValue("thresholdValue"));
                buf.writeByte(val3.getIntValue("keepTime"));
                buf.writeByte(val3.getIntValue("startTime"));
                break;
            case 0x7A:
                buf.writeByte(4);
                buf.writeInt(param.getIntValue("paramValue"));
                break;
            case 0x7B:
                buf.writeByte(2);
                JSONObject val4 = param.getJSONObject("paramValue");
                buf.writeByte(val4.getIntValue("loadPeople"));
                buf.writeByte(val4.getIntValue("tiredThreshold"));
                break;
            case 0x7C:
                // Length 20: four single bytes, then eight strings converted to BCD by CoderUtil,
                // which must together yield 16 bytes for the length to hold.
                buf.writeByte(20);
                JSONObject paramValue5 = param.getJSONObject("paramValue");
                TerminalSleepWakeUp terminalSleepWakeUp = JSONObject.parseObject(paramValue5.toJSONString(), TerminalSleepWakeUp.class);
                buf.writeByte(terminalSleepWakeUp.getWakeupMode());
                buf.writeByte(terminalSleepWakeUp.getWakeupCondition());
                buf.writeByte(terminalSleepWakeUp.getWakeupTime());
                buf.writeByte(terminalSleepWakeUp.getWakeupTimeFlag());
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime1()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose1()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime2()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose2()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime3()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose3()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupTime4()));
                buf.writeBytes(CoderUtil.stringToBcd(terminalSleepWakeUp.getWakeupClose4()));
                break;
            default:
                return Boolean.FALSE;
        }
        // Only the scratch-buffer cases arrive here with body set. Its writer index becomes the
        // length byte, and the buffer is released after its bytes are copied.
        if (Objects.nonNull(body)) {
            buf.writeByte(body.writerIndex());
            buf.writeBytes(body);
            ReferenceCountUtil.release(body);
        }
        return Boolean.TRUE;
    }

    /**
     * Handles one id for SHAN_DONG_2019, writing length 3 and three bytes: on/off, then two
     * similarity thresholds. Any other id returns false with nothing written, so it continues to
     * the shared encoders.
     */
    private boolean shandongSafety(int id, JSONObject param, ByteBuf buf) {
        switch (id) {
            //F0E9
            case 0xF0E9:
                FanceComparisonParam paramValue = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), FanceComparisonParam.class);
                buf.writeByte(3);
                buf.writeByte(paramValue.getOnOff());
                buf.writeByte(paramValue.getDsmSimilarityThreshold());
                buf.writeByte(paramValue.getPhoneSimilarityThreshold());
                break;
            default:
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Handles 0xE138 to 0xE141 by filling a fresh scratch buffer and writing its size as the
     * length byte, so each keep1 array may vary in length. Other ids return false before any
     * buffer is created, which is why body needs no initial value.
     */
    private boolean heilongjiangSafety(int id, JSONObject param, ByteBuf buf) {
        ByteBuf body;
        switch (id) {
            //E138
            case 0xE138:
                // Fixed fields take 12 bytes (four bytes, one short, six bytes). With a 4-byte
                // keep1, the length byte would be 16.
                E138Param e138Param = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), E138Param.class);
                body = Unpooled.buffer();
                body.writeByte(e138Param.getSpeedThreshold());
                body.writeByte(e138Param.getAlarmVolume());
                body.writeByte(e138Param.getCameraResolution());
                body.writeByte(e138Param.getVideoResolution());
                body.writeShort(e138Param.getComparisonInterval());
                body.writeByte(e138Param.getIcCardVideoTime());
                body.writeByte(e138Param.getIcCardCameraNum());
                body.writeByte(e138Param.getIcCardCameraTime());
                body.writeByte(e138Param.getIdentVideoTime());
                body.writeByte(e138Param.getIdentCameraNum());
                body.writeByte(e138Param.getIdentCameraTime());
                body.writeBytes(e138Param.getKeep1());
                break;
            //E139
            case 0xE139:
                E139Param e139Param = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), E139Param.class);
                body = Unpooled.buffer();
                body.writeByte(e139Param.getSpeedThreshold());
                body.writeByte(e139Param.getAlarmVolume());
                body.writeByte(e139Param.getCameraResolution());
                body.writeByte(e139Param.getVideoResolution());
                body.writeByte(e139Param.getCollisionSpeed());
                body.writeByte(e139Param.getCollisionWarnTime());
                body.writeByte(e139Param.getCollisionAlarmTime());
                body.writeByte(e139Param.getCollisionVideoTime());
                body.writeByte(e139Param.getCollisionCameraNum());
                body.writeByte(e139Param.getCollisionCameraTime());
                body.writeByte(e139Param.getDeviateSpeed());
                body.writeByte(e139Param.getDeviateVideoTime());
                body.writeByte(e139Param.getDeviateCameraNum());
                body.writeByte(e139Param.getDeviateCameraTime());
                body.writeByte(e139Param.getSpeedingVideoTime());
                body.writeByte(e139Param.getSpeedingCameraNum());
                body.writeByte(e139Param.getSpeedingCameraTime());
                body.writeByte(e139Param.getDeviationVideoTime());
                body.writeByte(e139Param.getDeviationCameraNum());
                body.writeByte(e139Param.getDeviationCameraTime());
                body.writeByte(e139Param.getBanTravelVideoTime());
                body.writeByte(e139Param.getBanTravelCameraNum());
                body.writeByte(e139Param.getBanTravelCameraTime());
                body.writeBytes(e139Param.getKeep1());
                break;
            //E140
            case 0xE140:
                E140Param e140Param = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), E140Param.class);
                body = Unpooled.buffer();
                body.writeByte(e140Param.getSpeedThreshold());
                body.writeByte(e140Param.getAlarmVolume());
                body.writeByte(e140Param.getCameraResolution());
                body.writeByte(e140Param.getVideoResolution());
                body.writeShort(e140Param.getSmokingTime());
                body.writeShort(e140Param.getPickUpTime());
                body.writeByte(e140Param.getFatigueVideoTime());
                body.writeByte(e140Param.getFatigueCameraNum());
                body.writeByte(e140Param.getFatigueCameraTime());
                body.writeByte(e140Param.getPickUpVideoTime());
                body.writeByte(e140Param.getPickUpCameraNum());
                body.writeByte(e140Param.getPickUpCameraTime());
                body.writeByte(e140Param.getLongTimeLookVideoTime());
                body.writeByte(e140Param.getLongTimeLookCameraNum());
                body.writeByte(e140Param.getLongTimeLookCameraTime());
                body.writeByte(e140Param.getDriverNotPositionVideoTime());
                body.writeByte(e140Param.getDriverNotPositionCameraNum());
                body.writeByte(e140Param.getDriverNotPositionCameraTime());
                body.writeByte(e140Param.getSmokingVideoTime());
                body.writeByte(e140Param.getSmokingCameraNum());
                body.writeByte(e140Param.getSmokingCameraTime());
                body.writeBytes(e140Param.getKeep1());
                break;
            //E141
            case 0xE141:
                // Fixed fields take 35 bytes (four bytes, two shorts, then 27 single bytes) before
                // keep1.
                E141Param e141Param = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), E141Param.class);
                body = Unpooled.buffer();
                body.writeByte(e141Param.getSpeedThreshold());
                body.writeByte(e141Param.getAlarmVolume());
                body.writeByte(e141Param.getCameraResolution());
                body.writeByte(e141Param.getVideoResolution());
                body.writeShort(e141Param.getOcclusionTime());
                body.writeShort(e141Param.getInfraRedBlockTime());
                body.writeByte(e141Param.getOcclusionVideoTime());
                body.writeByte(e141Param.getOcclusionCameraNum());
                body.writeByte(e141Param.getOcclusionCameraTime());
                body.writeByte(e141Param.getInfraRedBlockVideoTime());
                body.writeByte(e141Param.getInfraRedBlockCameraNum());
                body.writeByte(e141Param.getInfraRedBlockCameraTime());
                body.writeByte(e141Param.getMainMemErrVideoTime());
                body.writeByte(e141Param.getMainMemErrCameraNum());
                body.writeByte(e141Param.getMainMemErrCameraTime());
                body.writeByte(e141Param.getSpareMemErrVideoTime());
                body.writeByte(e141Param.getSpareMemErrCameraNum());
                body.writeByte(e141Param.getSpareMemErrCameraTime());
                body.writeByte(e141Param.getGpsSignalVideoTime());
                body.writeByte(e141Param.getGpsSignalCameraNum());
                body.writeByte(e141Param.getGpsSignalCameraTime());
                body.writeByte(e141Param.getSignalVideoTime());
                body.writeByte(e141Param.getSignalCameraNum());
                body.writeByte(e141Param.getSignalCameraTime());
                body.writeByte(e141Param.getBatteryVoltageVideoTime());
                body.writeByte(e141Param.getBatteryVoltageCameraNum());
                body.writeByte(e141Param.getBatteryVoltageCameraTime());
                body.writeByte(e141Param.getBatteryInvalidVideoTime());
                body.writeByte(e141Param.getBatteryInvalidCameraNum());
                body.writeByte(e141Param.getBatteryInvalidCameraTime());
                body.writeByte(e141Param.getIcCardErrVideoTime());
                body.writeByte(e141Param.getIcCardErrCameraNum());
                body.writeByte(e141Param.getIcCardErrCameraTime());
                body.writeBytes(e141Param.getKeep1());
                break;
            default:
                return Boolean.FALSE;
        }
        // Reached only from the four cases above, each of which assigns body.
        buf.writeByte(body.writerIndex());
        buf.writeBytes(body);
        ReferenceCountUtil.release(body);
        return Boolean.TRUE;
    }

    /**
     * All the listed alarm ids share one layout: length 21, eleven single bytes from
     * AlarmParamSafe, then ten zero bytes. Any other id returns false and continues to the shared
     * encoders.
     */
    private boolean beiJinSafety(int id, JSONObject param, ByteBuf buf) {
        switch (id) {
            //0xF511-0xF517  0xF521-0xF525
            case 0xf511:
            case 0xf512:
            case 0xf513:
            case 0xf514:
            case 0xf515:
            case 0xf516:
            case 0xf517:
            case 0xf521:
            case 0xf522:
            case 0xf523:
            case 0xf524:
            case 0xf525:
                AlarmParamSafe alarmParamSafe = param.getJSONObject("paramValue").toJavaObject(AlarmParamSafe.class);
                buf.writeByte(21);
                buf.writeByte(alarmParamSafe.getLevel());
                buf.writeByte(alarmParamSafe.getAlarmVolume());
                buf.writeByte(alarmParamSafe.getVoiceBroadcast());
                buf.writeByte(alarmParamSafe.getVideoTime());
                buf.writeByte(alarmParamSafe.getVideoResolution());
                buf.writeByte(alarmParamSafe.getCameraNum());
                buf.writeByte(alarmParamSafe.getCameraResolution());
                buf.writeByte(alarmParamSafe.getCameraTime());
                buf.writeByte(alarmParamSafe.getInhibitThreshold());
                buf.writeByte(alarmParamSafe.getSpeedThreshold());
                buf.writeByte(alarmParamSafe.getDurationThreshold());
                buf.writeBytes(new byte[10]);
                break;
            default:
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * For HU_NAN_2013, this takes four ids ahead of the shared switch. 0xF364 and 0xF365 go to the
     * same helpers the shared switch uses, and those helpers branch on deviceType themselves.
     * 0xF368 goes to set0xF368Param, whose layout differs from the inline 0xF368 case.
     */
    private boolean huNanSafety(int id, JSONObject param, ByteBuf buf) {
        switch (id) {
            case 0xf0e9:
                FanceComparisonF0E9Param paramValue = JSONObject.parseObject(param.getJSONObject("paramValue").toJSONString(), FanceComparisonF0E9Param.class);
                // Four bytes, one more than the SHAN_DONG_2019 form of this id; the extra byte is
                // voiceEnable.
                buf.writeByte(4);
                buf.writeByte(paramValue.getOnOff());
                buf.writeByte(paramValue.getDsmSimilarityThreshold());
                buf.writeByte(paramValue.getPhoneSimilarityThreshold());
                buf.writeByte(paramValue.getVoiceEnable());
                break;
            //0XF364
            case 0XF364:
                getVehicleWarning(buf, param);
                break;
            //0XF365
            case 0XF365:
                DriverVehicleWarning(buf, param);
                break;
            case 0XF368:
                set0xF368Param(buf, param);
                break;
            default:
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Parses paramValue into HuNanF364Param for HU_NAN_2013, or into VehicleWarning otherwise, and
     * lets VehicleWarningTool build the value. Its writer index then becomes the length byte, and
     * the helper buffer is released after its bytes are copied into buf.
     */
    public void getVehicleWarning(ByteBuf buf, JSONObject param) {
        JSONObject value = param.getJSONObject("paramValue");
        ByteBuf body;
        switch (deviceType) {
            //湖南
            case HU_NAN_2013:
                HuNanF364Param huNanF364Param = JSON.parseObject(value.toJSONString(), HuNanF364Param.class);
                body = VehicleWarningTool.setHuNanParamBuf(huNanF364Param);
                break;
            default:
                VehicleWarning vw = JSON.parseObject(value.toJSONString(), VehicleWarning.class);
                body = VehicleWarningTool.setParamBuf(vw, deviceType);
                break;
        }
        buf.writeByte(body.writerIndex());
        buf.writeBytes(body);
        body.release();
    }

    /**
     * Same pattern as getVehicleWarning, using HuNanF365Param or DriverVehicleWarning and
     * DriverVehicleWarningTool; the helper buffer is released after the copy.
     */
    private void DriverVehicleWarning(ByteBuf buf, JSONObject param) {
        JSONObject value = param.getJSONObject("paramValue");
        ByteBuf body;
        switch (deviceType) {
            case HU_NAN_2013:
                //0XF365
                HuNanF365Param huNanF365Param = JSON.parseObject(value.toJSONString(), HuNanF365Param.class);
                body = DriverVehicleWarningTool.setHuNanParamBuf(huNanF365Param);
                break;
            default:
                DriverVehicleWarning dvw = JSON.parseObject(value.toJSONString(), DriverVehicleWarning.class);
                body = DriverVehicleWarningTool.setParamBuf(dvw, deviceType);
                break;
        }
        buf.writeByte(body.writerIndex());
        buf.writeBytes(body);
        body.release();
    }

    /**
     * HU_NAN_2013 form of 0xF368. The record is built in a scratch buffer whose size is the length
     * byte, so no placeholder is needed. It sends the over-man fields with keep, keep2 and keep3,
     * and none of the illegal-* fields. The fixed fields take 14 bytes, so keep arrays of 4 bytes
     * each would give a length of 26.
     */
    private void set0xF368Param(ByteBuf buf, JSONObject param) {
        JSONObject value = param.getJSONObject("paramValue");
        ByteBuf body = Unpooled.buffer();
        OverMan overMan = JSON.parseObject(value.toJSONString(), OverMan.class);
        body.writeInt(overMan.getAlarmEnable());
        body.writeByte(overMan.getCameraResolution());
        body.writeBytes(overMan.getKeep());
        body.writeByte(overMan.getOverManVideoTime());
        body.writeByte(overMan.getOverManCameraNum());
        body.writeByte(overMan.getOverManCameraTime());
        body.writeBytes(overMan.getKeep2());
        body.writeShort(overMan.getOverManStreamChannelNum());
        body.writeShort(overMan.getOverManSubStreamChannelNum());
        body.writeShort(overMan.getOverManCaptureChannelNum());
        body.writeBytes(overMan.getKeep3());
        buf.writeByte(body.writerIndex());
        buf.writeBytes(body);
        body.release();
    }
}
