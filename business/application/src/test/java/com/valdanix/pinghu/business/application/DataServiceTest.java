/*
 * Tests the data service as business sees it. Before all tests, a shared station with two pumps
 * that are running with a fault is created through business, and its data is sent once through the
 * data service's output binder. Most tests read that data back through the Feign APIs taken from
 * business's context. Other tests build their own stations and call DataDealService.deal directly.
 * Each station's id goes into STATIONS and each device code starts with RUN, which cleanUp uses to
 * delete the run's rows. Tests run in @Order order, so the two simulator tests, which overwrite
 * all stations' data, come last.
 */
package com.valdanix.pinghu.business.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.DeviceDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.data.api.dto.request.AllStationStatisticsRequest;
import com.valdanix.pinghu.data.api.dto.request.DeviceDataDTO;
import com.valdanix.pinghu.data.api.dto.request.ElectricityMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.LiquidoMeterDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpRunningRecordReq;
import com.valdanix.pinghu.data.api.dto.request.PumpStationDataDTO;
import com.valdanix.pinghu.data.api.dto.request.SingleStationStatisticsReq;
import com.valdanix.pinghu.data.api.dto.response.record.PumpRunningRecordDTO;
import com.valdanix.pinghu.data.api.dto.response.running.DeviceRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.running.PumpStationRunningStatusDTO;
import com.valdanix.pinghu.data.api.dto.response.report.SingleStationStatisticsDTO;
import com.valdanix.pinghu.data.api.dto.response.report.StatisticsDataDTO;
import com.valdanix.pinghu.data.api.enums.DeviceTypeEnum;
import com.valdanix.pinghu.data.api.message.DataOutputHandler;
import com.valdanix.pinghu.data.api.rpc.RealDataFeignApi;
import com.valdanix.pinghu.data.api.rpc.RunningRecordFeignApi;
import com.valdanix.pinghu.data.api.rpc.RunningStatusFeignApi;
import com.valdanix.pinghu.data.api.rpc.StatisticsDataFeignApi;
import com.valdanix.pinghu.data.application.service.impl.DataDealService;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.support.MessageBuilder;

