/*
 * Seeds business rows (a district, two pump stations, pumps, a level meter, an electricity meter,
 * a warning config, a warning, patrols, an archive with contacts, events) and data-service rows
 * (report rows, running statuses, real data, pump runs), then checks the /statistics endpoints
 * against figures derived from those rows. arrange runs once before all tests and logs in a new
 * administrator whose token ret sends on every GET. cleanUp runs at the start of arrange and after
 * all tests, finding rows by MARK, station id or the code suffix u. The tests share the static ids
 * and only read, except the totals test, which adds one year row.
 */
package com.valdanix.pinghu.business.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The /statistics jobs on report rows, real data, running status and running records of the data service
 * (inserted here), and on stations, patrols, warnings and events of business.
 */
class StatisticsTest {

    /** marks the rows of the all-station report tables (they have no station id) that this test inserts */
    private static final int MARK = 4242;

    /**
     * Fixed once, so seeded rows and expected values use the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Cut to whole seconds so times read back from the database compare equal to values built from
     * it.
     */
    private static final LocalDateTime NOW = LocalDateTime.now().withNano(0);

    /**
     * Business database, reached through the DataSource of the business application context.
     */
    private static JdbcTemplate biz;

    /**
     * Data service database, reached the same way.
     */
    private static JdbcTemplate data;

    /**
     * Bearer token of the administrator created in arrange, sent by ret.
     */
    private static String token;

    private static long district;

    /**
     * Station with devices, reports, warnings, patrols, archive and events.
     */
    private static long s1;

    /**
     * Station with only a name, code and district: it shows up in district lists with zero or
     * absent figures.
     */
    private static long s2;

    /**
     * Pump with the level meter, device status, real data and today's runs.
     */
    private static long p1;

    /**
     * Pump with real data only, no device status and no runs.
     */
    private static long p2;

    private static long meter;

    /**
     * Current millis in base 36, suffixed to names and codes so each run is unique and cleanUp can
     * match device codes by pattern.
     */
    private static String u;

    private static long staff;

