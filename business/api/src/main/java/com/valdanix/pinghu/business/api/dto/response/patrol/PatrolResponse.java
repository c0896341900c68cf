/*
 * Response body for starting a patrol; Lombok @Data generates getters, setters, equals, hashCode
 * and toString for its fields.
 */
package com.valdanix.pinghu.business.api.dto.response.patrol;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "开始巡查返回实体类")
public class PatrolResponse {
    @ApiModelProperty("片区id")
    private Long districtId;

    @ApiModelProperty("巡查ID")
    private Long id;

    @ApiModelProperty("开始巡查时间")
    private LocalDateTime startTime;

    /**
     * Integer flag where 1 means a patrol is already in progress and 0 means none; it can also be
     * left null.
     */
    @ApiModelProperty("是否有在进行中的巡查 1:是 0：否")
    private Integer ifHadExist;

    @ApiModelProperty("巡查泵站id")
    private Long stationId;

    @ApiModelProperty("巡查泵站名称")
    private String stationName;
}
