/*
 * Forwards queued JSON messages to web clients through WebClientManager using each message's
 * clientId and data fields, and puts a message back on the queue when the send result is 1.
 */
package com.zw.worker;

import com.alibaba.fastjson2.JSONObject;
import com.zw.handle.web.WebClientManager;
import com.zw.queue.WebQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebWorker implements Runnable {
    private Logger log = LoggerFactory.getLogger(WebWorker.class);
    private WebQueue queue;
    private WebClientManager webClientManager;

    public WebWorker(WebClientManager webClientManager, WebQueue queue) {
        this.queue = queue;
        this.webClientManager = webClientManager;
    }

    @Override
    public void run() {
        Integer result=-1;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // A queued item that is not a JSONObject throws here; the catch logs it and the
                // item is dropped.
                JSONObject msg = (JSONObject) queue.getMsg();
                String clientId =msg.getString("clientId");

                result= webClientManager.sendMsgToClient(clientId,msg.get("data"));
                // A result of 1 sends the whole message back through the queue, so it is tried
                // again later.
                if(result == 1){
                    //添加缓存
                    queue.sendMsg(msg);
                }
            } catch (Exception e) {
                log.error("WEB发送数据出错：{}", e.getMessage(),e);
            }
        }
    }
}
