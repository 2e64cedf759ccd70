/*
 * Decodes the body of a terminal-parameter query reply from a Netty ByteBuf into labelled entries,
 * reading the buffer strictly from front to back. The constructor reads a two-byte reply serial
 * number and a one-byte parameter count. For each parameter it then reads a four-byte ID and a
 * one-byte declared length and passes both to getValue. getValue picks a decoder by ID range or by
 * exact ID. Range decoders read fixed field layouts, and skipUnread falls back to the declared
 * length when a decoder consumed nothing. getBody returns the inherited pojoList.
 */
package com.zw.controller.decoder.T808;

import com.zw.common.domain.DecoderPojo;
import com.zw.common.utils.CoderUtil;
import com.zw.controller.decoder.AbstractDeCodeBody;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * All parsing happens in the constructor, so build an instance on a buffer whose reader index sits
 * at the start of the body, then call getBody.
 */
public class DeT8080104Param extends AbstractDeCodeBody {

    /**
     * 查询终端参数应答
     */
    public DeT8080104Param(ByteBuf in) {
        // Any exception thrown by the reads below ends the loop at that point, so parameters after
        // the one that threw are not decoded.
        try {
            analysis(in, "应答流水号", 2, 1);
            // The count is read as a single byte. A count of zero skips the loop, so only the
            // serial number and the count are recorded.
            int paramSum = CoderUtil.getByte(in);
            successAnalysis("应答参数个数", String.valueOf(paramSum), getByteHex(paramSum), 1);
            Integer id = 0;
            Integer len = 0;
            // Each iteration must consume exactly the bytes of one parameter. The next iteration
            // reads its ID from wherever the reader index was left, so a decoder that reads more
            // or fewer bytes than the declared length shifts every later parameter.
            for (int i = 0; i < paramSum; i++) {
                // resultFail is called with an ordinal title before each parameter's entries. For
                // i = 0 the title is 第1条参数信息.
                resultFail("第" + (i + 1) + "条参数信息");
                // The ID is four bytes and the length one byte, read in that order. The 4 and 1
                // passed to the report calls match those widths.
                id = CoderUtil.getInt(in).intValue();
                len = CoderUtil.getByte(in);
                successIDAnalysis("参数编号", String.valueOf(id), getIntHex(id), 4);
                successAnalysis("数据长度", String.valueOf(len), getByteHex(len), 1);
                // The declared length is passed on so that decoders without a fixed layout know
                // how many bytes to take.
                getValue(id, len, in);
            }
        } catch (Exception e) {
            // The exception itself is not recorded; only this fixed message is.
            resultFail("协议解析失败，请检查指令是否完整！");
        }
    }

