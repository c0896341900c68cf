/*
 * Exercises the station-info endpoints and the five per-info record endpoints of the running
 * business service over HTTP. Helpers build the fixtures: pumpStation inserts a pump station
 * through the mapper and remembers its id, stationInfo creates an info over HTTP, and record
 * builds the body each record type needs. Each test makes its own station and info, then drives
 * save, page, find and remove, checking rc through ok. STATIONS is the only shared state; tests
 * fill it and the AfterAll hook empties it.
 */
package com.valdanix.pinghu.business.application;

import static com.valdanix.pinghu.business.application.BusinessServices.business;
import static com.valdanix.pinghu.business.application.BusinessServices.call;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

/**
 * Station info (泵站档案) and its five records: archives, construction, pipe construction, curing, facilities.
 */
class StationInfoTest {

    /**
     * Endpoint prefixes of the five record types; fiveRecordsSavePageFindRemove pairs index i with
     * the i-th id key of the info, so this order must match that key list.
     */
    private static final String[] RECORDS = {"stationArchives", "stationConstruction", "stationPipeConstruction", "stationCuring", "stationFacilities"};

    /**
     * Ids of every pump station inserted by pumpStation across all tests, deleted once after the
     * last test.
     */
    private static final List<Long> STATIONS = new ArrayList<>();

    /**
     * Inserts a pump station through the mapper rather than over HTTP and returns the id that
     * insert writes back into the entity. The 8-character UUID slice keeps name and code distinct
     * between stations and runs. The coordinates are the values the page and detail assertions
     * later read back through the info.
     */
    static long pumpStation() {
        PumpStation station = new PumpStation();
        String unique = UUID.randomUUID().toString().substring(0, 8);
        station.setName("档案泵站" + unique);
        station.setCode("SI" + unique);
        station.setLatitude("30.70");
        station.setLongitude("121.01");
        business().getBean(PumpStationMapper.class).insert(station);
        // Recorded before returning, so the station is deleted even when a later assertion of the
        // test fails.
        STATIONS.add(station.getId());
        return station.getId();
    }

    @AfterAll
    static void removePumpStations() {
        // Deletes each remembered station by id, then clears the list so nothing is deleted twice.
        STATIONS.forEach(business().getBean(PumpStationMapper.class)::deleteById);
        STATIONS.clear();
    }

    /**
     * Fails with the whole response as the message unless rc is 0, and returns the response so the
     * caller can go on to ret.
     */
    static JSONObject ok(JSONObject result) {
        assertEquals(Integer.valueOf(0), result.getInteger("rc"), result.toJSONString());
        return result;
    }

    /**
     * Saves a new info for the pump station and returns its id from ret; a second info for the
     * same pump station is refused, so callers pass a fresh station.
     */
    static long stationInfo(long pumpStationId) {
        return ok(post("/stationInfo/saveAndModify", new JSONObject().fluentPut("pumpStationId", pumpStationId)
                .fluentPut("facilitiesType", "一体化").fluentPut("remark", "r1"))).getJSONObject("ret").getLongValue("id");
    }

    /**
     * Builds the saveAndModify body for the named record around the info id; a name outside the
     * first four cases gets the facilities body. value goes into a field that a later find reads
     * back, so saves with "v1" and "v22" can be told apart.
     */
    static JSONObject record(String name, long stationInfoId, String value) {
        JSONObject body = new JSONObject().fluentPut("stationInfoId", stationInfoId);
        // the contact lists take 1 to 3 contacts each (a new array each time: fastjson writes a repeated one as a $ref)
        Supplier<JSONArray> contacts = () -> new JSONArray().fluentAdd(new JSONObject().fluentPut("name", value).fluentPut("phone", "13800000000"));
        switch (name) {
            case "stationArchives":
                return body.fluentPut("projectContract", file(value));
            case "stationConstruction":
                // Start lies before end here; recordRules moves the start past the end to get the
                // rejection.
                return body.fluentPut("designCompany", value).fluentPut("startBuildTime", "2021-01-01T00:00:00")
                        .fluentPut("endBuildTime", "2021-06-01T00:00:00").fluentPut("designCompanyContacts", contacts.get())
                        .fluentPut("constructionCompanyContacts", contacts.get());
            case "stationPipeConstruction":
                // wellNum is the length of value: "v1" gives 2, "v22" gives 3, the number
                // fiveRecordsSavePageFindRemove expects after the second save.
                return body.fluentPut("wellNum", value.length());
            case "stationCuring":
                return body.fluentPut("curingType", value).fluentPut("districtPatrolCompanyContacts", contacts.get())
                        .fluentPut("townManageCompanyContacts", contacts.get()).fluentPut("villageManageCompanyContacts", contacts.get());
            default:
                return body.fluentPut("treatmentProcess", value);
        }
    }

