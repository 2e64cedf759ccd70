/*
 * Splits a GV text frame into comma-separated fields and builds position points from them. parse
 * consumes the whole buffer and replaces stb, so one instance holds a single frame at a time.
 * getPosition then reads twelve consecutive fields of the passed util, starting at a given index.
 * From them it fills a GpsGvPosition with coordinates, time, fix type and one cell-tower entry.
 */
package com.zw.common.domain.gv.body;

import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 移为(GV)报文解析工具:
 * 报文为ASCII文本, 形如 +RESP:GTFRI,字段1,字段2,...,计数器$ , 各字段以逗号分隔
 */
public class GpsGvDeviceUtil {

    /**
     * 报文字符集
     */
    private static final Charset CHARSET = Charset.forName("GBK");

    /**
     * 报文结束符
     */
    private static final String TAIL = "$";

    /**
     * 报文各字段, stb[0]为报文头(如 +RESP:GTFRI)
     */
    public String[] stb = new String[0];

    /**
     * 解析报文: 读出全部可读字节, 去掉首尾空白和结束符$, 按逗号拆分(保留空字段)
     *
     * @param in 一帧报文
     */
    public void parse(ByteBuf in) {
        // Drains every readable byte, so the buffer must hold exactly one frame.
        byte[] bytes = new byte[in.readableBytes()];
        in.readBytes(bytes);
        // Trimming comes before the tail check, so a frame ending in "$" followed by a line break
        // still loses its "$".
        String txt = new String(bytes, CHARSET).trim();
        if (txt.endsWith(TAIL)) {
            txt = txt.substring(0, txt.length() - 1);
        }
        // Limit -1 keeps trailing empty fields, so field indexes stay fixed: "+RESP:GTFRI,a,,b"
        // yields four fields, the third one empty.
        stb = txt.split(",", -1);
    }

    /**
     * 取从下标index开始的一个位置点(12个字段):
     * GPS精度,速度,方向,海拔,经度,纬度,GPS UTC时间,MCC,MNC,LAC,Cell ID,保留
     *
     * @param util  已解析的报文
     * @param index 位置点首字段的下标
     * @return 位置点
     */
    public GpsGvPosition getPosition(GpsGvDeviceUtil util, int index) {
        // index plus 11 must lie within stb, or the array read throws.
        String[] fields = util.stb;
        int i = index;
        GpsGvPosition position = new GpsGvPosition();
        position.setGpsAccuracy(fields[i++]);
        position.setSpeed(fields[i++]);
        position.setDirection(fields[i++]);
        position.setAltitude(fields[i++]);
        position.setLongitude(fields[i++]);
        position.setLatitude(fields[i++]);
        // Keeps the received text as the original coordinates.
        position.setOriginalLongitude(position.getLongitude());
        position.setOriginalLatitude(position.getLatitude());
        String gpsTime = fields[i++];
        if (StringUtils.isNotBlank(gpsTime)) {
            position.setTime(CoderUtil.getUTCToBeijing(gpsTime));
        }
        // GPS精度为0或为空表示未定位
        if (StringUtils.isNotEmpty(position.getGpsAccuracy()) && !"0".equals(position.getGpsAccuracy())) {
            // Otherwise locationType stays unset.
            position.setLocationType(String.valueOf(ConstantUtil.LOCATION_TYPE_GPS));
        }
        GpsGvLbs lbs = new GpsGvLbs();
        lbs.setMcc(fields[i++]);
        lbs.setMnc(fields[i++]);
        lbs.setLac(fields[i++]);
        lbs.setCellid(fields[i++]);
        lbs.setResserved(fields[i]);
        List<GpsGvLbs> lbsList = new ArrayList<>();
        lbsList.add(lbs);
        position.setLbsList(lbsList);
        // Upload time is taken from the server clock at parse time, not from the device.
        position.setUploadTime(new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
        return position;
    }
}
