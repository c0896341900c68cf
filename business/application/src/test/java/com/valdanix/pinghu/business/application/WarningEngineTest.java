/*
 * End-to-end tests of the warning engine: each test takes a site from the shared fixture, pushes
 * readings into the data service, then polls the business database until the expected warning
 * records, monitor counters or automatic events appear. Readings travel asynchronously, so every
 * check that follows a send goes through await rather than a direct assert, except checks whose
 * rows must already exist once the awaited row has appeared. The helper queries read the same
 * tables the engine writes: records per pump and warning type, the single monitor row that counts
 * proof, and automatic events per site. The dispatch test changes a global switch and restores it
 * in a finally block.
 */
package com.valdanix.pinghu.business.application;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.business.api.dto.request.ewc.WarningDataDTO;
import com.valdanix.pinghu.business.application.WarningConfigTest.Site;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.WarningMonitor;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.service.EventService;
import com.valdanix.pinghu.business.application.service.WarningMonitorService;
import com.valdanix.pinghu.business.application.service.WarningRecordService;
import com.valdanix.pinghu.data.api.dto.request.PumpDataDTO;
import com.valdanix.pinghu.data.api.dto.request.PumpStationDataDTO;
import com.valdanix.pinghu.data.application.service.impl.DataDealService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;

import static com.valdanix.pinghu.business.application.BusinessServices.business;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static com.valdanix.pinghu.business.application.WarningConfigTest.await;
import static com.valdanix.pinghu.business.application.WarningConfigTest.config;
import static com.valdanix.pinghu.business.application.WarningConfigTest.json;
import static com.valdanix.pinghu.business.application.WarningConfigTest.msg;
import static com.valdanix.pinghu.business.application.WarningConfigTest.ok;
import static com.valdanix.pinghu.business.application.WarningConfigTest.site;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 预警引擎：WarningDataDTO 经 data 服务的 outputEwcData 通道（RabbitMQ 目的地 ewcData）送到 business 的 inputEwcData，
 * 轮询 business 的库直到记录出现。预警项 1 液位 2 采集失败 3 故障；设备类型 1 泵。
 */
class WarningEngineTest {

    /**
     * Builds one pump-level reading and hands it to the data context's output channel; the send
     * returns before the business side has processed it, so callers must await the effect.
     */
    private static void send(Site s, long pump, int item, String val, LocalDateTime collectTime) {
        WarningDataDTO dto = new WarningDataDTO();
        dto.setStationId(s.id);
        dto.setDeviceType(1);
        dto.setDeviceId(pump);
        dto.setCollectTime(collectTime);
        dto.setWarningItem(item);
        dto.setItemVal(val);
        BusinessServices.data().getBean("outputEwcData", MessageChannel.class).send(MessageBuilder.withPayload(dto).build());
    }

