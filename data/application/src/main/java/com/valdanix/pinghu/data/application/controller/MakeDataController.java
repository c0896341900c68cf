/*
 * Simulates pump station telemetry. start fetches the stations from the business service and
 * builds one PumpStationDataDTO per station, with running pumps, no faults, electricity meters at
 * 500.3 and level meters at 1000. It then schedules a Quartz cron job, and each run of DataJob
 * updates those same objects and publishes every station through the DataOutputHandler output
 * channel. The device-code maps point at the DTOs held in datas, so open, close, fault and normal
 * change what the next run sends. stop deletes the job, and start refuses to run while the job
 * exists.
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
import com.valdanix.pinghu.data.api.message.DataOutputHandler;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 造数据
 *
 */
@RestController
@Api(tags = "造数据")
@RequestMapping("/makeData")
public class MakeDataController {

    /**
     * One entry per station from the last start call that got a non-empty station list; DataJob
     * iterates it on every run.
     */
    private List<PumpStationDataDTO> datas = new ArrayList<>();
    /**
     * These three maps are keyed by device code and point at the same objects held in datas. A
     * later device with the same code replaces the earlier entry, and start never clears the maps,
     * so entries from earlier starts stay.
     */
    private Map<String,PumpDataDTO> pumpDatas = new ConcurrentHashMap<>();
    private Map<String,LiquidoMeterDataDTO> liquidoMeterDatas = new ConcurrentHashMap<>();
    private Map<String,ElectricityMeterDataDTO> electricityMeterDatas = new ConcurrentHashMap<>();

    /**
     * Serves as the Quartz job key and, with the suffix ct, as the trigger name; start and stop
     * both find the job through it.
     */
    private String JOB_NAME = "pinghuDataSimulate";

    @Resource
    private StationFeignApi stationFeignApi;
    @Resource
    private Scheduler scheduler;
    @Resource
    private DataOutputHandler dataOutputHandler;

    /**
     * Runs at startup and deletes any job already registered under JOB_NAME, so the first start
     * call is not rejected as already running.
     */
    @PostConstruct
    public void init(){
        this.stop();
    }

