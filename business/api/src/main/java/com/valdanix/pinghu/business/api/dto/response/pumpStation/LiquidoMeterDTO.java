package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import lombok.Data;

/**
 * 液位计实体
 */
@Data
public class LiquidoMeterDTO extends DeviceDTO {


    /**
     * 液位计所属泵的id
     */
    private Long pumpId;


}
