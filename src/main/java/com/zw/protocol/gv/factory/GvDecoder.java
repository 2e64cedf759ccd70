/*
 * Turns each GV device frame into a JSON message for the next pipeline handler. decode reads the
 * frame as GBK text and takes the text before the first comma as the head. getType then uses the
 * head's prefix to pick either the REPORTS or the ACKS table; the static initializer fills both
 * once through report and ack, and they are only read after that. The matched DecodeType supplies
 * a message ID and an ordered list of decoder factories, and the first decoder that accepts the
 * frame produces the JSON. The message is emitted only when it carries parm.uniqueID; before that
 * it is tagged with msgID, optionally mirrored to WebSocket and saved through DeviceManager.
 */
package com.zw.protocol.gv.factory;

import com.alibaba.fastjson2.JSONObject;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebSocketManager;
import com.zw.protocol.gv.coder.decoder.AbnormalConsumptionAlarmResp;
import com.zw.protocol.gv.coder.decoder.BootEventResp;
import com.zw.protocol.gv.coder.decoder.CanBusDeviceConfigurationResp;
import com.zw.protocol.gv.coder.decoder.CommonAck;
import com.zw.protocol.gv.coder.decoder.ContinuousModeReportingResp;
import com.zw.protocol.gv.coder.decoder.DasicDataInformationResp;
import com.zw.protocol.gv.coder.decoder.EnterIdleEventFiresResp;
import com.zw.protocol.gv.coder.decoder.EquipmentMovementStateChangeResp;
import com.zw.protocol.gv.coder.decoder.ExternalGpsAntennaStateChangeResp;
import com.zw.protocol.gv.coder.decoder.ExternalPowerSupplyConnectionResp;
import com.zw.protocol.gv.coder.decoder.ExternalPowerSupplyMonitorResp;
import com.zw.protocol.gv.coder.decoder.FixedReportEirResp;
import com.zw.protocol.gv.coder.decoder.FixedReportInformationResp;
import com.zw.protocol.gv.coder.decoder.FlameOutEventResp;
import com.zw.protocol.gv.coder.decoder.FuelDataResp;
import com.zw.protocol.gv.coder.decoder.GeoFenceInformationAck;
import com.zw.protocol.gv.coder.decoder.GlobalConfigurationResp;
import com.zw.protocol.gv.coder.decoder.GpsCreateEventResp;
import com.zw.protocol.gv.coder.decoder.GpsSignalStateResp;
import com.zw.protocol.gv.coder.decoder.GsmCommunityInformationResp;
import com.zw.protocol.gv.coder.decoder.HeartbeatInformationAck;
import com.zw.protocol.gv.coder.decoder.IdAuthenticationResp;
import com.zw.protocol.gv.coder.decoder.IgnitionEventResp;
import com.zw.protocol.gv.coder.decoder.InternalBackupBatteryToStopChargResp;
import com.zw.protocol.gv.coder.decoder.IoPortBindAck;
import com.zw.protocol.gv.coder.decoder.LbsCommunityInformationResp;
import com.zw.protocol.gv.coder.decoder.LightPerceptionEventResp;
import com.zw.protocol.gv.coder.decoder.LowInternalBackupBatteryElectricAlarmResp;
import com.zw.protocol.gv.coder.decoder.OutIdleEventFiresResp;
import com.zw.protocol.gv.coder.decoder.PhotoDataResp;
import com.zw.protocol.gv.coder.decoder.PhotoLocationResp;
import com.zw.protocol.gv.coder.decoder.PolygonGeoFenceAck;
import com.zw.protocol.gv.coder.decoder.RealTimeOperationAck;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryAifResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryAlsResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryBatResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryCidResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryCsqResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryCvnResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryExpResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryGl520Resp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryGpsResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryGsvResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryIosResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryTmzResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryUvnResp;
import com.zw.protocol.gv.coder.decoder.RealTimeQueryVerResp;
import com.zw.protocol.gv.coder.decoder.ReportTheLocationInformationResp;
import com.zw.protocol.gv.coder.decoder.RoamingStatusReportResp;
import com.zw.protocol.gv.coder.decoder.ShortDataTransferResp;
import com.zw.protocol.gv.coder.decoder.TemperatureAlarmAck;
import com.zw.protocol.gv.coder.decoder.TemperatureAlarmResp;
import com.zw.protocol.gv.coder.decoder.TowAlarmConfigurationResp;
import com.zw.protocol.gv.coder.decoder.UartDataTransferResp;
import com.zw.protocol.gv.coder.decoder.UfsfotaUpgradeResp;
import com.zw.protocol.gv.coder.decoder.VirtualFlameoutResp;
import com.zw.protocol.gv.coder.decoder.VirtualIgnitionFlameoutResp;
import com.zw.protocol.gv.coder.decoder.VirtualIgnitionResp;
import com.zw.protocol.gv.coder.decoder.VoiceToMonitorTriggerResp;
import com.zw.protocol.gv.coder.decoder.WaveformChangePortResp;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 移为(GV)协议解码:
 * 一帧为一条ASCII报文(帧解码器已按$拆分), 如 +RESP:GTFRI,...  +ACK:GTHBD,...  +BUFF:GTFRI,...
 * 按报文类型选出解码器, 输出 {head, msgID, parm} 交给 GvMsgHandler; 未知类型记录日志后丢弃
 */