    @GetMapping("start")
    @ApiOperation("开始")
    public Result start(@RequestParam("sec") Integer sec) {
        try {
            // Only one simulation job may exist at a time, so a new interval needs stop to be
            // called first.
            if (scheduler.checkExists(JobKey.jobKey(JOB_NAME))) {
                throw new UnifiedException("已经开始");
            }
            Result<List<StationDTO>> rs = stationFeignApi.getStationDetail();
            // An rc of 1 marks a failed remote call, and its err text becomes the exception
            // message.
            if (rs.getRc() == 1) {
                throw new UnifiedException(rs.getErr());
            }
            List<StationDTO> stations = rs.getRet();
            if (CollectionUtils.isEmpty(stations)) {
                // With no stations nothing is scheduled, and datas keeps its previous contents
                // because the clear comes later.
                return Result.newSuccess();
            }
            datas.clear();
            for (StationDTO station : stations) {
                // A station that lacks pumps, electricity meters or level meters is skipped
                // entirely and never published.
                if (CollectionUtils.isEmpty(station.getPumps())
                        || CollectionUtils.isEmpty(station.getElectricityMeters())
                        || CollectionUtils.isEmpty(station.getLiquidoMeters())) {
                    continue;
                }
                PumpStationDataDTO dataDTO = new PumpStationDataDTO();
                datas.add(dataDTO);
                dataDTO.setStationCode(station.getStationCode());
                List<PumpDataDTO> pumpDataDTOS = new ArrayList<>();
                dataDTO.setPumpDatas(pumpDataDTOS);
                station.getPumps().forEach(x -> {
                    // Pumps without a device code are left out; ConcurrentHashMap rejects a null
                    // key, so the put below would throw.
                    if (x.getDeviceCode() != null) {
                        PumpDataDTO pumpDataDTO = new PumpDataDTO();
                        pumpDataDTO.setDeviceCode(x.getDeviceCode());
                        // Every pump starts running (status 1), free of faults and with remote
                        // operation set to 1.
                        pumpDataDTO.setStatus(1);
                        pumpDataDTO.setFault(0);
                        pumpDataDTO.setRemoteOperation(1);
                        pumpDataDTOS.add(pumpDataDTO);
                        pumpDatas.put(x.getDeviceCode(), pumpDataDTO);
                    }
                });
                List<ElectricityMeterDataDTO> electricityMeterDataDTOS = new ArrayList<>();
                dataDTO.setElectricityMeterDatas(electricityMeterDataDTOS);
                station.getElectricityMeters().forEach(x -> {
                    ElectricityMeterDataDTO electricityMeterDataDTO = new ElectricityMeterDataDTO();
                    // Electricity meters start at 500.3 and level meters at 1000; DataJob changes
                    // the values from there.
                    electricityMeterDataDTO.setCurrentVal(500.3);
                    electricityMeterDataDTO.setDeviceCode(x.getDeviceCode());
                    electricityMeterDataDTO.setStatus(1);
                    electricityMeterDataDTO.setFault(0);
                    electricityMeterDataDTOS.add(electricityMeterDataDTO);
                    electricityMeterDatas.put(x.getDeviceCode(), electricityMeterDataDTO);
                });
                List<LiquidoMeterDataDTO> liquidoMeterDataDTOS = new ArrayList<>();
                dataDTO.setLiquidoMeterDatas(liquidoMeterDataDTOS);
                station.getLiquidoMeters().forEach(x -> {
                    LiquidoMeterDataDTO liquidoMeterDataDTO = new LiquidoMeterDataDTO();
                    liquidoMeterDataDTO.setLevel(1000D);
                    liquidoMeterDataDTO.setDeviceCode(x.getDeviceCode());
                    liquidoMeterDataDTO.setStatus(1);
                    liquidoMeterDataDTO.setFault(0);
                    liquidoMeterDataDTOS.add(liquidoMeterDataDTO);
                    liquidoMeterDatas.put(x.getDeviceCode(), liquidoMeterDataDTO);
                });
            }
            // Example: sec 30 gives 0/30 * * * * ?, which fires at seconds 0 and 30 of each
            // minute. sec 150 becomes 150 / 60 = 2 by integer division and gives 0 0/2 * * * ?,
            // every two minutes at second 0.
            String cron = "0/%s * * * * ?";
            if (sec >= 60) {
                cron = "0 0/%s * * * ?";
                sec = sec / 60;
            }
            cron = String.format(cron, sec);
            JobDetail jobDetail = JobBuilder.newJob(DataJob.class).withIdentity(JobKey.jobKey(JOB_NAME))
                    .withDescription("数据模拟定时任务").build();
            CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(cron);
            // With the do-nothing misfire rule, missed firings are dropped rather than replayed,
            // and the trigger waits for its next scheduled time.
            CronTrigger cronTrigger = TriggerBuilder.newTrigger()
                    .forJob(JobKey.jobKey(JOB_NAME))
                    .withIdentity(JOB_NAME + "ct")
                    .withSchedule(cronScheduleBuilder.withMisfireHandlingInstructionDoNothing())
                    .build();
            scheduler.scheduleJob(jobDetail, cronTrigger);
        } catch (SchedulerException e) {
            // Scheduler failures are rethrown as UnifiedException, carrying only the message.
            throw new UnifiedException(e.getMessage());
        }
        return Result.newSuccess();
    }

    @GetMapping("stop")
    @ApiOperation("结束")
    public Result stop() {
        try {
            if (scheduler.checkExists(JobKey.jobKey(JOB_NAME))) {
                scheduler.deleteJob(JobKey.jobKey(JOB_NAME));
            }
        } catch (SchedulerException e) {
            // Failures are only printed, and the endpoint still reports success.
            e.printStackTrace();
        }
        return Result.newSuccess();
    }

    @GetMapping("open/{deviceCode}")
    @ApiOperation("开启泵")
    public Result open(@PathVariable("deviceCode") String deviceCode) {
        PumpDataDTO data = pumpDatas.get(deviceCode);
        if (data == null) {
            throw new UnifiedException("设备编号错误");
        }
        // Judging by the messages, status 3 is offline, 1 is running and 2 is stopped; only a pump
        // that is not running and not offline gets opened.
        if (data.getStatus() == 3) {
            throw new UnifiedException("离线设备不能操作");
        }
        if (data.getStatus() == 1) {
            throw new UnifiedException("设备已开启！");
        }
        // The change shows in the next DataJob run, unless that run's level check first forces
        // every pump of the station to one status.
        data.setStatus(1);
        return Result.newSuccess();
    }

