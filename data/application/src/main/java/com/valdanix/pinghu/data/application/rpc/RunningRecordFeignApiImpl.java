/*
 * Returns the running records of one pump station within a time window over RPC, mapped to API
 * objects by the shared copy helper.
 */
package com.valdanix.pinghu.data.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.PumpRunningRecordReq;
import com.valdanix.pinghu.data.api.dto.response.record.PumpRunningRecordDTO;
import com.valdanix.pinghu.data.api.rpc.RunningRecordFeignApi;
import com.valdanix.pinghu.data.application.dao.entity.PumpRunningRecord;
import com.valdanix.pinghu.data.application.service.PumpRunningRecordService;

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "运行记录rpc")
public class RunningRecordFeignApiImpl implements RunningRecordFeignApi {

    @Resource
    private PumpRunningRecordService pumpRunningRecordService;

    @Override
    public Result<List<PumpRunningRecordDTO>> pumpRunningRecords(PumpRunningRecordReq req) {
        // SQL BETWEEN includes both bounds, and only the start time is tested, so a period that
        // began before startTime is left out even if it overlaps the window.
        return Result.newSuccess(RealDataFeignApiImpl.copy(pumpRunningRecordService.list(new LambdaQueryWrapper<PumpRunningRecord>()
                .eq(PumpRunningRecord::getStationId, req.getStationId())
                .between(PumpRunningRecord::getStartTime, req.getStartTime(), req.getEndTime())), PumpRunningRecordDTO::new));
    }
}