    /**
     * Seeds both databases in dependency order: district, staff and login, stations, devices, then
     * business records, then data-service rows that refer to these ids and codes.
     */
    @BeforeAll
    static void arrange() {
        biz = new JdbcTemplate(BusinessServices.business().getBean(DataSource.class));
        data = new JdbcTemplate(BusinessServices.data().getBean(DataSource.class));
        // Clears rows left with MARK by an earlier run, so the all-station reports read here hold
        // only this run's marked rows.
        cleanUp();
        u = Long.toString(System.currentTimeMillis(), 36);
        assertEquals(0, BusinessServices.post("/district/add", JSON.parseObject("{\"name\":\"统计片区" + u + "\"}")).getIntValue("rc"));
        // The add endpoint's answer carries no id, so it is looked up by the unique name.
        district = biz.queryForObject("SELECT ID FROM basic_district WHERE NAME = ?", Long.class, "统计片区" + u);
        // a second administrator (the seed admin's password) logs in after the district exists, so its token carries
        // the district's data permission; a new login of the seed admin would end the shared test token
        biz.update("INSERT INTO pinghu_usercenter.uc_org_staff (USER_NAME, PASSWORD, NAME) SELECT ?, PASSWORD, ? FROM pinghu_usercenter.uc_org_staff WHERE ID = 1", "tj" + u, "统计员" + u);
        staff = biz.queryForObject("SELECT ID FROM pinghu_usercenter.uc_org_staff WHERE USER_NAME = ?", Long.class, "tj" + u);
        // Gives the new staff role 1 before it logs in, so the token is issued with that role.
        biz.update("INSERT INTO pinghu_usercenter.uc_staff_role (STAFF_ID, ROLE_ID) VALUES (?, 1)", staff);
        token = login("tj" + u);

        // Latitude, district and construction start are read back by findStationList and
        // findInfoByStationId.
        s1 = insert(biz, "basic_pump_station", "NAME", "统计站" + u, "CODE", "TJ" + u, "DISTRICT_ID", district,
                "LATITUDE", "30.1", "LONGITUDE", "121.1", "ADDRESS", "平湖路1号", "DESIGN_SCALE", 500);
        s2 = insert(biz, "basic_pump_station", "NAME", "统计站B" + u, "CODE", "TJB" + u, "DISTRICT_ID", district);
        p1 = insert(biz, "basic_pump", "PUMP_STATION_ID", s1, "CODE", "TJP1" + u, "NAME", "1号泵" + u);
        p2 = insert(biz, "basic_pump", "PUMP_STATION_ID", s1, "CODE", "TJP2" + u, "NAME", "2号泵" + u);
        // The meter belongs to pump 1, which is why the level appears under p1 and as
        // liquidoMeterPumpId.
        meter = insert(biz, "basic_pump_water_device", "PUMP_ID", p1, "CODE", "TJL" + u, "NAME", "液位计" + u);
        // Its code matches the electricity real-data row below, the source of
        // electricityMeterCurrentVal.
        insert(biz, "basic_electricity_meter", "PUMP_STATION_ID", s1, "CODE", "TJE" + u, "NAME", "电表" + u);
        // With maxVal 5 for pump 1, the seeded level 6.456 lies above the range, which the
        // level-band assertions check; todayLevel also reports this maxVal.
        assertEquals(0, BusinessServices.post("/warningConfig/add", JSON.parseObject("{\"stationId\":" + s1 + ",\"pumpId\":" + p1
                + ",\"minVal\":2,\"maxVal\":5,\"startProof\":2,\"endProof\":2,\"startProofVal\":1,\"endProofVal\":1,"
                + "\"distributeMinVal\":1,\"distributeMaxVal\":8,\"distributeStartProof\":2,\"distributeStartProofVal\":1,\"sign\":0}")).getIntValue("rc"));
        // An open warning started an hour ago: warnState 1 and warnTime NOW minus one hour.
        insert(biz, "serv_warning_record", "STATION_ID", s1, "WARNING_TYPE", 1, "START_TIME", NOW.minusHours(1), "IS_END", 0);
        // Two finished patrols yesterday at 9:00 (100) and 15:00 (200) by staff 1: patrolNum 2,
        // duration 300 and latest patrol time 15:00.
        for (int duration : new int[]{100, 200}) {
            insert(biz, "serv_patrol_record", "STATION_ID", s1, "DISTRICT_ID", district, "STAFF_ID", 1,
                    "START_TIME", TODAY.minusDays(1).atTime(duration == 100 ? 9 : 15, 0), "DURATION", duration, "STATUS", 2);
        }
        long info = insert(biz, "basic_station_info", "PUMP_STATION_ID", s1);
        insert(biz, "basic_station_construction", "STATION_INFO_ID", info, "START_BUILD_TIME", LocalDateTime.of(2020, 5, 1, 8, 0));
        insert(biz, "basic_station_contacts", "STATION_INFO_ID", info, "TYPE", 3, "NAME", "李四", "PHONE", "13900000002", "ORDER_FIELD", 2);
        // Of the two type-3 contacts the one with ORDER_FIELD 1 is inserted last, and contactsName
        // must still be that one.
        insert(biz, "basic_station_contacts", "STATION_INFO_ID", info, "TYPE", 3, "NAME", "张三", "PHONE", "13900000001", "ORDER_FIELD", 1);
        insert(biz, "basic_station_contacts", "STATION_INFO_ID", info, "TYPE", 1, "NAME", "设计院", "ORDER_FIELD", 0);
        // Statuses 1, 2, 2, 3, 4 give the per-status counts 1, 2, 1, 1 that eventStatistics
        // checks.
        for (int status : new int[]{1, 2, 2, 3, 4}) {
            insert(biz, "serv_event", "NAME", "统计事件" + u, "STATION_ID", s1, "DISTRICT_ID", district, "STATUS", status);
        }

        // data service: one station's day rows (today, yesterday) and month row; all-station rows carry MARK
        dayRow("serv_pump_station_day_report", TODAY, 120, 30, 7, 3, 3600, 600, 80, 90);
        // Summed with today's row over yesterday to today: water 120+80 = 200, power 30+20 = 50,
        // fault 3600+7200 = 10800 s = 3 h, warning 600+1200 = 1800 s = 30 min.
        dayRow("serv_pump_station_day_report", TODAY.minusDays(1), 80, 20, 5, 1, 7200, 1200, 70, 60);
        // This month's row: historyPowerConsumption 500 when no range is given.
        insert(data, "serv_pump_station_month_report", "STATION_ID", s1, "DATA_TIME", TODAY.withDayOfMonth(1), "POWER_CONSUMPTION", 500);
        // Today's all-station row, read by dayStatisticsData and runningStatus;
        // WARNING_EVENT_SOLVE_NO holds MARK only for cleanup.
        insert(data, "serv_pump_station_all_day_report", "DATA_TIME", TODAY, "WATER_YIELD", 1000, "POWER_CONSUMPTION", 250,
                "POWER_CONSUMPTION_PER_TON", 0.25, "WARNING_NO", 9, "LOAD_OPERATION_RATE", 66, "NORMAL_OPERATION_RATE", 77, "WARNING_EVENT_SOLVE_NO", MARK);
        // Load rates 55 (yesterday) and 44 (two days ago) form the week series, oldest first.
        insert(data, "serv_pump_station_all_day_report", "DATA_TIME", TODAY.minusDays(1), "LOAD_OPERATION_RATE", 55, "WARNING_EVENT_SOLVE_NO", MARK);
        insert(data, "serv_pump_station_all_day_report", "DATA_TIME", TODAY.minusDays(2), "LOAD_OPERATION_RATE", 44, "WARNING_EVENT_SOLVE_NO", MARK);
        // This month 90, last month 60: ratio (90 − 60) / 60 × 100 = 50 and average 75.
        insert(data, "serv_pump_station_all_month_report", "DATA_TIME", TODAY.withDayOfMonth(1), "NORMAL_OPERATION_RATE", 90, "WARNING_EVENT_SOLVE_NO", MARK);
        insert(data, "serv_pump_station_all_month_report", "DATA_TIME", TODAY.withDayOfMonth(1).minusMonths(1), "NORMAL_OPERATION_RATE", 60, "WARNING_EVENT_SOLVE_NO", MARK);
        // Rates 11, 22, 33 are what yearTotalNum must return.
        insert(data, "serv_pump_station_all_year_report", "DATA_TIME", TODAY.withDayOfYear(1), "WATER_YIELD", 5000, "POWER_CONSUMPTION", 1000,
                "LOAD_OPERATION_RATE", 11, "NORMAL_OPERATION_RATE", 22, "ONLINE_RATE", 33, "WARNING_EVENT_SOLVE_NO", MARK);
        // running status, real data and today's runs of pump 1 (pump 2 is idle)
        insert(data, "serv_pump_station_running_status", "STATION_ID", s1, "STATUS", 1, "FAULT", 0, "COLLECT_TIME", NOW);
        // Device type 1 is the pump and type 2 the meter; pump 2 has no row, so its card status is
        // null.
        insert(data, "serv_device_running_status", "STATION_ID", s1, "DEVICE_TYPE", 1, "DEVICE_ID", p1, "STATUS", 1, "FAULT", 0, "COLLECT_TIME", NOW);
        insert(data, "serv_device_running_status", "STATION_ID", s1, "DEVICE_TYPE", 2, "DEVICE_ID", meter, "STATUS", 1, "FAULT", 0, "COLLECT_TIME", NOW);
        insert(data, "serv_pump_real_data", "DEVICE_CODE", "TJP1" + u, "STATUS", 1, "FAULT", 0, "REMOTE_OPERATION", 1, "COLLECT_TIME", NOW);
        // Pump 2's status 2 and fault 1 come only from here, as findStationListByStaff and
        // findDeviceByStationId show.
        insert(data, "serv_pump_real_data", "DEVICE_CODE", "TJP2" + u, "STATUS", 2, "FAULT", 1, "REMOTE_OPERATION", 0, "COLLECT_TIME", NOW);
        // 6.456 comes back as 6.46.
        insert(data, "serv_liquidometer_real_data", "DEVICE_CODE", "TJL" + u, "LEVEL", 6.456, "STATUS", 1, "FAULT", 0, "COLLECT_TIME", NOW);
        insert(data, "serv_electricity_meter_real_data", "DEVICE_CODE", "TJE" + u, "CURRENT_VAL", 12345.6, "COLLECT_TIME", NOW);
        // Two finished runs inserted at seconds 2 then 1, so the run list must sort by start time;
        // with pump 1 running now they give runningNum 3.
        for (int second : new int[]{2, 1}) {
            insert(data, "serv_pump_running_record", "STATION_ID", s1, "PUMP_ID", p1, "STATUS", 1, "IS_END", 1,
                    "START_TIME", TODAY.atStartOfDay().plusSeconds(second), "END_TIME", TODAY.atStartOfDay().plusSeconds(second + 1));
        }
    }

