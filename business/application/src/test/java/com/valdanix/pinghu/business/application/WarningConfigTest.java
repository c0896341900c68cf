/*
 * Exercises the warning-configuration, auto-dispatch and warning-record endpoints of the running
 * business application over HTTP, and checks the results against rows read back through its
 * service beans. Each test first builds its own district, station and pumps with site, and then
 * drives the endpoints through post, get and BusinessServices.call. The ok and ret helpers unwrap
 * the rc/ret response envelope. record and reload insert and reread warning rows directly through
 * WarningRecordService, so side effects of config changes can be observed. msg searches the
 * administrator's message page for notifications.
 */
package com.valdanix.pinghu.business.application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.PumpService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

import static com.valdanix.pinghu.business.application.BusinessServices.business;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * 预警配置、自动派发配置与预警记录的接口，以登录的管理员（用户 1，片区消息的接收人之一）经 HTTP 调用 business。
 * 每个用例建自己的片区、泵站与泵（唯一编号）。
 */
class WarningConfigTest {

    /**
     * Holds what site built: the station id, name and code, and the pump ids in ascending id
     * order.
     */
    static final class Site {
        long id;
        String name;
        String code;
        List<Long> pumps;
    }

    /** 经 business 的接口建一个片区、其中一个泵站和 n 台泵。 */
    static Site site(int pumps) {
        // The base-36 nanoTime suffix makes the district name, station code and station name
        // unique per call. The lookups below and the keywords filters in the tests rely on that
        // uniqueness.
        String u = Long.toString(System.nanoTime(), 36);
        Site s = new Site();
        s.code = "YJ" + u;
        s.name = "预警站" + u;
        ok(post("/district/add", json("name", "预警片区" + u)));
        // The district id is not taken from the add response; the district is reread by its unique
        // name through the service bean instead.
        long district = business().getBean(DistrictService.class).getOne(new LambdaQueryWrapper<District>().eq(District::getName, "预警片区" + u)).getId();
        ok(post("/pumpStation/saveAndModify", json("code", s.code, "name", s.name, "districtId", district)));
        s.id = business().getBean(PumpStationService.class).getOne(new LambdaQueryWrapper<PumpStation>().eq(PumpStation::getCode, s.code)).getId();
        for (int i = 0; i < pumps; i++) {
            // Pump i gets code and pumpNo equal to station code plus i, and name equal to station
            // name plus 泵 plus i. This lets the tests predict the pump name the detail endpoint
            // returns.
            ok(post("/pump/saveAndModify", json("pumpStationId", s.id, "pumpNo", s.code + i, "code", s.code + i, "name", s.name + "泵" + i, "ratedFlow", 100)));
        }
        // Ordering by id is what lets the first test expect pumps.get(2) to be named with 泵2,
        // provided ids grow with insertion order.
        s.pumps = business().getBean(PumpService.class).list(new LambdaQueryWrapper<Pump>().eq(Pump::getPumpStationId, s.id).orderByAsc(Pump::getId))
                .stream().map(Pump::getId).collect(Collectors.toList());
        return s;
    }

    /** 液位预警配置：预警 1~5 米、派发 0.2~9 米，依据均为次数。 */
    static JSONObject config(Site s, long pump) {
        // With sign 0 only the given pump is saved; the first test sends sign 1 to copy the
        // thresholds to the station's other pumps.
        return json("stationId", s.id, "pumpId", pump, "maxVal", 5, "minVal", 1, "startProof", 2, "startProofVal", 0, "endProof", 2, "endProofVal", 0,
                "distributeMaxVal", 9, "distributeMinVal", 0.2, "distributeStartProof", 2, "distributeStartProofVal", 5, "sign", 0);
    }

    static JSONObject json(Object... kv) {
        // The true argument selects an insertion-ordered map, so keys serialize in the order
        // given. kv alternates key and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and a non-String key throws ClassCastException.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject ok(JSONObject r) {
        // rc 0 means success. The whole response body is passed as the failure message, so any
        // server err text appears in the report.
        assertEquals(0, r.getIntValue("rc"), r.toJSONString());
        return r;
    }

    static JSONObject ret(JSONObject r) {
        // Success is asserted before the ret payload is read, so a failed call never yields data.
        return ok(r).getJSONObject("ret");
    }

    /**
     * Inserts straight through WarningRecordService, bypassing HTTP, to seed warnings whose later
     * fate is checked. type maps to warningItem as 1→1, 2→2 and anything else→3. A null end leaves
     * the record open (isEnd 0).
     */
    static WarningRecord record(Site s, long pump, int type, LocalDateTime start, LocalDateTime end) {
        WarningRecord r = new WarningRecord();
        r.setStationId(s.id);
        r.setDeviceType(1);
        r.setDeviceId(pump);
        r.setWarningType(type);
        r.setWarningItem(type == 1 ? 1 : type == 2 ? 2 : 3);
        r.setStartTime(start);
        r.setEndTime(end);
        r.setIsEnd(end == null ? 0 : 1);
        business().getBean(WarningRecordService.class).save(r);
        return r;
    }

