/*
 * Yearly rate figures returned by the API, held as boxed Doubles with Lombok-generated accessors
 * and equality.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class YearTotalNumDTO {

    /**
     * Null until set; no range is enforced here.
     */
    @ApiModelProperty("负荷运行率")
    private Double loadOperationRate;

    @ApiModelProperty("正常运行率")
    private Double normalOperationRate;

    @ApiModelProperty("在线率")
    private Double onlineRate;

    @ApiModelProperty("巡检覆盖率")
    private Double patrolRate;

}
