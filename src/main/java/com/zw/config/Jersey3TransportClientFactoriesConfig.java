/*
 * Registers a Jersey 3 transport client factory bean for the Eureka discovery client to build its
 * HTTP transport from.
 */
package com.zw.config;

import com.netflix.discovery.shared.transport.jersey3.Jersey3TransportClientFactories;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Jersey3TransportClientFactoriesConfig
{

    @Bean
    public Jersey3TransportClientFactories jersey3TransportClientFactories()
    {
        return new Jersey3TransportClientFactories();
    }

}