    /**
     * Also called at the start of arrange. Stations are only flagged deleted.
     */
    @AfterAll
    static void cleanUp() {
        biz.update("DELETE FROM pinghu_usercenter.uc_staff_role WHERE STAFF_ID = ?", staff);
        biz.update("DELETE FROM pinghu_usercenter.uc_org_staff WHERE ID = ?", staff);
        for (String table : new String[]{"serv_pump_station_all_day_report", "serv_pump_station_all_month_report", "serv_pump_station_all_year_report"}) {
            // All-station rows carry no station id, so MARK is their only handle.
            data.update("DELETE FROM " + table + " WHERE WARNING_EVENT_SOLVE_NO = ?", MARK);
        }
        biz.update("UPDATE basic_pump_station SET IS_DELETED = 1 WHERE ID IN (?, ?)", s1, s2);
        for (String table : new String[]{"serv_pump_station_running_status", "serv_device_running_status", "serv_pump_running_record"}) {
            data.update("DELETE FROM " + table + " WHERE STATION_ID = ?", s1);
        }
        for (String table : new String[]{"serv_pump_real_data", "serv_liquidometer_real_data", "serv_electricity_meter_real_data"}) {
            // Matches TJP1, TJP2, TJL and TJE of this run by prefix and suffix u.
            data.update("DELETE FROM " + table + " WHERE DEVICE_CODE LIKE ?", "TJ%" + u);
        }
    }

