/*
 * Integration tests against the running services reached through BusinessServices.
 * districtCrudKeepsDataPermission drives the district HTTP endpoints and, after each add, rename
 * and delete, checks that usercenter's data permission coded "ph-" plus the district id changes
 * with it, by reading the admin's info in permission. stationFeignApi builds a station with a
 * pump, a water device on that pump and an electricity meter over HTTP, and inserts warning
 * records straight through the mapper. It then reads them back through the data service's
 * StationFeignApi by code, by id, in the full list and by time window. Each test removes what it
 * created, the second one in a finally block.
 */
package com.valdanix.pinghu.business.application;

import static com.valdanix.pinghu.business.application.BusinessServices.call;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static com.valdanix.pinghu.business.application.StationDeviceTest.RUN;
import static com.valdanix.pinghu.business.application.StationDeviceTest.fail;
import static com.valdanix.pinghu.business.application.StationDeviceTest.find;
import static com.valdanix.pinghu.business.application.StationDeviceTest.idOf;
import static com.valdanix.pinghu.business.application.StationDeviceTest.map;
import static com.valdanix.pinghu.business.application.StationDeviceTest.ok;
import static com.valdanix.pinghu.business.application.StationDeviceTest.station;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.api.dto.response.ewc.WarningRecordDTO;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.StationDTO;
import com.valdanix.pinghu.business.api.rpc.StationFeignApi;
import com.valdanix.pinghu.business.application.dao.entity.WarningRecord;
import com.valdanix.pinghu.business.application.dao.mapper.WarningRecordMapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Districts (with their data permission in usercenter) and the station Feign API as the data service calls it.
 */
class DistrictTest {

    /** The name of usercenter's data permission with this code, as the admin's info shows it; null if none. */
    static String permission(String code) {
        // Staff 1 is the admin. The info is fetched again on every call, so each check sees
        // usercenter's permissions as they stand right after the preceding district request.
        List<DataPermissionDTO> all = BusinessServices.business().getBean(StaffFeignApi.class).info(1L).getRet().getPermissions().getDataPermissions();
        // The first permission with a matching code gives the name. When none matches, the result
        // is null, which is what the check after deletion expects.
        return all.stream().filter(p -> code.equals(p.getCode())).map(DataPermissionDTO::getName).findFirst().orElse(null);
    }

