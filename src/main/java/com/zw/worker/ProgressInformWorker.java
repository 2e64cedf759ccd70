/*
 * Reports download progress for queued device resources as T809 messages sent through the Kafka
 * producer queue. Entries are taken from the static DownDeviceResouceQueue; each one is reported
 * at most about once every 10 seconds and put back until its percent reaches 100. Progress is read
 * from an FTP listing of the file and compared with the expected size, with reads capped at 98. A
 * single FTP helper is shared statically, created on first use and closed by a JVM shutdown hook.
 */
package com.zw.worker;

import com.alibaba.fastjson2.JSON;
import com.zw.common.config.FtpInfoConfig;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t809.T809Message;
import com.zw.common.domain.t809.body.MainVehicleInfo;
import com.zw.common.domain.t809.body.module.DownLoadMsgProgressInform;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.domain.DownDeviceResourceInfo;
import com.zw.protocol.util.FtpHelper;
import com.zw.queue.DownDeviceResouceQueue;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressInformWorker implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(ProgressInformWorker.class);
    private final FtpInfoConfig ftpInfoConfig;
    private final KafkaProducerQueue producerQueue;
    /**
     * Static, so every worker instance shares one FTP connection; use getFtpHepler rather than
     * reading this field.
     */
    private static FtpHelper ftpHelper;

    public ProgressInformWorker(FtpInfoConfig ftpInfoConfig, KafkaProducerQueue producerQueue) {
        this.ftpInfoConfig = ftpInfoConfig;
        this.producerQueue = producerQueue;
    }

    /**
     * Double-checked creation under the class lock, so the helper and its shutdown hook are
     * created only once even across instances.
     */
    public synchronized FtpHelper getFtpHepler(){
        if(Objects.isNull(ftpHelper)) {
            synchronized (ProgressInformWorker.class) {
                if (Objects.isNull(ftpHelper)) {
                    ftpHelper = new FtpHelper(ftpInfoConfig.getHost(), ftpInfoConfig.getPort(), ftpInfoConfig.getName(), ftpInfoConfig.getPwd());
                    Runtime.getRuntime().addShutdownHook(new Thread(this::close));
                    log.info("success init ftp client.");
                }
            }
        }
        return ftpHelper;
    }

    /**
     * Errors from closing are ignored, and the success line is still logged.
     */
    public void close(){
        if(null != ftpHelper){
            try {
                ftpHelper.closeFTPClient();
            } catch (Exception e) {

            }
            log.info("success close ftp client.");
        }
    }

    /**
     * Each listed entry's size is read from the fifth whitespace-separated field of its raw
     * listing and overwrites tempPercent, so the last entry decides. Example: 512000 of 1024000
     * gives 0.5, ceil of 50.0 is 50; 1020000 gives 99.6, ceil 100, clamped to 98. With fileSize 0,
     * a nonzero size gives Infinity, which casts to Integer.MAX_VALUE and clamps to 98; a zero
     * size gives NaN, which casts to 0.
     */
    private Integer getPercent(String filePath, Integer fileSize) throws Exception {
        getFtpHepler().connectFTPServer();
        List<FTPFile> allFiles = getFtpHepler().getFileList(filePath);
        // An empty listing means the file is not on the server yet, reported as 0%.
        if(0 == allFiles.size()){
            //没找到文件
            return 0;
        }else{
            Long localFileSize =  allFiles.get(0).getSize();
            int size = 0;
            var tempPercent = 0;
            for (FTPFile f : allFiles) {
                String[] arr = f.getRawListing().split("\\s+");
                size =Integer.parseInt(arr[4]);
                var parseInt=size / ((double)fileSize * 1.0);
                tempPercent= (int) Math.ceil(parseInt*100);
            }
            var percent = 0;
            if (tempPercent > 0 && tempPercent < 98){
                percent= tempPercent;
            }
            if (tempPercent >= 98){
                percent= 98;
            }
            return percent;
        }
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()){
            try {
                // An empty queue makes the worker wait 15 seconds before checking again.
                DownDeviceResourceInfo resouceInfo = DownDeviceResouceQueue.getDownDeviceResourceInfo();
                if(Objects.isNull(resouceInfo)){
                    TimeUnit.SECONDS.sleep(15);
                    continue;
                }
                // An entry reported less than 10 seconds ago goes back on the queue, and the 1
                // second sleep stops the loop from spinning on it.
                if(DateTimeUtil.getNowSecondTimestamp() - resouceInfo.getLastTime() < 10){
                    //未到上报间隔，放回队列稍后再查
                    DownDeviceResouceQueue.addDownDeviceResourceInfo(resouceInfo);
                    TimeUnit.SECONDS.sleep(1);
                    continue;
                }

                MainVehicleInfo info = new MainVehicleInfo();
                DownLoadMsgProgressInform req = new DownLoadMsgProgressInform();
                req.setSessionId(resouceInfo.getSessionId());
                // A stored percent above 97 is reused without contacting FTP; lower values are
                // read fresh from the server.
                if(resouceInfo.getPercent() > 97) {
                    req.setPercent(resouceInfo.getPercent());
                }else {
                    req.setPercent(getPercent(resouceInfo.getPath(), resouceInfo.getFileSize()));
                }
                info.setDataType(6916);
                info.setDataLength(3);
                info.setVehicleNo(resouceInfo.getMonitorName());
                // A non-numeric plate color throws here, before the entry is put back, so the
                // generic catch drops that entry.
                info.setVehicleColor(Integer.valueOf(resouceInfo.getPlateColor()));
                info.setData(JSON.parseObject(JSON.toJSONString(req)));
                T809Message msg=MsgUtil.getT809Message(6912,info);
                MsgDesc desc=new MsgDesc();
                desc.setMonitorName(info.getVehicleNo());
                desc.setT809PlatId(resouceInfo.getPlatId());
                // Entries below 100% are queued again with the new time and percent before the
                // report is sent, so the next report waits at least 10 seconds.
                if(req.getPercent() < 100) {

                    //重新添加到缓存队列中，下次继续上报下载进度
                    resouceInfo.setLastTime(DateTimeUtil.getNowSecondTimestamp());
                    resouceInfo.setPercent(req.getPercent());
                    DownDeviceResouceQueue.addDownDeviceResourceInfo(resouceInfo);
                }
                producerQueue.sendToT809Msg(MsgUtil.getMsg(msg,desc));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
