/*
 * Vehicle-control body with a type, a flag, a num count and a list of VehicleController items. num
 * is held apart from the size of infoList.
 */
package com.zw.common.domain.t808.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.VehicleController;
import java.util.List;
import lombok.Data;

/**
 * 车辆控制（0x8500）
 */
@Data
public class VehicleController19 implements T808MsgBody {
    private Integer type;
    private Integer sign;
    private Integer num;
    private List<VehicleController> infoList;
}