    @Test
    void districtCrudKeepsDataPermission() {
        String name = "片区" + RUN;
        ok(post("/district/add", map("name", name, "remark", "备注")));
        // A second add with the same name must be refused with the duplicate-name message instead
        // of creating another district.
        assertEquals("片区名称已存在", fail(post("/district/add", map("name", name))));
        // The list is filtered by RUN and the row is picked by its exact name, so the district's
        // id is read back from the list.
        JSONObject district = find(ok(get("/district/list?name=" + RUN)).getJSONArray("ret"), "name", name);
        long id = district.getLongValue("id");
        // The district code is derived from its id, for example id 42 gives "ph-42". The same
        // string is the code of its data permission, and that shared code is how permission finds
        // it.
        assertEquals("ph-" + id, district.getString("code"));
        assertEquals(name, permission("ph-" + id));

        // Binds a new station to the district so that stationCount can be checked. The station is
        // removed separately, after the district.
        long st = station(RUN + "dist", "districtId", id);
        ok(post("/district/update", map("id", id, "name", name + "改", "remark", "新")));
        // The row is found by id now, because the rename changed its name.
        district = find(ok(get("/district/list?name=" + RUN)).getJSONArray("ret"), "id", id);
        assertEquals(name + "改", district.getString("name"));
        // Exactly one station, the one bound above, is counted for the district.
        assertEquals(1, district.getIntValue("stationCount"));
        assertEquals(name + "改", permission("ph-" + id));

        // Deleting the district must take away both the list row and its usercenter permission.
        ok(call(HttpMethod.DELETE, "/district/del/" + id, null));
        assertNull(find(ok(get("/district/list?name=" + RUN)).getJSONArray("ret"), "id", id));
        assertNull(permission("ph-" + id));
        ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + st, null));
    }

    @Test
    void stationFeignApi() {
        // code is the station code expected for the station made from the name RUN + "f". The
        // lookup by code below only finds station st if the two agree.
        String code = "PS-" + RUN + "f", dev = "F-" + RUN;
        // The station's designScale of 300 comes back as scale 300.0, and its plcCode is read back
        // unchanged.
        long st = station(RUN + "f", "plcCode", "PLC-" + RUN, "designScale", 300);
        ok(post("/pump/saveAndModify", map("pumpStationId", st, "pumpNo", dev, "code", dev + "p", "name", dev, "ratedFlow", 2.5)));
        // The new pump's id comes from the station's pump list, matched by dev.
        long pump = idOf("/pump/findSelect?stationId=" + st, dev);
        // The water device hangs on the pump, so it later appears as a liquido meter whose pumpId
        // is this pump.
        ok(post("/pumpWaterDevice/saveAndModify", map("pumpId", pump, "waterDeviceNo", dev, "code", dev + "w", "name", dev)));
        ok(post("/electricityMeter/saveAndModify", map("pumpStationId", st, "electricityMeterNo", dev, "code", dev + "e", "name", dev)));
        WarningRecordMapper warnings = BusinessServices.business().getBean(WarningRecordMapper.class);
        // Nanoseconds are dropped so that the stored start and end times and the window formatted
        // to whole seconds line up.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // The query window runs from 90 minutes ago to now. open started 1 hour ago and has no
        // end. endedIn ended 30 minutes ago, inside the window. endedBefore ended 2 hours ago,
        // before the window starts. The expected result keeps the first two and leaves out
        // endedBefore.
        WarningRecord open = warning(st, 0, now.minusHours(1), null), endedIn = warning(st, 1, now.minusHours(3), now.minusMinutes(30)),
                endedBefore = warning(st, 1, now.minusHours(3), now.minusHours(2));
        // The Feign client is taken from the data service's context, so the calls go from that
        // service to business.
        StationFeignApi api = BusinessServices.data().getBean(StationFeignApi.class);
        try {
            StationDTO byCode = api.getStationDetailByStationCode(code).getRet();
            assertEquals(Long.valueOf(st), byCode.getStationId());
            assertEquals(Double.valueOf(300), byCode.getScale());
            assertEquals(Double.valueOf(2.5), byCode.getPumps().get(0).getRatedFlow());
            assertEquals(Long.valueOf(pump), byCode.getLiquidoMeters().get(0).getPumpId());
            assertEquals(dev + "w", byCode.getLiquidoMeters().get(0).getDeviceCode());
            assertEquals(dev + "e", byCode.getElectricityMeters().get(0).getDeviceCode());
            // An unknown code is not an error: rc stays 0 and ret is null.
            Result<StationDTO> unknown = api.getStationDetailByStationCode("none-" + RUN);
            assertEquals(0, unknown.getRc());
            assertNull(unknown.getRet());

            StationDTO byId = api.getStationDetailById(st).getRet();
            assertEquals("PLC-" + RUN, byId.getPlcCode());
            assertEquals(dev + "p", byId.getPumps().get(0).getDeviceCode());
            assertEquals(Long.valueOf(pump), byId.getLiquidoMeters().get(0).getPumpId());
            assertEquals(dev + "e", byId.getElectricityMeters().get(0).getDeviceCode());

            // The full list is narrowed to this station. get() fails the test if the station is
            // missing.
            StationDTO listed = api.getStationDetail().getRet().stream().filter(s -> s.getStationId() == st).findFirst().get();
            assertEquals("PLC-" + RUN, listed.getPlcCode());
            assertEquals(dev + "w", listed.getLiquidoMeters().get(0).getDeviceCode());
            assertEquals(dev + "e", listed.getElectricityMeters().get(0).getDeviceCode());

            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Ids are sorted so the order the service returns does not matter. The expected list
            // puts open first because it was inserted first, which relies on ids rising in
            // insertion order.
            List<Long> ids = api.getWarningRecords(Arrays.asList(st), now.minusMinutes(90).format(f), now.format(f)).getRet()
                    .stream().map(WarningRecordDTO::getId).sorted().collect(Collectors.toList());
            assertEquals(Arrays.asList(open.getId(), endedIn.getId()), ids);
        } finally {
            // Cleanup goes children first: warnings, then the meter and water device, then the
            // pump, and the station last.
            warnings.deleteBatchIds(Arrays.asList(open.getId(), endedIn.getId(), endedBefore.getId()));
            ok(call(HttpMethod.DELETE, "/electricityMeter/remove?id=" + idOf("/electricityMeter/findSelect", dev), null));
            ok(call(HttpMethod.DELETE, "/pumpWaterDevice/remove?id=" + idOf("/pumpWaterDevice/findSelect", dev), null));
            ok(call(HttpMethod.DELETE, "/pump/remove?id=" + pump, null));
            ok(call(HttpMethod.DELETE, "/pumpStation/remove?id=" + st, null));
        }
    }

    /**
     * Inserts a warning record straight through the business mapper. The mapper's insert fills in
     * the id, and the tests use it for matching and cleanup. isEnd is 0 for an open record and 1
     * for an ended one, as the callers use it.
     */
    static WarningRecord warning(long stationId, int isEnd, LocalDateTime start, LocalDateTime end) {
        WarningRecord record = new WarningRecord();
        record.setStationId(stationId);
        record.setIsEnd(isEnd);
        record.setStartTime(start);
        record.setEndTime(end);
        BusinessServices.business().getBean(WarningRecordMapper.class).insert(record);
        return record;
    }
}
