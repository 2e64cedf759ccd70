/*
 * Feeds one hex frame to each 809 HTML decoder, one for the older layout and one for the 2019
 * layout, and checks chosen field values by their display names. The decoded rows are turned into
 * a name-to-value map before the assertions.
 */
package com.zw.controller.decoder.T809;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zw.common.domain.DecoderPojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 控制台809报文解析(/f3/analysis.do deviceType 99、100)
 */
class T809HtmlDecoderTest {

    /**
     * 809-2011 0x1200/0x1202 实时定位：京A12345, 经度116.397000, 纬度39.908000
     */
    private static final String T809_1202 = "5B0000005A000000071200000003E90100000000000000BEA9413132333435000000000000000000"
            + "0000000002120200000024000A0C07EA141E0506F013C80260F2A0003C003C000004D2005A003200"
            + "0000030000000000005D";

    /**
     * 809-2019 0x1200/0x1202：头带UTC时间，定位数据为808 0x0200格式，后随3个平台ID及报警信息
     */
    private static final String T809_2019_1202 = "5B00000089000000071200000003E90100000000000000000000006B1B118CBEA941313233343500"
            + "0000000000000000000000000212020000004B001C00000000000000030260F2A006F013C8003202"
            + "58005A26121020300531303031000000000000000000000031303031000000000000000000000031"
            + "303031000000000000000000000000005D";

    /**
     * Names are trimmed, and the first row with a given name wins, so a repeated field name keeps
     * its earlier value.
     */
    private static Map<String, String> values(List<DecoderPojo> rows) {
        Map<String, String> map = new HashMap<>();
        rows.forEach(p -> map.putIfAbsent(p.getName().trim(), p.getDataValue()));
        return map;
    }

    @Test
    void decodes809RealLocation() {
        Map<String, String> v = values(new T809HtmlDecoder(T809_1202).getBody());
        // Data types are shown in decimal: 4608 and 4610 are 0x1200 and 0x1202 from the frame
        // comment.
        assertEquals("4608", v.get("业务数据类型"));
        assertEquals("京A12345", v.get("车牌号"));
        assertEquals("4610", v.get("子业务类型标识"));
        assertEquals("60", v.get("速度"));
        assertEquals("1234", v.get("里程"));
        assertEquals("0", v.get("报警状态"));
    }

    @Test
    void decodes8092019LocationWithItsT808Body() {
        // The 2019 layout needs its own decoder class; its rows include the UTC time, the embedded
        // location body and the three platform IDs.
        Map<String, String> v = values(new T809HtmlDecoder19(T809_2019_1202).getBody());
        assertEquals("1796936076", v.get("系统UTC时间"));
        assertEquals("京A12345", v.get("车牌号"));
        assertEquals("28", v.get("车辆定位信息数据长度"));
        // Coordinates come out in degrees with trailing zeros dropped, so 39.908000 from the
        // comment is compared as "39.908".
        assertEquals("39.908", v.get("纬度"));
        assertEquals("116.397", v.get("经度"));
        // Only the third platform ID is checked. With putIfAbsent, a name shared by several rows
        // would keep the first value.
        assertEquals("1001", v.get("平台ID3"));
    }
}
