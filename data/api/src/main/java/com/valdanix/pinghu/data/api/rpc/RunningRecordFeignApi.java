/*
 * Posts a pump running record request to the data service through Feign and receives a list of
 * pump running records. Failures go to a fallback that returns the shared failure Result.
 */
package com.valdanix.pinghu.data.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.PumpRunningRecordReq;
import com.valdanix.pinghu.data.api.dto.response.record.PumpRunningRecordDTO;
import com.valdanix.pinghu.data.api.rpc.callback.RunningRecordFeignCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "data", fallback = RunningRecordFeignCallback.class)
public interface RunningRecordFeignApi {
    /**
     * The request object is sent as the body of the POST.
     */
    @PostMapping(value = "feign/runningRecord/pump")
    Result<List<PumpRunningRecordDTO>> pumpRunningRecords(@RequestBody PumpRunningRecordReq pumpRunningRecordReq);
}
