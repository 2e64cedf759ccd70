/*
 * Forwards a Message to the 809 transmit service as JSON through the Feign client, and puts it on
 * the T809 Feign queue when delivery is not confirmed. Both methods skip sending when the message
 * has no 809 platform id.
 */
package com.zw.fegin;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.message.Message;
import com.zw.queue.T809FeignQueue;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 通过Feign发送消息到809
 */
@Component
public class FeginClient {
    private static final Logger logger = LoggerFactory.getLogger(FeginClient.class);
    @Autowired
    private FeginF3client feginF3client;
    @Autowired
    private T809FeignQueue queue;

    public void sendMessageTo809(Message message) {
        try {
            if (StringUtils.isNotEmpty(message.getDesc().getT809PlatId())) {
                String result = feginF3client.sendMessage(JSON.toJSONString(message));
                // Any reply other than exactly "success", including null, counts as not delivered,
                // so the message is queued.
                if (!Objects.equals(result, "success")) {
                    queue.sendMsg(message);
                }
            }

        } catch (Exception ex) {
            // Exceptions here, including one from a null desc, are logged and the message is
            // queued.
            logger.error("Feign发送数据异常:{}", JSON.toJSONString(message), ex);
            queue.sendMsg(message);
        }
    }


    public boolean workSendMessageTo809(Message message) {
        try {
            if (StringUtils.isNotEmpty(message.getDesc().getT809PlatId())) {
                String result = feginF3client.sendMessage(JSON.toJSONString(message));
                if (!Objects.equals(result, "success")) {
                    queue.sendMsg(message);
                }
            }
            // Returns true even when nothing was sent because the platform id is empty. Only an
            // exception gives false, and then nothing is queued.
            return true;
        } catch (Exception ex) {
            logger.error("Feign发送数据异常:{}", JSON.toJSONString(message), ex);
            return false;
        }
    }
}
