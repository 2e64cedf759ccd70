/*
 * Follows a recorded-file download from listing to progress reports, using a test terminal, the
 * HTTP entry point, a local FTP server and the f3_to_t809 Kafka topic. The terminal lists a
 * 4000-byte file, and the platform request makes the server send 0x9206, from which the test reads
 * the upload path. The test then writes the file over FTP in two steps and expects percents 25 and
 * 75, matched on the 0x9206 serial as session ID. The finally block deletes the uploaded file
 * whenever the FTP client has connected.
 */
package com.zw.worker;

import static com.zw.TestTerminal.GBK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.TestTerminal;
import com.zw.common.utils.DateTimeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.jupiter.api.Test;

/**
 * 上级平台下载终端列出的录像(0x9B01 → 0x9206)：终端上传到 FTP 的文件增长时，
 * ProgressInformWorker 按资源列表(0x1205)中的文件大小计算进度并逐次上报到 Kafka
 */
class ProgressInformWorkerTest extends ServerTestSupport {

    @Test
    void listedFileGrowingOnFtpGivesRisingPercent() throws Exception {
        // A random offset within a million seconds keeps start distinct between runs, so the Kafka
        // match on startTime skips records left by earlier runs.
        long start = 1765000000L + ThreadLocalRandom.current().nextInt(1000000);
        FTPClient ftp = new FTPClient();
        String path = null;
        try (KafkaTail kafka = new KafkaTail("f3_to_t809"); TestTerminal terminal = new TestTerminal().login()) {
            // 0x1205 音视频资源列表：通道1，一个4000字节的文件
            terminal.send(0x1205, Unpooled.buffer().writeShort(1).writeInt(1).writeByte(1)
                    .writeBytes(ByteBufUtil.decodeHexDump(DateTimeUtil.formatSecondsToBCD(start)))
                    .writeBytes(ByteBufUtil.decodeHexDump(DateTimeUtil.formatSecondsToBCD(start + 60)))
                    .writeLong(0).writeByte(0).writeByte(0).writeByte(1).writeInt(4000));
            assertNotNull(kafka.await(containing("\"dataType\":6401", "\"startTime\":" + start)), "资源列表未上报(0x1901)");

            // msgID 38144 is 0x9500 and dataType 39681 is 0x9B01; the channel, start and end match
            // the listed file, so the request names that file.
            postJson("/sendF3/message", "{\"desc\":{\"t809PlatId\":\"setting-0001\",\"sendType\":2},\"data\":{\"msgHead\":"
                    + "{\"msgID\":38144,\"msgSN\":1},\"msgBody\":{\"vehicleNo\":\"京A12345\",\"vehicleColor\":2,\"dataType\":39681,"
                    + "\"dataLength\":49,\"data\":{\"channelId\":1,\"startTime\":" + start + ",\"endTime\":" + (start + 60)
                    + ",\"alarmType\":0,\"avitemType\":0,\"streamType\":0,\"memType\":1}}}}");
            TestTerminal.Frame upload = terminal.await(0x9206);
            ByteBuf body = upload.body();
            // The 0x9206 body is read in order: a length-prefixed field plus two more bytes, then
            // two more length-prefixed fields, which leaves the length-prefixed GBK path.
            body.skipBytes(body.readUnsignedByte() + 2);
            body.skipBytes(body.readUnsignedByte());
            body.skipBytes(body.readUnsignedByte());
            path = body.readCharSequence(body.readUnsignedByte(), GBK).toString();

            // The client connects only after path has been read, so a connected client in finally
            // always has a path to delete.
            ftp.connect("127.0.0.1", 21);
            assertTrue(ftp.login("f3ftp", "f3ftp"));
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            assertTrue(ftp.storeFile(path, new ByteArrayInputStream(new byte[1000])));
            // 1000 of the listed 4000 bytes gives 25 percent.
            assertEquals(25, nextPercent(kafka, upload.msgSn(), 0));
            assertTrue(ftp.appendFile(path, new ByteArrayInputStream(new byte[2000])));
            // Appending 2000 bytes makes 3000 of 4000, or 75 percent; the threshold 25 skips
            // repeated reports of the first value.
            assertEquals(75, nextPercent(kafka, upload.msgSn(), 25));
        } finally {
            if (ftp.isConnected()) {
                ftp.deleteFile(path);
                ftp.disconnect();
            }
        }
    }

    /**
     * 读取本会话下一条大于 above 的进度(T809 下载进度通知 0x1B04)
     */
    private static Integer nextPercent(KafkaTail kafka, int sessionId, int above) throws Exception {
        // The predicate returns false when msgBody or its nested data is missing. Otherwise it
        // requires dataType 0x1B04, the same session, and a percent strictly above the previous
        // one.
        JSONObject message = kafka.await(json(m -> {
            JSONObject body = m.getJSONObject("data").getJSONObject("msgBody");
            JSONObject data = body == null ? null : body.getJSONObject("data");
            return data != null && body.getIntValue("dataType") == 0x1B04 && data.getIntValue("sessionId") == sessionId
                    && data.getIntValue("percent") > above;
        }));
        assertNotNull(message, "未收到下载进度");
        // percent is read along the same path the predicate has already checked.
        return message.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data").getInteger("percent");
    }
}