    @Test
    void stationPageGivesTodaysFiguresDeviceNamesAndTheDailySeriesOfTheUsersStations() {
        // s1 has a report row today; s2 does not.
        JSONObject page = ret("/statistics/stationPage?stationIds=" + s1 + "," + s2);
        assertEquals(1, page.getIntValue("total")); // s2 has no report row today
        JSONObject row = page.getJSONArray("records").getJSONObject(0);
        assertEquals(s1, row.getLongValue("id"));
        assertEquals("统计站" + u, row.getString("stationName"));
        assertEquals(120.0, row.getDouble("waterYield"));
        assertEquals(80.0, row.getDouble("loadOperationRate"));
        // Names map to device types: pump 1 is 1 and the meter 2; pump 2 has no device status row
        // and is absent.
        assertEquals(new HashMap<String, Integer>() {{
            put("1号泵" + u, 1);
            put("液位计" + u, 2);
        }}, row.getJSONArray("deviceRunningStatusDTOS").stream().map(JSONObject.class::cast)
                .collect(Collectors.toMap(x -> x.getString("deviceName"), x -> x.getInteger("deviceType"))));
        // Series run oldest first: yesterday 80 then today 120, and warning events 1 then 3.
        assertEquals("[80.0, 120.0]", values(row.getJSONArray("waterYieldDataList")).toString());
        assertEquals("[1.0, 3.0]", values(row.getJSONArray("warningEventNoDataList")).toString());
        // the admin's token from before the district existed sees none of its stations
        assertEquals(0, BusinessServices.get("/statistics/stationPage?stationIds=" + s1).getJSONObject("ret").getIntValue("total"));
    }

