/*
 * Response model for a pump, adding rated flow to the inherited device fields.
 */
package com.valdanix.pinghu.business.api.dto.response.pumpStation;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PumpDTO extends DeviceDTO {
    @ApiModelProperty("额定流量")
    private Double ratedFlow;
}
