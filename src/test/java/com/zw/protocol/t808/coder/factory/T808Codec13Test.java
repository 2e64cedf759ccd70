/*
 * Unit tests for T808Decoder13 and the common encoder, without Spring. decode builds a head with
 * serial number 7 and joins it with a body through T808Encoder into a full frame. It pushes the
 * frame through an EmbeddedChannel holding the decoder with mocked managers and reads back the
 * decoded T808Message. WebSocketManager is initialised once before all tests because decoding
 * looks up subscriptions. The tests cover location fields with 2013 and 2019 heads, a CAN item,
 * the coordinate order of a driver-record entry, and that the 0x8E20 encoder writes personType
 * last.
 */
package com.zw.protocol.t808.coder.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.CanDataUpload;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.version13.DriverRecordUpload13;
import com.zw.common.protocol.t808.encode.T808Encoder;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.t808.T808ForwardedClientManager;
import com.zw.handle.web.WebSocketManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * T808Decoder13 解码位置汇报(2013、2019消息头)、CAN 数据上传与行驶记录仪上传; 湖南 0x8E20 人脸比对下发的编码
 */
class T808Codec13Test {

    /**
     * Mockito returns null or false for every device lookup, so decoding never finds registered
     * device data.
     */
    private final DeviceManager deviceManager = mock(DeviceManager.class);

    @BeforeAll
    static void initWebSocketSubscriptions() {
        // 解码时查询WebSocket订阅，其缓存由Spring初始化
        WebSocketManager webSocketManager = new WebSocketManager();
        // Set by reflection because no Spring context is running; initMap reads these values. The
        // instance itself is not kept afterwards.
        ReflectionTestUtils.setField(webSocketManager, "caffeineSize", 100);
        ReflectionTestUtils.setField(webSocketManager, "monitorAlarmTime", 10);
        webSocketManager.initMap();
    }

    @Test
    void locationDecodedFrom2013And2019Heads() {
        // The two cases differ only in head version and terminal number, so each head layout is
        // checked on the same body.
        assertLocation(JttProtocolTypeEnum.BASE_2013, "13800138000");
        assertLocation(JttProtocolTypeEnum.BASE_2019, "13800138019");
    }

    @Test
    void canDataItemsDecoded() {
        ByteBuf body = Unpooled.buffer();
        // One item: a count of 1, five bytes before the ID, the CAN ID 0x18FEF100, then eight data
        // bytes. The check reads CANID back as a long.
        body.writeShort(1).writeBytes(ByteBufUtil.decodeHexDump("2047420000")).writeInt(0x18FEF100)
                .writeBytes(ByteBufUtil.decodeHexDump("0102030405060708"));
        CanDataUpload can = (CanDataUpload) decode(JttProtocolTypeEnum.BASE_2013, "13800138000", 0x0705, body).getMsgBody();
        assertEquals(0x18FEF100L, can.getDatas().getJSONObject(0).getLongValue("CANID"));
    }

    /**
     * 2012 版记录仪超时驾驶记录(0x11): 位置信息先经度后纬度
     */
    @Test
    void driverRecordPositionsDecodedLongitudeFirst() {
        ByteBuf record = Unpooled.buffer();
        // After the record header and 18 'D' bytes come two 6-byte times, then the start point
        // with longitude 116397499 first, latitude 39908722 and altitude 50, then the end point.
        record.writeBytes(ByteBufUtil.decodeHexDump("557A11003200")).writeBytes("D".repeat(18).getBytes())
                .writeBytes(ByteBufUtil.decodeHexDump("261218010203261218020304")).writeInt(116397499).writeInt(39908722)
                .writeShort(50).writeInt(116400000).writeInt(39910000).writeShort(60).writeByte(0);
        // The decoder takes the record command from the 0x11 byte before the record.
        ByteBuf body = Unpooled.buffer().writeShort(5).writeByte(0x11).writeBytes(record);
        DriverRecordUpload13 upload = (DriverRecordUpload13) decode(JttProtocolTypeEnum.BASE_2013, "13800138000", 0x0700, body).getMsgBody();
        // The start point sits at data[0].startGpsInfo inside the record's data object.
        JSONObject start = ((JSONObject) upload.getDriverRecord().getData()).getJSONArray("data").getJSONObject(0).getJSONObject("startGpsInfo");
        // 116397499 / 10^6 = 116.397499, showing that the first int is read as longitude.
        assertEquals(116.397499, start.getDoubleValue("longitude"));
        assertEquals(39.908722, start.getDoubleValue("latitude"));
    }

    @Test
    void faceComparisonEncodesPersonType() {
        // The JSON keys match the Comparison8E20 fields, and 0x8E20 picks that message's encoding.
        ByteBuf buf = T808CommonCoder.getCommonCodeBody(JSONObject.of("type", 1, "similarity", 90, "faceId", "F1", "name", "张三",
                "personType", 3), 0x8E20, JttProtocolTypeEnum.BASE_2013).getBuf();
        // The last byte written is personType (3), so it is encoded as one byte at the end.
        assertEquals(3, buf.getByte(buf.writerIndex() - 1));
    }

    private void assertLocation(JttProtocolTypeEnum type, String mobile) {
        // 报警、状态(已定位)、纬度、经度、高程、速度60.0、方向、时间，附加里程1234.5
        ByteBuf body = Unpooled.buffer();
        // Worked values: latitude 39908722 → 39.908722, speed 600 → 60.0 (tenths), then attachment
        // ID 0x01, length 4 and value 12345 → 1234.5.
        body.writeInt(1).writeInt(2).writeInt(39908722).writeInt(116397499).writeShort(50).writeShort(600)
                .writeShort(90).writeBytes(ByteBufUtil.decodeHexDump("261210204742"))
                .writeByte(0x01).writeByte(4).writeInt(12345);
        T808Message msg = decode(type, mobile, 0x0200, body);
        assertEquals(0x0200, msg.getMsgHead().getMsgID());
        // BCD左补的0去掉，与登记的SIM卡号一致
        assertEquals(mobile, msg.getMsgHead().getMobile());
        // 7 is the serial number decode writes into every head.
        assertEquals(7, msg.getMsgHead().getMsgSN());
        T808GpsInfo gps = (T808GpsInfo) msg.getMsgBody();
        assertEquals(1L, gps.getAlarm());
        assertEquals(2L, gps.getStatus());
        assertEquals(39.908722, gps.getOriginalLatitude());
        assertEquals(116.397499, gps.getOriginalLongitude());
        assertEquals(50, gps.getAltitude());
        assertEquals(60.0, gps.getSpeed());
        assertEquals(90, gps.getDirection());
        assertEquals("261210204742", gps.getTime());
        assertEquals(1234.5, ((JSONObject) gps.getGpsAttachInfoList().get(0)).getDouble("mileage"));
    }

    private T808Message decode(JttProtocolTypeEnum type, String mobile, int msgId, ByteBuf body) {
        // A new channel per call, so no decoder state carries over between tests.
        EmbeddedChannel ch = new EmbeddedChannel(new T808Decoder13(deviceManager, type)
                .setT808ForwardedClientManager(mock(T808ForwardedClientManager.class)));
        ChannelManager.setIsSingle(ch, true);
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(mobile);
        head.setDeviceType(type.getType());
        head.setMsgSN(7);
        // The size comes from the body's readable bytes and is set before the body is written into
        // the frame.
        head.setBodySize(body.readableBytes());
        ch.writeInbound(T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(head), body));
        // readInbound returns null if the decoder produced nothing, and the caller's getters would
        // then throw.
        return ch.readInbound();
    }
}