public class GvDecoder extends MessageToMessageDecoder<ByteBuf> {

    private static final Logger LOG = LoggerFactory.getLogger(GvDecoder.class);

    /**
     * GBK is used for the log text and for head detection; each decoder reads the raw bytes
     * itself.
     */
    private static final Charset CHARSET = Charset.forName("GBK");

    /**
     * 终端主动上报(+RESP:)
     */
    private static final String RESP = "+RESP:";

    /**
     * 终端缓存补报(+BUFF:), 格式与+RESP:相同
     */
    private static final String BUFF = "+BUFF:";

    /**
     * 终端指令应答(+ACK:)
     */
    private static final String ACK = "+ACK:";

    /**
     * 设备类型: 移为
     */
    private static final String DEVICE_TYPE = "2";

    /**
     * 上报报文类型 -> 消息ID与解码器
     */
    private static final Map<String, DecodeType> REPORTS = new HashMap<>();

    /**
     * 应答报文类型 -> 消息ID与解码器
     */
    private static final Map<String, DecodeType> ACKS = new HashMap<>();

    static {
        // 位置相关报警(AlarmConfiguration)
        report("GTTOW", 4147, TowAlarmConfigurationResp::new);
        report("GTDIS", 4148, TowAlarmConfigurationResp::new);
        report("GTIOB", 4149, TowAlarmConfigurationResp::new);
        report("GTSPD", 4150, TowAlarmConfigurationResp::new);
        report("GTSOS", 4151, TowAlarmConfigurationResp::new);
        report("GTRTL", 4152, TowAlarmConfigurationResp::new);
        report("GTDOG", 4153, TowAlarmConfigurationResp::new);
        report("GTIGL", 4160, TowAlarmConfigurationResp::new);
        report("GTHBM", 4161, TowAlarmConfigurationResp::new);
        report("GTGEO", 4162, TowAlarmConfigurationResp::new);
        // 带位置点的报告(GvGpsInfo)
        report("GTFRI", 4163, FixedReportInformationResp::new);
        report("GTERI", 4164, FixedReportEirResp::new);
        report("GTEPS", 4166, ExternalPowerSupplyMonitorResp::new);
        report("GTIDN", 4197, EnterIdleEventFiresResp::new);
        report("GTCTN", 4212, ContinuousModeReportingResp::new);
        report("GTGCR", 4387, GlobalConfigurationResp::new);
        report("GTSTT", 4388, EquipmentMovementStateChangeResp::new);
        report("GTEPN", 4113, ExternalPowerSupplyConnectionResp::new);
        report("GTEPF", 4114, ExternalPowerSupplyConnectionResp::new);
        report("GTLSW", 4115, LightPerceptionEventResp::new);
        // 基站信息(GvLbsInfo)
        report("GTGSM", 4210, GsmCommunityInformationResp::new);
        report("GTLBS", 4357, LbsCommunityInformationResp::new);
        // 其他事件报告
        report("GTPNA", 4097, BootEventResp::new);
        report("GTPDP", 4098, GpsCreateEventResp::new);
        // 基本信息: GL520/GL530 的格式不同, 前者不识别时再试后者
        report("GTINF", 4099, DasicDataInformationResp::new, RealTimeQueryGl520Resp::new);
        report("GTCAN", 4100, CanBusDeviceConfigurationResp::new);
        report("GTFLA", 4101, AbnormalConsumptionAlarmResp::new);
        report("GTANT", 4102, ExternalGpsAntennaStateChangeResp::new);
        report("GTIGN", 4103, IgnitionEventResp::new);
        report("GTIGF", 4104, FlameOutEventResp::new);
        report("GTFSD", 4105, FuelDataResp::new);
        report("GTGSS", 4106, GpsSignalStateResp::new);
        report("GTIDA", 4107, IdAuthenticationResp::new);
        report("GTSTC", 4108, InternalBackupBatteryToStopChargResp::new);
        report("GTBPL", 4109, LowInternalBackupBatteryElectricAlarmResp::new);
        report("GTIDF", 4110, OutIdleEventFiresResp::new);
        report("GTPHD", 4111, PhotoDataResp::new);
        report("GTPHL", 4112, PhotoLocationResp::new);
        report("GTRMD", 4116, RoamingStatusReportResp::new);
        report("GTDAT", 4117, ShortDataTransferResp::new);
        report("GTTEM", 4118, TemperatureAlarmResp::new);
        report("GTUDT", 4119, UartDataTransferResp::new);
        report("GTUPD", 4120, UfsfotaUpgradeResp::new);
        report("GTVGN", 4121, VirtualIgnitionResp::new);
        report("GTVGF", 4122, VirtualFlameoutResp::new);
        report("GTVGL", 4123, VirtualIgnitionFlameoutResp::new);
        report("GTMON", 4124, VoiceToMonitorTriggerResp::new);
        report("GTOWH", 4125, WaveformChangePortResp::new);
        report("GTLOC", 4126, ReportTheLocationInformationResp::new);
        // 实时查询(AT+GTRTO)的结果
        report("GTAIF", 4128, RealTimeQueryAifResp::new);
        report("GTALS", 4129, RealTimeQueryAlsResp::new);
        report("GTBAT", 4130, RealTimeQueryBatResp::new);
        report("GTCID", 4131, RealTimeQueryCidResp::new);
        report("GTCSQ", 4132, RealTimeQueryCsqResp::new);
        report("GTCVN", 4133, RealTimeQueryCvnResp::new);
        report("GTEXP", 4134, RealTimeQueryExpResp::new);
        report("GTGPS", 4135, RealTimeQueryGpsResp::new);
        report("GTGSV", 4136, RealTimeQueryGsvResp::new);
        report("GTIOS", 4137, RealTimeQueryIosResp::new);
        report("GTTMZ", 4138, RealTimeQueryTmzResp::new);
        report("GTUVN", 4139, RealTimeQueryUvnResp::new);
        report("GTVER", 4140, RealTimeQueryVerResp::new);

        // 心跳(GvMsgHandler 以 4216 识别心跳, 以 +ACK:GTHBD 回 +SACK:GTHBD)
        ack("GTHBD", 4216, HeartbeatInformationAck::new);
        // 带ID的设置应答
        ack("GTGEO", 4609, GeoFenceInformationAck::new);
        ack("GTPEO", 4610, PolygonGeoFenceAck::new);
        ack("GTRTO", 4611, RealTimeOperationAck::new);
        ack("GTIOB", 4612, IoPortBindAck::new);
        ack("GTTEM", 4613, TemperatureAlarmAck::new);
        // 通用设置应答
        ack("GTBSI", 4614, CommonAck::new);
        ack("GTSRI", 4615, CommonAck::new);
        ack("GTQSS", 4616, CommonAck::new);
        ack("GTCFG", 4617, CommonAck::new);
        // GTTOW is also registered as a report under a different ID. Only the +RESP:/+BUFF: or
        // +ACK: prefix decides which table, and so which ID, applies.
        ack("GTTOW", 4618, CommonAck::new);
        ack("GTEPS", 4619, CommonAck::new);
        ack("GTDIS", 4620, CommonAck::new);
        ack("GTOUT", 4621, CommonAck::new);
        ack("GTTMA", 4622, CommonAck::new);
        ack("GTFRI", 4623, CommonAck::new);
        ack("GTSPD", 4624, CommonAck::new);
        ack("GTDOG", 4625, CommonAck::new);
        ack("GTIDL", 4626, CommonAck::new);
        ack("GTHBM", 4627, CommonAck::new);
        ack("GTUPD", 4628, CommonAck::new);
    }

