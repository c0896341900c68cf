package com.valdanix.pinghu.business.api.rpc;

import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.rpc.callback.StationCallback;
import com.valdanix.pinghu.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 泵站FeignCient
 */
@FeignClient(name = "business", fallback = StationCallback.class)
public interface StationFeignApi {

    /**
     * 通过stationCode获取泵站详情
     * @param stationCode
     * @return
     */
    @GetMapping("feign/getStationDetailByStationCode")
    Result<StationDTO> getStationDetailByStationCode(@RequestParam(name = "stationCode") String stationCode);

    /**
     * 获取泵站详情列表
     * @return
     */
    @GetMapping("feign/getStationDetail")
    Result<List<StationDTO>> getStationDetail();

    /**
     * 通过id获取泵站详情
     * @param id
     * @return
     */
    @GetMapping("feign/getStationDetailById")
    Result<StationDTO> getStationDetailById(@RequestParam(name = "id") Long id);

    /**
     * 获取泵站报警记录
     * @param stationIds
     * @param startTime
     * @param endTime
     * @return
     */
    @GetMapping("feign/getStationWarningRecords")
    Result<List<WarningRecordDTO>> getWarningRecords(@RequestParam(name = "stationIds",required = false) List<Long> stationIds,
                                                     @RequestParam("startTime") String startTime,
                                                     @RequestParam("endTime") String endTime);
}
