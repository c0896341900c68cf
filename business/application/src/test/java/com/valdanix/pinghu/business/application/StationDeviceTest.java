/*
 * Tests the pump station and device endpoints over HTTP. Each test creates its own station and
 * devices, checks the duplicate rules, the list, page and detail views, edits, and both single and
 * batch deletion, then removes what it made. Names carry the RUN suffix so a test's rows can be
 * told apart. One test also writes running status, meter readings, a warning and monthly reports
 * through the data and business contexts, to check the values the station views compute from them.
 * The static helpers check the rc field, build request maps, register files and find rows by a
 * field.
 */
package com.valdanix.pinghu.business.application;

import static com.valdanix.pinghu.business.application.BusinessServices.call;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.WarningRecordMapper;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationMonthReport;
import com.valdanix.pinghu.data.application.dao.entity.PumpStationRunningStatus;
import com.valdanix.pinghu.data.application.service.ElectricityMeterRealDataService;
import com.valdanix.pinghu.data.application.service.PumpStationMonthReportService;
import com.valdanix.pinghu.data.application.service.PumpStationRunningStatusService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

/**
 * Pump stations and their devices (pumps, electricity meters, liquid level devices, videos) over HTTP as the admin.
 */
class StationDeviceTest {

    /**
     * A short per-run suffix from System.nanoTime in base 36; tests append letters such as "d" or
     * "pa" to keep their own names apart.
     */
    static final String RUN = Long.toString(System.nanoTime(), 36);

    /**
     * Asserts rc is 0, with the whole response as the failure message, and returns the response so
     * calls can be chained.
     */
    static JSONObject ok(JSONObject result) {
        assertEquals(Integer.valueOf(0), result.getInteger("rc"), result.toJSONString());
        return result;
    }

    /**
     * Asserts rc is 1 and returns the err text, so a test can compare the exact rejection.
     */
    static String fail(JSONObject result) {
        assertEquals(Integer.valueOf(1), result.getInteger("rc"), result.toJSONString());
        return result.getString("err");
    }

    /**
     * Reads the arguments as key, value pairs into a HashMap; a later duplicate key overwrites an
     * earlier one, an odd count throws ArrayIndexOutOfBoundsException on the last key, and a
     * non-String key throws ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A file record in the dfs stand-in; its id. */
    static String file(String name) {
        // Posts a name, size and suffix to the file service and returns the id it gives; device
        // saves take such ids, comma-joined, in their pics fields.
        return new TestRestTemplate().postForObject("http://127.0.0.1:8060/fileRecord",
                map("fileName", name, "fileSize", 10, "suffix", "png"), JSONObject.class).getString("id");
    }

    static JSONObject find(JSONArray rows, String key, Object value) {
        // Compares as strings, so a long id matches the text of the row field; returns null when
        // no row matches, which callers use to show that a row is gone.
        return rows.stream().map(JSONObject.class::cast).filter(r -> String.valueOf(value).equals(r.getString(key))).findFirst().orElse(null);
    }

    /** Saves a new pump station; its id. */
    static long station(String name, Object... extra) {
        // The defaults give each station a code and name from its suffix; the extra pairs are put
        // in afterwards, so they add fields or override defaults.
        Map<String, Object> body = map("code", "PS-" + name, "name", "站" + name, "longitude", "120.1", "latitude", "30.7", "address", "平湖");
        body.putAll(map(extra));
        ok(post("/pumpStation/saveAndModify", body));
        // The save's response is not used for the id; the station is found by its name in the
        // select list, and if it is missing, find returns null and getLongValue throws.
        return find(ok(get("/pumpStation/findSelect")).getJSONArray("ret"), "name", "站" + name).getLongValue("id");
    }

    /**
     * The same lookup for any select list whose rows carry name and id; the path may hold a query
     * string.
     */
    static long idOf(String path, String name) {
        return find(ok(get(path)).getJSONArray("ret"), "name", name).getLongValue("id");
    }