    @Test
    void totalsAndYearDayAndRunningFiguresComeFromTheAllStationReports() {
        JSONObject before = ret("/statistics/totalNum");
        // Steps up from 2001 to the first year without an all-year row, so the insert adds a new
        // year instead of sharing one.
        int year = 2001;
        while (data.queryForObject("SELECT COUNT(*) FROM serv_pump_station_all_year_report WHERE DATA_TIME = ?", Integer.class, LocalDate.of(year, 1, 1).toString()) > 0) {
            year++;
        }
        // Totals over all year rows must grow by exactly 300 water and 60 power.
        insert(data, "serv_pump_station_all_year_report", "DATA_TIME", LocalDate.of(year, 1, 1), "WATER_YIELD", 300, "POWER_CONSUMPTION", 60, "WARNING_EVENT_SOLVE_NO", MARK);
        JSONObject total = ret("/statistics/totalNum");
        assertEquals(before.getDouble("totalWaterYield") + 300, total.getDouble("totalWaterYield"), 0.011);
        assertEquals(before.getDouble("totalPowerConsumption") + 60, total.getDouble("totalPowerConsumption"), 0.011);
        // Per-ton figure is total power over total water, within rounding.
        assertEquals(total.getDouble("totalPowerConsumption") / total.getDouble("totalWaterYield"), total.getDouble("powerConsumptionPerTon"), 0.0051);
        assertEquals(count(biz, "SELECT COUNT(*) FROM serv_warning_record WHERE IS_END = 0"), total.getIntValue("warningUnresolvedNo"));

        JSONObject yearNum = ret("/statistics/yearTotalNum");
        assertEquals(11.0, yearNum.getDouble("loadOperationRate"));
        assertEquals(22.0, yearNum.getDouble("normalOperationRate"));
        assertEquals(33.0, yearNum.getDouble("onlineRate"));
        // patrolRate is 100 × distinct stations patrolled since 1 January (before today) over live
        // stations; count passes the dates as strings.
        assertEquals(100.0 * count(biz, "SELECT COUNT(DISTINCT STATION_ID) FROM serv_patrol_record WHERE IS_DELETED = 0 AND START_TIME > ? AND START_TIME < ?",
                TODAY.withDayOfYear(1), TODAY) / count(biz, "SELECT COUNT(*) FROM basic_pump_station WHERE IS_DELETED = 0"), yearNum.getDouble("patrolRate"), 0.006);

        JSONObject day = ret("/statistics/dayStatisticsData");
        assertEquals(1000.0, day.getDouble("waterYield"));
        assertEquals(250.0, day.getDouble("powerConsumption"));
        assertEquals(0.25, day.getDouble("powerConsumptionPerTon"));
        assertEquals(9, day.getIntValue("warningNo"));
        // runningNum counts running-status rows whose status is not 3.
        assertEquals(count(data, "SELECT COUNT(*) FROM serv_pump_station_running_status WHERE STATUS <> 3"), day.getIntValue("runningNum"));

        JSONObject running = ret("/statistics/runningStatus");
        assertEquals(66.0, running.getDouble("loadOperationRate"));
        assertEquals(77.0, running.getDouble("normalOperationRate"));
        // eventRate is the percentage of live events with status 3 or 4.
        assertEquals(100.0 * count(biz, "SELECT COUNT(*) FROM serv_event WHERE IS_DELETED = 0 AND STATUS IN (3, 4)")
                / count(biz, "SELECT COUNT(*) FROM serv_event WHERE IS_DELETED = 0"), running.getDouble("eventRate"), 0.51);
        // The month patrol rate counts patrols from the 1st up to the end of today.
        assertEquals(100.0 * count(biz, "SELECT COUNT(DISTINCT STATION_ID) FROM serv_patrol_record WHERE IS_DELETED = 0 AND START_TIME > ? AND START_TIME < ?",
                TODAY.withDayOfMonth(1), TODAY.plusDays(1)) / count(biz, "SELECT COUNT(*) FROM basic_pump_station WHERE IS_DELETED = 0"), running.getDouble("patrolRate"), 0.51);
    }

    @Test
    void rateListsRankStationsByPatrolAndByTodaysNormalAndLoadRates() {
        Map<String, Double> patrol = rates("/statistics/monthPatrolRateList");
        // the month's patrols before today: yesterday's two, unless today starts the month
        assertEquals(TODAY.getDayOfMonth() == 1 ? 0.0 : 100.0, patrol.get("统计站" + u));
        // s2 has no patrols, so its rate is 0.
        assertEquals(0.0, patrol.get("统计站B" + u));
        Map<String, Double> normal = rates("/statistics/monthNormalOperationRateList");
        assertEquals(90.0, normal.get("统计站" + u));
        // Only stations with a report row today are listed.
        assertFalse(normal.containsKey("统计站B" + u));
        assertEquals(80.0, rates("/statistics/monthLoadOperationRateList").get("统计站" + u));
    }

    @Test
    void weekLoadAndMonthNormalSeriesWithMonthOnMonthRatio() {
        JSONArray week = ret("/statistics/weekLoadOperationRate");
        assertEquals("[44.0, 55.0]", values(week).toString()); // today's row is not part of it
        // Entries run oldest first, so the second is yesterday's.
        assertEquals(TODAY.minusDays(1).toString(), week.getJSONObject(1).getString("time"));

        JSONObject month = ret("/statistics/monthNormalOperationRate");
        JSONArray list = month.getJSONArray("monthNormalOperationRateList");
        assertEquals("[60.0, 90.0]", values(list).toString());
        // The oldest month has no earlier month, so its monthRatio is null.
        assertNull(list.getJSONObject(0).getDouble("monthRatio"));
        assertEquals(50.0, list.getJSONObject(1).getDouble("monthRatio"));
        assertEquals(75.0, month.getDouble("monthNormalOperationRateAvg"));
    }

