/*
 * Decodes an uploaded resource list into a VideoResourcesList: a short answered serial number, an
 * int resource count, then that many entries whose layout depends on the protocol type. Every
 * entry ends with its int file size whatever the type, and all entries are collected into one list
 * that is set after the loop.
 */
package com.zw.protocol.t808.coder.decode.body.video;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.video.VideoResources;
import com.zw.common.domain.t808.video.VideoResourcesList;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 上传资源列表
 */
public class DeVideoResourcesList extends AbstractDeCodeBody {
    
    VideoResourcesList list = null;

    public DeVideoResourcesList(ByteBuf in, JttProtocolTypeEnum deviceType) {
        list = new VideoResourcesList();
        list.setMsgSn(CoderUtil.getShort(in));
        list.setResourceCount(CoderUtil.getInt(in));
        List<VideoResources> tempList = new ArrayList<>();
        int fileNameLen;
        // The count comes from the message, so 0 yields an empty list. Each iteration must consume
        // exactly one entry, or every later entry is misread.
        for (int i = 0; i < list.getResourceCount(); i++) {
            VideoResources vr = new VideoResources();
            switch (deviceType) {
                case BASE_1078_2011:
                    // BASE_1078_2011 entries carry an int index ID and a byte-length-prefixed GBK
                    // file name, but no channel, video type, stream type or storage type.
                    vr.setIndexId(CoderUtil.getInt(in));
                    fileNameLen = CoderUtil.getByte(in);
                    vr.setFileName(CoderUtil.getGBKString(in, fileNameLen));
                    vr.setStartTime(CoderUtil.getBCDDate(in, 6));
                    vr.setEndTime(CoderUtil.getBCDDate(in, 6));
                    vr.setAlarm(CoderUtil.getLong(in));
                    break;
                default:
                    // Other types start with a channel byte and add video, stream and storage type
                    // bytes after the long alarm field.
                    vr.setChannelNum(CoderUtil.getByte(in));
                    vr.setStartTime(CoderUtil.getBCDDate(in, 6));
                    vr.setEndTime(CoderUtil.getBCDDate(in, 6));
                    vr.setAlarm(CoderUtil.getLong(in));
                    vr.setVideoType(CoderUtil.getByte(in));
                    vr.setStreamType(CoderUtil.getByte(in));
                    vr.setStorageType(CoderUtil.getByte(in));
                    break;
            }
            // This file size is the shared tail of both entry layouts.
            vr.setFileSize(CoderUtil.getInt(in));

            tempList.add(vr);
        }
        list.setResourcesList(tempList);
    }

    @Override
    public T808MsgBody getBody() {
        return list;
    }
}
