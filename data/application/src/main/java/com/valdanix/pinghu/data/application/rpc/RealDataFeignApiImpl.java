/*
 * Serves the latest stored readings of electricity meters, pumps and level meters over RPC. Each
 * method runs an optional device-code filter against its entity table and maps every row to the
 * matching API object through the shared copy helper. The running-record endpoint reuses the same
 * helper.
 */
package com.valdanix.pinghu.data.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;
import com.valdanix.pinghu.data.application.dao.entity.LiquidometerRealData;
import com.valdanix.pinghu.data.application.dao.entity.PumpRealData;
import com.valdanix.pinghu.data.application.service.ElectricityMeterRealDataService;
import com.valdanix.pinghu.data.application.service.LiquidometerRealDataService;
import com.valdanix.pinghu.data.application.service.PumpRealDataService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "实时数据rpc")
public class RealDataFeignApiImpl implements RealDataFeignApi {

    @Resource
    private ElectricityMeterRealDataService electricityMeterRealDataService;
    @Resource
    private PumpRealDataService pumpRealDataService;
    @Resource
    private LiquidometerRealDataService liquidometerRealDataService;

    /**
     * Returns rows of the electricity meter table, narrowed to the given codes when some are
     * passed.
     */
    @Override
    public Result<List<ElectricityMeterDataDTO>> electricityMeterRealData(List<String> deviceCodes) {
        // The in condition is added only for a non-empty list, so a null or empty deviceCodes
        // returns every row in the table rather than none.
        return Result.newSuccess(copy(electricityMeterRealDataService.list(new LambdaQueryWrapper<ElectricityMeterRealData>()
                .in(CollectionUtils.isNotEmpty(deviceCodes), ElectricityMeterRealData::getDeviceCode, deviceCodes)), ElectricityMeterDataDTO::new));
    }

    @Override
    public Result<List<PumpDataDTO>> pumpRealData(List<String> deviceCodes) {
        // Same filter rule as the meter query: without codes, all pump rows are returned.
        return Result.newSuccess(copy(pumpRealDataService.list(new LambdaQueryWrapper<PumpRealData>()
                .in(CollectionUtils.isNotEmpty(deviceCodes), PumpRealData::getDeviceCode, deviceCodes)), PumpDataDTO::new));
    }

    @Override
    public Result<List<LiquidoMeterDataDTO>> liquidoMeterRealData(List<String> deviceCodes) {
        // Same filter rule again: without codes, all level meter rows are returned.
        return Result.newSuccess(copy(liquidometerRealDataService.list(new LambdaQueryWrapper<LiquidometerRealData>()
                .in(CollectionUtils.isNotEmpty(deviceCodes), LiquidometerRealData::getDeviceCode, deviceCodes)), LiquidoMeterDataDTO::new));
    }

    /**
     * Package-private and static so RunningRecordFeignApiImpl can share it; the supplier creates a
     * fresh target for each row.
     */
    static <T> List<T> copy(List<?> rows, Supplier<T> dto) {
        return rows.stream().map(x -> {
            T t = dto.get();
            // Copies only properties whose names and types match on both sides; anything else
            // keeps the target's default, and nested objects are shared, not cloned.
            BeanUtils.copyProperties(x, t);
            return t;
        }).collect(Collectors.toList());
    }
}