    @Test
    void stationCardsCombineStatusWarningsPatrolsDevicesAndLevelBands() {
        // Card for s1: station status, open warning, latest patrol, pumps and level meter.
        JSONObject one = ret("/statistics/findByStationId?id=" + s1);
        assertEquals(1, one.getIntValue("status"));
        assertEquals(0, one.getIntValue("fault"));
        assertEquals(1, one.getIntValue("warnState"));
        assertEquals(TODAY.minusDays(1).atTime(15, 0), one.getObject("patrolTime", LocalDateTime.class));
        // Pumps are keyed by code, since each card lists them without a fixed order.
        Map<String, JSONObject> pumps = byCode(one.getJSONArray("pumpDeviceDTOS"));
        assertEquals(1, pumps.get("TJP1" + u).getIntValue("status")); // from the device running status
        assertNull(pumps.get("TJP2" + u).getInteger("status"));
        JSONObject level = one.getJSONArray("liquidoMeterDeviceDTOS").getJSONObject(0);
        // The card shows the level as 6.46, above maxVal 5 of the warning config.
        assertEquals(6.46, level.getDouble("liquidoMeterLevel"));
        assertEquals("高", level.getString("liquidoMeterLevelStatus"));
        assertEquals(p1, level.getLongValue("liquidoMeterPumpId"));

        // All stations keyed by id.
        Map<Long, JSONObject> all = byId(ret("/statistics/findStationList"));
        assertEquals(NOW.minusHours(1), all.get(s1).getObject("warnTime", LocalDateTime.class));
        assertEquals("30.1", all.get(s1).getString("latitude"));
        assertEquals("高", all.get(s1).getJSONArray("liquidoMeterDeviceDTOS").getJSONObject(0).getString("liquidoMeterLevelStatus"));
        // Here the meter status comes from its own device status row.
        assertEquals(1, all.get(s1).getJSONArray("liquidoMeterDeviceDTOS").getJSONObject(0).getIntValue("status")); // the water device's own status
        // s2 has no open warning, so warnState is 0.
        assertEquals(0, all.get(s2).getIntValue("warnState"));

        // Stations of the logged-in staff; s2 is listed because it shares the district.
        Map<Long, JSONObject> mine = byId(ret("/statistics/findStationListByStaff"));
        assertEquals(1, mine.get(s1).getIntValue("status"));
        assertEquals(2, byCode(mine.get(s1).getJSONArray("pumpDeviceDTOS")).get("TJP2" + u).getIntValue("status")); // from the real data
        assertEquals(1, mine.get(s1).getJSONArray("liquidoMeterDeviceDTOS").getJSONObject(0).getIntValue("status"));
        assertTrue(mine.containsKey(s2));
        // The shared test token was issued before the district existed, so s1 is not among its
        // stations.
        assertFalse(byId(BusinessServices.get("/statistics/findStationListByStaff").getJSONArray("ret")).containsKey(s1));
    }

    @Test
    void reportsSumTheDayRowsAndPatrolsOfTheDistrictsStations() {
        // Yesterday to today, covering both day rows of s1.
        String range = "districtId=" + district + "&startTime=" + TODAY.minusDays(1) + "&endTime=" + TODAY;
        JSONArray report = ret("/statistics/reportList?" + range);
        assertEquals(1, report.size());
        assertEquals("统计片区" + u, report.getJSONObject(0).getString("districtName"));
        Map<Long, JSONObject> stations = byId(report.getJSONObject(0).getJSONArray("reportStationDTOS"));
        assertEquals(200.0, stations.get(s1).getDouble("waterYield"));
        assertEquals(50.0, stations.get(s1).getDouble("powerConsumption"));
        // 3600 s today plus 7200 s yesterday is 10800 s, reported as 3.
        assertEquals(3, stations.get(s1).getIntValue("faultDuration")); // hours
        assertEquals(0.0, stations.get(s2).getDouble("waterYield"));

        JSONArray patrol = ret("/statistics/patrolReportList?" + range);
        Map<Long, JSONObject> patrolled = byId(patrol.getJSONObject(0).getJSONArray("patrolStationDTOS"));
        assertEquals(2, patrolled.get(s1).getIntValue("patrolNum"));
        // 100 + 200 from yesterday's two patrols.
        assertEquals(300, patrolled.get(s1).getLongValue("duration"));
        // Name of staff 1, who did both patrols.
        assertEquals("系统管理员", patrolled.get(s1).getString("staffName"));
        assertEquals(0, patrolled.get(s2).getLongValue("duration"));

        JSONObject byTime = byId(ret("/statistics/statisticsByTime?startTime=" + TODAY.minusDays(1) + "&endTime=" + TODAY)).get(s1);
        assertEquals(200.0, byTime.getDouble("waterYield"));
        assertEquals(50.0, byTime.getDouble("powerConsumption"));
        // 600 s + 1200 s is 1800 s, reported as 30.
        assertEquals(30, byTime.getLongValue("warningDuration")); // minutes
        assertEquals("统计片区" + u, byTime.getString("districtName"));
    }

