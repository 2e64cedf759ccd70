package com.zw.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.domain.DownDeviceResourceInfo;
import com.zw.queue.DownDeviceResouceQueue;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.jupiter.api.Test;

/**
 * 下发到终端的文件在 FTP 上增长时，ProgressInformWorker 按文件大小计算进度并逐次上报到 Kafka
 */
class ProgressInformWorkerTest extends ServerTestSupport {

    @Test
    void growingFileGivesRisingPercent() throws Exception {
        int sessionId = (int) (System.nanoTime() & 0x7FFF);
        String path = "progress-" + UUID.randomUUID() + ".bin";
        FTPClient ftp = new FTPClient();
        try (KafkaTail kafka = new KafkaTail("f3_to_t809")) {
            ftp.connect("127.0.0.1", 21);
            assertTrue(ftp.login("f3ftp", "f3ftp"));
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            assertTrue(ftp.storeFile(path, new ByteArrayInputStream(new byte[1000])));

            DownDeviceResourceInfo info = new DownDeviceResourceInfo();
            info.setPlatId("setting-0001");
            info.setSessionId(sessionId);
            info.setMonitorId("vehicle-0001");
            info.setMonitorName("京A12345");
            info.setPlateColor("2");
            info.setPath(path);
            info.setFileSize(4000);
            DownDeviceResouceQueue.addDownDeviceResourceInfo(info);

            assertEquals(25, nextPercent(kafka, sessionId));
            assertTrue(ftp.appendFile(path, new ByteArrayInputStream(new byte[2000])));
            assertEquals(75, nextPercent(kafka, sessionId));
        } finally {
            if (ftp.isConnected()) {
                ftp.deleteFile(path);
                ftp.disconnect();
            }
        }
    }

    /**
     * 读取本会话的下一条进度(T809 下载进度通知 0x1B04)
     */
    private static Integer nextPercent(KafkaTail kafka, int sessionId) throws Exception {
        JSONObject message = kafka.await(json(m -> {
            JSONObject body = m.getJSONObject("data").getJSONObject("msgBody");
            JSONObject data = body == null ? null : body.getJSONObject("data");
            return data != null && body.getIntValue("dataType") == 0x1B04 && data.getIntValue("sessionId") == sessionId;
        }));
        assertNotNull(message, "未收到下载进度");
        return message.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data").getInteger("percent");
    }
}
