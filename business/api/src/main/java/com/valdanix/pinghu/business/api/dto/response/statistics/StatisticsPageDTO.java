/*
 * Holds the data behind a pump station's statistics page: headline totals and rates, device
 * running states, and per-metric lists of DataInfoDTO entries. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString.
 */
package com.valdanix.pinghu.business.api.dto.response.statistics;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 站点统计分析页面信息
 */

@Data
public class StatisticsPageDTO {
    /**
     * Every field uses a wrapper type, so anything left unset stays null rather than zero.
     */
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("泵站名称")
    private String stationName;
    @ApiModelProperty("处理水量")
    private Double waterYield;
    @ApiModelProperty("电耗")
    private Double powerConsumption;
    @ApiModelProperty("吨水电耗")
    private Double powerConsumptionPerTon;
    @ApiModelProperty("正常运行率")
    private Double normalOperationRate;
    @ApiModelProperty("预警数量")
    private Integer warningNo;
    /**
     * This count is separate from warningNo above, and only this one has a matching data list.
     */
    @ApiModelProperty("预警事件个数")
    private Integer warningEventNo;
    @ApiModelProperty("负荷运行率")
    private Double loadOperationRate;
    @ApiModelProperty("设备运行状态")
    private List<DeviceRunningStatusDTO> deviceRunningStatusDTOS;
    /**
     * None of the lists have a size or order enforced here.
     */
    @ApiModelProperty("日处理水量集合")
    private List<DataInfoDTO> waterYieldDataList;
    @ApiModelProperty("电耗数据集合")
    private List<DataInfoDTO> powerConsumptionDataList;
    @ApiModelProperty("吨水电耗数据集合")
    private List<DataInfoDTO> powerConsumptionPerTonDataList;
    @ApiModelProperty("正常运行率数据集合")
    private List<DataInfoDTO> normalOperationRateDataList;
    @ApiModelProperty("预警事件个数数据集合")
    private List<DataInfoDTO> warningEventNoDataList;
    @ApiModelProperty("负荷运行率数据集合")
    private List<DataInfoDTO> loadOperationRateDataList;
}
