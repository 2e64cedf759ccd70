/*
 * Base for outgoing message-body encoders: each subclass builds its body bytes in getBuf.
 * Subclasses that encode strings per version read the public protocolVersion, so it must be set
 * before getBuf is called.
 */
package com.zw.protocol.t808.coder.encode;

import io.netty.buffer.ByteBuf;

public abstract class T808EnCodeBody{
    
    public abstract ByteBuf getBuf();
    /**
     * 协议版本
     */
    public int protocolVersion;

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(final int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    
    /**
     * Only protocolVersion is compared, and canEqual lets a subclass restrict which types can be
     * equal. Encoders holding different payloads but the same version therefore compare equal
     * unless a subclass overrides this.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof T808EnCodeBody)) {
            return false;
        }
        final T808EnCodeBody other = (T808EnCodeBody) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        if (this.getProtocolVersion() != other.getProtocolVersion()) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof T808EnCodeBody;
    }

    
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // For example, version 1 gives 1*59+1 = 60.
        result = result * PRIME + this.getProtocolVersion();
        return result;
    }

    
    @Override
    public String toString() {
        return "T808EnCodeBody(protocolVersion=" + this.getProtocolVersion() + ")";
    }
}
