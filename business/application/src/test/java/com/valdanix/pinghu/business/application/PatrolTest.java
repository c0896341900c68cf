/*
 * Exercises patrol check-ins over HTTP and, where the API cannot set up a case, directly through
 * the mappers and the Quartz scheduler. Target categories and targets are created, ordered and
 * removed; a patrol is started and ended under the distance check, scored through a form and read
 * back; and a job run is shown to close only patrols begun on earlier days. Names get a random
 * UUID prefix per test, and pump stations come from StationInfoTest.pumpStation, which the
 * @AfterAll hook clears. The small helpers unwrap ids, build position bodies and search the nested
 * target trees.
 */
package com.valdanix.pinghu.business.application;

import static com.valdanix.pinghu.business.application.BusinessServices.business;
import static com.valdanix.pinghu.business.application.BusinessServices.call;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static com.valdanix.pinghu.business.application.StationInfoTest.ok;
import static com.valdanix.pinghu.business.application.StationInfoTest.pumpStation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecord;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordFormMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordMapper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.http.HttpMethod;

/**
 * Patrol (巡查打卡): targets and their categories, start/end within 300 m, the score form, and the nightly auto-end job.
 */
class PatrolTest {

    /**
     * Fails through ok unless rc is 0, then returns ret.id, the id a save reports for its row.
     */
    private static long id(JSONObject result) {
        return ok(result).getJSONObject("ret").getLongValue("id");
    }

    /**
     * Builds a check-in body whose key is stationId to start or patrolId to end; the longitude is
     * fixed so only the latitude moves the distance.
     */
    private static JSONObject at(String key, Object id, double latitude) {
        return new JSONObject().fluentPut(key, id).fluentPut("latitude", latitude).fluentPut("longitude", 121.01);
    }

    /**
     * Flattens each category's patrolRecordTargetInfoDTO array and returns the target with the
     * given id; get() throws if the tree lacks it, which fails the test.
     */
    private static JSONObject checked(JSONArray tree, long targetId) {
        return tree.stream().flatMap(c -> ((JSONObject) c).getJSONArray("patrolRecordTargetInfoDTO").stream())
                .map(t -> (JSONObject) t).filter(t -> t.getLongValue("id") == targetId).findFirst().get();
    }

    /**
     * Runs once after all tests, so the stations made by every test are removed together.
     */
    @AfterAll
    static void removePumpStations() {
        StationInfoTest.removePumpStations();
    }