    /**
     * Reads six length-prefixed strings in a fixed order, each a one-byte length followed by that
     * many bytes. The block therefore consumes 6 plus the sum of the six lengths. For example,
     * lengths 4, 3, 2, 2, 8 and 1 take 6 + 20 = 26 bytes. The parameter's declared length is not
     * consulted, so the prefixes alone decide how far the reader moves.
     */
    private void getF8Sensor(ByteBuf in) {
        int strLen = CoderUtil.getByte(in);
        successAnalysis("公司名称长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "公司名称", strLen, 4);
        strLen = CoderUtil.getByte(in);
        successAnalysis("产品代码长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "产品代码", strLen, 4);
        strLen = CoderUtil.getByte(in);
        successAnalysis("硬件版本号长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "硬件版本号", strLen, 4);
        strLen = CoderUtil.getByte(in);
        successAnalysis("软件版本号长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "软件版本号", strLen, 4);
        strLen = CoderUtil.getByte(in);
        successAnalysis("设备ID长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "设备ID", strLen, 4);
        strLen = CoderUtil.getByte(in);
        successAnalysis("客户代码长度", String.valueOf(strLen), getByteHex(strLen), 1);
        analysis(in, "客户代码", strLen, 4);
    }

    /**
     * Reads four two-byte fields, eight bytes in all, whatever the declared length says.
     */
    private void getF5Sensor(ByteBuf in) {
        analysis(in, "外设地址", 2, 2);
        analysis(in, "波特率", 2, 2);
        analysis(in, "奇偶校验", 2, 2);
        analysis(in, "保留项", 2, 2);
    }

    /**
     * Reads sum pairs of four-byte values, eight bytes per pair. getValue passes the declared
     * length as sum, so a length of 3 reads 24 bytes.
     */
    private void getF6Sensor(ByteBuf in, Integer id, Integer sum) {
        for (int i = 0; i < sum; i++) {
            analysis(in, "液位高度模拟量", 4, 1);
            analysis(in, "液体量", 4, 1);
        }
    }

    /**
     * Subtracts 0xF300 from the full ID to get a sub-type, so 0xF364 gives 0x64 and 0xF3E1 gives
     * 0xE1. Each known sub-type reads a fixed sequence of groups, each opened by a resultFail
     * title. Sub-types that read nothing leave the reader where it started, so skipUnread in
     * getValue consumes the declared length instead.
     */
    private void getF0Sensor(ByteBuf in, Integer type) {
        Integer sensorId = type - 0xF300;
        switch (sensorId) {
            // Sub-type 0x64 reads 57 bytes. That is a 21-byte general block followed by seven
            // alarm blocks of 5, 6, 4, 5, 5, 5 and 6 bytes.
            case 0x64:
                resultFail("高级驾驶辅助系统参数");
                analysis(in, "报警判断速度阈值", 1, 1);
                analysis(in, "报警提示音量", 1, 1);
                analysis(in, "灵敏度", 1, 1);
                analysis(in, "主动拍照策略", 1, 1);
                analysis(in, "主动定时拍照时间间隔", 2, 1);
                analysis(in, "主动定时拍照距离间隔", 2, 1);
                analysis(in, "单次主动拍照张数", 1, 1);
                analysis(in, "单次主动拍照时间间隔", 1, 1);
                analysis(in, "拍照分辨率", 1, 1);
                analysis(in, "视频分辨率", 1, 1);
                analysis(in, "报警使能", 4, 1);
                analysis(in, "事件使能", 4, 1);
                analysis(in, "预留字段", 1, 1);

                resultFail("高级驾驶辅助系统-障碍物报警-参数");
                analysis(in, "距离阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-频繁变道报警-参数");
                analysis(in, "判断时间段", 1, 1);
                analysis(in, "判断次数", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);


                resultFail("高级驾驶辅助系统-车道偏离报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-前向碰撞报警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-行人碰撞报警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-车距过近报警-参数");
                analysis(in, "距离阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-道路标识超限报警-参数");
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                analysis(in, "保留项", 4, 1);
                break;
            // Sub-type 0x65 reads 51 bytes. That is a 26-byte general block, then five alarm
            // blocks of 4, 5, 5, 4 and 7 bytes.
            case 0x65:
                resultFail("驾驶员状态监测参数");
                analysis(in, "报警判断速度阈值", 1, 1);
                analysis(in, "报警提示音量", 1, 1);
                analysis(in, "主动拍照策略", 1, 1);
                analysis(in, "主动定时拍照时间间隔", 2, 1);
                analysis(in, "主动定时拍照距离间隔", 2, 1);
                analysis(in, "单次主动拍照张数", 1, 1);
                analysis(in, "单次主动拍照时间间隔", 1, 1);
                analysis(in, "拍照分辨率", 1, 1);
                analysis(in, "视频分辨率", 1, 1);
                analysis(in, "报警使能", 4, 1);
                analysis(in, "事件使能", 4, 1);
                analysis(in, "吸烟报警时间间隔", 2, 1);
                analysis(in, "接打电话报警时间间隔", 2, 1);
                analysis(in, "保留项", 3, 1);
                // 疲劳驾驶报警-参数
                resultFail("驾驶员状态监测-疲劳驾驶报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                // 接打电话报警-参数
                resultFail("驾驶员状态监测-接打电话报警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                // 抽烟报警-参数
                resultFail("驾驶员状态监测-抽烟报警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                // 注意力分散报警-参数
                resultFail("驾驶员状态监测-注意力分散报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                // 未检测到驾驶员报警-参数
                resultFail("驾驶员状态监测-未检测到驾驶员报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                analysis(in, "驾驶员身份识别", 1, 1);
                analysis(in, "保留项", 2, 1);
                break;
            // 高级驾驶辅助系统
            case 0xe1:
                resultFail("高级驾驶辅助系统参数");
                analysis(in, "报警判断速度阈值", 1, 1);
                analysis(in, "报警提示音量", 1, 1);
                analysis(in, "灵敏度", 1, 1);
                analysis(in, "拍照分辨率", 1, 1);
                analysis(in, "视频录制分辨率", 1, 1);
                analysis(in, "事件使能", 2, 1);
                analysis(in, "一级预警使能", 2, 1);
                analysis(in, "二级预警使能", 2, 1);
                analysis(in, "一级预警语音使能提示", 2, 1);
                analysis(in, "二级预警语音使能提示", 2, 1);
                analysis(in, "事件语音使能提示", 2, 1);

                resultFail("高级驾驶辅助系统-前车碰撞预警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-车道偏离预警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-车距过近预警-参数");
                analysis(in, "距离阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-行人碰撞预警-参数");
                analysis(in, "时间阈值", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-频繁变道预警-参数");
                analysis(in, "判断时间段", 1, 1);
                analysis(in, "判断次数", 1, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);


                resultFail("高级驾驶辅助系统-道路标识超限报警-参数");
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                analysis(in, "保留项", 5, 1);

                resultFail("高级驾驶辅助系统-急加/急减/急转弯报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-主动拍照事件-参数");
                analysis(in, "主动拍照策略", 1, 1);
                analysis(in, "主动定时拍照时间间隔", 1, 1);
                analysis(in, "主动定距拍照距离间隔", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-道路标志识别事件-参数");
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                analysis(in, "保留项", 2, 1);

                break;
            // 驾驶员状态监测
            case 0xe2:
                resultFail("驾驶员状态监测参数");
                analysis(in, "报警判断速度阈值", 1, 1);
                analysis(in, "报警提示音量", 1, 1);
                analysis(in, "灵敏度", 1, 1);
                analysis(in, "拍照分辨率", 1, 1);
                analysis(in, "视频录制分辨率", 1, 1);
                analysis(in, "事件使能", 2, 1);
                analysis(in, "一级预警使能", 2, 1);
                analysis(in, "二级预警使能", 2, 1);
                analysis(in, "一级预警语音使能提示", 2, 1);
                analysis(in, "二级预警语音使能提示", 2, 1);
                analysis(in, "事件语音使能提示", 2, 1);

                resultFail("驾驶员状态监测-接打电话报警-参数");
                // The two-byte threshold makes each of these two blocks six bytes long instead of
                // five.
                analysis(in, "时间阈值", 2, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-抽烟报警-参数");
                analysis(in, "时间阈值", 2, 1);
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-闭眼驾驶报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-打哈欠驾驶报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-姿态异常报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-遮挡红外阻断报警-参数");
                analysis(in, "分级速度阈值", 1, 1);
                analysis(in, "视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("高级驾驶辅助系统-主动拍照事件-参数");
                analysis(in, "主动拍照策略", 1, 1);
                analysis(in, "主动定时拍照时间间隔", 1, 1);
                analysis(in, "主动定距拍照距离间隔", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-人证不符事件-参数");
                analysis(in, "间隔时间", 1, 1);
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);

                resultFail("驾驶员状态监测-未检测到驾驶员事件-参数");
                analysis(in, "前后视频录制时间", 1, 1);
                analysis(in, "拍照片张数", 1, 1);
                analysis(in, "拍照间隔", 1, 1);
                analysis(in, "保留项", 2, 1);

                break;
            // 轮胎气压监测参数
            case 0xe3:
                resultFail("驾驶员状态监测参数");
                analysis(in, "补偿使能", 2, 1);
                analysis(in, "滤波系数", 2, 1);
                analysis(in, "自动上传时间", 2, 1);
                analysis(in, "输出修正系数K", 2, 1);
                analysis(in, "输出修正常数B", 2, 1);
                analysis(in, "保留项", 11, 1);
                analysis(in, "轮胎编号", 1, 1);
                analysis(in, "正常胎压值", 2, 1);
                analysis(in, "慢漏气门限", 2, 1);
                analysis(in, "低压阈值", 2, 1);
                analysis(in, "高压阈值", 2, 1);
                analysis(in, "高温阈值", 2, 1);
                analysis(in, "传感器电量报警阈值", 2, 1);
                analysis(in, "保留项", 20, 1);
                break;
            // Only a title is recorded and no bytes are read, so skipUnread takes the declared
            // length.
            case 0xe4:
                resultFail("未解析该协议参数-参数");
                break;
            // Other sub-types read nothing here and fall back to skipUnread. These include 0x66 to
            // 0x71, 0xE0, and 0xE5 to 0xEF.
            default:
                break;
        }
    }

    /**
     * Subtracts 0xF100, so IDs 0xF1E1 to 0xF1E4 become 0xE1 to 0xE4. Each of those reads a
     * one-byte work state and a four-byte alarm state, five bytes in all. Any other ID in 0xF1E0
     * to 0xF1EF only records a title, leaving the reader unmoved so skipUnread takes the declared
     * length.
     */
    private void getF1Sensor(ByteBuf in, Integer type) {
        Integer sensorId = type - 0xF100;
        switch (sensorId) {
            case 0xe1:
            case 0xe2:
            case 0xe3:
            case 0xe4:
                analysis(in, "工作状态", 1, 1);
                analysis(in, "报警状态", 4, 1);
                break;
            default:
                resultFail("未解析该协议参数-参数");
                break;
        }
    }

    /**
     * Subtracts 0xF400 and routes to one of four fixed layouts: oil level (56 bytes), oil
     * consumption (30), load (70) or work hours (56). Sub-types without a case read nothing, for
     * example 0x46 from ID 0xF446, and are consumed by skipUnread using the declared length.
     */
    private void getF4Sensor(ByteBuf in, Integer type) {
        Integer sensorId = type - 0xF400;
        switch (sensorId) {
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x44:
            case 0x47:
            case 0x48:
            case 0x49:
            case 0x4a:
            case 0x4b:
            case 0x4c:
            case 0x4d:
                getOilQuantitySensor(in);
                break;
            case 0x45:
                getOilConsumption(in);
                break;
            case 0x70:
            case 0x71:
                getLoadParam(in);
                break;
            case 0x80:
            case 0x81:
                getWorkHourSettingParam(in);
                break;
            default:
                break;
        }
    }

    // 载重相关参数
    private void getLoadParam(ByteBuf in) {
        // Reads 70 bytes in a fixed order. These are five two-byte calibration fields, 12 reserved
        // bytes, the sensor length, 8 reserved bytes, the unit, a reserved pair, ten two-byte load
        // thresholds and deviations, and 14 reserved bytes.
        analysis(in, "补偿使能", 2, 1);
        analysis(in, "滤波方式", 2, 1);
        analysis(in, "自动上传时间", 2, 1);
        analysis(in, "输出修正系数K", 2, 1);
        analysis(in, "输出修正系数B", 2, 1);
        analysis(in, "保留项1", 12, 1);
        analysis(in, "传感器长度", 2, 1);
        analysis(in, "保留项2", 8, 1);
        analysis(in, "重量单位", 2, 1);
        analysis(in, "保留", 2, 1);
        analysis(in, "核定载荷重量", 2, 1);
        analysis(in, "超载阈值", 2, 1);
        analysis(in, "超载阈值偏差", 2, 1);
        analysis(in, "载重测量方案", 2, 1);
        analysis(in, "满载阈值", 2, 1);
        analysis(in, "满载阈值偏差", 2, 1);
        analysis(in, "空载阈值", 2, 1);
        analysis(in, "空载阈值偏差", 2, 1);
        analysis(in, "轻载阈值", 2, 1);
        analysis(in, "轻载阈值偏差", 2, 1);
        analysis(in, "保留项", 14, 1);
    }

    /**
     * Reads 30 bytes in a fixed order. Unlike getOilQuantitySensor, fuel type and tank shape go
     * through analysis as raw values, without text labels.
     */
    private void getOilConsumption(ByteBuf in) {
        analysis(in, "补传使能", 2, 1);
        analysis(in, "滤波系数", 2, 1);
        analysis(in, "自动上传时间", 2, 1);
        analysis(in, "修正系数K", 2, 1);
        analysis(in, "修正系数B", 2, 1);
        analysis(in, "保留项", 12, 2);
        analysis(in, "传感器长度", 2, 1);
        analysis(in, "保留项", 2, 1);
        analysis(in, "燃料选择", 2, 1);
        analysis(in, "油箱形状", 2, 1);
    }

    // 工时设置相关参数
    private void getWorkHourSettingParam(ByteBuf in) {
        // Reads 56 bytes. These are five two-byte header fields, 12 reserved bytes, four two-byte
        // settings, three four-byte time bases and 14 reserved bytes.
        analysis(in, "补传使能", 2, 1);
        analysis(in, "保留项", 2, 1);
        analysis(in, "自动上传时间", 2, 1);
        analysis(in, "修正系数K", 2, 1);
        analysis(in, "修正系数B", 2, 1);
        analysis(in, "保留项", 12, 2);
        analysis(in, "阀值1", 2, 1);
        analysis(in, "工时检测方式", 2, 1);
        analysis(in, "待机报警阀值", 2, 1);
        analysis(in, "状态变换持续时长", 2, 1);
        analysis(in, "总工作时长基值", 4, 1);
        analysis(in, "总待机时长基值", 4, 1);
        analysis(in, "总停机时长基值", 4, 1);
        analysis(in, "保留项", 14, 2);
    }

    // 油量相关参数
    private void getOilQuantitySensor(ByteBuf in) {
        // Reads 56 bytes. The first 26 go through analysis. Fuel type and tank shape are then read
        // as two-byte values and mapped to text. Last come 16 bytes of tank dimensions and
        // thresholds and 10 reserved bytes.
        analysis(in, "补偿使能", 2, 1);
        analysis(in, "滤波系数", 2, 1);
        analysis(in, "自动上传时间", 2, 1);
        analysis(in, "输出修正系数K", 2, 1);
        analysis(in, "输出修正系数B", 2, 1);
        analysis(in, "保留项1", 12, 1);
        analysis(in, "传感器长度", 2, 1);
        analysis(in, "保留项2", 2, 1);
        // Fuel codes 1 to 4 get names. Any other value, 0 included, is labelled 待定 but still
        // counts as two bytes read.
        int fuelOil = CoderUtil.getShort(in);
        switch (fuelOil) {
            case 0x01:
                successAnalysis("燃料选择", fuelOil, 2, "柴油(缺省值)");
                break;
            case 0x02:
                successAnalysis("燃料选择", fuelOil, 2, "汽油");
                break;
            case 0x03:
                successAnalysis("燃料选择", fuelOil, 2, "LNG");
                break;
            case 0x04:
                successAnalysis("燃料选择", fuelOil, 2, "CNG");
                break;
            default:
                successAnalysis("燃料选择", fuelOil, 2, "待定");
                break;
        }
        // Shape codes 1 to 5 get names, with 5 meaning other. Any remaining value falls to 待定.
        int shape = CoderUtil.getShort(in);
        switch (shape) {
            case 0x01:
                successAnalysis("容器形状", shape, 2, "长方形");
                break;
            case 0x02:
                successAnalysis("容器形状", shape, 2, "圆柱形");
                break;
            case 0x03:
                successAnalysis("容器形状", shape, 2, "D 形");
                break;
            case 0x04:
                successAnalysis("容器形状", shape, 2, "椭圆形");
                break;
            case 0x05:
                successAnalysis("容器形状", shape, 2, "其它");
                break;
            default:
                successAnalysis("容器形状", shape, 2, "待定");
                break;
        }
        analysis(in, "油箱尺寸-长", 2, 1);
        analysis(in, "油箱尺寸-宽", 2, 1);
        analysis(in, "油箱尺寸-高", 2, 1);
        analysis(in, "保留项3", 2, 1);
        analysis(in, "加油时间阈值", 2, 1);
        analysis(in, "加油量阈值", 2, 1);
        analysis(in, "漏油时间阈值", 2, 1);
        analysis(in, "漏油量阈值", 2, 1);
        analysis(in, "保留项", 10, 1);
    }

    /**
     * Range checks run in this order before the exact-ID switch, and the first matching range
     * returns. The 0xF8xx, 0xF2E0 to 0xF2EF, 0xF5xx and 0xF6xx branches read their own layouts.
     * The 0xF4xx, 0xF3 and 0xF1E0 to 0xF1EF branches first save the reader index, so skipUnread
     * can consume len when the decoder read nothing.
     */
    private void getValue(int id, int len, ByteBuf in) {
        if (id >= 0xf800 && id <= 0xf8ff) {
            getF8Sensor(in);
            return;
        }
        // IDs 0xF2E0 to 0xF2EF reuse the same six-string layout as the 0xF8xx range.
        if (id >= 0xf2e0 && id <= 0xf2ef) {
            getF8Sensor(in);
            return;
        }
        if (id >= 0xf500 && id <= 0xf5ff) {
            getF5Sensor(in);
            return;
        }
        if (id >= 0xf400 && id <= 0xf4ff) {
            int start = in.readerIndex();
            getF4Sensor(in, id);
            skipUnread(in, start, len);
            return;
        }

        // && binds tighter than ||, so this matches either 0xF3E0 to 0xF3EF or 0xF364 to 0xF371.
        if (id >= 0xf3e0 && id <= 0xf3ef || id >= 0xf364 && id <= 0xf371) {
            int start = in.readerIndex();
            getF0Sensor(in, id);
            skipUnread(in, start, len);
            return;
        }
        if (id >= 0xf600 && id <= 0xf6ff) {
            // The declared length is used here as a pair count, not a byte count.
            getF6Sensor(in, id, len);
            return;
        }
        if (id >= 0xf1e0 && id <= 0xf1ef) {
            int start = in.readerIndex();
            getF1Sensor(in, id);
            skipUnread(in, start, len);
            return;
        }
        // IDs outside every range fall to exact-ID cases, where the case fixes the width and not
        // len. For example, ID 0x31 reads 2 bytes even if len says 4.
        switch (id) {
            case 0x1:
            case 0x2:
            case 0x3:
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x18:
            case 0x19:
            case 0x1b:
            case 0x1c:
            case 0x20:
            case 0x21:
            case 0x22:
            case 0x27:
            case 0x28:
            case 0x29:
            case 0x2c:
            case 0x2d:
            case 0x2e:
            case 0x2f:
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
            case 0x5a:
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
                // Four-byte values, read without consulting len.
                analysis(in, "数据值", 4, 1);
                break;
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x1a:
            case 0x1d:
            case 0x40:
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x44:
            case 0x48:
            case 0x49:
            case 0x83:
                // These IDs take exactly len bytes and pass 3 as the last argument, unlike the
                // fixed-width numeric cases, which pass 1.
                analysis(in, "数据值", len, 3);
                break;
            case 0x31:
            case 0x5b:
            case 0x5c:
            case 0x5d:
            case 0x5e:
            case 0x81:
            case 0x82:
            case 0x101:
            case 0x103:
                analysis(in, "数据值", 2, 1);
                break;
            case 0x84:
            case 0x90:
            case 0x91:
            case 0x92:
            case 0x94:
                analysis(in, "数据值", 1, 1);
                break;
            // ID 0x110 reads two four-byte fields, eight bytes in total.
            case 0x110:
                analysis(in, "时间", 4, 1);
                analysis(in, "其他值", 4, 1);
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
            case 0x11a:
            case 0x11b:
            case 0x11c:
            case 0x11d:
            case 0x11e:
            case 0x11f:
                analysis(in, "数据值", 8, 1);
                break;
            // Unlisted IDs take exactly len bytes with 2 as the last argument, the same call
            // skipUnread makes, so the reader still ends up at the next ID.
            default:
                analysis(in, "数据值", len, 2);
                break;
        }

    }


    /**
     * Compares the reader index with the value saved before the decoder ran. Only when they are
     * equal, meaning nothing was read, does it take len bytes. If the decoder read any bytes, len
     * is not used to adjust the position.
     */
    private void skipUnread(ByteBuf in, int start, int len) {
        if (in.readerIndex() == start) {
            analysis(in, "数据值", len, 2);
        }
    }

    /**
     * Returns the inherited pojoList; no decoding happens in this call.
     */
    @Override
    public List<DecoderPojo> getBody() {
        return pojoList;
    }
}
