/*
 * Builds time series of report data, either for all stations together or for one station. The
 * request's type sets the step: 1 is day, 3 is year, and any other value is month. Each public
 * method first asks makeModel for one empty slot per period from the start date to the end date.
 * It then loads the report rows in that range, keys them by date, and fills each slot whose time
 * equals a row's date; slots with no row get null data. Report rows become StatisticsDataDTO
 * through Spring's property copy, except a station's yearly data, which is summed from its month
 * rows with the null-tolerant add helpers.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.StationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllDayReport;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllMonthReport;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationAllYearReport;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationDayReport;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationMonthReport;
import com.valdanix.pinghu.data.application.service.PumpStationAllDayReportService;
import com.valdanix.pinghu.data.application.service.PumpStationAllMonthReportService;
import com.valdanix.pinghu.data.application.service.PumpStationAllYearReportService;
import com.valdanix.pinghu.data.application.service.PumpStationDayReportService;
import com.valdanix.pinghu.data.application.service.PumpStationMonthReportService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StatisticsService {

    /**
     * Report services are injected by Spring, one per table queried below. The all-station
     * services are used only by all, and the station day and month services only by oneStation.
     */
    @Resource
    private PumpStationAllDayReportService pumpStationAllDayReportService;
    @Resource
    private PumpStationDayReportService pumpStationDayReportService;
    @Resource
    private PumpStationMonthReportService pumpStationMonthReportService;
    @Resource
    private PumpStationAllMonthReportService pumpStationAllMonthReportService;
    @Resource
    private PumpStationAllYearReportService pumpStationAllYearReportService;

    /**
     * Answers the all-station query by reading the all-station day, year or month table between
     * start and end inclusive (ge and le). Each row is attached to the slot with the same date.
     */
    public List<StatisticsDTO> all(AllStationStatisticsRequest request) {
        List<StatisticsDTO> res = makeModel(request);
        Map<LocalDate, StatisticsDataDTO> dataMap = new HashMap<>();
        if (request.getType() == 1) {
            List<PumpStationAllDayReport> allDayReports = pumpStationAllDayReportService.list(new LambdaQueryWrapper<PumpStationAllDayReport>().ge(PumpStationAllDayReport::getDataTime, request.getStartTime()).le(PumpStationAllDayReport::getDataTime, request.getEndTime()));
            dataMap.putAll(allDayReports.stream().map(x -> {
                StatisticsDataDTO dto = new StatisticsDataDTO();
                BeanUtils.copyProperties(x, dto);
                return dto;
            }).collect(Collectors.toMap(StatisticsDataDTO::getDataTime, s -> s, (s1, s2) -> s1)));
        } else if (request.getType() == 3) {
            List<PumpStationAllYearReport> allYearReports = pumpStationAllYearReportService.list(new LambdaQueryWrapper<PumpStationAllYearReport>().ge(PumpStationAllYearReport::getDataTime, request.getStartTime()).le(PumpStationAllYearReport::getDataTime, request.getEndTime()));
            dataMap.putAll(allYearReports.stream().map(x -> {
                StatisticsDataDTO dto = new StatisticsDataDTO();
                BeanUtils.copyProperties(x, dto);
                return dto;
            }).collect(Collectors.toMap(StatisticsDataDTO::getDataTime, s -> s, (s1, s2) -> s1)));
        } else {
            List<PumpStationAllMonthReport> allMonthReports = pumpStationAllMonthReportService.list(new LambdaQueryWrapper<PumpStationAllMonthReport>().ge(PumpStationAllMonthReport::getDataTime, request.getStartTime()).le(PumpStationAllMonthReport::getDataTime, request.getEndTime()));
            dataMap.putAll(allMonthReports.stream().map(x -> {
                        StatisticsDataDTO dto = new StatisticsDataDTO();
                        BeanUtils.copyProperties(x, dto);
                        return dto;
                    }).
                    collect(Collectors.toMap(StatisticsDataDTO::getDataTime, s -> s, (s1, s2) -> s1)));
        }
        // Matching is by exact date, so a row shows up only if its date is one of the slot times
        // makeModel produced. For month slots starting at 2024-01-01, those are the first days of
        // each month.
        res.forEach(x->x.setData(dataMap.get(x.getTime())));
        return res;
    }

    /**
     * Follows the same flow as all, but every query is limited to the request's station id. Type 3
     * has no station year table here, so it sums month rows instead.
     */
    public List<StatisticsDTO> oneStation(StationStatisticsRequest request) {
        List<StatisticsDTO> res = makeModel(request);
        Map<LocalDate, StatisticsDataDTO> dataMap = new HashMap<>();
        if (request.getType() == 1) {
            List<PumpStationDayReport> dayReports = pumpStationDayReportService.list(new LambdaQueryWrapper<PumpStationDayReport>().eq(PumpStationDayReport::getStationId, request.getStationId()).ge(PumpStationDayReport::getDataTime, request.getStartTime()).le(PumpStationDayReport::getDataTime, request.getEndTime()));
            dataMap.putAll(dayReports.stream().map(x -> {
                StatisticsDataDTO dto = new StatisticsDataDTO();
                BeanUtils.copyProperties(x, dto);
                return dto;
            }).collect(Collectors.toMap(StatisticsDataDTO::getDataTime, s -> s, (s1, s2) -> s1)));
        } else if (request.getType() == 3) { // 站点无年统计：各月统计合计到所在年，各率不能相加，不给
            List<PumpStationMonthReport> monthReports = pumpStationMonthReportService.list(new LambdaQueryWrapper<PumpStationMonthReport>().eq(PumpStationMonthReport::getStationId, request.getStationId()).ge(PumpStationMonthReport::getDataTime, request.getStartTime()).le(PumpStationMonthReport::getDataTime, request.getEndTime()));
            for (PumpStationMonthReport x : monthReports) {
                // Each month row is keyed to the first day of its year: rows dated 2023-03-01 and
                // 2023-07-01 both land in the 2023-01-01 entry and are summed field by field.
                StatisticsDataDTO dto = dataMap.computeIfAbsent(x.getDataTime().withDayOfYear(1), t -> new StatisticsDataDTO());
                // The date is set on each pass because the DTO created by computeIfAbsent gets no
                // other values here.
                dto.setDataTime(x.getDataTime().withDayOfYear(1));
                // A null on either side keeps the other value, so a month with a missing figure
                // does not blank the year's total.
                dto.setWaterYield(add(dto.getWaterYield(), x.getWaterYield()));
                dto.setPowerConsumption(add(dto.getPowerConsumption(), x.getPowerConsumption()));
                dto.setWarningNo(add(dto.getWarningNo(), x.getWarningNo()));
                dto.setRunningDuration(add(dto.getRunningDuration(), x.getRunningDuration()));
                dto.setRunningFaultDuration(add(dto.getRunningFaultDuration(), x.getRunningFaultDuration()));
                dto.setWarningDuration(add(dto.getWarningDuration(), x.getWarningDuration()));
                dto.setWarningEventNo(add(dto.getWarningEventNo(), x.getWarningEventNo()));
                dto.setFaultDuration(add(dto.getFaultDuration(), x.getFaultDuration()));
                dto.setWarningEventSolveNo(add(dto.getWarningEventSolveNo(), x.getWarningEventSolveNo()));
                dto.setOfflineDuration(add(dto.getOfflineDuration(), x.getOfflineDuration()));
            }
        } else {
            List<PumpStationMonthReport> monthReports = pumpStationMonthReportService.list(new LambdaQueryWrapper<PumpStationMonthReport>().eq(PumpStationMonthReport::getStationId, request.getStationId()).ge(PumpStationMonthReport::getDataTime, request.getStartTime()).le(PumpStationMonthReport::getDataTime, request.getEndTime()));
            dataMap.putAll(monthReports.stream().map(x -> {
                        StatisticsDataDTO dto = new StatisticsDataDTO();
                        BeanUtils.copyProperties(x, dto);
                        return dto;
                    }).
                    collect(Collectors.toMap(StatisticsDataDTO::getDataTime, s -> s, (s1, s2) -> s1)));
        }
        res.forEach(x->x.setData(dataMap.get(x.getTime())));
        return res;
    }




    /**
     * Changes the request: a missing start becomes 2000-01-01, and the caller's query then uses
     * that date. Slots step by day, year or month from the start while not past the end, so both
     * ends are included. Example: type 2 from 2024-01-01 to 2024-03-01 gives 2024-01-01,
     * 2024-02-01 and 2024-03-01, and an end of 2024-02-29 drops the last slot. A start after the
     * end gives an empty list. oneStation passes a StationStatisticsRequest here, so that type is
     * a subtype of AllStationStatisticsRequest.
     */
    private List<StatisticsDTO> makeModel(AllStationStatisticsRequest request){
        List<StatisticsDTO> res = new ArrayList<>();
        if (request.getStartTime() == null) { // 未给开始时间：从最早的统计开始
            request.setStartTime(LocalDate.of(2000, 1, 1));
        }
        LocalDate start = request.getStartTime();
        while (!start.isAfter(request.getEndTime())){
            StatisticsDTO dto = new StatisticsDTO();
            dto.setTime(start);
            res.add(dto);
            if (request.getType()==1){
                start = start.plusDays(1);
            } else if (request.getType() == 3) {
                start = start.plusYears(1);
            } else {
                start = start.plusMonths(1);
            }
        }
        return res;
    }

    /**
     * Null-tolerant sum: null plus 5.0 gives 5.0, null plus null gives null, and 2.5 plus 1.5
     * gives 4.0.
     */
    private static Double add(Double a, Double b) {
        return a == null ? b : (b == null ? a : Double.valueOf(a + b));
    }

    /**
     * Same rule for Long; a sum past the long range wraps around, as Java long arithmetic does.
     */
    private static Long add(Long a, Long b) {
        return a == null ? b : (b == null ? a : Long.valueOf(a + b));
    }

    /**
     * Same rule for Integer: 3 plus null gives 3, and a sum past the int range wraps around.
     */
    private static Integer add(Integer a, Integer b) {
        return a == null ? b : (b == null ? a : Integer.valueOf(a + b));
    }

}