/**
 * The data service. Station data sent on the real binder lands in the real-data, status and record tables,
 * which business reads through the data Feign APIs; the offline sweep, the simulator and the statistics reads.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataServiceTest {

    /**
     * Per-run prefix: station codes are RUN-n and every device code extends its station code, so
     * cleanUp can match real-data rows with LIKE RUN%.
     */
    private static final String RUN = "ds" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Rooted at the data service, for calling its own controllers; Feign calls go through business
     * instead.
     */
    private static final TestRestTemplate DATA = new TestRestTemplate(new RestTemplateBuilder().rootUri("http://127.0.0.1:8040"));

    /**
     * Ids of the stations this run created. station() appends each id right after creation, so
     * cleanUp removes the station even when a later step of station() fails.
     */
    private static final List<Long> STATIONS = new ArrayList<>();

    /**
     * Truncated to whole seconds, so the times read back from the data service compare equal to
     * TIME in the assertions.
     */
    private static final LocalDateTime TIME = LocalDateTime.now().withNano(0);

    private static JdbcTemplate jdbc;

    /**
     * Connects to a local broker with default settings. It is shared by the setup, the warning
     * test and the simulator tests, and destroyed in cleanUp.
     */
    private static CachingConnectionFactory rabbit;

    /**
     * A non-durable, non-exclusive, non-auto-delete queue bound with # to the ewcData topic
     * exchange, so it receives every message published there; cleanUp deletes it.
     */
    private static Queue ewc;

    /** The station whose data (every pump running with a fault) was sent on the binder at TIME. */
    private static StationDTO station;

    @BeforeAll
    static void ingestOneStation() {
        // The data service's JdbcTemplate, used for direct reads, inserts and cleanup of its
        // tables.
        jdbc = BusinessServices.data().getBean(JdbcTemplate.class);
        rabbit = new CachingConnectionFactory("127.0.0.1");
        RabbitAdmin admin = new RabbitAdmin(rabbit);
        admin.purgeQueue("pumpStationData.data", false); // stale station data that an earlier test JVM left unconsumed
        // The queue is declared and bound before any data is sent, so warnings raised while the
        // shared station's data is ingested are already queued for the warning test.
        ewc = new Queue(RUN + "-ewc", false, false, false);
        admin.declareQueue(ewc);
        admin.declareBinding(BindingBuilder.bind(ewc).to(new TopicExchange("ewcData")).with("#"));
        station = station(2);
        // The data goes through the binder and is processed asynchronously. The await blocks for
        // up to 20 seconds until the real-data API returns one row per pump code.
        send(data(station, TIME, 1, 1));
        await(() -> codes(station.getPumps()).size() == feign(RealDataFeignApi.class).pumpRealData(codes(station.getPumps())).getRet().size());
    }

    @AfterAll
    static void cleanUp() {
        // The warning queue is deleted first, while the connection factory is still open.
        new RabbitAdmin(rabbit).deleteQueue(ewc.getName());
        rabbit.destroy();
        STATIONS.forEach(id -> BusinessServices.call(HttpMethod.DELETE, "/pumpStation/remove?id=" + id, null)); // first: late data for them is dropped
        // Real-data rows are matched by the run's device code prefix; the tables below are matched
        // by station id.
        for (String table : new String[]{"pump", "electricity_meter", "liquidometer"}) {
            jdbc.update("DELETE FROM serv_" + table + "_real_data WHERE DEVICE_CODE LIKE ?", RUN + "%");
        }
        for (Long id : STATIONS) {
            // This also removes the month and day report rows that the statistics tests insert for
            // the shared station.
            for (String table : new String[]{"device_running_status", "pump_station_running_status", "pump_running_record", "pump_fault_record", "station_running_record",
                    "pump_station_day_report", "pump_station_month_report"}) {
                jdbc.update("DELETE FROM serv_" + table + " WHERE STATION_ID = ?", id);
            }
        }
    }

    @Test
    void realDataFeignApiServesTheIngestedValues() {
        RealDataFeignApi api = feign(RealDataFeignApi.class);
        List<PumpDataDTO> pumps = ok(api.pumpRealData(codes(station.getPumps())));
        // Both pumps were sent with status 1 and fault 1; the rows' JSON is the failure message.
        assertTrue(pumps.stream().allMatch(x -> x.getStatus() == 1 && x.getFault() == 1), JSON.toJSONString(pumps));
        List<ElectricityMeterDataDTO> meters = ok(api.electricityMeterRealData(codes(station.getElectricityMeters())));
        // 100.0 and 50.0 are the fixed values that data() puts on every meter and level.
        assertEquals(100.0, meters.get(0).getCurrentVal());
        List<LiquidoMeterDataDTO> levels = ok(api.liquidoMeterRealData(codes(station.getLiquidoMeters())));
        // station(2) gives each of its two pumps a liquidometer, hence two level rows.
        assertEquals(2, levels.size());
        assertEquals(50.0, levels.get(0).getLevel());
        assertEquals(1, levels.get(0).getStatus()); // kept with the level: business's station cards show it
    }

    @Test
    void runningStatusFeignApiServesStationAndDeviceStatus() {
        RunningStatusFeignApi api = feign(RunningStatusFeignApi.class);
        List<Long> ids = Collections.singletonList(station.getStationId());
        PumpStationRunningStatusDTO status = ok(api.stationStatus(ids)).get(0);
        assertEquals(1, status.getStatus());
        assertEquals(1, status.getFault());
        assertEquals(5, ok(api.deviceStatus(ids)).size()); // 2 pumps, 2 liquidometers, 1 meter
        List<DeviceRunningStatusDTO> pumps = ok(api.deviceStatusWithType(ids, DeviceTypeEnum.PUMP.getType(), 1));
        assertEquals(2, pumps.size());
        // faultStartTime equals TIME because the first data with fault 1 was collected at TIME.
        assertTrue(pumps.stream().allMatch(x -> x.getFault() == 1 && TIME.equals(x.getFaultStartTime())));
    }

    @Test
    void runningRecordFeignApiServesTheOpenRunningRecords() {
        // The window runs from one minute before TIME to a minute after now, which covers the
        // records opened by the initial data.
        List<PumpRunningRecordDTO> records = records(station, TIME.minusMinutes(1));
        assertEquals(2, records.size());
        // Both pumps have an open running record: status 1, started at TIME, with no end time yet.
        assertTrue(records.stream().allMatch(x -> x.getStatus() == 1 && TIME.equals(x.getStartTime()) && x.getEndTime() == null));
    }

    @Test
    void ingestionSendsFaultWarningsToBusinessOnEwcData() {
        RabbitTemplate template = new RabbitTemplate(rabbit);
        List<JSONObject> faults = new ArrayList<>();
        // Polls for up to 15 seconds with a one-second receive timeout. A timeout yields an empty
        // object, which matches no station and is skipped.
        long end = System.currentTimeMillis() + 15000;
        while (faults.size() < 2 && System.currentTimeMillis() < end) {
            Message m = template.receive(ewc.getName(), 1000);
            JSONObject warning = m == null ? new JSONObject() : JSON.parseObject(new String(m.getBody()));
            // Only fault warnings of the shared station count; any other message on ewcData is
            // drained and ignored.
            if (station.getStationId().equals(warning.getLong("stationId")) && WarningItemEnum.WARNING_ITEM_FAULT.getType().equals(warning.getInteger("warningItem"))) {
                faults.add(warning);
            }
        }
        // The loop stops at two, so this checks that two fault warnings arrived in time, not that
        // no third one follows.
        assertEquals(2, faults.size());
        // itemVal carries the sent fault value 1 as text.
        assertEquals("1", faults.get(0).getString("itemVal"));
    }

    @Test
    void aStaleDeviceIsSkippedWhileTheOtherDevicesOfTheMessageAreSaved() {
        StationDTO s = station(2);
        // The first message holds only the first pump, at TIME and with status 1, because
        // remove(1) drops the second pump's data.
        PumpStationDataDTO first = data(s, TIME, 1, 0);
        first.getPumpDatas().remove(1);
        send(first);
        send(data(s, TIME.minusMinutes(1), 2, 0)); // older than pump 1's row, pump 2's first row
        List<String> pumps = codes(s.getPumps());
        // Both sends are asynchronous, so the test waits until both pumps have a real-data row.
        await(() -> feign(RealDataFeignApi.class).pumpRealData(pumps).getRet().size() == 2);
        Map<String, Integer> status = ok(feign(RealDataFeignApi.class).pumpRealData(pumps)).stream()
                .collect(Collectors.toMap(PumpDataDTO::getDeviceCode, PumpDataDTO::getStatus));
        // Pump 1 keeps status 1 from its newer row. Pump 2 had no row, so it takes status 2 from
        // the older message, which is saved for the devices it does not conflict on.
        assertEquals(1, status.get(pumps.get(0)));
        assertEquals(2, status.get(pumps.get(1)));
    }

    @Test
    void offlineCheckMarksStationsWithOldOrNoDataOffline() {
        StationDTO old = station(1);
        StationDTO silent = station(1);
        // deal is called directly rather than through the binder, and the test reads the results
        // right after it returns.
        DataDealService deal = BusinessServices.data().getBean(DataDealService.class);
        // The old station's last data is one hour before TIME; the silent station gets no data at
        // all.
        deal.deal(data(old, TIME.minusHours(1), 1, 0));

        // Runs the offline sweep through the data service's test endpoint.
        ok(data("/test/offlineCheck"));

        RunningStatusFeignApi api = feign(RunningStatusFeignApi.class);
        // After the sweep, the old station and every device of both stations are at status 3.
        assertEquals(3, ok(api.stationStatus(Collections.singletonList(old.getStationId()))).get(0).getStatus());
        assertTrue(ok(api.deviceStatus(Arrays.asList(old.getStationId(), silent.getStationId()))).stream().allMatch(x -> x.getStatus() == 3));
        // toMap keyed by status needs exactly one record per status and throws on a duplicate. The
        // status-1 record is closed with an end time, and the new status-3 record stays open.
        Map<Integer, PumpRunningRecordDTO> records = records(old, TIME.minusHours(2)).stream().collect(Collectors.toMap(PumpRunningRecordDTO::getStatus, x -> x));
        assertNotNull(records.get(1).getEndTime());
        assertNull(records.get(3).getEndTime());
        // the silent station's new offline record carries its collect time: the next data closes it
        deal.deal(data(silent, LocalDateTime.now().plusSeconds(2).withNano(0), 1, 0));
        // The silent station's data is collected two seconds after now, so after the sweep.
        // Afterwards its window holds a status-1 and a status-3 record, and the station is back at
        // status 1.
        assertEquals(Arrays.asList(1, 3), records(silent, TIME.minusMinutes(1)).stream().map(PumpRunningRecordDTO::getStatus).sorted().collect(Collectors.toList()));
        assertEquals(1, ok(api.stationStatus(Collections.singletonList(silent.getStationId()))).get(0).getStatus());
    }

    @Test
    void stationStatusClearsItsFaultAndGoesOfflineWithItsDevices() {
        StationDTO s = station(1);
        DataDealService deal = BusinessServices.data().getBean(DataDealService.class);
        String sql = "SELECT %s FROM serv_pump_station_running_status WHERE STATION_ID = ?";
        // One pump: a fault three minutes before TIME, cleared a minute later, must leave FAULT at
        // 0 and FAULT_START_TIME at null in the station's status row.
        deal.deal(data(s, TIME.minusMinutes(3), 1, 1));
        deal.deal(data(s, TIME.minusMinutes(2), 1, 0));
        assertEquals(0, jdbc.queryForObject(String.format(sql, "FAULT"), Integer.class, s.getStationId()));
        assertNull(jdbc.queryForObject(String.format(sql, "FAULT_START_TIME"), Timestamp.class, s.getStationId()));
        // Offline data one minute before TIME, with the pumps, meters and levels all at status 3.
        PumpStationDataDTO offline = data(s, TIME.minusMinutes(1), 3, 0);
        offline.getElectricityMeterDatas().forEach(x -> x.setStatus(3));
        offline.getLiquidoMeterDatas().forEach(x -> x.setStatus(3));
        deal.deal(offline);
        // The same object is sent again with its collect time moved one minute later, to TIME.
        offline.setCollectTime(TIME);
        deal.deal(offline); // still offline: the offline time stays
        assertEquals(3, jdbc.queryForObject(String.format(sql, "STATUS"), Integer.class, s.getStationId()));
        // START_TIME stays at the first offline collect time, TIME minus one minute.
        assertEquals(TIME.minusMinutes(1), jdbc.queryForObject(String.format(sql, "START_TIME"), Timestamp.class, s.getStationId()).toLocalDateTime());
    }

    @Test
    @Order(Integer.MAX_VALUE) // last: it overwrites every station's data
    void makeDataSendsEveryStationsDataUntilStopped() throws InterruptedException {
        StationDTO s = station(1);
        List<String> pump = codes(s.getPumps());
        List<String> meter = codes(s.getElectricityMeters());
        RealDataFeignApi api = feign(RealDataFeignApi.class);
        try {
            // Starts the simulator with a one-second period. The stop call in finally keeps it
            // from running on after a failed assertion.
            ok(data("/makeData/start?sec=1"));
            // Waits until the simulator has written a meter row for this new station, which had no
            // data before.
            await(() -> api.electricityMeterRealData(meter).getRet().size() == 1);
            assertTrue(ok(api.electricityMeterRealData(meter)).get(0).getCurrentVal() > 500.3); // 5 per running pump and tick
            assertEquals(1, ok(api.pumpRealData(pump)).get(0).getStatus());
        } finally {
            data("/makeData/stop");
        }
        // Three seconds after the stop, the pump's last collect time must not be later than the
        // stop moment, so no tick ran after stopping.
        LocalDateTime stopped = LocalDateTime.now();
        Thread.sleep(3000);
        LocalDateTime last = jdbc.queryForObject("SELECT COLLECT_TIME FROM serv_pump_real_data WHERE DEVICE_CODE = ?", Timestamp.class, pump.get(0)).toLocalDateTime();
        assertTrue(!last.isAfter(stopped), last + " after " + stopped);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void makeDataStartedAgainSendsEachStationOncePerTick() throws InterruptedException {
        StationDTO s = station(1);
        Queue sent = new Queue(RUN + "-data", false, false, false);
        RabbitAdmin admin = new RabbitAdmin(rabbit);
        List<LocalDateTime> ticks = new ArrayList<>();
        try {
            // A first start and stop, so the start below is a restart of the simulator.
            ok(data("/makeData/start?sec=1"));
            ok(data("/makeData/stop"));
            Thread.sleep(1100); // a start fires at once: the first start's tick may share a second with the second's
            // The queue is bound to pumpStationData only after the first run has stopped, so it
            // catches only the second run's messages.
            admin.declareQueue(sent);
            admin.declareBinding(BindingBuilder.bind(sent).to(new TopicExchange("pumpStationData")).with("#"));
            ok(data("/makeData/start?sec=1"));
            // Lets about three one-second ticks pass before stopping.
            Thread.sleep(3500);
            data("/makeData/stop");
            // Drains the queue: the first receive waits up to 2 seconds and later ones 1 second,
            // until a receive returns null.
            for (Message m = new RabbitTemplate(rabbit).receive(sent.getName(), 2000); m != null; m = new RabbitTemplate(rabbit).receive(sent.getName(), 1000)) {
                PumpStationDataDTO d = JSON.parseObject(new String(m.getBody()), PumpStationDataDTO.class);
                if (s.getStationCode().equals(d.getStationCode())) {
                    // Only this station's messages count, and their collect times are cut to whole
                    // seconds before comparing.
                    ticks.add(d.getCollectTime().withNano(0));
                }
            }
        } finally {
            data("/makeData/stop");
            admin.deleteQueue(sent.getName());
        }
        assertTrue(ticks.size() >= 2, ticks.toString());
        // Equal counts before and after distinct() mean that no tick sent this station twice.
        assertEquals(ticks.size(), ticks.stream().distinct().count(), ticks.toString());
    }

    @Test
    void statisticsFeignApiReadsYearAndMonthReportsWithoutStartTime() {
        int y = LocalDate.now().getYear() - 1;
        // Starts at last year and steps back until a year has no all-year report row, so the row
        // inserted below is the only one for its year.
        while (jdbc.queryForObject("SELECT COUNT(*) FROM serv_pump_station_all_year_report WHERE DATA_TIME = ?", Integer.class, LocalDate.of(y, 1, 1)) > 0) {
            y--; // a year of its own
        }
        LocalDate year = LocalDate.of(y, 1, 1);
        // The first day of the month two months back. The random value makes the inserted rows
        // recognizable among others.
        LocalDate month = LocalDate.now().minusMonths(2).withDayOfMonth(1);
        double value = Math.random() * 1000;
        jdbc.update("INSERT INTO serv_pump_station_all_year_report (DATA_TIME, WATER_YIELD) VALUES (?, ?)", year, value);
        jdbc.update("INSERT INTO serv_pump_station_month_report (STATION_ID, DATA_TIME, WATER_YIELD) VALUES (?, ?, ?)", station.getStationId(), month, value);
        try {
            StatisticsDataFeignApi api = feign(StatisticsDataFeignApi.class);
            AllStationStatisticsRequest all = new AllStationStatisticsRequest();
            // Here type 3 is paired with the year report table and type 2 with the month reports.
            // Neither request sets a start time, only an end time of yesterday.
            all.setType(3);
            all.setEndTime(LocalDate.now().minusDays(1));
            assertTrue(ok(api.all(all)).stream().anyMatch(x -> year.equals(x.getDataTime()) && x.getWaterYield() == value));
            SingleStationStatisticsReq single = new SingleStationStatisticsReq();
            single.setType(2);
            single.setStationIds(Collections.singletonList(station.getStationId()));
            single.setEndTime(LocalDate.now().minusDays(1));
            List<SingleStationStatisticsDTO> rows = ok(api.single(single));
            // Exactly one row: the month report inserted above is the shared station's only month
            // report.
            assertEquals(1, rows.size());
            assertEquals(station.getStationId(), rows.get(0).getStationId());
            assertEquals(month, rows.get(0).getDataTime());
            assertEquals(value, rows.get(0).getWaterYield());
        } finally {
            // Only the year row is deleted here; the month row belongs to the shared station and
            // is deleted in cleanUp.
            jdbc.update("DELETE FROM serv_pump_station_all_year_report WHERE DATA_TIME = ? AND WATER_YIELD = ?", year, value);
        }
    }

    @Test
    void statisticsControllerGivesOneEntryPerPeriodWithTheReportOrNothing() {
        LocalDate day = LocalDate.now().minusDays(3);
        jdbc.update("INSERT INTO serv_pump_station_day_report (STATION_ID, DATA_TIME, WATER_YIELD) VALUES (?, ?, ?)", station.getStationId(), day, 7.5);
        // Type 1 over the three days around the report day gives one entry per day, in order.
        JSONObject one = data("/statistics/oneStation?type=1&stationId={id}&startTime={s}&endTime={e}",
                station.getStationId(), day.minusDays(1), day.plusDays(1));
        assertEquals(3, one.getJSONArray("ret").size());
        // The day before has no report, so its entry's data is null; the report day's entry
        // carries 7.5.
        assertEquals(null, one.getJSONArray("ret").getJSONObject(0).get("data"));
        assertEquals(7.5, one.getJSONArray("ret").getJSONObject(1).getJSONObject("data").getDoubleValue("waterYield"));
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Type 2 from two month starts back to this month's start gives one entry per month, in
        // ascending order, with the time as an ISO date string.
        JSONObject all = data("/statistics/all?type=2&startTime={s}&endTime={e}", month.minusMonths(2), month);
        assertEquals(Arrays.asList(month.minusMonths(2).toString(), month.minusMonths(1).toString(), month.toString()),
                all.getJSONArray("ret").stream().map(x -> ((JSONObject) x).getString("time")).collect(Collectors.toList()));
        // Calls DATA directly to see the HTTP status, which the data(path) helper would not
        // expose.
        assertEquals(400, DATA.getForEntity("/statistics/all?type=2&endTime={e}", String.class, month).getStatusCodeValue()); // start is required here
    }

    @Test
    void oneStationYearlyStatisticsAddUpTheMonthReports() {
        // A fresh station, so only the two month reports below count.
        Long id = station(1).getStationId();
        LocalDate year = LocalDate.now().minusYears(1).withDayOfYear(1);
        jdbc.update("INSERT INTO serv_pump_station_month_report (STATION_ID, DATA_TIME, WATER_YIELD, WARNING_NO) VALUES (?, ?, ?, ?)", id, year, 10.0, 1);
        jdbc.update("INSERT INTO serv_pump_station_month_report (STATION_ID, DATA_TIME, WATER_YIELD, WARNING_NO) VALUES (?, ?, ?, ?)", id, year.plusMonths(2), 5.5, 2);
        // Type 3 from the first to the last day of last year gives one yearly entry that sums the
        // month reports: 10.0 + 5.5 = 15.5 water yield and 1 + 2 = 3 warnings.
        JSONObject one = data("/statistics/oneStation?type=3&stationId={id}&startTime={s}&endTime={e}", id, year, year.plusYears(1).minusDays(1));
        assertEquals(1, one.getJSONArray("ret").size());
        JSONObject total = one.getJSONArray("ret").getJSONObject(0).getJSONObject("data");
        assertEquals(15.5, total.getDoubleValue("waterYield"));
        assertEquals(3, total.getIntValue("warningNo"));
    }

    // ---- helpers

    /** A station in business with pumps, a liquidometer on each pump and one electricity meter, as the data service reads it. */
    private static StationDTO station(int pumps) {
        // Station codes are RUN-0, RUN-1 and so on in creation order, since STATIONS grows by one
        // per station.
        String code = RUN + "-" + STATIONS.size();
        ok(BusinessServices.post("/pumpStation/saveAndModify", map("code", code, "name", code)));
        // The id is read back by code through the StationFeignApi bean of the data context.
        Long id = detail(code).getStationId();
        STATIONS.add(id);
        // One electricity meter per station; its number, code and name all equal the station code
        // plus -em.
        ok(BusinessServices.post("/electricityMeter/saveAndModify", map("pumpStationId", id, "electricityMeterNo", code + "-em", "code", code + "-em", "name", code + "-em")));
        for (int i = 0; i < pumps; i++) {
            // Each pump is coded as the station code plus -p and its index, with a rated flow of
            // 100.
            ok(BusinessServices.post("/pump/saveAndModify", map("pumpStationId", id, "pumpNo", code + "-p" + i, "code", code + "-p" + i, "name", code + "-p" + i, "ratedFlow", 100)));
        }
        // Liquidometers need the pump ids that business assigned, so the detail is read again
        // before one is added per pump, coded as the pump code plus -lm.
        detail(code).getPumps().forEach(p -> ok(BusinessServices.post("/pumpWaterDevice/saveAndModify",
                map("pumpId", p.getDeviceId(), "waterDeviceNo", p.getDeviceCode() + "-lm", "code", p.getDeviceCode() + "-lm", "name", p.getDeviceCode() + "-lm"))));
        // Read a third time, so the returned detail includes the liquidometers.
        return detail(code);
    }

    private static StationDTO detail(String code) {
        return ok(BusinessServices.data().getBean(StationFeignApi.class).getStationDetailByStationCode(code));
    }

    /** Data for every device of the station: pumps with the status and fault given, meter 100.0, level 50.0. */
    private static PumpStationDataDTO data(StationDTO s, LocalDateTime time, int status, int fault) {
        PumpStationDataDTO data = new PumpStationDataDTO();
        data.setStationCode(s.getStationCode());
        data.setCollectTime(time);
        data.setPumpDatas(s.getPumps().stream().map(x -> {
            // Pumps carry the given status and fault, and remote operation is always set to 1.
            PumpDataDTO d = device(new PumpDataDTO(), x.getDeviceCode(), status, fault);
            d.setRemoteOperation(1);
            return d;
        }).collect(Collectors.toList()));
        data.setElectricityMeterDatas(s.getElectricityMeters().stream().map(x -> {
            // Meters and levels always get status 1 and fault 0, whatever status the pumps have.
            ElectricityMeterDataDTO d = device(new ElectricityMeterDataDTO(), x.getDeviceCode(), 1, 0);
            d.setCurrentVal(100.0);
            return d;
        }).collect(Collectors.toList()));
        data.setLiquidoMeterDatas(s.getLiquidoMeters().stream().map(x -> {
            LiquidoMeterDataDTO d = device(new LiquidoMeterDataDTO(), x.getDeviceCode(), 1, 0);
            d.setLevel(50.0);
            return d;
        }).collect(Collectors.toList()));
        return data;
    }

    /**
     * Sets the fields that every device record shares and returns the same object with its own
     * type, so callers can go on to set their type's fields.
     */
    private static <T extends DeviceDataDTO> T device(T d, String code, int status, int fault) {
        d.setDeviceCode(code);
        d.setStatus(status);
        d.setFault(fault);
        return d;
    }

    private static JSONObject data(String path, Object... args) {
        // A GET on the data service: args fill the URI template variables in order, and the body
        // is parsed as JSON.
        return JSON.parseObject(DATA.getForObject(path, String.class, args));
    }

    private static void send(PumpStationDataDTO data) {
        // Sends through the data service's output binder, so processing is asynchronous and
        // callers wait for its effects.
        BusinessServices.data().getBean(DataOutputHandler.class).outputPumpStationData().send(MessageBuilder.withPayload(data).build());
    }

    private static List<PumpRunningRecordDTO> records(StationDTO s, LocalDateTime from) {
        PumpRunningRecordReq req = new PumpRunningRecordReq();
        req.setStationId(s.getStationId());
        req.setStartTime(from);
        // Covers records from the given time to one minute after now.
        req.setEndTime(LocalDateTime.now().plusMinutes(1));
        return ok(feign(RunningRecordFeignApi.class).pumpRunningRecords(req));
    }

    private static <T> T feign(Class<T> api) {
        // Feign clients from business's context, so each call goes from business to the data
        // service.
        return BusinessServices.business().getBean(api);
    }

    private static List<String> codes(List<? extends DeviceDTO> devices) {
        return devices.stream().map(DeviceDTO::getDeviceCode).collect(Collectors.toList());
    }

    private static <T> T ok(Result<T> result) {
        // rc 0 means success and err becomes the failure message; a null ret also fails.
        assertEquals(0, result.getRc(), result.getErr());
        assertNotNull(result.getRet());
        return result.getRet();
    }

    private static void ok(JSONObject result) {
        // rc must be 0, with the whole answer as the failure message; unlike the Result overload,
        // this one returns nothing.
        assertEquals(Integer.valueOf(0), result.getInteger("rc"), result.toJSONString());
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value. Keys must be Strings, an odd count throws on the
        // missing last value, and a repeated key keeps the later value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void await(Supplier<Boolean> done) {
        // Polls every 200 ms for up to 20 seconds and then fails with "timed out". An interrupt is
        // rethrown as IllegalStateException.
        long end = System.currentTimeMillis() + 20000;
        while (!done.get()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
