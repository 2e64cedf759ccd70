/*
 * Feign fallback for FeginF3client: instead of the remote call, it queues the parsed message on
 * the T809 Feign queue and reports "success", so FeginClient does not queue it a second time.
 */
package com.zw.fegin;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.message.Message;
import com.zw.queue.T809FeignQueue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FeginF3ClientRemoteHystrix implements FeginF3client {
    @Autowired
    T809FeignQueue feginQueue;

    @Override
    public String sendMessage(String msg) {
        feginQueue.sendMsg(JSON.parseObject(msg, Message.class));
        return "success";
    }
}