    /** 该泵某类型的预警记录，按 id 排序。 */
    private static List<WarningRecord> records(long pump, int type) {
        // Ordering by id makes get(0) the earliest record of that pump and type, which the liquid
        // tests rely on when they inspect the record just opened.
        return business().getBean(WarningRecordService.class).list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getDeviceId, pump).eq(WarningRecord::getWarningType, type).orderByAsc(WarningRecord::getId));
    }

    /**
     * Counts records still open (isEnd 0), so a value of 1 means exactly one active warning of
     * that type for the pump.
     */
    private static long open(long pump, int type) {
        return records(pump, type).stream().filter(r -> r.getIsEnd() == 0).count();
    }

    /**
     * Expects at most one monitor row per pump and yields null when there is none, which the
     * upper-band test uses to show the counter was removed after the warning ended.
     */
    private static WarningMonitor monitor(long pump) {
        return business().getBean(WarningMonitorService.class).getOne(new LambdaQueryWrapper<WarningMonitor>().eq(WarningMonitor::getDeviceId, pump));
    }

    /**
     * Integer.MIN_VALUE stands in for a missing monitor so that an await for a count such as 0 is
     * not met merely because no row exists yet.
     */
    private static int cumulative(long pump) {
        WarningMonitor m = monitor(pump);
        return m == null ? Integer.MIN_VALUE : m.getCumulative();
    }

    /**
     * Only rows with isAuto 1 count, so events created by hand for the same site do not affect the
     * dispatch assertions.
     */
    private static List<Event> autoEvents(Site s) {
        return business().getBean(EventService.class).list(new LambdaQueryWrapper<Event>().eq(Event::getStationId, s.id).eq(Event::getIsAuto, 1));
    }

    /**
     * Traces one pump through offline at t, a repeated offline at t+10, fault at t+20, fault
     * cleared at t+30, fault again at t+40 and offline at t+50, checking at each step which record
     * types are open.
     */
    @Test
    void offlineAndFaultRecordsOpenKeepAndEnd() {
        Site s = site(1);
        long p = s.pumps.get(0);
        LocalDateTime t = LocalDateTime.now();
        send(s, p, 2, "1", t);
        await("offline record", () -> open(p, 2) == 1);
        assertTrue(msg("【采集失败】", s.name));
        // Sent with the same value as the first reading; the later size check of 1 shows it
        // extended the open offline warning instead of adding a record.
        send(s, p, 2, "1", t.plusSeconds(10));
        // a fault reading ends the offline warning and opens a fault warning; the repeated offline reading opened nothing
        send(s, p, 3, "1", t.plusSeconds(20));
        await("fault record", () -> open(p, 3) == 1);
        // Runs only after the fault record is seen, so the offline reading sent before it has been
        // handled by then.
        assertEquals(1, records(p, 2).size());
        assertEquals(0, open(p, 2));
        assertTrue(msg("【采集失败解除】", s.name) && msg("【设备故障】", s.name));
        send(s, p, 3, "0", t.plusSeconds(30));
        await("fault ended", () -> open(p, 3) == 0);
        assertTrue(msg("【设备故障解除】", s.name));
        // an offline reading ends an open fault warning
        send(s, p, 3, "1", t.plusSeconds(40));
        await("second fault record", () -> open(p, 3) == 1);
        send(s, p, 2, "1", t.plusSeconds(50));
        await("second offline record", () -> open(p, 2) == 1);
        // By the time the second offline record is open, the second fault record must be closed,
        // leaving two fault records in total and none open.
        assertEquals(0, open(p, 3));
        assertEquals(2, records(p, 3).size());
    }

    /** 该站在 data 服务的一次上报：各泵运行，故障值如给出；无泵数据即各泵离线。 */
    private static PumpStationDataDTO reading(Site s, LocalDateTime collectTime, Integer fault) {
        // An empty pump list is always set, so a null fault yields a station reading with no pump
        // entries at all.
        PumpStationDataDTO data = new PumpStationDataDTO();
        data.setStationCode(s.code);
        data.setCollectTime(collectTime);
        data.setPumpDatas(new ArrayList<>());
        // The fault check in the loop condition skips the loop entirely for null; otherwise one
        // running pump is added per site pump, coded as the station code followed by its index,
        // for example index 0 gives the code plus "0".
        for (int i = 0; fault != null && i < s.pumps.size(); i++) {
            PumpDataDTO pump = new PumpDataDTO();
            pump.setDeviceCode(s.code + i);
            pump.setStatus(1);
            pump.setFault(fault);
            data.getPumpDatas().add(pump);
        }
        return data;
    }

    @Test
    void aLateReadingOpensNoWarning() {
        Site s = site(1);
        long p = s.pumps.get(0);
        // Calls DataDealService in the same way the stream listener does, skipping the message
        // broker for the station-level readings.
        DataDealService data = BusinessServices.data().getBean(DataDealService.class);
        LocalDateTime now = LocalDateTime.now();
        data.deal(reading(s, now.minusMinutes(30), 0));
        data.deal(reading(s, now.minusMinutes(25), 0));
        data.deal(reading(s, now.minusMinutes(40), null)); // 延迟数据：泵离线，丢弃
        data.deal(reading(s, now.minusMinutes(20), 1));
        await("fault record", () -> open(p, 3) == 1); // 预警按序处理：延迟数据若有预警，此前已开
        // No offline record exists even after the later fault record, so the out-of-order reading
        // produced no offline warning.
        assertEquals(0, records(p, 2).size());
    }

    @Test
    void liquidUpperBandProvedByCount() {
        Site s = site(1);
        long p = s.pumps.get(0);
        ok(post("/warningConfig/add", config(s, p).fluentPut("startProofVal", 2).fluentPut("endProofVal", 1)));
        LocalDateTime t = LocalDateTime.now();
        send(s, p, 1, "6", t);
        send(s, p, 1, "6", t.plusMinutes(1));
        // After two readings of 6 the counter is 2 but no record exists, so the count must exceed
        // startProofVal before a warning opens.
        await("two readings over the upper band", () -> cumulative(p) == 2);
        assertEquals(0, records(p, 1).size());
        send(s, p, 1, "6", t.plusMinutes(2));
        await("liquid record", () -> open(p, 1) == 1);
        WarningRecord r = records(p, 1).get(0);
        // Status 1 marks the upper band, and the standard value 5.0 is the band limit carried over
        // from the shared config.
        assertEquals(1, r.getWarningItemStatus());
        assertEquals("5.0", r.getWarningItemStandardVal());
        assertTrue(msg("【液位预警】", s.name, "当前液位6.0米，超过上限阈值"));
        send(s, p, 1, "4", t.plusMinutes(3));
        // The first normal reading resets the counter to 1, counting normal readings now, while
        // the warning stays open.
        await("one normal reading", () -> cumulative(p) == 1);
        assertEquals(1, open(p, 1));
        // the second normal reading ends it, although the pump has no liquidometer to report the level
        send(s, p, 1, "4", t.plusMinutes(4));
        await("liquid record ended", () -> open(p, 1) == 0);
        assertEquals(null, monitor(p));
    }

    @Test
    void liquidLowerBandProvedByMinutes() {
        Site s = site(1);
        long p = s.pumps.get(0);
        // Links a level meter to the pump so its liquid warnings can be checked against a device
        // that reports level.
        ok(post("/pumpWaterDevice/saveAndModify", json("pumpId", p, "code", s.code, "name", s.name + "液位计", "waterDeviceNo", s.code)));
        ok(post("/warningConfig/add", config(s, p).fluentPut("startProof", 1).fluentPut("startProofVal", 1)
                .fluentPut("endProof", 1).fluentPut("endProofVal", 1)));
        LocalDateTime t = LocalDateTime.now();
        send(s, p, 1, "0.5", t);
        send(s, p, 1, "0.5", t.plusSeconds(30));
        await("30 s below the lower band", () -> cumulative(p) == 30);
        assertEquals(0, records(p, 1).size());
        send(s, p, 1, "0.5", t.plusSeconds(90));
        await("liquid record", () -> open(p, 1) == 1);
        // Status 2 marks the lower band, unlike the 1 seen for the upper band.
        assertEquals(2, records(p, 1).get(0).getWarningItemStatus());
        assertTrue(msg("【液位预警】", s.name, "超过下限阈值"));
        send(s, p, 1, "2", t.plusSeconds(100));
        // The first normal reading at 100 s restarts the counter at 0; at 150 s it reads 50 s,
        // still under 60, and at 200 s 100 s ends the warning.
        await("normal time counting", () -> cumulative(p) == 0);
        send(s, p, 1, "2", t.plusSeconds(150));
        await("50 s normal", () -> cumulative(p) == 50);
        assertEquals(1, open(p, 1));
        send(s, p, 1, "2", t.plusSeconds(200));
        await("liquid record ended", () -> open(p, 1) == 0);
        assertTrue(msg("【液位预警解除】", s.name, "当前液位2.0米"));
    }

    @Test
    void openDispatchCreatesAutomaticEvents() {
        Site s = site(1);
        long p = s.pumps.get(0);
        // Assigns warning types 1 and 3 of this site to user 1 so either type can produce an
        // automatic event.
        ok(post("/warningAutoDistributeConfig/add", json("configs", new Object[]{
                json("stationId", s.id, "warningType", 1, "userId", 1), json("stationId", s.id, "warningType", 3, "userId", 1)})));
        // distributeMaxVal 8 with distributeStartProofVal 0 means a single reading above 8
        // qualifies for dispatch with no proof period.
        ok(post("/warningConfig/add", config(s, p).fluentPut("distributeMaxVal", 8).fluentPut("distributeStartProofVal", 0)));
        // The switch is global, so its current value is read first and written back in the finally
        // block; otherwise other tests would run with the changed setting.
        int open = ok(get("/warningAutoDistributeConfig/status")).getIntValue("ret");
        LocalDateTime t = LocalDateTime.now();
        try {
            ok(get("/warningAutoDistributeConfig/updateStatus?open=0"));
            send(s, p, 3, "1", t);
            await("fault record", () -> open(p, 3) == 1);
            // With the switch off a fault still opens a warning record, but no automatic event is
            // created.
            assertEquals(0, autoEvents(s).size());
            send(s, p, 3, "0", t.plusSeconds(10));
            await("fault ended", () -> open(p, 3) == 0);

            ok(get("/warningAutoDistributeConfig/updateStatus?open=1"));
            send(s, p, 3, "1", t.plusSeconds(20));
            // The fault sent at t+20 is the first one since the switch was turned on, so exactly
            // one automatic event should appear.
            await("automatic fault event", () -> autoEvents(s).size() == 1);
            assertEquals(s.name + "设备故障", autoEvents(s).get(0).getName());
            // over the dispatch band (8 m): a liquid warning and, with no proof asked, an automatic event at once
            send(s, p, 1, "9", t.plusSeconds(30));
            await("automatic liquid event", () -> autoEvents(s).size() == 2);
            assertEquals(1, open(p, 1));
            assertTrue(autoEvents(s).stream().anyMatch(e -> e.getName().equals(s.name + "液位预警")));
            assertTrue(msg("【紧急事件-液位预警】", s.name, "超过自动派发上限阈值"));
        } finally {
            ok(get("/warningAutoDistributeConfig/updateStatus?open=" + open));
        }
    }
}
