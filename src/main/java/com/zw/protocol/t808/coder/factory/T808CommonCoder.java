/*
 * Maps message ids to body codecs shared across protocol versions. getCommonDecoder builds a
 * parser over the inbound buffer for a few ids and returns null for every other id, which lets a
 * version-specific decoder fall back to its own table. getCommonCodeBody runs an untyped body
 * through JsonUtil.cast into the domain class each encoder takes and wraps it in that encoder.
 * 0x9208 on BASE_2013 is handled before the switch, and unmatched ids yield null.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.domain.t808.adas.T9028MediaStorage;
import com.zw.common.domain.t808.body.MediaStorage;
import com.zw.common.domain.t808.body.version11.hunan.Comparison8E20;
import com.zw.common.domain.t808.f3.T9028F3MediaStorage;
import com.zw.common.domain.t808.video.CloudControl;
import com.zw.common.domain.t808.video.CloudRotateControl;
import com.zw.common.domain.t808.video.FileUploadControl;
import com.zw.common.domain.t808.video.RealTranmission;
import com.zw.common.domain.t808.video.RealTranmissionControl;
import com.zw.common.domain.t808.video.RemotePlayback;
import com.zw.common.domain.t808.video.RemotePlaybackControl;
import com.zw.common.domain.t808.video.VideoResources;
import com.zw.common.domain.t808.video.VideoResourcesMonth;
import com.zw.common.domain.t808.video.VideoStateNotice;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.JsonUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.decode.body.DeDeviceUpMediaAck;
import com.zw.protocol.t808.coder.decode.body.version11.hunan.De0x1508;
import com.zw.protocol.t808.coder.decode.body.version11.hunan.De0x1F60;
import com.zw.protocol.t808.coder.decode.body.video.DePassengerFlow;
import com.zw.protocol.t808.coder.decode.body.video.DeVideoAttribute;
import com.zw.protocol.t808.coder.decode.body.video.DeVideoResourcesList;
import com.zw.protocol.t808.coder.decode.body.video.DeVideoResourcesMonth;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnMediaStorage;
import com.zw.protocol.t808.coder.encode.body.version11.hunan.En0x8E20;
import com.zw.protocol.t808.coder.encode.body.version11.hunan.En0x9261;
import com.zw.protocol.t808.coder.encode.body.version11.hunan.En0x9262;
import com.zw.protocol.t808.coder.encode.body.version11.hunan.En0x9508;
import com.zw.protocol.t808.coder.encode.body.version13.EnT9208MediaStorage;
import com.zw.protocol.t808.coder.encode.body.video.EnCloudControl;
import com.zw.protocol.t808.coder.encode.body.video.EnCloudRotateControl;
import com.zw.protocol.t808.coder.encode.body.video.EnFileUploadControl;
import com.zw.protocol.t808.coder.encode.body.video.EnRealTranmission;
import com.zw.protocol.t808.coder.encode.body.video.EnRealTranmissionControl;
import com.zw.protocol.t808.coder.encode.body.video.EnRemotePlayback;
import com.zw.protocol.t808.coder.encode.body.video.EnRemotePlaybackControl;
import com.zw.protocol.t808.coder.encode.body.video.EnVideoResources;
import com.zw.protocol.t808.coder.encode.body.video.EnVideoStateNotice;
import com.zw.protocol.t808.coder.encode.body.video.EnvideoResourcesMonth;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

/**
 * 808通用的消息编解码器
 */
public class T808CommonCoder {
    /**
     * 公共的消息体解码
     */
    public static AbstractDeCodeBody getCommonDecoder(int msgId, ByteBuf in, JttProtocolTypeEnum jttProtocolTypeEnum) {
        // Each parser is built directly on the buffer, so it starts at the current reader
        // position; only some of them are given the protocol type.
        AbstractDeCodeBody body;
        switch (msgId) {
            // 视频属性信息
            case 0x1003:
                body = new DeVideoAttribute(in,jttProtocolTypeEnum );
                break;
            // 单次客流数据信息
            case 0x1005:
                body = new DePassengerFlow(in);
                break;
            // 音视频资源列表
            case 0x1205:
                body = new DeVideoResourcesList(in,jttProtocolTypeEnum);
                break;
            // 文件上传完成通知
            case 0x1206:
                // 0x1206 and 0x1208 share one parser class; msgId is passed in, the only case in
                // this table that receives it.
                body = new DeDeviceUpMediaAck(in,msgId);
                break;
            // 文件上传完成通知
            case 0x1208:
                body = new DeDeviceUpMediaAck(in,msgId);
                break;
            // 视频月历
            case 0x120F:
                body = new DeVideoResourcesMonth(in);
                break;

            // 湖南：车牌号上报
            case 0x1508:
                body = new De0x1508(in);
                break;

            // 湖南：上报参数
            case 0x1F60:
                body = new De0x1F60(in);
                break;

            default:
                // null marks an id outside this table rather than a failure; T808Decoder11 checks
                // for it before using its own switch.
                return null;
        }
        return body;
    }


