/*
 * Chooses the encoder object for an outgoing body from its numeric message id and the protocol
 * type; the framing around it is left to T808MsgEncoder. Lookup runs in a fixed order, and the
 * first non-null result wins. Types that pass the 2019 check are tried against the 2019 table
 * first, with the Beijing-only table ahead of it for BEI_JIN_2019. Then T808CommonCoder is tried,
 * and last the 2013 table. Bodies may arrive as typed domain objects or as fastjson2 JSONObject,
 * and castBody turns either into the class each encoder constructor needs.
 */
package com.zw.protocol.t808.coder.factory;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.adas.T9028MediaStorage;
import com.zw.common.domain.t808.body.AlarmAck;
import com.zw.common.domain.t808.body.CallBack;
import com.zw.common.domain.t808.body.CertAck;
import com.zw.common.domain.t808.body.DeleteArea;
import com.zw.common.domain.t808.body.DeviceController;
import com.zw.common.domain.t808.body.DeviceUpload;
import com.zw.common.domain.t808.body.DriverInfoDown;
import com.zw.common.domain.t808.body.InterimTrace;
import com.zw.common.domain.t808.body.MultimediaSearch;
import com.zw.common.domain.t808.body.MultimediaUpload;
import com.zw.common.domain.t808.body.OneMultimediaUp;
import com.zw.common.domain.t808.body.Photograph;
import com.zw.common.domain.t808.body.PlantGeAck;
import com.zw.common.domain.t808.body.PlatformRsaKey;
import com.zw.common.domain.t808.body.QueryParams;
import com.zw.common.domain.t808.body.RecordCommand;
import com.zw.common.domain.t808.body.RegisterAck;
import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.common.domain.t808.body.SendQuiz;
import com.zw.common.domain.t808.body.SendTxt;
import com.zw.common.domain.t808.body.ServerTimeRsp;
import com.zw.common.domain.t808.body.TerminalSleepWakeUp;
import com.zw.common.domain.t808.body.TravelRecordCm;
import com.zw.common.domain.t808.body.VideoCapture;
import com.zw.common.domain.t808.body.version13.InfoMsg13;
import com.zw.common.domain.t808.body.version13.MultimediaAck13;
import com.zw.common.domain.t808.body.version13.SetCircularArea13;
import com.zw.common.domain.t808.body.version13.SetEvent13;
import com.zw.common.domain.t808.body.version13.SetInfoMenu13;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.domain.t808.body.version13.SetPhoneBook13;
import com.zw.common.domain.t808.body.version13.SetPolygonArea13;
import com.zw.common.domain.t808.body.version13.SetRectangleArea13;
import com.zw.common.domain.t808.body.version19.VehicleController19;
import com.zw.common.domain.t808.body.version19.beijing.AlarmFileReq;
import com.zw.common.domain.t808.body.version19.beijing.IdPhotoNotice;
import com.zw.common.domain.t808.body.version19.beijing.SendAlarmInfo;
import com.zw.common.domain.t808.body.version19.beijing.SendAttachReq;
import com.zw.common.domain.t808.body.version19.heilongjiang.PlatformInspection;
import com.zw.common.domain.t808.body.vesionsafety.IdentitySend;
import com.zw.common.domain.t808.f3.PenetrateDown13;
import com.zw.common.domain.t808.f3.SetParam13;
import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.handle.DeviceManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnAlarmAck;
import com.zw.protocol.t808.coder.encode.body.EnCallBack;
import com.zw.protocol.t808.coder.encode.body.EnDeleteArea;
import com.zw.protocol.t808.coder.encode.body.EnDeviceController;
import com.zw.protocol.t808.coder.encode.body.EnDeviceUpload;
import com.zw.protocol.t808.coder.encode.body.EnDriverInfoDown;
import com.zw.protocol.t808.coder.encode.body.EnInterimTrace;
import com.zw.protocol.t808.coder.encode.body.EnMultimediaSearch;
import com.zw.protocol.t808.coder.encode.body.EnMultimediaUpload;
import com.zw.protocol.t808.coder.encode.body.EnNoBodyMsg;
import com.zw.protocol.t808.coder.encode.body.EnOneMultimediaUp;
import com.zw.protocol.t808.coder.encode.body.EnPhotograph;
import com.zw.protocol.t808.coder.encode.body.EnPlantGeAck;
import com.zw.protocol.t808.coder.encode.body.EnPlatformRsaKey;
import com.zw.protocol.t808.coder.encode.body.EnQueryParams;
import com.zw.protocol.t808.coder.encode.body.EnRecordCommand;
import com.zw.protocol.t808.coder.encode.body.EnRegisterAck;
import com.zw.protocol.t808.coder.encode.body.EnReissueSubpackage;
import com.zw.protocol.t808.coder.encode.body.EnSendQuiz;
import com.zw.protocol.t808.coder.encode.body.EnSendTxt;
import com.zw.protocol.t808.coder.encode.body.EnTerminalSleepWakeUp;
import com.zw.protocol.t808.coder.encode.body.EnVehicleController;
import com.zw.protocol.t808.coder.encode.body.EnVideoCapture;
import com.zw.protocol.t808.coder.encode.body.F3.EnPenetrateDown13;
import com.zw.protocol.t808.coder.encode.body.version13.EnInfoMsg13;
import com.zw.protocol.t808.coder.encode.body.version13.EnMultimediaAck13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetCircularArea13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetEvent13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetInfoMenu13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetLine13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetParam13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetPhoneBook13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetPolygonArea13;
import com.zw.protocol.t808.coder.encode.body.version13.EnSetRectangleArea13;
import com.zw.protocol.t808.coder.encode.body.version13.EnTravelRecord;
import com.zw.protocol.t808.coder.encode.body.version13.EnTravelRecordcm;
import com.zw.protocol.t808.coder.encode.body.version19.EnAreaOrLine;
import com.zw.protocol.t808.coder.encode.body.version19.EnSendTxt19;
import com.zw.protocol.t808.coder.encode.body.version19.EnServerTimeAck;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetCircularArea19;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetLine19;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetPolygonArea19;
import com.zw.protocol.t808.coder.encode.body.version19.EnSetRectangleArea19;
import com.zw.protocol.t808.coder.encode.body.version19.EnVehicleController19;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnAlarmFileReq;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnCertAck;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnIdPhotoNotice;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnIdPhotoNoticeRsp;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnSendAlarmInfo;
import com.zw.protocol.t808.coder.encode.body.version19.beijing.EnSendAttachReq;
import com.zw.protocol.t808.coder.encode.body.version19.heilongjiang.EnPlatformInspection;
import com.zw.protocol.t808.coder.encode.body.versionsafety.EnIdentityDiscernAck;
import com.zw.protocol.t808.coder.encode.body.versionsafety.EnIdentitySend;
import com.zw.protocol.t808.coder.encode.body.versionsafety.EnT9208MediaStorage;

