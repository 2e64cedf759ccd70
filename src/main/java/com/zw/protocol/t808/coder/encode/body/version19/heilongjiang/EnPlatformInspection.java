/*
 * Encodes a PlatformInspection as a one-byte body that holds its type.
 */
package com.zw.protocol.t808.coder.encode.body.version19.heilongjiang;

import com.zw.common.domain.t808.body.version19.heilongjiang.PlatformInspection;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnPlatformInspection extends T808EnCodeBody {
	private PlatformInspection inspection;

	public EnPlatformInspection(PlatformInspection inspection) {
		this.inspection = inspection;
	}

	@Override
	public ByteBuf getBuf() {
		// Capacity 1 matches the single byte written, and only the type's low eight bits go out.
		ByteBuf body = Unpooled.buffer(1);
		body.writeByte(this.inspection.getType());
		return body;
	}

}
