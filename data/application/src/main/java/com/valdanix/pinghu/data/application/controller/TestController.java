/*
 * Offers manual test endpoints. push builds one fixed station sample and hands it straight to
 * DataDealService.deal. offlineCheck fetches every station from the business service and runs
 * DataDealService.dealOffline on each one.
 */
package com.valdanix.pinghu.data.application.controller;

import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpStationDataDTO;
import com.valdanix.pinghu.data.application.service.impl.DataDealService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "测试")
@RestController
@RequestMapping("test")
public class TestController {

    @Resource
    private DataDealService dataDealService;
    @Resource
    private StationFeignApi stationFeignApi;

    @GetMapping("/push")
    @ApiOperation("模拟推送数据")
    public Result push(){
        // The sample is one station, station_1, with two pumps, one electricity meter and one
        // level meter, all with fixed values, so every call sends the same readings apart from the
        // collect time.
        PumpStationDataDTO data = new PumpStationDataDTO();
        data.setCollectTime(LocalDateTime.now());
        data.setStationCode("station_1");

        PumpDataDTO pd1 = new PumpDataDTO();
        pd1.setRemoteOperation(0);
        pd1.setFault(0);
        pd1.setStatus(1);
        pd1.setDeviceCode("pump_1");

        PumpDataDTO pd2 = new PumpDataDTO();
        pd2.setRemoteOperation(1);
        // pump_2 reports a fault and remote operation 1, while pump_1 has neither, so the sample
        // carries one faulty pump and one healthy pump.
        pd2.setFault(1);
        pd2.setStatus(1);
        pd2.setDeviceCode("pump_2");

        List<PumpDataDTO> pds = new ArrayList<>();
        pds.add(pd1);
        pds.add(pd2);

        data.setPumpDatas(pds);

        ElectricityMeterDataDTO e1 = new ElectricityMeterDataDTO();
        e1.setCurrentVal(200.6);
        e1.setDeviceCode("electricity_1");
        e1.setFault(0);
        e1.setStatus(1);

        List<ElectricityMeterDataDTO> es = new ArrayList<>();
        es.add(e1);
        data.setElectricityMeterDatas(es);

        LiquidoMeterDataDTO l1 = new LiquidoMeterDataDTO();
        l1.setLevel(50.2);
        l1.setFault(0);
        l1.setStatus(1);
        l1.setDeviceCode("liquido_1");

        List<LiquidoMeterDataDTO> ls = new ArrayList<>();
        ls.add(l1);
        data.setLiquidoMeterDatas(ls);

        // Calls the processing service directly on the request thread, whereas MakeDataController
        // sends its data through the output message channel.
        dataDealService.deal(data);

        return Result.newSuccess();
    }

    @GetMapping("/offlineCheck")
    @ApiOperation("模拟离线检查")
    public Result offlineCheck(){
        Result<List<StationDTO>> rs = stationFeignApi.getStationDetail();
        // An rc of 1 is treated as a failed remote call and its err text is thrown; any other rc
        // goes on to the station list.
        if (rs.getRc() == 1) {
            throw new UnifiedException(rs.getErr());
        }
        rs.getRet().forEach(x -> dataDealService.dealOffline(x, 10)); // 10分钟无数据视为离线
        return Result.newSuccess();
    }
}