    @GetMapping("close/{deviceCode}")
    @ApiOperation("关闭泵")
    public Result close(@PathVariable("deviceCode") String deviceCode) {
        PumpDataDTO data = pumpDatas.get(deviceCode);
        if (data == null) {
            throw new UnifiedException("设备编号错误");
        }
        if (data.getStatus() == 3) {
            throw new UnifiedException("离线设备不能操作");
        }
        if (data.getStatus() == 2) {
            throw new UnifiedException("设备已停止！");
        }
        data.setStatus(2);
        return Result.newSuccess();
    }

    @GetMapping("fault/{deviceCode}")
    @ApiOperation("设置泵故障")
    public Result fault(@PathVariable("deviceCode") String deviceCode) {
        // Unknown device codes are ignored and still return success, unlike open and close, which
        // reject them.
        if (pumpDatas.containsKey(deviceCode)){
            pumpDatas.get(deviceCode).setFault(1);
        }
        return Result.newSuccess();
    }

    @GetMapping("normal/{deviceCode}")
    @ApiOperation("清除泵故障")
    public Result normal(@PathVariable("deviceCode") String deviceCode) {
        if (pumpDatas.containsKey(deviceCode)){
            pumpDatas.get(deviceCode).setFault(0);
        }
        return Result.newSuccess();
    }

    /**
     * Each run walks every simulated station in datas, updates the DTOs it shares with the
     * controller's maps, and then sends the station as a message.
     */
    public class DataJob implements Job{

        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            for (PumpStationDataDTO data:datas) {
                data.setCollectTime(LocalDateTime.now());

                Boolean stop = null; // 水位在高低水位之间时泵保持原状态
                // With several level meters, the last one outside the 20 to 1000 band decides. The
                // starting level of exactly 1000 is not above 1000, so the first runs keep the
                // pumps' initial running status.
                for (LiquidoMeterDataDTO ld : data.getLiquidoMeterDatas()) {
                    if (ld.getLevel() > 1000.00) {
                        stop = false;
                    } else if (ld.getLevel() < 20.00){
                        stop = true;
                    }
                }
                if (Boolean.TRUE.equals(stop)) {
                    for (PumpDataDTO pumpDataDTO : data.getPumpDatas()) {
                        pumpDataDTO.setStatus(2);
                    }
                } else if (Boolean.FALSE.equals(stop)) {
                    for (PumpDataDTO pumpDataDTO : data.getPumpDatas()) {
                        pumpDataDTO.setStatus(1);
                    }
                }

                if (!data.getPumpDatas().isEmpty()) {
                    // 模拟电表和水位计
                    double ele = 0;
                    double li = 0;
                    // ele adds 5 for each running pump, while li is set by the last pump in the
                    // list: 5 if it runs, -5 if not. Example: two running pumps give ele 10, so
                    // 500.3 becomes 510.3, and the level drops from 1000 to 995.
                    for (PumpDataDTO pumpDataDTO : data.getPumpDatas()) {
                        if (pumpDataDTO.getStatus() == 1) {
                            ele += 5;
                            li = 5;
                        } else {
                            li = -5;
                        }
                    }
                    for (ElectricityMeterDataDTO x : data.getElectricityMeterDatas()) {
                        x.setCurrentVal(x.getCurrentVal() + ele);
                    }
                    for (LiquidoMeterDataDTO x : data.getLiquidoMeterDatas()) {
                        // Levels fall by 5 per run while the pumps run, until they go below 20 and
                        // the next run stops the pumps. They then rise by 5 per run until above
                        // 1000, which restarts the pumps.
                        x.setLevel(x.getLevel() - li);
                    }
                }
                // Sends one message per station on every run, whether or not its values changed.
                dataOutputHandler.outputPumpStationData().send(MessageBuilder.withPayload(data).build());
            }

        }
    }
}