    /**
     * Rereads the row by id so isEnd reflects changes made by the server; the object passed in is
     * not refreshed.
     */
    static WarningRecord reload(WarningRecord r) {
        return business().getBean(WarningRecordService.class).getById(r.getId());
    }

    /** 管理员最近的消息中是否有同时含各段文字的一条。 */
    static boolean msg(String... parts) {
        // Only one page of 200 messages is searched. A message matches when its content contains
        // every part; with no parts, any non-null content matches.
        JSONArray records = ret(get("/msg/page?size=200")).getJSONArray("records");
        return records != null && records.stream().map(x -> ((JSONObject) x).getString("content"))
                .anyMatch(c -> c != null && Arrays.stream(parts).allMatch(c::contains));
    }

    static void await(String what, BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    void liquidConfigAddCopiesToStationPumpsUpdateDetailPageDel() {
        // Three pumps a, b and c, in the order site created them.
        Site s = site(3);
        long a = s.pumps.get(0), b = s.pumps.get(1), c = s.pumps.get(2);
        ok(post("/warningConfig/add", config(s, b)));
        // This open liquid warning on b is expected to end when the copy below overwrites b's
        // config.
        WarningRecord bLiquid = record(s, b, 1, LocalDateTime.now().minusHours(1), null);
        // sign=1: A's thresholds go to B (updated, its open liquid warning ended) and C (inserted)
        ok(post("/warningConfig/add", config(s, a).fluentPut("maxVal", 6).fluentPut("sign", 1)));
        JSONObject page = ret(get("/warningConfig/page?keywords=" + s.code));
        // Three rows are expected: b's config updated in place plus new rows for a and c, all
        // carrying a's maxVal 6.
        assertEquals(3, page.getIntValue("total"));
        page.getJSONArray("records").forEach(x -> assertEquals(6.0, ((JSONObject) x).getDoubleValue("maxVal")));
        assertEquals(1, reload(bLiquid).getIsEnd());
        long idA = configId(page, a), idB = configId(page, b), idC = configId(page, c);
        JSONObject detailC = ret(get("/warningConfig/detail/" + idC));
        assertEquals(s.name + "泵2", detailC.getString("pumpName"));
        assertEquals(s.name, detailC.getString("stationName"));
        // distributeMaxVal 9 on c shows the dispatch thresholds are copied as well, not only
        // maxVal.
        assertEquals(9.0, detailC.getDoubleValue("distributeMaxVal"));

        WarningRecord aLiquid = record(s, a, 1, LocalDateTime.now().minusHours(1), null);
        // The update is sent with sign 0, so only a changes to 7 while b keeps the copied 6. The
        // update also ends a's open liquid warning.
        ok(post("/warningConfig/update", config(s, a).fluentPut("id", idA).fluentPut("maxVal", 7)));
        assertEquals(7.0, ret(get("/warningConfig/detail/" + idA)).getDoubleValue("maxVal"));
        assertEquals(6.0, ret(get("/warningConfig/detail/" + idB)).getDoubleValue("maxVal"));
        assertEquals(1, reload(aLiquid).getIsEnd());

        // del ends the pumps' open liquid warnings only, not their fault warnings
        WarningRecord cLiquid = record(s, c, 1, LocalDateTime.now().minusHours(1), null);
        WarningRecord cFault = record(s, c, 3, LocalDateTime.now().minusHours(1), null);
        // Ids joined by commas in one path segment delete several configs in a single call.
        ok(BusinessServices.call(HttpMethod.DELETE, "/warningConfig/del/" + idA + "," + idB + "," + idC, null));
        assertEquals(0, ret(get("/warningConfig/page?keywords=" + s.code)).getIntValue("total"));
        assertEquals(1, reload(cLiquid).getIsEnd());
        // Type 3 maps to warningItem 3, a fault, so this record stays open after the delete.
        assertEquals(0, reload(cFault).getIsEnd());
    }

    /**
     * Picks the config row for the given pump from the page, and throws IllegalStateException if
     * none matches.
     */
    private static long configId(JSONObject page, long pump) {
        return page.getJSONArray("records").stream().map(x -> (JSONObject) x).filter(x -> x.getLongValue("pumpId") == pump)
                .findFirst().orElseThrow(IllegalStateException::new).getLongValue("id");
    }

    @Test
    void liquidConfigRejectsDuplicatePumpAndDisorderedBands() {
        Site s = site(1);
        long p = s.pumps.get(0);
        // Each of these three adds returns rc 1: minVal 5 equals maxVal 5, maxVal 9.5 exceeds
        // distributeMaxVal 9, and minVal 0.1 is below distributeMinVal 0.2. None is saved, so the
        // valid add below still succeeds.
        assertEquals(1, post("/warningConfig/add", config(s, p).fluentPut("minVal", 5)).getIntValue("rc"));
        assertEquals(1, post("/warningConfig/add", config(s, p).fluentPut("maxVal", 9.5)).getIntValue("rc"));
        assertEquals(1, post("/warningConfig/add", config(s, p).fluentPut("minVal", 0.1)).getIntValue("rc"));
        ok(post("/warningConfig/add", config(s, p)));
        assertEquals("该泵预警配置已存在", post("/warningConfig/add", config(s, p)).getString("err"));
        long id = ret(get("/warningConfig/page?keywords=" + s.code)).getJSONArray("records").getJSONObject(0).getLongValue("id");
        // update applies the same band check, so minVal 6 above maxVal 5 gives rc 1.
        assertEquals(1, post("/warningConfig/update", config(s, p).fluentPut("id", id).fluentPut("minVal", 6)).getIntValue("rc"));
        ok(BusinessServices.call(HttpMethod.DELETE, "/warningConfig/del/" + id, null));
    }

    @Test
    void autoDistributeSwitchAndSettings() {
        // The switch is global, so its current value is read first and restored in finally even if
        // the check fails. 1 - open flips 0 to 1 and 1 to 0.
        int open = ok(get("/warningAutoDistributeConfig/status")).getIntValue("ret");
        try {
            ok(get("/warningAutoDistributeConfig/updateStatus?open=" + (1 - open)));
            assertEquals(1 - open, get("/warningAutoDistributeConfig/status").getIntValue("ret"));
        } finally {
            ok(get("/warningAutoDistributeConfig/updateStatus?open=" + open));
        }
        assertEquals(open, get("/warningAutoDistributeConfig/status").getIntValue("ret"));

        // A station with no pumps is enough, because these configs are keyed on station, warning
        // type and user.
        Site s = site(0);
        ok(post("/warningAutoDistributeConfig/add", json("configs", new Object[]{
                json("stationId", s.id, "warningType", 1, "userId", 1), json("stationId", s.id, "warningType", 3, "userId", 1)})));
        // A repeated station, type and user inside one batch is refused. A repeat of an already
        // saved row, type 1 in the next call, is refused too.
        assertEquals("配置重复", post("/warningAutoDistributeConfig/add", json("configs", new Object[]{
                json("stationId", s.id, "warningType", 2, "userId", 1), json("stationId", s.id, "warningType", 2, "userId", 1)})).getString("err"));
        assertEquals("配置重复", post("/warningAutoDistributeConfig/add", json("configs", new Object[]{
                json("stationId", s.id, "warningType", 1, "userId", 1)})).getString("err"));

        JSONObject page = ret(get("/warningAutoDistributeConfig/page?keywords=" + s.code));
        assertEquals(2, page.getIntValue("total"));
        // Selects the type-1 row; stationName, warningTypeName and userName are filled in by the
        // server.
        JSONObject liquid = page.getJSONArray("records").stream().map(x -> (JSONObject) x)
                .filter(x -> x.getIntValue("warningType") == 1).findFirst().orElseThrow(IllegalStateException::new);
        assertEquals(s.name, liquid.getString("stationName"));
        assertEquals("液位预警", liquid.getString("warningTypeName"));
        assertEquals("系统管理员", liquid.getString("userName"));
        long id = liquid.getLongValue("id");
        // Moving this row to type 3 would clash with the saved type-3 row, so it is refused; type
        // 2 is free and accepted.
        assertEquals("配置重复", post("/warningAutoDistributeConfig/update", json("id", id, "stationId", s.id, "warningType", 3, "userId", 1)).getString("err"));
        ok(post("/warningAutoDistributeConfig/update", json("id", id, "stationId", s.id, "warningType", 2, "userId", 1)));
        JSONObject detail = ret(get("/warningAutoDistributeConfig/detail/" + id));
        assertEquals("采集失败", detail.getString("warningTypeName"));
        assertEquals(s.code, detail.getString("stationCode"));
        assertEquals("系统管理员", detail.getString("userName"));

        // The ids come from the page read before the update. Since the update keeps the id, both
        // rows are still covered.
        String ids = page.getJSONArray("records").stream().map(x -> ((JSONObject) x).getString("id")).collect(Collectors.joining(","));
        ok(BusinessServices.call(HttpMethod.DELETE, "/warningAutoDistributeConfig/del/" + ids, null));
        assertEquals(0, ret(get("/warningAutoDistributeConfig/page?keywords=" + s.code)).getIntValue("total"));
    }

    @Test
    void recordsTestHookPageDetailRelieve() {
        Site s = site(1);
        long p = s.pumps.get(0);
        // warningItem 3 reports a device fault on the pump. collectTime is the current time with
        // nanos dropped, in ISO form.
        JSONObject fault = json("stationId", s.id, "deviceType", 1, "deviceId", p,
                "collectTime", LocalDateTime.now().withNano(0).toString(), "warningItem", 3, "itemVal", "1");
        // A fresh TestRestTemplate posting to port 8030 directly carries no login session, so the
        // hook refuses it.
        assertEquals("请先登录", new TestRestTemplate().postForObject("http://127.0.0.1:8030/warningRecord/test", fault, JSONObject.class).getString("err"));
        ok(post("/warningRecord/test", fault));
        JSONObject page = ret(get("/warningRecord/page?stationId=" + s.id));
        assertEquals(1, page.getIntValue("total"));
        JSONObject r = page.getJSONArray("records").getJSONObject(0);
        assertEquals("设备故障", r.getString("warningTypeName"));
        assertEquals(s.name, r.getString("stationName"));
        // collectTime is the current time, so the elapsed time shows as zero hours and zero
        // minutes.
        assertEquals("0小时0分钟", r.getString("duration"));
        // keywords matches the station code, and isEnd 0 limits the page to open warnings.
        assertEquals(1, ret(get("/warningRecord/page?keywords=" + s.code + "&isEnd=0")).getIntValue("total"));

        JSONObject detail = ret(get("/warningRecord/detail/" + r.getLongValue("id")));
        assertTrue(detail.getString("code").startsWith("BZZYJ"), detail.getString("code"));
        // content is the pump name followed by the warning type name.
        assertEquals(s.name + "泵0设备故障", detail.getString("content"));
        // Raising the warning also sends a message whose content holds the bracketed type name and
        // the station name.
        assertTrue(msg("【设备故障】", s.name));

        ok(get("/warningRecord/relieve/" + r.getLongValue("id")));
        assertEquals(1, ret(get("/warningRecord/detail/" + r.getLongValue("id"))).getIntValue("isEnd"));
        assertTrue(msg("【设备故障解除】", s.name));
        // A second relieve on an already ended warning is refused.
        assertEquals("该预警已经结束", get("/warningRecord/relieve/" + r.getLongValue("id")).getString("err"));
        assertEquals(0, ret(get("/warningRecord/page?stationId=" + s.id + "&isEnd=0")).getIntValue("total"));
    }

    @Test
    void statisticsCountsTypesAndUnitesStationWarningHours() {
        Site s = site(1);
        long p = s.pumps.get(0);
        LocalDateTime now = LocalDateTime.now();
        // Timeline in hours before now: liquid 5 to 3, fault 4 to 2, type 2 from 1 until now, and
        // a liquid 10 to 8 that is deleted next.
        record(s, p, 1, now.minusHours(5), now.minusHours(3));
        record(s, p, 3, now.minusHours(4), now.minusHours(2));
        record(s, p, 2, now.minusHours(1), null);
        WarningRecord deleted = record(s, p, 1, now.minusHours(10), now.minusHours(8));
        deleted.setIsDeleted(1);
        // This row is marked deleted after insertion and must be left out of the hours.
        business().getBean(WarningRecordService.class).updateById(deleted);
        JSONObject all = ret(get("/warningRecord/statistics"));
        // Counts cover all stations, including rows from other tests, so only a lower bound of 1
        // per type is checked.
        assertTrue(all.getIntValue("liquidNum") >= 1 && all.getIntValue("faultNum") >= 1 && all.getIntValue("offlineNum") >= 1);
        // The overlapping spans 5–3 and 4–2 unite to 5–2, which is 3 hours, and the open 1 hour
        // until now adds 1, giving 4. Summing without the union would give 5, and counting the
        // deleted row would add 2 more. The 0.01-hour tolerance is 36 seconds.
        assertEquals(4.0, hours(all, s), 0.01);
        // A startTime 150 minutes ago clips the window. Of the united 5–2 span only 2.5–2 remains,
        // which is half an hour, plus the open hour, giving 1.5.
        String from = now.minusMinutes(150).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        assertEquals(1.5, hours(ret(get("/warningRecord/statistics?startTime=" + from)), s), 0.01);
    }

    private static double hours(JSONObject statistics, Site s) {
        // Returns this station's entry in the duration array, and throws IllegalStateException if
        // there is none.
        return statistics.getJSONArray("duration").stream().map(x -> (JSONObject) x).filter(x -> x.getLongValue("stationId") == s.id)
                .findFirst().orElseThrow(IllegalStateException::new).getDoubleValue("duration");
    }
}
