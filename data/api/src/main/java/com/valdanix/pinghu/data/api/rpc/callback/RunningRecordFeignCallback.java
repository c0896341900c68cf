/*
 * Supplies the fallback for the running record client; when the POST fails it ignores the request
 * and returns the shared failure Result inherited from the base class.
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.PumpRunningRecordReq;
import com.valdanix.pinghu.data.api.dto.response.record.PumpRunningRecordDTO;
import com.valdanix.pinghu.data.api.rpc.RunningRecordFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RunningRecordFeignCallback extends AbstractClientCallback implements RunningRecordFeignApi {

    @Override
    public Result<List<PumpRunningRecordDTO>> pumpRunningRecords(PumpRunningRecordReq pumpRunningRecordReq) {
        return callbackResult;
    }
}
