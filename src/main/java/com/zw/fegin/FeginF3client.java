/*
 * Declares the Feign client that POSTs a JSON message string to /receivef3/message on the service
 * named f3eureka809transmit, with FeginF3ClientRemoteHystrix as its fallback.
 */
package com.zw.fegin;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "f3eureka809transmit", fallback = FeginF3ClientRemoteHystrix.class)
public interface FeginF3client {
    @RequestMapping(value = "/receivef3/message", method = RequestMethod.POST, consumes = "application/json; charset=UTF-8")
    public String sendMessage(@RequestBody String msg);
}