    /**
     * 公共的消息体编码
     */
    public static T808EnCodeBody getCommonCodeBody(Object body, Integer msgId,JttProtocolTypeEnum deviceType) {

        // 主动安全，9208
        if(Objects.equals(deviceType, JttProtocolTypeEnum.BASE_2013)&& Objects.equals(msgId, 0x9208)){
            // Two classes share the simple name EnT9208MediaStorage: a body already of type
            // T9028F3MediaStorage goes to the version13 one, anything else is cast to
            // T9028MediaStorage and goes to the versionsafety one, which also takes deviceType.
            if (body instanceof T9028F3MediaStorage) {
                return new EnT9208MediaStorage(JsonUtil.cast(body, T9028F3MediaStorage.class));
            }else {
                T9028MediaStorage res = JsonUtil.cast(body, T9028MediaStorage.class);
                return new com.zw.protocol.t808.coder.encode.body.versionsafety.EnT9208MediaStorage(res,deviceType);
            }
        }

        // The switch unboxes the Integer, so msgId must be non-null from here on.
        switch (msgId) {
            // 湖南：修改控制用户权限，修改密码信息
            case 0x8E20:
                return new En0x8E20(JsonUtil.cast(body, Comparison8E20.class));

            // 实时传输
            case 0x9101:
                // 0x9101, 0x9102, 0x9201, 0x9202, 0x9205, 0x9206, 0x9261 and 0x9262 pass
                // deviceType on to their encoders; the other cases in this switch do not.
                return new EnRealTranmission(JsonUtil.cast(body, RealTranmission.class),deviceType);
            // 实时控制
            case 0x9102:
                return new EnRealTranmissionControl(JsonUtil.cast(body, RealTranmissionControl.class),deviceType);
            // 音视频状态通知应答
            case 0x9105:
                return new EnVideoStateNotice(JsonUtil.cast(body, VideoStateNotice.class));
            // 云台控制
            case 0x9302:
            // 0x9302 to 0x9306 fall through to one encoder and the same CloudControl type; 0x9301
            // rotation has its own.
            case 0x9303:
            case 0x9304:
            case 0x9305:
            case 0x9306:
                return new EnCloudControl(JsonUtil.cast(body, CloudControl.class));
            // 云台旋转
            case 0x9301:
                return new EnCloudRotateControl(JsonUtil.cast(body, CloudRotateControl.class));
            // 远程录像回放
            case 0x9201:
                return new EnRemotePlayback(JsonUtil.cast(body,RemotePlayback.class),deviceType);
            // 录像回放控制
            case 0x9202:
                return new EnRemotePlaybackControl(JsonUtil.cast(body, RemotePlaybackControl.class),deviceType);
            // 平台下发音视频资源列表查询
            case 0x9205:
                return new EnVideoResources(JsonUtil.cast(body, VideoResources.class),deviceType);
            // 湖南：平台下发音视频资源列表查询(月历使用)
            case 0x9508:
                // 0x9508 and 0x920F both cast to VideoResourcesMonth but use different encoders,
                // so the same body encodes differently by id.
                return new En0x9508(JsonUtil.cast(body, VideoResourcesMonth.class));
            // 平台下发音视报警文件上传指令
            case 0x9206:
                return new EnMediaStorage(JsonUtil.cast(body,MediaStorage.class),deviceType);
            // 平台下发文件上传控制
            case 0x9207:
                return new EnFileUploadControl(JsonUtil.cast(body, FileUploadControl.class));
            // 平台查询终端视频月历
            case 0x920F:
                return new EnvideoResourcesMonth(JsonUtil.cast(body, VideoResourcesMonth.class));

            // 湖南：录像回放
            case 0x9261:
                // 0x9261 and 0x9262 reuse the RemotePlayback and RemotePlaybackControl types of
                // 0x9201 and 0x9202 with separate encoders.
                return new En0x9261(JsonUtil.cast(body, RemotePlayback.class), deviceType);
            // 湖南：录像回放控制
            case 0x9262:
                return new En0x9262(JsonUtil.cast(body, RemotePlaybackControl.class), deviceType);

            default:
                // Ids not listed here return null, including those that only the decoder table
                // handles.
                return null;
        }
    }
}