    @Test
    void targetsAndCategories() {
        // The first eight characters of a random UUID keep this test's names apart from any left
        // by earlier runs.
        String name = "巡查分类" + UUID.randomUUID().toString().substring(0, 8);
        long categoryId = id(post("/patrolRecordTargetCategory/saveAndModify", new JSONObject().fluentPut("name", name).fluentPut("orderField", 1)));
        // A second save of the same name without an id is refused.
        assertEquals("名称已经存在!", post("/patrolRecordTargetCategory/saveAndModify", new JSONObject().fluentPut("name", name)).getString("err"));
        // Saving with the id and the same name is an edit, so a record's own name does not count
        // as a duplicate.
        ok(post("/patrolRecordTargetCategory/saveAndModify", new JSONObject().fluentPut("id", categoryId).fluentPut("name", name).fluentPut("orderField", 2)));
        assertEquals(2, ok(get("/patrolRecordTargetCategory/findOneById?id=" + categoryId)).getJSONObject("ret").getIntValue("orderField"));
        assertTrue(ok(get("/patrolRecordTargetCategory/list")).getJSONArray("ret").stream().anyMatch(c -> ((JSONObject) c).getLongValue("id") == categoryId));

        // Created first but with order 2, so the list below shows that ordering follows
        // orderField, not insert order.
        long second = id(post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("categoryId", categoryId).fluentPut("name", name + "b").fluentPut("orderField", 2)));
        long first = id(post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("categoryId", categoryId).fluentPut("name", name + "a").fluentPut("orderField", 1)));
        assertEquals("名称已经存在!", post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("categoryId", categoryId).fluentPut("name", name + "a")).getString("err"));
        // The edit leaves categoryId out, yet the detail still names the category, so the stored
        // link is kept.
        ok(post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("id", first).fluentPut("name", name + "a").fluentPut("deductedPoint", 5)));
        JSONObject target = ok(get("/patrolRecordTarget/findOneById?id=" + first)).getJSONObject("ret");
        assertEquals(name, target.getString("categoryName"));
        assertEquals(5, target.getIntValue("deductedPoint"));
        // Filtering by the unique name returns exactly this one category with its targets nested
        // inside.
        JSONArray list = ok(get("/patrolRecordTarget/list?name=" + name)).getJSONArray("ret");
        assertEquals(1, list.size());
        JSONArray targets = list.getJSONObject(0).getJSONArray("patrolRecordTargetInfoDTOS");
        assertEquals(Arrays.asList(first, second), Arrays.asList(targets.getJSONObject(0).getLong("id"), targets.getJSONObject(1).getLong("id")));

        ok(call(HttpMethod.DELETE, "/patrolRecordTarget/remove?id=" + second, null));
        // Deleting one target leaves the other in the category.
        assertEquals(1, get("/patrolRecordTarget/list?name=" + name).getJSONArray("ret").getJSONObject(0).getJSONArray("patrolRecordTargetInfoDTOS").size());
        // Removing the category takes its remaining target with it: the list comes back empty and
        // the target's lookup reports it missing.
        ok(call(HttpMethod.DELETE, "/patrolRecordTargetCategory/remove?id=" + categoryId, null));
        assertEquals(0, get("/patrolRecordTarget/list?name=" + name).getJSONArray("ret").size());
        assertEquals("巡查上报配置项不存在", get("/patrolRecordTarget/findOneById?id=" + first).getString("err"));
    }

    @Test
    void patrolFlowWithScoreForm() {
        String name = "打分" + UUID.randomUUID().toString().substring(0, 8);
        long categoryId = id(post("/patrolRecordTargetCategory/saveAndModify", new JSONObject().fluentPut("name", name)));
        long t10 = id(post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("categoryId", categoryId).fluentPut("name", name + "10").fluentPut("deductedPoint", 10)));
        long t25 = id(post("/patrolRecordTarget/saveAndModify", new JSONObject().fluentPut("categoryId", categoryId).fluentPut("name", name + "25").fluentPut("deductedPoint", 25)));
        long stationA = pumpStation();
        long stationB = pumpStation();
        assertTrue(ok(get("/patrolRecord/patrolStationList")).getJSONArray("ret").stream().anyMatch(s -> ((JSONObject) s).getLongValue("id") == stationA));

        // 300 m rule: 30.71 is about 1.1 km north of the station, 30.701 about 110 m
        assertEquals("打卡距离超过300米!", post("/patrolRecord/startPatrol", at("stationId", stationA, 30.71)).getString("err"));
        // About 110 m is within the limit, so this opens patrol A.
        long patrolA = id(post("/patrolRecord/startPatrol", at("stationId", stationA, 30.701)));
        // Starting again at the same station returns the open patrol with ifHadExist 1 instead of
        // making a new one.
        JSONObject again = ok(post("/patrolRecord/startPatrol", at("stationId", stationA, 30.70))).getJSONObject("ret");
        assertEquals(patrolA, again.getLongValue("id"));
        assertEquals(1, again.getIntValue("ifHadExist"));
        // starting at another station ends the open one
        JSONObject started = ok(post("/patrolRecord/startPatrol", at("stationId", stationB, 30.70))).getJSONObject("ret");
        long patrol = started.getLongValue("id");
        assertEquals(0, started.getIntValue("ifHadExist"));
        // Read through the mapper: A now has status 2 and isAutoEnd 1, the same marks the nightly
        // job leaves.
        PatrolRecord endedA = business().getBean(PatrolRecordMapper.class).selectById(patrolA);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(endedA.getStatus(), endedA.getIsAutoEnd()));
        // The user's open patrol is now the one at station B.
        JSONObject open = ok(get("/patrolRecord/getIfHadExistPatrol")).getJSONObject("ret");
        assertEquals(patrol, open.getLongValue("id"));
        assertEquals("30.70", open.getString("pumpLatitude"));

        // score form: stores 100 - deductions of the chosen targets; the detail's score is the deduction (扣分)
        assertEquals(0, ok(get("/patrolRecord/getIfExistRecord?id=" + patrol)).getJSONObject("ret").getIntValue("recordNum"));
        JSONObject form = new JSONObject().fluentPut("patrolId", patrol).fluentPut("summary", "正常").fluentPut("operate", 0)
                .fluentPut("targetIds", Arrays.asList(t10, t25));
        assertEquals(true, ok(post("/patrolRecordForm/saveRecordForm", form)).getBooleanValue("ret"));
        // Without an id, a second form for the same patrol is refused.
        assertEquals("该巡查已有打分单，无法重复提交!", post("/patrolRecordForm/saveRecordForm", form).getString("err"));
        JSONObject saved = ok(get("/patrolRecordForm/getRecordByPatrolId?patrolId=" + patrol)).getJSONObject("ret");
        // Worked: the chosen targets deduct 10 + 25 = 35, which the detail returns, while the
        // stored row holds 100 - 35 = 65.
        assertEquals(35, saved.getIntValue("score"));
        assertEquals(65, business().getBean(PatrolRecordFormMapper.class).selectById(saved.getLongValue("id")).getScore());
        // The detail lists every target of the category, with isChecked marking those chosen in
        // the form.
        assertEquals(1, checked(saved.getJSONArray("patrolRecordTargetDTO"), t25).getIntValue("isChecked"));
        long formId = saved.getLongValue("id");
        // With its id the same form is edited in place; keeping only t10 drops the deduction to 10
        // and unchecks t25.
        ok(post("/patrolRecordForm/saveRecordForm", form.fluentPut("id", formId).fluentPut("targetIds", Arrays.asList(t10))));
        JSONObject edited = get("/patrolRecordForm/getRecordByPatrolId?patrolId=" + patrol).getJSONObject("ret");
        assertEquals(10, edited.getIntValue("score"));
        assertEquals(0, checked(edited.getJSONArray("patrolRecordTargetDTO"), t25).getIntValue("isChecked"));
        assertEquals(true, ok(call(HttpMethod.PUT, "/patrolRecordForm/submitRecordForm?id=" + formId, null)).getBooleanValue("ret"));
        // Once submitted, the form refuses any save, even one carrying its id.
        assertEquals("该打分单已提交，无法修改!", post("/patrolRecordForm/saveRecordForm", form).getString("err"));
        assertEquals(1, get("/patrolRecord/getIfExistRecord?id=" + patrol).getJSONObject("ret").getIntValue("recordNum"));

        // Ending repeats the 300 m check against the patrol's station.
        assertEquals("打卡距离超过300米!", post("/patrolRecord/endPatrol", at("patrolId", patrol, 30.71)).getString("err"));
        assertEquals(true, ok(post("/patrolRecord/endPatrol", at("patrolId", patrol, 30.701))).getBooleanValue("ret"));
        // A patrol can be ended only once.
        assertEquals("您的巡查记录已经结束，不可重复结束！", post("/patrolRecord/endPatrol", at("patrolId", patrol, 30.701)).getString("err"));

        // Filtered by an end date of today, which covers the patrol just ended.
        JSONObject row = ok(get("/patrolRecord/page?current=1&size=50&endTime=" + LocalDate.now())).getJSONObject("ret").getJSONArray("records")
                .stream().map(r -> (JSONObject) r).filter(r -> r.getLongValue("id") == patrol).findFirst().get();
        // Ended by hand, so isAutoEnd is 0, unlike patrol A.
        assertEquals(Arrays.asList(2, 0, stationB), Arrays.asList(row.getInteger("status"), row.getInteger("isAutoEnd"), row.getLong("stationId")));
        JSONObject detail = ok(get("/patrolRecord/getPatrolRecord?id=" + patrol)).getJSONObject("ret");
        // The detail joins the patrol with its form: the form id, the summary and the checked
        // targets.
        assertEquals(formId, detail.getLongValue("formId"));
        assertEquals("正常", detail.getString("summary"));
        assertEquals(1, checked(detail.getJSONArray("patrolRecordTargetDTO"), t10).getIntValue("isChecked"));
        // Removing the category also clears its two targets.
        ok(call(HttpMethod.DELETE, "/patrolRecordTargetCategory/remove?id=" + categoryId, null));
    }

    @Test
    void nightlyJobEndsPatrolsOfEarlierDays() throws Exception {
        // Rows are inserted through the mapper so that a start time can be set on an earlier day.
        PatrolRecordMapper mapper = business().getBean(PatrolRecordMapper.class);
        PatrolRecord old = new PatrolRecord();
        old.setStaffId(-8L);
        old.setStationId(pumpStation());
        // Status 1 marks a patrol still open; ended ones carry 2.
        old.setStatus(1);
        old.setStartTime(LocalDate.now().minusDays(3).atTime(10, 0));
        mapper.insert(old);
        PatrolRecord today = new PatrolRecord();
        today.setStaffId(-8L);
        today.setStationId(old.getStationId());
        today.setStatus(1);
        // A patrol started today must stay open after the run.
        today.setStartTime(LocalDateTime.now());
        mapper.insert(today);

        // triggerJob only schedules a run of the job registered as endPatrol, so the result is
        // polled below.
        business().getBean(Scheduler.class).triggerJob(JobKey.jobKey("endPatrol"));
        PatrolRecord ended = mapper.selectById(old.getId());
        // Polls up to 50 times at 200 ms, about 10 s, until the status leaves 1; if it never does,
        // the assertion below fails.
        for (int i = 0; i < 50 && ended.getStatus() == 1; i++) {
            Thread.sleep(200);
            ended = mapper.selectById(old.getId());
        }
        assertEquals(Arrays.asList(2, 1), Arrays.asList(ended.getStatus(), ended.getIsAutoEnd()));
        // The end is set to the last second of the start day; nanoseconds are dropped before
        // comparing.
        assertEquals(LocalDate.now().minusDays(3).atTime(LocalTime.of(23, 59, 59)), ended.getEndTime().withNano(0));
        // Worked: from 10:00 to 23:59:59 is 13 h 59 min 59 s, stored as 13 * 60 + 59 = 839 whole
        // minutes.
        assertEquals(13 * 60 + 59, ended.getDuration());
        assertEquals(1, mapper.selectById(today.getId()).getStatus());
        mapper.deleteById(today.getId());
    }
}
