/*
 * Runs a Kafka consumer loop on its own thread that reads JSON messages from the platform topic,
 * unwraps each one into a T808 message and writes it to the matching device if its channel is
 * connected to this server. When the device manager's YuTong option is on, the same message is
 * also written, under a derived mobile number, to a second device. The shared KafkaVarible status
 * is set to working before polling starts, its last time is refreshed after every poll, and it is
 * stopped once the loop ends. The loop stops only when the thread is interrupted.
 */
package com.zw.worker;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.kafka.config.KafkaConfig;
import com.zw.common.kafka.config.KafkaKeyEnum;
import com.zw.common.kafka.config.KafkaVarible;
import com.zw.handle.DeviceManager;

import java.util.Collections;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 消费者线程,用于消费kafka消息
 */
public class ConsumerThread implements  Runnable{
    private static final Logger logger = LoggerFactory.getLogger(ConsumerThread.class);
    /**platform-kafka 配置*/
    private final Properties properties;
    private final DeviceManager deviceManager;
    /**线程名称*/
    private final String runnableName;
    /**Topic名称*/
    private final String topicName;

    /**
     * The topic comes from the consumers section of the config, and the Kafka properties are built
     * for a key made by prefixing that topic name.
     */
    public ConsumerThread(String runnableName, KafkaConfig myKafkaConfig, DeviceManager deviceManager) {
        topicName = myKafkaConfig.getConsumers().getPlatformToF3();
        properties = myKafkaConfig.buildKafkaProperty("paas_cloud_f3_protocol_"+topicName);
        this.runnableName = runnableName;
        this.deviceManager = deviceManager;
    }

    @Override
    public void run() {
        // 一次拉取的最小字节数
        properties.put("fetch.min.bytes",100);
        // The consumer is created inside run, so only the thread running this worker ever uses it;
        // KafkaConsumer must not be shared between threads.
        KafkaConsumer<String, String> kafkaConsumer = new KafkaConsumer<String, String>(properties);
        //订阅目标主题
        kafkaConsumer.subscribe(Collections.singletonList(topicName));
        // 初始化工作记录条数
        long workCount = 0;
        // 设置kafka工作状态为正常
        logger.warn("线程:{} kafka开始消费者连接", runnableName);
        KafkaVarible.setKafkaStatusWorkIng(KafkaKeyEnum.GET_KAFKA_STATUS);
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // 拉取数据
                ConsumerRecords<String, String> consumerRecords = kafkaConsumer.poll(100);
                // 更新kafka线程状态 , 以确保kafka顺畅, 如果该状态长时间没有更新, 则说明kafka进入堵塞状态
                KafkaVarible.setLastTime(KafkaKeyEnum.GET_KAFKA_STATUS);
                if (!consumerRecords.isEmpty()) {
                    logger.info("线程:{} kafka获取[{}]条消息数据", runnableName, consumerRecords.count());
                }
                //提交偏移量
                kafkaConsumer.commitSync();
                // 遍历消息记录
                for (ConsumerRecord<String, String> item : consumerRecords) {
                    try {
                        // Every record is counted, including ones skipped below, so the final log
                        // shows records received rather than records delivered.
                        workCount++;
                        logger.info("topic:{} 接收Kafka-消息:{}", item.topic(), item.value());
                        // Empty values and the literal text "null" are skipped without error.
                        if(!StringUtils.isEmpty(item.value()) && !"null".equals(item.value())){
                            Message message = JSON.parseObject(item.value(), Message.class);
                            // A message missing its data or desc is skipped, and the loop moves on
                            // to the next record.
                            if(message==null || message.getData()==null || message.getDesc() == null){
                                continue;
                            }
                            // The data field is written back to JSON text and parsed again so it
                            // binds to T808Message whatever type the first parse gave it.
                            T808Message t808Message = JSON.parseObject(JSON.toJSONString(message.getData()), T808Message.class);
                            T808MsgHead head = t808Message.getMsgHead();
                            sendMessageToDevice(head,t808Message);
                        }
                    } catch (Exception e) {
                        logger.error("topic:{} 接收Kafka-消息:{}", item.topic(), e.getMessage(), e);
                    }
                }
            } catch (Exception ex) {
                logger.error("线程:{} kafka获取消息数据:{}", runnableName, ex.getMessage(), ex);
            }
        }
        // 关闭workIng
        KafkaVarible.stopKafkaStatusWork(KafkaKeyEnum.GET_KAFKA_STATUS);
        logger.warn("线程:{} kafka关闭消费者连接,共获取[{}]条数据<<<<<", runnableName, workCount);
        // 关闭消费者
        kafkaConsumer.close();
    }

    /**
     * 向本地设备发送消息
     * @param head
     * @param t808Message
     */
    private void sendMessageToDevice(T808MsgHead head, T808Message t808Message) {
        // The device is looked up by mobile and device type; a missing device or channel means
        // nothing is written here.
        AbstractDevice abstractDevice = deviceManager.getDevice(head.getMobile(), head.getDeviceType());
        if (abstractDevice == null || abstractDevice.getChannel() == null) {
            //  这里表示通道不在本服务器上。
        } else {
            // 发送设置参数设置到设备上
            abstractDevice.writeAndFlush(t808Message);
        }
        if(deviceManager.isYuTongEnable()) {
            //向宇通发送消息
            String tempMobile ="9" + StringUtils.stripStart(t808Message.getMsgHead().getMobile(),"0");
            abstractDevice = deviceManager.getDevice(tempMobile, head.getDeviceType());
            if (abstractDevice == null || abstractDevice.getChannel() == null) {
                //  这里表示通道不在本服务器上。
            } else {
                // The clone's head is given tempMobile, the number this second device was looked
                // up by, before it is written.
                T808Message tempYuTong = t808Message.clone();
                tempYuTong.getMsgHead().setMobile(tempMobile);
                abstractDevice.writeAndFlush(tempYuTong);
            }
        }
    }
}