/**
 * Concrete message encoder that adds nothing to T808MsgEncoder except the mapping from message id
 * to body encoder in convertBodyById.
 */
public class T808Encoder13 extends T808MsgEncoder {

    /**
     * All three arguments go straight to T808MsgEncoder; this class keeps no state of its own.
     */
    public T808Encoder13(JttProtocolTypeEnum protocolType, DeviceManager deviceManager, boolean recvFlag) {
        super(protocolType, deviceManager, recvFlag);
    }

    /**
     * Returns the body encoder for msgId, or null when none of the three lookups knows the id.
     */
    @Override
    protected T808EnCodeBody convertBodyById(Object body, Integer msgId, JttProtocolTypeEnum protocolTypeEnum) {
        // Tried first so that, for 2019-checked protocol types, ids present in both tables (33536,
        // 34048, 34304, 34306, 34308 and 34310) get the 2019 encoders and never reach the matching
        // 2013 cases below; for any other type it returns null at once.
        T808EnCodeBody enCodeBody = getVersion2019DefaultBody(msgId, body, protocolTypeEnum);
        if (enCodeBody != null) {
            return enCodeBody;
        }
        // Ids the common coder handles take precedence over the 2013 switch, which is reached only
        // when this lookup also returns null.
        enCodeBody = T808CommonCoder.getCommonCodeBody(body, msgId, protocolTypeEnum);
        if (enCodeBody != null) {
            return enCodeBody;
        }
        // In the 2013 table each case casts the body to the type its encoder needs, so a body of
        // another class fails with ClassCastException on that case. Only a few encoders are also
        // handed the protocol type.
        switch (msgId) {
            case 33027:
                return new EnSetParam13(castBody(body, SetParam13.class), protocolTypeEnum);
            case 33030:
                return new EnQueryParams(castBody(body, QueryParams.class));
            case 33032:
                return new EnDeviceUpload(castBody(body, DeviceUpload.class));
            case 33792:
                return new EnCallBack(castBody(body, CallBack.class));
            case 33029:
                return new EnDeviceController(castBody(body, DeviceController.class));
            case 34048:
                return new EnVehicleController(castBody(body, VehicleController19.class));
            case 35073:
                return new EnDriverInfoDown(castBody(body, DriverInfoDown.class));
            case 34820:
                return new EnRecordCommand(castBody(body, RecordCommand.class));
            case 33282:
                return new EnInterimTrace(castBody(body, InterimTrace.class));
            case 34817:
                return new EnPhotograph(castBody(body, Photograph.class));
            // Two ids map to the same media storage encoder, which is also handed the protocol
            // type.
            case 33288:
            case 37384:
                return new EnT9208MediaStorage(castBody(body, T9028MediaStorage.class), protocolTypeEnum);
            case 35632:
                return new EnVideoCapture(castBody(body, VideoCapture.class));
            case 33536:
                return new EnSendTxt(castBody(body, SendTxt.class));
            case 33283:
                return new EnAlarmAck(castBody(body, AlarmAck.class));
            case 32769:
                return new EnPlantGeAck(castBody(body, PlantGeAck.class));
            case 32771:
                return new EnReissueSubpackage(castBody(body, ReissueSubpackage.class));
            case 33024:
                return new EnRegisterAck(castBody(body, RegisterAck.class));
            case 33538:
                return new EnSendQuiz(castBody(body, SendQuiz.class));
            case 33539:
                return new EnSetInfoMenu13(castBody(body, SetInfoMenu13.class));
            case 33540:
                return new EnInfoMsg13(castBody(body, InfoMsg13.class));
            case 33537:
                return new EnSetEvent13(castBody(body, SetEvent13.class));
            case 34819:
                return new EnMultimediaUpload(castBody(body, MultimediaUpload.class));
            case 34816:
                return new EnMultimediaAck13(castBody(body, MultimediaAck13.class));
            case 34818:
                return new EnMultimediaSearch(castBody(body, MultimediaSearch.class));
            case 34821:
                return new EnOneMultimediaUp(castBody(body, OneMultimediaUp.class));
            case 33793:
                return new EnSetPhoneBook13(castBody(body, SetPhoneBook13.class));
            // The body argument is ignored for this id and the encoder is built with no body, so a
            // null body is accepted here.
            case 33281:
                return new EnNoBodyMsg();
            case 34304:
                return new EnSetCircularArea13(castBody(body, SetCircularArea13.class));
            // Four ids share the delete encoder, and each expects a DeleteArea body.
            case 34305:
            case 34307:
            case 34309:
            case 34311:
                return new EnDeleteArea(castBody(body, DeleteArea.class));
            case 34306:
                return new EnSetRectangleArea13(castBody(body, SetRectangleArea13.class));
            case 34308:
                return new EnSetPolygonArea13(castBody(body, SetPolygonArea13.class));
            case 34310:
                return new EnSetLine13(castBody(body, SetLine13.class));
            case 34560:
                // Both travel record ids take a TravelRecordCm body, but only this one passes the
                // protocol type to its encoder.
                return new EnTravelRecordcm(castBody(body, TravelRecordCm.class), protocolTypeEnum);
            case 34561:
                return new EnTravelRecord(castBody(body, TravelRecordCm.class));
            case 35328:
                return new EnPlatformRsaKey(castBody(body, PlatformRsaKey.class));
            // This id takes a ReissueSubpackage body, the same type that
            // T808MsgDecoder.reissueSubpackage builds when it answers a fragmented message of id
            // 3600 with id 36368.
            case 36368:
                return new EnIdentityDiscernAck(castBody(body, ReissueSubpackage.class));
            case 36369:
            case 36385:
                return new EnIdentitySend(castBody(body, IdentitySend.class), protocolTypeEnum);
            case 35072:
                return new EnPenetrateDown13(castBody(body, PenetrateDown13.class), protocolTypeEnum);
            case 37889:
                return new EnTerminalSleepWakeUp(castBody(body, TerminalSleepWakeUp.class));
            // Unknown ids yield null rather than throwing, so callers must handle a missing
            // encoder.
            default:
                return null;
        }
    }

