/*
 * Resource list reply holding a serial number, a resource count and the VideoResources entries;
 * the count can only be set through the Long setter below.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 音视频资源列表（0x1205）
 */
@Data
public class VideoResourcesList implements T808MsgBody {
    private Integer msgSn;
    private Integer resourceCount;
    private List<VideoResources> resourcesList;

    /**
     * 资源总数，终端上报为DWORD
     */
    public void setResourceCount(Long resourceCount) {
        // Lombok skips its own Integer setter because this method has the same name, so callers
        // pass a Long. Null stays null, and intValue wraps values past the int range, e.g.
        // 2147483648 becomes -2147483648.
        this.resourceCount = resourceCount == null ? null : resourceCount.intValue();
    }
}