    @Test
    void pumpStationCrud() {
        String pic1 = file("a.png"), pic2 = file("b.png"), pic3 = file("c.png");
        // Pictures are passed as comma-joined file ids: two for the process pictures and one for
        // the drawing.
        long id = station(RUN, "designScale", 500, "treatmentProcessPics", pic1 + "," + pic2, "drawingPics", pic3);
        // The same code under a new name is refused, and then the same name under a new code.
        assertEquals("泵站编号不可重复！", fail(post("/pumpStation/saveAndModify", map("code", "PS-" + RUN, "name", "x" + RUN))));
        assertEquals("名称不可重复！", fail(post("/pumpStation/saveAndModify", map("code", "x" + RUN, "name", "站" + RUN))));

        JSONObject detail = ok(get("/pumpStation/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals(500, detail.getIntValue("designScale"));
        assertEquals(2, detail.getJSONArray("treatmentProcessPicList").size());
        JSONObject drawing = detail.getJSONArray("drawingPicList").getJSONObject(0);
        assertEquals("c.png", drawing.getString("fileName"));
        // fullUrl is the master url joined with the file's fid.
        assertEquals(drawing.getString("seaWeedfsMasterUrl") + drawing.getString("fid"), drawing.getString("fullUrl"));

        // An edit with the id may keep its own code while the name changes.
        ok(post("/pumpStation/saveAndModify", map("id", id, "code", "PS-" + RUN, "name", "站" + RUN + "改")));
        JSONObject row = find(ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records"), "id", id);
        assertEquals("站" + RUN + "改", row.getString("name"));
        // The station has no pumps or videos yet, so both counters read 0.
        assertEquals(0, row.getIntValue("pumpNum"));
        assertEquals(0, row.getIntValue("isVideoExist"));

        long second = station(RUN + "b");
        // Both delete routes are covered: remove takes the id as a query parameter, deleteBatches
        // takes it in the path.
        assertTrue(ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + id, null)).getBooleanValue("ret"));
        assertTrue(ok(call(HttpMethod.DELETE, "/pumpStation/deleteBatches/" + second, null)).getBooleanValue("ret"));
        assertEquals("泵站数据不存在！", fail(get("/pumpStation/findOneById?id=" + id)));
        assertNull(find(ok(get("/pumpStation/findSelect")).getJSONArray("ret"), "id", second));
    }

    @Test
    void pumpStationListAndPageReadData() {
        long id = station(RUN + "d");
        String meter = "EM-" + RUN;
        // The meter's number and code both equal the deviceCode of the reading saved below, so the
        // reading matches whichever of them the page uses.
        ok(post("/electricityMeter/saveAndModify", map("pumpStationId", id, "electricityMeterNo", meter, "code", meter, "name", meter)));
        ok(post("/video/saveAndModify", map("pumpStationId", id, "videoNo", "V-" + RUN + "d", "code", "V-" + RUN + "d", "name", "V-" + RUN + "d")));
        PumpStationRunningStatus status = new PumpStationRunningStatus();
        status.setStationId(id);
        status.setStatus(1);
        status.setFault(1);
        // Running status is written directly through the data application's context rather than
        // over HTTP.
        BusinessServices.data().getBean(PumpStationRunningStatusService.class).save(status);
        ElectricityMeterRealData real = new ElectricityMeterRealData();
        real.setDeviceCode(meter);
        real.setCurrentVal(12.5);
        BusinessServices.data().getBean(ElectricityMeterRealDataService.class).save(real);
        // An open warning (isEnd 0); it is inserted only after the reports are saved.
        WarningRecord warning = new WarningRecord();
        warning.setStationId(id);
        warning.setIsEnd(0);
        warning.setStartTime(LocalDateTime.now());
        // monthly reports: a month may lack its water yield
        PumpStationMonthReportService reports = BusinessServices.data().getBean(PumpStationMonthReportService.class);
        // m1 has no water yield, only power consumption.
        PumpStationMonthReport m1 = report(id, 2, null, 500.0), m2 = report(id, 3, 100.5, 1000.0);
        reports.saveBatch(Arrays.asList(m1, m2));
        WarningRecordMapper warnings = BusinessServices.business().getBean(WarningRecordMapper.class);
        warnings.insert(warning);
        // Everything made above is removed in finally, so a failed assertion still leaves no rows
        // behind.
        try {
            JSONObject listed = find(ok(get("/pumpStation/findListAll")).getJSONArray("ret"), "id", id);
            assertEquals(1, listed.getIntValue("status"));
            assertEquals(1, listed.getIntValue("fault"));
            // warnState is 1 while the station has an open warning.
            assertEquals(1, listed.getIntValue("warnState"));

            JSONObject row = find(ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records"), "id", id);
            assertEquals(12.5, row.getDoubleValue("realElectricityMeter"));
            assertEquals(1, row.getIntValue("isVideoExist"));
            // Worked: only m2 has a water yield, so the total is 100.5; m1's null adds nothing.
            assertEquals(100.5, row.getDoubleValue("cumulativeWater"));
            // Worked: power of 500 + 1000 = 1500 shows as 1.5, so the page divides the summed
            // consumption by 1000.
            assertEquals(1.5, row.getDoubleValue("cumulativeElectric"));
        } finally {
            // Cleanup undoes the setup, with the station removed last, after its devices.
            warnings.deleteById(warning.getId());
            reports.removeByIds(Arrays.asList(m1.getId(), m2.getId()));
            BusinessServices.data().getBean(PumpStationRunningStatusService.class).removeById(status.getId());
            BusinessServices.data().getBean(ElectricityMeterRealDataService.class).removeById(real.getId());
            ok(call(HttpMethod.DELETE, "/video/remove?id=" + idOf("/video/findSelect", "V-" + RUN + "d"), null));
            ok(call(HttpMethod.DELETE, "/electricityMeter/remove?id=" + idOf("/electricityMeter/findSelect", meter), null));
            ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + id, null));
        }
    }