    @Test
    void stationDetailArchiveEnergyDevicesRunsAndLevels() {
        JSONObject info = ret("/statistics/findInfoByStationId?id=" + s1);
        assertEquals("统计站" + u, info.getString("pumpStationName"));
        assertEquals(s1, info.getLongValue("pumpStationId")); // not overwritten by the archive detail
        assertEquals("统计片区" + u, info.getString("districtName"));
        // Comes from the construction record of the station's archive.
        assertEquals(LocalDateTime.of(2020, 5, 1, 8, 0), info.getObject("startBuildTime", LocalDateTime.class));
        // Among the type-3 contacts the one with ORDER_FIELD 1 wins.
        assertEquals("张三", info.getString("contactsName"));
        assertEquals(2, info.getJSONArray("pumpList").size());

        JSONObject energy = ret("/statistics/statisticsByStationId?id=" + s1);
        assertEquals(120.0, energy.getDouble("waterYield"));
        // Today's row stores 30 / 120 = 0.25.
        assertEquals(0.25, energy.getDouble("powerConsumptionPerTon"));
        assertEquals(12345.6, energy.getDouble("electricityMeterCurrentVal"));
        assertEquals(500.0, energy.getDouble("historyPowerConsumption")); // this month's row
        // With a range, yesterday's 20 plus today's 30.
        assertEquals(50.0, ((JSONObject) ret("/statistics/statisticsByStationId?id=" + s1 + "&startTime=" + TODAY.minusDays(1) + "&endTime=" + TODAY))
                .getDouble("historyPowerConsumption")); // the range's day rows

        Map<Long, JSONObject> devices = ((JSONArray) ret("/statistics/findDeviceByStationId?id=" + s1)).stream().map(JSONObject.class::cast)
                .collect(Collectors.toMap(x -> x.getLong("deviceId"), Function.identity()));
        assertEquals(3, devices.get(p1).getIntValue("runningNum")); // two runs today, running now
        assertEquals(1, devices.get(p1).getIntValue("remoteOperation"));
        // The meter sits on pump 1, so its level is reported there.
        assertEquals(6.46, devices.get(p1).getDouble("liquidoMeterLevel"));
        assertEquals("高", devices.get(p1).getString("liquidoMeterLevelStatus"));
        assertEquals(0, devices.get(p2).getIntValue("runningNum"));
        // Pump 2 has no runs; its fault comes from the real data.
        assertEquals(1, devices.get(p2).getIntValue("fault"));

        JSONArray runs = ret("/statistics/pumpRunningRecord?id=" + s1); // pump 2 has no run today
        assertEquals(1, runs.size());
        assertEquals("1号泵" + u, runs.getJSONObject(0).getString("pumpName"));
        JSONArray details = runs.getJSONObject(0).getJSONArray("pumpRunningRecordDetailDTOS");
        // Sorted by start time: +1 s before +2 s, although inserted the other way round.
        assertEquals(TODAY.atStartOfDay().plusSeconds(1), details.getJSONObject(0).getObject("startTime", LocalDateTime.class));
        assertEquals(TODAY.atStartOfDay().plusSeconds(2), details.getJSONObject(1).getObject("startTime", LocalDateTime.class));

        JSONArray levels = ret("/statistics/todayLevel/" + s1); // demo levels by the code's own comment
        // One entry for each pump of s1.
        assertEquals(2, levels.size());
        // Only the pump with the level meter has data.
        JSONObject withMeter = levels.stream().map(JSONObject.class::cast).filter(x -> x.get("datas") != null).findFirst().get();
        assertEquals("1号泵" + u, withMeter.getString("pumpName"));
        // maxVal of the warning config for pump 1.
        assertEquals(5.0, withMeter.getDouble("maxVal"));
        assertFalse(withMeter.getJSONArray("datas").isEmpty());
    }

