/*
 * Serves the running-status RPC calls. It queries pump-station and device status rows through
 * MyBatis-Plus and copies each row into its DTO with RealDataFeignApiImpl.copy. Each filter is
 * added only when its input is present, so null inputs widen the result instead of matching
 * nothing. Every result comes back as a success.
 */
package com.valdanix.pinghu.data.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.response.running.DeviceRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.rpc.RunningStatusFeignApi;
import com.valdanix.pinghu.data.application.dao.entity.DeviceRunningStatus;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;
import com.valdanix.pinghu.data.application.service.DeviceRunningStatusService;
import com.valdanix.pinghu.data.application.service.PumpStationRunningStatusService;

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "运行状态rpc")
public class RunningStatusFeignApiImpl implements RunningStatusFeignApi {

    @Resource
    private PumpStationRunningStatusService pumpStationRunningStatusService;
    @Resource
    private DeviceRunningStatusService deviceRunningStatusService;

    @Override
    public Result<List<PumpStationRunningStatusDTO>> stationStatus(List<Long> stationIds) {
        // The boolean first argument of in() decides whether the clause is added at all. With
        // stationIds [3, 7] only those stations' rows come back; with null or an empty list there
        // is no station condition and every row is returned.
        return Result.newSuccess(RealDataFeignApiImpl.copy(pumpStationRunningStatusService.list(new LambdaQueryWrapper<PumpStationRunningStatus>()
                .in(CollectionUtils.isNotEmpty(stationIds), PumpStationRunningStatus::getStationId, stationIds)), PumpStationRunningStatusDTO::new));
    }

    @Override
    public Result<List<DeviceRunningStatusDTO>> deviceStatus(List<Long> stationIds) {
        // Passing null for both type and status leaves those conditions out, so this is the
        // station-only query.
        return deviceStatusWithType(stationIds, null, null);
    }

    @Override
    public Result<List<DeviceRunningStatusDTO>> deviceStatusWithType(List<Long> stationIds, Integer deviceType, Integer status) {
        // The conditions that are present are joined with AND. For example, stationIds [5],
        // deviceType 2 and a null status give station id in (5) and device type = 2, with no
        // status condition.
        return Result.newSuccess(RealDataFeignApiImpl.copy(deviceRunningStatusService.list(new LambdaQueryWrapper<DeviceRunningStatus>()
                .in(CollectionUtils.isNotEmpty(stationIds), DeviceRunningStatus::getStationId, stationIds)
                .eq(deviceType != null, DeviceRunningStatus::getDeviceType, deviceType)
                .eq(status != null, DeviceRunningStatus::getStatus, status)), DeviceRunningStatusDTO::new));
    }
}
