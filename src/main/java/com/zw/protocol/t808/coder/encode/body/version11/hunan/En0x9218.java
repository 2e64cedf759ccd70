/*
 * Encodes an alarm-attachment upload command into a Netty buffer. The body holds a length-prefixed
 * FTP URL and the TCP and UDP ports. Next come the alarm sign fields: a 7-byte ID, a BCD time,
 * then serial number, count and reserve bytes. A 32-byte linkage field and the raw keep bytes
 * follow, then a count byte and one fixed-layout record per multimedia attachment. The URL
 * encoding depends on the protocolVersion value inherited from the base class.
 */
package com.zw.protocol.t808.coder.encode.body.version11.hunan;

import com.zw.common.domain.t808.body.version11.hunan.AlarmMedia9218;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class En0x9218 extends T808EnCodeBody {
    AlarmMedia9218 alarmMedia;

    public En0x9218(AlarmMedia9218 alarmMedia) {
        this.alarmMedia = alarmMedia;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        //FTPURL地址长度
        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(alarmMedia.getFtpUrl(), protocolVersion);
        // A one-byte length prefix comes before the URL bytes, so the receiver knows where the
        // port fields start.
        body.writeByte(ipurl.length);
        //FTPURL地址
        body.writeBytes(ipurl);
        //TCP端口号
        body.writeShort(alarmMedia.getTcpPort());
        //UDP端口号
        body.writeShort(alarmMedia.getUdpPort());
        //报警标识号
        body.writeBytes(CoderUtil.ASCIIToBytesByLen(alarmMedia.getAlarmSign().getId(), 7));

        //日期和时间
        body.writeBytes(CoderUtil.stringToBcd(alarmMedia.getAlarmSign().getTime()));

        //报警序号
        body.writeByte(alarmMedia.getAlarmSign().getSerialNumber());
        //附加信息总数
        body.writeByte(alarmMedia.getAlarmSign().getCount());
        //保留
        body.writeByte(alarmMedia.getAlarmSign().getReserve());

        //联动标记
        byte[] alarmNumerByte = CoderUtil.GBKStringToBytesByLen(alarmMedia.getAlarmNumer(), 32);
        // The linkage field is fixed at 32 bytes via the by-length helper, like the 7-byte alarm
        // ID above, so the fields after it keep fixed offsets. The keep array is written as-is,
        // with whatever length it has.
        body.writeBytes(alarmNumerByte);
        //保留
        body.writeBytes(alarmMedia.getKeep());

        //多媒体附件数量
        body.writeByte(alarmMedia.getList().size());

        //多媒体附件信息列表
        alarmMedia.getList().stream().forEach(encloseure -> {
            //多媒体附件类型
            body.writeByte(encloseure.getFileType());
            //通道类型
            body.writeByte(encloseure.getStreamType());
            //文件格式
            body.writeByte(encloseure.getFileFormat());
            //存储类型
            body.writeByte(encloseure.getStorageType());
            //IC16进制通道号
            body.writeByte(encloseure.getChannelNum().intValue());
            //开始时间
            body.writeBytes(CoderUtil.stringToBcd(encloseure.getStartTime()));
            //结束时间
            body.writeBytes(CoderUtil.stringToBcd(encloseure.getEndTime()));
            //图片数量
            body.writeByte(encloseure.getImageNum());

        });
        // The attachment count is written as a single byte from the list size. Each record is five
        // type/channel bytes, two BCD times and an image count byte.
        return body;
    }
}
