/*
 * Supplies the fallback for the remote control client; both methods ignore the station id and
 * return the same shared failure Result, so callers see one identical failure whichever query
 * failed.
 */
package com.valdanix.pinghu.data.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.response.PumpControlModeDTO;
import com.valdanix.pinghu.data.api.dto.response.PumpControlStatusDTO;
import com.valdanix.pinghu.data.api.rpc.RemoteControlFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RemoteControlFallback extends AbstractClientCallback implements RemoteControlFeignApi {

    @Override
    public Result<List<PumpControlStatusDTO>> getControlStatus(Long stationId) {
        return callbackResult;
    }

    @Override
    public Result<List<PumpControlModeDTO>> getModelControlState(Long stationId) {
        return callbackResult;
    }
}