    /**
     * Used only to record each accepted frame.
     */
    private final DeviceManager deviceManager;

    public GvDecoder(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @SafeVarargs
    private static void report(String type, int msgId, Supplier<DecoderServer>... decoders) {
        REPORTS.put(type, new DecodeType(msgId, Arrays.asList(decoders)));
    }

    /**
     * Same as report but for the ACKS table, which is reached only through the +ACK: prefix.
     */
    @SafeVarargs
    private static void ack(String type, int msgId, Supplier<DecoderServer>... decoders) {
        ACKS.put(type, new DecodeType(msgId, Arrays.asList(decoders)));
    }

    /**
     * Frames that are empty, of unknown type, rejected by every decoder or missing a uniqueID add
     * nothing to out and are only logged. MessageToMessageDecoder releases the input buffer after
     * this returns, so no decoder may keep the duplicated buffers.
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // ByteBuf.toString does not move readerIndex, so the duplicates made below still start at
        // the beginning of the frame.
        String txt = in.toString(CHARSET).trim();
        if (txt.isEmpty()) {
            return;
        }
        // String.valueOf yields "null" if the channel has no remote address, so logging never
        // fails here.
        String remote = String.valueOf(ctx.channel().remoteAddress());
        LOG.info("[{}]移为Decode：{}", remote, txt);
        // For "+RESP:GTFRI,…" the head is "+RESP:GTFRI"; a frame without a comma uses the whole
        // text as its head.
        String head = StringUtils.substringBefore(txt, ",").trim();
        DecodeType type = getType(head);
        if (type == null) {
            LOG.warn("[{}]移为未知消息类型[{}],不予处理：{}", remote, head, txt);
            return;
        }
        JSONObject msg = null;
        // Decoders are tried in registration order. GTINF is the only type with two decoders, and
        // its second decoder runs only when the first returns false or throws.
        for (Supplier<DecoderServer> supplier : type.decoders) {
            // Each attempt gets a new decoder instance, so no parsing state carries over between
            // attempts or frames.
            DecoderServer decoder = supplier.get();
            try {
                // 解码器各自读取, 不改变原帧的读位置
                if (decoder.onDecode(in.duplicate())) {
                    msg = decoder.toJson();
                    break;
                }
            } catch (RuntimeException e) {
                LOG.error("[{}]移为消息解析异常[{}]：{}", remote, decoder.getClass().getSimpleName(), txt, e);
            }
        }
        if (msg == null) {
            LOG.warn("[{}]移为消息格式无法识别,不予处理：{}", remote, txt);
            return;
        }
        JSONObject parm = msg.getJSONObject("parm");
        // A missing parm object and a blank uniqueID are treated the same way, and either one
        // drops the frame before it is recorded.
        String deviceNumber = parm == null ? null : parm.getString("uniqueID");
        if (StringUtils.isBlank(deviceNumber)) {
            LOG.warn("[{}]移为消息缺少唯一ID,不予处理：{}", remote, txt);
            return;
        }
        // The message ID comes from the matched table entry and overwrites any msgID the decoder
        // itself set.
        msg.put("msgID", type.msgId);
        // The raw text is forwarded to WebSocket only for devices that checkDevice selects; it
        // does not affect whether the message is emitted.
        if (WebSocketManager.checkDevice(deviceNumber, null, null)) {
            WebSocketManager.sendMsgToSocket("GV-Decode: ", txt, deviceNumber);
        }
        // A failure while saving is logged but does not stop the message from reaching the next
        // handler.
        try {
            deviceManager.saveInstruct(type.msgId, 0, deviceNumber, DEVICE_TYPE, ctx.channel(), txt);
        } catch (Exception e) {
            LOG.error("[{}]移为上行指令保存异常：{}", remote, txt, e);
        }
        out.add(msg);
    }

    /**
     * 根据报文头(如 +RESP:GTFRI)取报文类型
     */
    private static DecodeType getType(String head) {
        // Upper-casing makes both prefix and type case-insensitive, so "+buff:gtfri" resolves to
        // the GTFRI report entry.
        String upper = head.toUpperCase();
        if (upper.startsWith(RESP)) {
            return REPORTS.get(upper.substring(RESP.length()));
        }
        // Buffered reports share the REPORTS table, so they decode and get their message ID
        // exactly as live reports do.
        if (upper.startsWith(BUFF)) {
            return REPORTS.get(upper.substring(BUFF.length()));
        }
        if (upper.startsWith(ACK)) {
            return ACKS.get(upper.substring(ACK.length()));
        }
        // Any other prefix, for example one without a leading "+", is treated as unknown.
        return null;
    }

    /**
     * 报文类型: 消息ID及依次尝试的解码器
     */
    private static final class DecodeType {
        /**
         * The ID written into the output as msgID and passed to saveInstruct.
         */
        private final int msgId;
        /**
         * Ordered decoder factories; each call creates a new decoder.
         */
        private final List<Supplier<DecoderServer>> decoders;

        private DecodeType(int msgId, List<Supplier<DecoderServer>> decoders) {
            this.msgId = msgId;
            this.decoders = decoders;
        }
    }
}