    @Test
    void eventStatisticsCountsTheStationsEventsByStatus() {
        JSONObject events = ret("/statistics/eventStatistics?stationId=" + s1);
        // From statuses 1, 2, 2, 3, 4: one of 1, two of 2, one of 3, one of 4.
        assertEquals(1, events.getIntValue("toBeDistributedNum"));
        assertEquals(2, events.getIntValue("processingNum"));
        assertEquals(1, events.getIntValue("finishedNum"));
        assertEquals(1, events.getIntValue("cancelNum"));
    }

    /**
     * Inserts one station day row for s1; the per-ton value is power / water, e.g. 30 / 120 =
     * 0.25.
     */
    private static void dayRow(String table, LocalDate day, double water, double power, int warningNo, int warningEventNo,
                               long faultDuration, long warningDuration, double load, double normal) {
        insert(data, table, "STATION_ID", s1, "DATA_TIME", day, "WATER_YIELD", water, "POWER_CONSUMPTION", power,
                "POWER_CONSUMPTION_PER_TON", power / water, "WARNING_NO", warningNo, "WARNING_EVENT_NO", warningEventNo,
                "FAULT_DURATION", faultDuration, "WARNING_DURATION", warningDuration, "LOAD_OPERATION_RATE", load, "NORMAL_OPERATION_RATE", normal);
    }

    /**
     * Takes column and value pairs and returns the generated ID; LocalDateTime becomes Timestamp
     * and LocalDate becomes java.sql.Date. Only the given columns are written, in the order given;
     * an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static long insert(JdbcTemplate jdbc, String table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object v = columnsAndValues[i + 1];
            row.put((String) columnsAndValues[i], v instanceof LocalDateTime ? Timestamp.valueOf((LocalDateTime) v)
                    : v instanceof LocalDate ? java.sql.Date.valueOf((LocalDate) v) : v);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0])).usingGeneratedKeyColumns("ID").executeAndReturnKey(row).longValue();
    }

    /**
     * Runs a count query with each argument passed as its toString, so a LocalDate binds as
     * yyyy-MM-dd; a null argument throws.
     */
    private static int count(JdbcTemplate jdbc, String sql, Object... args) {
        Object[] params = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i].toString();
        }
        return jdbc.queryForObject(sql, Integer.class, params);
    }

    /** the ret of a GET on business as the test's administrator; rc must be 0 */
    @SuppressWarnings("unchecked")
    private static <T> T ret(String path) {
        // The body is parsed as text, and ret is cast unchecked to the caller's type, so expecting
        // the wrong one of JSONObject and JSONArray fails at the call site.
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        JSONObject result = JSON.parseObject(new TestRestTemplate().exchange("http://127.0.0.1:8030" + path, HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody());
        assertEquals(Integer.valueOf(0), result.getInteger("rc"), path + ": " + result);
        return (T) result.get("ret");
    }

    /**
     * Logs in with the password AES-encrypted under the StaffHelper key and Base64-encoded as the
     * login form expects, and returns the access token.
     */
    private static String login(String user) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", user);
        form.add("password", new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes()).encryptBase64("123456"));
        form.add("scope", "web");
        return JSON.parseObject(new TestRestTemplate().postForObject("http://127.0.0.1:8010/common/login", form, String.class)).getString("access_token");
    }

    /**
     * Values in list order, in an ArrayList so toString gives the "[a, b]" form the assertions
     * compare.
     */
    private static List<Double> values(JSONArray list) {
        return list.stream().map(x -> ((JSONObject) x).getDouble("value")).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Checks the list is ranked by rate, highest first, then maps station name to rate, keeping
     * the first on duplicate names.
     */
    private static Map<String, Double> rates(String path) {
        JSONArray list = ret(path);
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.getJSONObject(i - 1).getDouble("rate") >= list.getJSONObject(i).getDouble("rate"), path + " is ranked");
        }
        return list.stream().map(JSONObject.class::cast).collect(Collectors.toMap(x -> x.getString("stationName"), x -> x.getDouble("rate"), (a, b) -> a));
    }

    /**
     * Duplicate ids make toMap throw IllegalStateException.
     */
    private static Map<Long, JSONObject> byId(JSONArray list) {
        return list.stream().map(JSONObject.class::cast).collect(Collectors.toMap(x -> x.getLong("id"), Function.identity()));
    }

    /**
     * Keys each device by code; duplicate codes make toMap throw.
     */
    private static Map<String, JSONObject> byCode(JSONArray list) {
        return list.stream().map(JSONObject.class::cast).collect(Collectors.toMap(x -> x.getString("deviceCode"), Function.identity()));
    }
}