    /**
     * Beijing 2019 extension table, called only from getVersion2019DefaultBody when the type is
     * BEI_JIN_2019. Ids 38150 and 38151 both take an IdPhotoNotice body but use different
     * encoders. Any other id returns null, so the general 2019 table is tried next.
     */
    private T808EnCodeBody beiJinSafety(Object body, Integer msgId) {
        switch (msgId) {
            case 38145:
                return new EnCertAck(castBody(body, CertAck.class));
            case 38146:
                return new EnAlarmFileReq(castBody(body, AlarmFileReq.class));
            case 38148:
                return new EnSendAttachReq(castBody(body, SendAttachReq.class));
            case 38149:
                return new EnSendAlarmInfo(castBody(body, SendAlarmInfo.class));
            case 38150:
                return new EnIdPhotoNotice(castBody(body, IdPhotoNotice.class));
            case 38151:
                return new EnIdPhotoNoticeRsp(castBody(body, IdPhotoNotice.class));
            default:
                return null;
        }
    }

    /**
     * Returns a 2019 encoder for the id, or null when the type fails the 2019 check or the id is
     * in neither 2019 table.
     */
    public T808EnCodeBody getVersion2019DefaultBody(Integer msgId, Object body, JttProtocolTypeEnum protocolTypeEnum) {
        if (!JttProtocolTypeEnumUtil.isCheckVersion2019ByType(protocolTypeEnum)) {
            return null;
        }
        // Checked before the general 2019 switch, so the Beijing ids win for this type; other 2019
        // types never reach them.
        if (protocolTypeEnum == JttProtocolTypeEnum.BEI_JIN_2019) {
            T808EnCodeBody beiJinBody = beiJinSafety(body, msgId);
            if (beiJinBody != null) {
                return beiJinBody;
            }
        }
        // The circle, rectangle, polygon and line ids reuse the 2013 body classes with 2019
        // encoders, so the same domain object can be sent under either version.
        switch (msgId) {
            case 32772:
                return new EnServerTimeAck(castBody(body, ServerTimeRsp.class));
            case 33536:
                return new EnSendTxt19(castBody(body, SendTxt.class));
            case 34048:
                return new EnVehicleController19(castBody(body, VehicleController19.class));
            case 34304:
                return new EnSetCircularArea19(castBody(body, SetCircularArea13.class));
            case 34306:
                return new EnSetRectangleArea19(castBody(body, SetRectangleArea13.class));
            case 34308:
                return new EnSetPolygonArea19(castBody(body, SetPolygonArea13.class));
            case 34310:
                return new EnSetLine19(castBody(body, SetLine13.class));
            case 34312:
                return new EnAreaOrLine(castBody(body, AreaOrLine.class));
            case 38688:
                return new EnPlatformInspection(castBody(body, PlatformInspection.class));
            default:
                return null;
        }
    }

    // JSON 对象转换为目标类型，其他对象直接强转
    private <T> T castBody(Object obj, Class<T> clazz){
        // A JSONObject body is converted by fastjson2 into a new instance of clazz, so callers may
        // supply bodies as parsed JSON.
        if(obj instanceof JSONObject){
            return ((JSONObject) obj).toJavaObject(clazz);
        }
        // Any other object, including null, is returned unchanged through an unchecked cast. The
        // real type check happens at the call site when the result is passed to the encoder
        // constructor, which throws ClassCastException on a mismatch.
        return (T) obj;
    }
}
