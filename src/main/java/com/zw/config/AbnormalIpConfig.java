/*
 * Binds the settings under system.abnormal-ip and answers two questions about a connecting IP. The
 * first is whether the IP is on a comma-separated refuse list; the second is whether a
 * comma-separated access list admits it. Each check rebuilds a set from its string on every call
 * and matches whole entries exactly, so a space after a comma becomes part of the entry.
 */
package com.zw.config;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "system.abnormal-ip")
public class AbnormalIpConfig
{
    private boolean enable;

    private Integer invalidIpTime;

    private String accessWhite;

    private String refuseWhile;

    public boolean checkResuseIp(String linkIp)
    {
        if (!isEnable())
        {
            return false;
        }
        if (StringUtils.isEmpty(refuseWhile))
        {
            return false;
        }
        Set<String> refuseSet = Arrays.stream(refuseWhile.split(",")).collect(Collectors.toSet());
        return refuseSet.contains(linkIp);
    }

    /**
     * Has the opposite default to checkResuseIp: when disabled or the list is empty, every IP is
     * admitted; otherwise only listed ones are.
     */
    public boolean checkAccessIp(String linkIp)
    {
        if (!isEnable())
        {
            return true;
        }
        if (StringUtils.isEmpty(accessWhite))
        {
            return true;
        }
        Set<String> refuseSet = Arrays.stream(accessWhite.split(",")).collect(Collectors.toSet());
        return refuseSet.contains(linkIp);
    }
}
