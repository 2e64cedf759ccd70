package com.zw.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;
import com.zw.domain.DownDeviceResourceInfo;
import com.zw.queue.DownDeviceResouceQueue;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;

/**
 * 下发到终端的文件在 FTP 上增长时，ProgressInformWorker 按文件大小计算进度并逐次上报到 Kafka
 */
class ProgressInformWorkerTest extends AbstractServerTest {

    @Test
    void growingFileGivesRisingPercent() throws Exception {
        int sessionId = (int) (System.nanoTime() & 0x7FFF);
        String path = "progress-" + UUID.randomUUID() + ".bin";
        FTPClient ftp = new FTPClient();
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        props.put("group.id", "test-" + UUID.randomUUID());
        props.put("key.deserializer", StringDeserializer.class.getName());
        props.put("value.deserializer", StringDeserializer.class.getName());
        try (KafkaConsumer<String, String> kafka = new KafkaConsumer<>(props)) {
            List<TopicPartition> partitions = kafka.partitionsFor("f3_to_t809", Duration.ofSeconds(20)).stream()
                    .map(p -> new TopicPartition("f3_to_t809", p.partition())).collect(Collectors.toList());
            kafka.assign(partitions);
            kafka.seekToEnd(partitions);
            partitions.forEach(kafka::position);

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

            assertEquals(25, nextPercent(kafka, sessionId, 30));
            assertTrue(ftp.appendFile(path, new ByteArrayInputStream(new byte[2000])));
            assertEquals(75, nextPercent(kafka, sessionId, 30));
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
    private static Integer nextPercent(KafkaConsumer<String, String> kafka, int sessionId, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> record : kafka.poll(Duration.ofMillis(300))) {
                JSONObject body = JSON.parseObject(record.value()).getJSONObject("data").getJSONObject("msgBody");
                JSONObject data = body == null ? null : body.getJSONObject("data");
                if (data != null && body.getIntValue("dataType") == 0x1B04 && data.getIntValue("sessionId") == sessionId) {
                    return data.getInteger("percent");
                }
            }
        }
        assertNotNull(null, "未收到下载进度");
        return null;
    }
}