    /**
     * dataTime is the first day of the month monthsAgo months back; with 2 and 3 both reports fall
     * before the current month.
     */
    static PumpStationMonthReport report(long stationId, int monthsAgo, Double water, Double power) {
        PumpStationMonthReport report = new PumpStationMonthReport();
        report.setStationId(stationId);
        report.setDataTime(LocalDate.now().withDayOfMonth(1).minusMonths(monthsAgo));
        report.setWaterYield(water);
        report.setPowerConsumption(power);
        return report;
    }

    @Test
    void pumpCrudKeepsStationPumpCount() {
        long a = station(RUN + "pa"), b = station(RUN + "pb");
        String name = "P-" + RUN, pic = file("pump.png");
        ok(post("/pump/saveAndModify", map("pumpStationId", a, "pumpNo", name, "code", name, "name", name, "ratedFlow", 12.5, "pics", pic)));
        // The same name at the same station is refused, even with a new number and code.
        assertEquals("泵名称已经存在!", fail(post("/pump/saveAndModify", map("pumpStationId", a, "pumpNo", "x" + name, "code", "x" + name, "name", name, "ratedFlow", 1))));
        // The same pump number is refused, even with a new name and code.
        assertEquals("泵编号已经存在!", fail(post("/pump/saveAndModify", map("pumpStationId", a, "pumpNo", name, "code", "x" + name, "name", "x" + name, "ratedFlow", 1))));
        long pump = find(ok(get("/pump/findSelect?stationId=" + a)).getJSONArray("ret"), "name", name).getLongValue("id");
        JSONObject stationRow = find(ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records"), "id", a);
        // The station page counts the pump and shows its rated flow of 12.5.
        assertEquals(1, stationRow.getIntValue("pumpNum"));
        assertEquals(12.5, stationRow.getDoubleValue("pumpRatedFlow"));

        JSONObject row = ok(get("/pump/page?current=1&size=10&pumpStationId=" + a)).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals("站" + RUN + "pa", row.getString("pumpStationName"));
        assertEquals("pump.png", row.getJSONArray("picList").getJSONObject(0).getString("fileName"));
        assertTrue(find(ok(get("/pump/findListAll")).getJSONArray("ret"), "id", pump) != null);

        // Moving the pump to station b drops a's count to 0 and makes b show the new rated flow of
        // 3.
        ok(post("/pump/saveAndModify", map("id", pump, "pumpStationId", b, "pumpNo", name, "code", name, "name", name, "ratedFlow", 3)));
        JSONObject detail = ok(get("/pump/findOneById?id=" + pump)).getJSONObject("ret");
        assertEquals("站" + RUN + "pb", detail.getString("pumpStationName"));
        JSONArray stations = ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records");
        assertEquals(0, find(stations, "id", a).getIntValue("pumpNum"));
        assertEquals(3, find(stations, "id", b).getDoubleValue("pumpRatedFlow"));

        // removing its station unlinks the pump; it can then be moved to another station
        ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + b, null));
        // With b removed, the pump can be saved back onto a, which counts it again.
        ok(post("/pump/saveAndModify", map("id", pump, "pumpStationId", a, "pumpNo", name, "code", name, "name", name, "ratedFlow", 4)));
        assertEquals(1, find(ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records"), "id", a).getIntValue("pumpNum"));
        // Removing the pump brings a's count back to 0.
        assertTrue(ok(call(HttpMethod.DELETE, "/pump/remove?id=" + pump, null)).getBooleanValue("ret"));
        assertEquals(0, find(ok(get("/pumpStation/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records"), "id", a).getIntValue("pumpNum"));
        ok(call(HttpMethod.DELETE, "/pumpStation/deleteBatches/" + a, null));
    }

    @Test
    void electricityMeterCrud() {
        long st = station(RUN + "e");
        String name = "EM2-" + RUN, pic = file("meter.png");
        ok(post("/electricityMeter/saveAndModify", map("pumpStationId", st, "electricityMeterNo", name, "code", name, "name", name, "motorModel", 3, "pics", pic)));
        // The same meter number is refused, even with a new code and name.
        assertEquals("电表编号已经存在!", fail(post("/electricityMeter/saveAndModify", map("pumpStationId", st, "electricityMeterNo", name, "code", "x" + name, "name", "x" + name))));
        long id = idOf("/electricityMeter/findSelect", name);
        JSONObject row = ok(get("/electricityMeter/page?current=1&size=10&pumpStationId=" + st)).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(id, row.getLongValue("id"));
        assertEquals("meter.png", row.getJSONArray("picList").getJSONObject(0).getString("fileName"));
        // The edit changes motorModel from 3 to 1.
        ok(post("/electricityMeter/saveAndModify", map("id", id, "pumpStationId", st, "electricityMeterNo", name, "code", name, "name", name, "motorModel", 1)));
        JSONObject detail = ok(get("/electricityMeter/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals(1, detail.getIntValue("motorModel"));
        assertEquals("站" + RUN + "e", detail.getString("pumpStationName"));
        assertTrue(ok(call(HttpMethod.DELETE, "/electricityMeter/remove?id=" + id, null)).getBooleanValue("ret"));
        // After removal the same number and name can be saved again, so the removed row no longer
        // blocks them.
        ok(post("/electricityMeter/saveAndModify", map("pumpStationId", st, "electricityMeterNo", name, "code", name, "name", name)));
        assertTrue(ok(call(HttpMethod.DELETE, "/electricityMeter/deleteBatches/" + idOf("/electricityMeter/findSelect", name), null)).getBooleanValue("ret"));
        assertNull(find(ok(get("/electricityMeter/findSelect")).getJSONArray("ret"), "name", name));
        ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + st, null));
    }

    @Test
    void pumpWaterDeviceCrud() {
        long st = station(RUN + "w");
        String pumpName = "WP-" + RUN, name = "W-" + RUN, pic = file("level.png");
        ok(post("/pump/saveAndModify", map("pumpStationId", st, "pumpNo", pumpName, "code", pumpName, "name", pumpName, "ratedFlow", 1)));
        long pump = idOf("/pump/findSelect?stationId=" + st, pumpName);
        ok(post("/pumpWaterDevice/saveAndModify", map("pumpId", pump, "waterDeviceNo", name + "no", "code", name, "name", name, "pics", pic)));
        // A pump takes only one liquid level device: a second one is refused, even with a new
        // number, code and name.
        assertEquals("该泵已被关联!", fail(post("/pumpWaterDevice/saveAndModify", map("pumpId", pump, "waterDeviceNo", "x" + name, "code", "x" + name, "name", "x" + name))));
        long id = idOf("/pumpWaterDevice/findSelect", name);
        // findSelectNo lists devices with their device number under the name key; it must give the
        // same id.
        assertEquals(id, find(ok(get("/pumpWaterDevice/findSelectNo")).getJSONArray("ret"), "name", name + "no").getLongValue("id"));
        JSONObject row = ok(get("/pumpWaterDevice/page?current=1&size=10&pumpId=" + pump)).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(pumpName, row.getString("pumpName"));
        assertEquals("level.png", row.getJSONArray("picList").getJSONObject(0).getString("fileName"));
        ok(post("/pumpWaterDevice/saveAndModify", map("id", id, "pumpId", pump, "waterDeviceNo", name + "no", "code", name, "name", name + "改")));
        JSONObject detail = ok(get("/pumpWaterDevice/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals(name + "改", detail.getString("name"));
        // The save body holds only pumpId, so the detail reaches the station through the pump.
        assertEquals(st, detail.getLongValue("pumpStationId"));
        assertEquals("站" + RUN + "w", detail.getString("pumpStationName"));
        // The pump's detail shows the renamed device, so it reads the device's current name.
        assertEquals(name + "改", ok(get("/pump/findOneById?id=" + pump)).getJSONObject("ret").getString("waterDeviceName"));
        assertTrue(ok(call(HttpMethod.DELETE, "/pumpWaterDevice/remove?id=" + id, null)).getBooleanValue("ret"));
        ok(post("/pumpWaterDevice/saveAndModify", map("pumpId", pump, "waterDeviceNo", name + "no", "code", name, "name", name)));
        assertTrue(ok(call(HttpMethod.DELETE, "/pumpWaterDevice/deleteBatches/" + idOf("/pumpWaterDevice/findSelect", name), null)).getBooleanValue("ret"));
        // The pump is removed before its station.
        ok(call(HttpMethod.DELETE, "/pump/remove?id=" + pump, null));
        ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + st, null));
    }

    @Test
    void videoCrud() {
        long st = station(RUN + "v");
        String name = "V-" + RUN, pic = file("cam.png");
        ok(post("/video/saveAndModify", map("pumpStationId", st, "videoNo", name, "code", name, "name", name, "nvrAddress", "10.0.0.1", "port", 8000, "channel", 2, "pics", pic)));
        // A second video with the same code is refused, even with a new number and name.
        assertEquals("视频编码已经存在!", fail(post("/video/saveAndModify", map("pumpStationId", st, "videoNo", "x" + name, "code", name, "name", "x" + name))));
        long id = idOf("/video/findSelect", name);
        JSONObject row = ok(get("/video/page?current=1&size=10&pumpStationId=" + st)).getJSONObject("ret").getJSONArray("records").getJSONObject(0);
        assertEquals(id, row.getLongValue("id"));
        assertEquals("cam.png", row.getJSONArray("picList").getJSONObject(0).getString("fileName"));
        // The edit sends channel 3 and leaves the NVR fields out.
        ok(post("/video/saveAndModify", map("id", id, "pumpStationId", st, "videoNo", name, "code", name, "name", name, "channel", 3)));
        JSONObject detail = ok(get("/video/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals(3, detail.getIntValue("channel"));
        assertEquals("站" + RUN + "v", detail.getString("pumpStationName"));
        assertTrue(ok(call(HttpMethod.DELETE, "/video/remove?id=" + id, null)).getBooleanValue("ret"));
        // The video is saved again so that the station has a video when it is batch-deleted.
        ok(post("/video/saveAndModify", map("pumpStationId", st, "videoNo", name, "code", name, "name", name)));
        // a station deleted in a batch is no longer the video's station
        ok(call(HttpMethod.DELETE, "/pumpStation/deleteBatches/" + st, null));
        // Looked up again, as the saved-again video has a new id.
        id = idOf("/video/findSelect", name);
        assertNull(ok(get("/video/findOneById?id=" + id)).getJSONObject("ret").get("pumpStationId"));
        assertTrue(ok(call(HttpMethod.DELETE, "/video/deleteBatches/" + id, null)).getBooleanValue("ret"));
        // After the batch delete the video is gone from the select list.
        assertNull(find(ok(get("/video/findSelect")).getJSONArray("ret"), "name", name));
    }
}
