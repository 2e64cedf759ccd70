/*
 * Supplies the message-body lookup for the 2011 protocol on top of T808MsgDecoder. getBodyById
 * first answers any zero-length body with DeNobodyMsg, then tries the shared table in
 * T808CommonCoder, and only then its own switch of 2011 parsers. Every path yields an object, so
 * the method never returns null: an unknown id also gets DeNobodyMsg.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.DeviceManager;
import com.zw.protocol.t808.coder.decode.body.DeAnswer;
import com.zw.protocol.t808.coder.decode.body.DeAttrAck;
import com.zw.protocol.t808.coder.decode.body.DeAuth;
import com.zw.protocol.t808.coder.decode.body.DeBatchGpsInfo;
import com.zw.protocol.t808.coder.decode.body.DeCameraAck;
import com.zw.protocol.t808.coder.decode.body.DeCanDataUpload;
import com.zw.protocol.t808.coder.decode.body.DeClientGeAck;
import com.zw.protocol.t808.coder.decode.body.DeCompress;
import com.zw.protocol.t808.coder.decode.body.DeDeviceGeAck;
import com.zw.protocol.t808.coder.decode.body.DeDeviceRsaKey;
import com.zw.protocol.t808.coder.decode.body.DeEawb;
import com.zw.protocol.t808.coder.decode.body.DeGpsInfoAck;
import com.zw.protocol.t808.coder.decode.body.DeInfoManager;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaData;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaEvent;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaSearchAck;
import com.zw.protocol.t808.coder.decode.body.DeNobodyMsg;
import com.zw.protocol.t808.coder.decode.body.DeParamAck;
import com.zw.protocol.t808.coder.decode.body.DeRegister;
import com.zw.protocol.t808.coder.decode.body.DeRegisterAckTransponder;
import com.zw.protocol.t808.coder.decode.body.DeReport;
import com.zw.protocol.t808.coder.decode.body.DeT808GpsInfo;
import com.zw.protocol.t808.coder.decode.body.DeUploadAck;
import com.zw.protocol.t808.coder.decode.body.DeVehicleControlAck;
import com.zw.protocol.t808.coder.decode.body.version11.DeDriverInfo11;
import com.zw.protocol.t808.coder.decode.body.version11.DeDriverRecordUpload11;
import com.zw.protocol.t808.coder.decode.body.version11.DePenetrateUp11;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

/**
 * 2011版协议解码器
 */
public class T808Decoder11 extends T808MsgDecoder {

    public T808Decoder11(DeviceManager deviceManager, JttProtocolTypeEnum jttProtocolTypeEnum) {
        super(deviceManager,jttProtocolTypeEnum);
    }

    @Override
    protected AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, DeCodeHead head, byte[] originalStr,JttProtocolTypeEnum jttProtocolTypeEnum) {
        AbstractDeCodeBody body;
        // bodySize comes from the already decoded header, not from the buffer; the parsers below
        // that need a length take it from here.
        int bodySize = head.getBodySize();
        // 无消息体
        if (bodySize == 0) {
            // A zero size wins over the id, so even a known id such as 0x0200 with an empty body
            // yields DeNobodyMsg and no parser touches the buffer.
            return new DeNobodyMsg();
        } else {
            // None of the ids in the switch below appear in the common table, so the two never
            // compete; adding one of them there would shadow the case here.
            body =  T808CommonCoder.getCommonDecoder(msgId,in,jttProtocolTypeEnum);
            if (Objects.nonNull(body)){
                return body;
            }
        }
        switch (msgId) {
            // 终端通用应答
            case 0x0001:
                body = new DeDeviceGeAck(in);
                break;
            // 终端注册
            case 0x0100:
                // Register, auth, parameter reply, vehicle control reply, e-waybill, pass-through,
                // compressed upload and RSA key bodies get bodySize as a byte count.
                body = new DeRegister(in,bodySize);
                break;
            // 终端鉴权
            case 0x0102:
                body = new DeAuth(in, bodySize);
                break;
            // 查询终端参数应答
            case 0x0104:
                body = new DeParamAck(in,bodySize, jttProtocolTypeEnum);
                break;
            // 查询终端属性应答
            case 0x0107:
                body = new DeAttrAck(in);
                break;
            // 终端升级结果通知
            case 0x0108:
                body = new DeUploadAck(in);
                break;
            // 位置信息汇报
            case 0x0200:
                // Location report gets an end index instead of a length: readerIndex plus
                // bodySize, so a reader at 13 with a 28-byte body gives 41. It is the only case
                // handed the original frame bytes.
                body = new DeT808GpsInfo(in,in.readerIndex()+bodySize,jttProtocolTypeEnum,originalStr);
                break;
            // 位置信息查询应答
            case 0x0201:
                body = new DeGpsInfoAck(in,bodySize,jttProtocolTypeEnum);
                break;
            // 事件报告
            case 0x0301:
                body = new DeReport(in);
                break;
            // 提问应答
            case 0x0302:
                body = new DeAnswer(in);
                break;
            // 信息点播/取消
            case 0x0303:
                body = new DeInfoManager(in);
                break;
            // 车辆控制应答
            case 0x0500:
                body = new DeVehicleControlAck(in, bodySize,jttProtocolTypeEnum);
                break;
            // 行驶记录数据上传
            case 0x0700:
                // 0x0700, 0x0702 and 0x0900 use parsers from the version11 package.
                body = new DeDriverRecordUpload11(in);
                break;
            // 电子运单上报
            case 0x0701:
                body = new DeEawb(in, bodySize);
                break;
            // 驾驶员身份信息采集上报
            case 0x0702:
                body = new DeDriverInfo11(in);
                break;
            // 定位数据批量上传
            case 0x0704:
                body = new DeBatchGpsInfo(in,jttProtocolTypeEnum);
                break;
            // CAN总线数据上传
            case 0x0705:
                body = new DeCanDataUpload(in);
                break;
            // 多媒体事件信息上传
            case 0x0800:
                body = new DeMultimediaEvent(in);
                break;
            // 多媒体数据上传消息
            case 0x0801:
                body = new DeMultimediaData(in,jttProtocolTypeEnum);
                break;
            // 存储多媒体数据检索应答
            case 0x0802:
                body = new DeMultimediaSearchAck(in,jttProtocolTypeEnum);
                break;
            // 摄像头立即拍摄命令应答
            case 0x0805:
                body = new DeCameraAck(in);
                break;

            //透传消息上行
            case 0x0900:
                body = new DePenetrateUp11(in, bodySize);
                break;
            //压缩上报
            case 0x0901:
                body = new DeCompress(in, bodySize);
                break;
            //终端RSA公钥
            case 0x0A00:
                body = new DeDeviceRsaKey(in, bodySize);
                break;
            //平台通用应答
            case 0x8001:
                // Platform ids 0x8001 and 0x8100 are parsed here as well, the latter with
                // bodySize.
                body = new DeClientGeAck(in);
                break;
            // 终端注册应答
            case 0x8100:
                body = new DeRegisterAckTransponder(in,bodySize);
                break;
            // An unknown id with a non-empty body still yields DeNobodyMsg; no parser reads its
            // bytes here.
            default:
                body = new DeNobodyMsg();
        }
        return body;

    }
}