    /**
     * A file record kept by the dfs stand-in, as the front end uploads one; its id.
     */
    static String file(String name) {
        // The archive body stores the returned id, and a later find returns that file under
        // projectContractFile with this name as fileName.
        return new TestRestTemplate().postForObject("http://127.0.0.1:8060/fileRecord", new JSONObject().fluentPut("fileName", name), JSONObject.class).getString("id");
    }

    /**
     * One info through its whole life: create, duplicate refused, update by id, page row and
     * detail joined with the pump station's coordinates, then removal by remove and by
     * deleteBatches.
     */
    @Test
    void stationInfoSavePageFindRemove() {
        long pumpStationId = pumpStation();
        long id = stationInfo(pumpStationId);
        // Without an id, a second save for the same pump station returns an error text instead of
        // a second info.
        assertEquals("该泵站档案已经存在!", post("/stationInfo/saveAndModify", new JSONObject().fluentPut("pumpStationId", pumpStationId)).getString("err"));
        // With the id present the same endpoint updates, turning remark r1 into r2.
        ok(post("/stationInfo/saveAndModify", new JSONObject().fluentPut("id", id).fluentPut("pumpStationId", pumpStationId).fluentPut("remark", "r2")));

        JSONObject page = ok(get("/stationInfo/page?current=1&size=5")).getJSONObject("ret");
        // Takes the first row as this info, so the page must list the newest info first.
        JSONObject row = page.getJSONArray("records").getJSONObject(0);
        assertEquals(id, row.getLongValue("id"));
        assertEquals("r2", row.getString("remark"));
        assertEquals("30.70", row.getString("latitude"));
        assertTrue(page.getJSONArray("records").size() <= 5 && page.getLongValue("total") >= 1);

        JSONObject detail = ok(get("/stationInfo/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals(pumpStationId, detail.getLongValue("pumpStationId"));
        assertEquals("121.01", detail.getString("longitude"));

        // A second info gives deleteBatches its own target, passed as a path segment rather than a
        // query parameter.
        long second = stationInfo(pumpStation());
        ok(call(HttpMethod.DELETE, "/stationInfo/remove?id=" + id, null));
        ok(call(HttpMethod.DELETE, "/stationInfo/deleteBatches/" + second, null));
        // Neither removed id may appear among the first 50 rows.
        assertEquals(false, get("/stationInfo/page?current=1&size=50").getJSONObject("ret").getJSONArray("records")
                .stream().anyMatch(r -> ((JSONObject) r).getLongValue("id") == id || ((JSONObject) r).getLongValue("id") == second));
    }

    /**
     * For each record type: two saves give one record, the page filtered by info holds only it,
     * and find by info id returns it; then each is removed two ways.
     */
    @Test
    void fiveRecordsSavePageFindRemove() {
        long infoId = stationInfo(pumpStation());
        long[] ids = new long[RECORDS.length];
        for (int i = 0; i < RECORDS.length; i++) {
            String name = RECORDS[i];
            // The first save creates the record.
            ids[i] = ok(post("/" + name + "/saveAndModify", record(name, infoId, "v1"))).getJSONObject("ret").getLongValue("id");
            // one record per station info: saving again updates it
            assertEquals(ids[i], ok(post("/" + name + "/saveAndModify", record(name, infoId, "v22"))).getJSONObject("ret").getLongValue("id"));
            JSONObject page = ok(get("/" + name + "/page?current=1&size=10&stationInfoId=" + infoId)).getJSONObject("ret");
            assertEquals(1, page.getLongValue("total"), name);
            assertEquals(ids[i], page.getJSONArray("records").getJSONObject(0).getLongValue("id"));
            // findOneById takes the info id, not the record id, and returns that info's record.
            JSONObject found = ok(get("/" + name + "/findOneById?id=" + infoId)).getJSONObject("ret");
            assertEquals(ids[i], found.getLongValue("id"), name);
        }
        // The values of the second save, "v22", must be the ones stored: file name, wellNum 3 and
        // a single contact per list.
        assertEquals("v22", get("/stationArchives/findOneById?id=" + infoId).getJSONObject("ret").getJSONObject("projectContractFile").getString("fileName"));
        assertEquals(3, get("/stationPipeConstruction/findOneById?id=" + infoId).getJSONObject("ret").getIntValue("wellNum"));
        JSONObject construction = get("/stationConstruction/findOneById?id=" + infoId).getJSONObject("ret");
        assertEquals("v22", construction.getString("designCompany"));
        assertEquals(1, construction.getJSONArray("designCompanyContacts").size());
        JSONObject curing = get("/stationCuring/findOneById?id=" + infoId).getJSONObject("ret");
        assertEquals("v22", curing.getJSONArray("villageManageCompanyContacts").getJSONObject(0).getString("name"));
        // The info's page row carries contact names from its curing record; get() fails if the
        // info is not within the first 50 rows.
        JSONObject row = get("/stationInfo/page?current=1&size=50").getJSONObject("ret").getJSONArray("records").stream()
                .map(r -> (JSONObject) r).filter(r -> r.getLongValue("id") == infoId).findFirst().get();
        assertEquals("v22", row.getString("districtPatrolCompanyName"));
        assertEquals("v22", row.getString("villageManageCompanyName"));

        JSONObject info = get("/stationInfo/findOneById?id=" + infoId).getJSONObject("ret");
        // Same order as RECORDS, so keys[i] names the field that holds ids[i].
        String[] keys = {"stationArchivesId", "stationConstructionId", "stationPipeConstructionId", "stationCuringId", "stationFacilitiesId"};
        for (int i = 0; i < RECORDS.length; i++) {
            assertEquals(ids[i], info.getLongValue(keys[i]));
            // Removed by id, find by info returns a ret without id; a new "v3" save gets a new id,
            // which deleteBatches removes with ret true.
            ok(call(HttpMethod.DELETE, "/" + RECORDS[i] + "/remove?id=" + ids[i], null));
            assertNull(get("/" + RECORDS[i] + "/findOneById?id=" + infoId).getJSONObject("ret").get("id"), RECORDS[i]);
            long again = ok(post("/" + RECORDS[i] + "/saveAndModify", record(RECORDS[i], infoId, "v3"))).getJSONObject("ret").getLongValue("id");
            assertEquals(true, ok(call(HttpMethod.DELETE, "/" + RECORDS[i] + "/deleteBatches/" + again, null)).getBooleanValue("ret"));
            assertNull(get("/" + RECORDS[i] + "/findOneById?id=" + infoId).getJSONObject("ret").get("id"), RECORDS[i]);
        }
        ok(call(HttpMethod.DELETE, "/stationInfo/remove?id=" + infoId, null));
    }

    /**
     * Records need an existing info, construction start must precede end, and removing an info
     * removes its records.
     */
    @Test
    void recordRules() {
        long infoId = stationInfo(pumpStation());
        for (String name : RECORDS) {
            // -1 matches no info, and every record type refuses it with the same error text.
            assertEquals("必须先存在泵站基础信息!", post("/" + name + "/saveAndModify", record(name, -1, "x")).getString("err"), name);
        }
        // Start in 2022 now lies after the end of 2021-06-01, so the save is refused.
        JSONObject late = record("stationConstruction", infoId, "x").fluentPut("startBuildTime", "2022-01-01T00:00:00");
        assertEquals("开始建设日期必须在结束建设日期前!", post("/stationConstruction/saveAndModify", late).getString("err"));
        // removing the station info removes its records
        long archivesId = ok(post("/stationArchives/saveAndModify", record("stationArchives", infoId, "x"))).getJSONObject("ret").getLongValue("id");
        ok(call(HttpMethod.DELETE, "/stationInfo/remove?id=" + infoId, null));
        // The archive is gone with its info: the page filtered by the info id counts 0.
        assertEquals(0, get("/stationArchives/page?stationInfoId=" + infoId).getJSONObject("ret").getLongValue("total"));
        // Removing the archive again by its own id answers ret false.
        assertEquals(false, call(HttpMethod.DELETE, "/stationArchives/remove?id=" + archivesId, null).getBooleanValue("ret"));
    }

    @Test
    void contactsOfARecordSavedAgain() {
        long infoId = stationInfo(pumpStation());
        // Each pair is a record type and one of its contact list fields.
        for (String[] names : new String[][]{{"stationConstruction", "designCompanyContacts"}, {"stationCuring", "villageManageCompanyContacts"}}) {
            // removed, then saved again: the new contacts only
            long id = ok(post("/" + names[0] + "/saveAndModify", record(names[0], infoId, "v1"))).getJSONObject("ret").getLongValue("id");
            ok(call(HttpMethod.DELETE, "/" + names[0] + "/remove?id=" + id, null));
            ok(post("/" + names[0] + "/saveAndModify", record(names[0], infoId, "v2")));
            // a save failing on a contact keeps the former contacts
            JSONObject failing = record(names[0], infoId, "v3");
            // A 256-character contact name makes the save fail; the response then carries status
            // 500 instead of an rc.
            failing.getJSONArray(names[1]).getJSONObject(0).put("name", String.join("", Collections.nCopies(256, "名")));
            assertEquals(500, post("/" + names[0] + "/saveAndModify", failing).getIntValue("status"));
            // The list still holds the single "v2" contact, so the failed save changed none of the
            // contacts.
            JSONArray contacts = ok(get("/" + names[0] + "/findOneById?id=" + infoId)).getJSONObject("ret").getJSONArray(names[1]);
            assertEquals(1, contacts.size(), names[0]);
            assertEquals("v2", contacts.getJSONObject(0).getString("name"));
        }
        // The info page must still load while this info has records whose contacts were replaced.
        ok(get("/stationInfo/page?current=1&size=50"));
        ok(call(HttpMethod.DELETE, "/stationInfo/remove?id=" + infoId, null));
    }
}
