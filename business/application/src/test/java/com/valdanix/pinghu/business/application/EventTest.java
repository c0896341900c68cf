/*
 * Tests the event workflow through business's HTTP endpoints, with the admin and a second staff
 * each holding their own token. arrange creates a district and a station in it through the
 * services, inserts the second staff into usercenter's table with staff 1's password, and logs
 * both in. cleanUp removes that staff, every event at the station, the station and the district.
 * The tests share this static state and go through call, which sends JSON with a bearer token.
 * step posts an eventLink action carrying the event id, the expected current link and extra
 * fields. detail, listed, msgs and assertState read back the resulting status, current link,
 * handler, page membership and message totals.
 */
package com.valdanix.pinghu.business.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.business.api.dto.request.district.DistrictSaveReq;
import com.valdanix.pinghu.business.api.dto.request.event.AutoEventReq;
import com.valdanix.pinghu.business.application.dao.entity.District;
import com.valdanix.pinghu.business.application.dao.entity.Event;
import com.valdanix.pinghu.business.application.dao.entity.EventLink;
import com.valdanix.pinghu.business.application.dao.entity.PumpStation;
import com.valdanix.pinghu.business.application.service.DistrictService;
import com.valdanix.pinghu.business.application.service.EventLinkService;
import com.valdanix.pinghu.business.application.service.EventService;
import com.valdanix.pinghu.business.application.service.PumpStationService;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.common.util.DistributedLock;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Events and their workflow over HTTP on business: the admin (fresh login, so that the token holds the new district)
 * reports and distributes; a second staff, added to usercenter for this class, disposes.
 */
class EventTest {

    /**
     * Relative paths in call resolve against this root, which is the business service.
     */
    private static final TestRestTemplate REST = new TestRestTemplate(new RestTemplateBuilder().rootUri("http://127.0.0.1:8030"));

    /**
     * Keeps the last eight digits of the clock, for example 1700000012345 gives "EV12345". TAG
     * names the district, the station code and the staff user name, and find and listed depend on
     * those being distinct.
     */
    private static final String TAG = "EV" + System.currentTimeMillis() % 100000000;

    private static ConfigurableApplicationContext ctx;

    private static JdbcTemplate uc;

    private static long districtId, stationId, staff;

    private static String admin, other;

    /**
     * Numbers the events from create, so the first name is TAG + "-1".
     */
    private static int seq;

    @BeforeAll
    static void arrange() {
        ctx = BusinessServices.business();
        DistrictSaveReq district = new DistrictSaveReq();
        district.setName(TAG);
        ctx.getBean(DistrictService.class).add(district);
        // The new district's id is read back by its name, TAG.
        districtId = ctx.getBean(DistrictService.class).getOne(new LambdaQueryWrapper<District>().eq(District::getName, TAG)).getId();
        PumpStation station = new PumpStation();
        station.setName(TAG);
        station.setCode(TAG);
        station.setDistrictId(districtId);
        ctx.getBean(PumpStationService.class).save(station);
        stationId = station.getId();
        // Opens a direct database connection to usercenter, because the test adds the staff row
        // itself.
        uc = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/pinghu_usercenter", "root", ""));
        // The new staff copies staff 1's password hash, so login can use the same password for
        // both users.
        uc.update("INSERT INTO uc_org_staff (USER_NAME, PASSWORD, NAME) SELECT ?, PASSWORD, '处置员' FROM uc_org_staff WHERE ID = 1", TAG);
        staff = uc.queryForObject("SELECT ID FROM uc_org_staff WHERE USER_NAME = ?", Long.class, TAG);
        // Both logins must follow the district add.
        admin = login("admin");
        other = login(TAG);
    }

    @AfterAll
    static void cleanUp() {
        // Staff goes first. Events are deleted by id through the service before the station and
        // district they reference.
        uc.update("DELETE FROM uc_org_staff WHERE ID = ?", staff);
        EventService events = ctx.getBean(EventService.class);
        events.del(events.list(new LambdaQueryWrapper<Event>().eq(Event::getStationId, stationId)).stream().map(Event::getId).collect(Collectors.toList()));
        ctx.getBean(PumpStationService.class).removeById(stationId);
        ctx.getBean(DistrictService.class).del(Collections.singletonList(districtId));
    }

    @Test
    void reportDistributeDisposeAndConfirmListsAndMessages() {
        // Registers a file record with the file service, and the new event carries that file id as
        // its picture.
        String fileId = new TestRestTemplate().postForObject("http://127.0.0.1:8060/fileRecord", Collections.singletonMap("fileName", "a.jpg"), JSONObject.class).getString("id");
        // Message totals are taken before the event exists, so later checks compare increments
        // rather than absolute counts.
        int adminMsgs = msgs(admin), staffMsgs = msgs(other);
        long id = create(fileId);
        JSONObject event = detail(id);
        // The code is "SJ", eight digits, a dash and at least three digits.
        assertTrue(event.getString("code").matches("SJ\\d{8}-\\d{3,}"));
        assertEquals(TAG, event.getString("stationName"));
        assertEquals(districtId, event.getLongValue("districtId"));
        assertEquals("系统管理员", event.getString("userName"));
        assertEquals("http://127.0.0.1:8060/1," + fileId, event.getJSONArray("pics").getJSONObject(0).getString("fileUrl"));
        // A fresh report is at status 1 and link 4, with no handler yet.
        assertState(event, 1, 4, null);
        assertEquals(adminMsgs + 1, msgs(admin));
        assertTrue(call(admin, HttpMethod.GET, "/msg/page", null).getJSONObject("ret").getJSONArray("records").stream()
                .anyMatch(m -> ((JSONObject) m).getIntValue("type") == 1 && "待办事件提醒".equals(((JSONObject) m).getString("title"))));
        // The new event must show on the admin's center, pending and mine pages, but not yet on
        // processed.
        for (String page : new String[]{"center", "pending", "mine"}) {
            assertTrue(listed(admin, page, id), page);
        }
        assertFalse(listed(admin, "processed", id));

        // Distributing to user 1 moves the event to status 2 and link 6 with the admin as handler.
        // From then on it is on the admin's processed page.
        assertOk(step(admin, "distribute", id, 4, "handlerUser", 1L));
        assertState(detail(id), 2, 6, 1L);
        assertTrue(listed(admin, "processed", id));
        // Disposing with handleResult 2 sends the event back to link 4 with no handler.
        assertOk(step(admin, "dispose", id, 6, "handleResult", 2));
        assertState(detail(id), 2, 4, null);
        assertOk(step(admin, "distribute", id, 4, "handlerUser", 1L));
        assertEquals(adminMsgs + 4, msgs(admin));
        // Disposing with handleResult 3 and a handlerUser passes link 6 to the second staff, who
        // gets one message.
        assertOk(step(admin, "dispose", id, 6, "handleResult", 3, "handlerUser", staff));
        assertState(detail(id), 2, 6, staff);
        assertEquals(staffMsgs + 1, msgs(other));
        assertTrue(listed(other, "pending", id));
        // The staff's dispose with result 1 moves the event to link 7 with user 1 as handler.
        assertOk(step(other, "dispose", id, 6, "handleResult", 1));
        assertState(detail(id), 2, 7, 1L);
        // Confirming with result 4 returns link 6 to the staff, who gets a second message.
        assertOk(step(admin, "confirm", id, 7, "handleResult", 4));
        assertState(detail(id), 2, 6, staff);
        assertEquals(staffMsgs + 2, msgs(other));
        assertOk(step(other, "dispose", id, 6, "handleResult", 1));
        // Confirming with result 6 closes the event: status 3, no current link, consequence 1 and
        // a closed time.
        assertOk(step(admin, "confirm", id, 7, "handleResult", 6));
        event = detail(id);
        assertState(event, 3, null, null);
        assertEquals(1, event.getIntValue("consequence"));
        assertNotNull(event.getString("closedTime"));
        // Nine links: the report plus the eight step calls in this test.
        assertEquals(9, event.getJSONArray("links").size());
        assertEquals(adminMsgs + 6, msgs(admin));
        // A closed event no longer shows on the pending page.
        assertFalse(listed(admin, "pending", id));
    }

    @Test
    void autoEventGoesToCenterConfirmOnlyInTheDistrictsOfTheCaller() {
        AutoEventReq req = new AutoEventReq();
        req.setName(TAG + "A");
        req.setOccurTime(LocalDateTime.now());
        req.setStationId(stationId);
        req.setUserId(1L);
        req.setAutoDistributeMsg("【紧急事件】" + TAG);
        // The automatic report is made straight through the service. It lands at status 2 and link
        // 6 with the request's user 1 as handler.
        ctx.getBean(EventLinkService.class).autoReport(req);
        long id = find("center?userId=1&keyword=" + TAG + "A");
        assertState(detail(id), 2, 6, 1L);
        // After a dispose with result 1, this event goes to link 8 with no handler, where the
        // manual flow above went to link 7.
        assertOk(step(admin, "dispose", id, 6, "handleResult", 1));
        assertState(detail(id), 2, 8, null);
        assertTrue(listed(admin, "pending", id));
        // The second staff has no permission for the district, so centerConfirm is refused. The
        // admin's identical call then closes the event with consequence 0.
        assertEquals("没有该片区权限", step(other, "centerConfirm", id, 8, "handleResult", 5).getString("err"));
        assertOk(step(admin, "centerConfirm", id, 8, "handleResult", 5));
        JSONObject event = detail(id);
        assertState(event, 3, null, null);
        assertEquals(0, event.getIntValue("consequence"));
    }

    @Test
    void autoEventRefusedForAStationWithoutDistrict() {
        // The station is saved without a districtId, so autoReport must throw. The finally block
        // removes the station whether or not the assertion passes.
        PumpStation station = new PumpStation();
        station.setName(TAG + "N");
        station.setCode(TAG + "N");
        ctx.getBean(PumpStationService.class).save(station);
        AutoEventReq req = new AutoEventReq();
        req.setName(TAG + "N");
        req.setOccurTime(LocalDateTime.now());
        req.setStationId(station.getId());
        req.setUserId(1L);
        try {
            assertEquals("站点未绑定片区", assertThrows(UnifiedException.class, () -> ctx.getBean(EventLinkService.class).autoReport(req)).getMessage());
        } finally {
            ctx.getBean(PumpStationService.class).removeById(station.getId());
        }
    }

    @Test
    void cancelByTheReporterOnlyThenNoFurtherStep() {
        long id = create(null);
        // Only the reporter, here the admin, may cancel.
        assertEquals("只能撤销自己上报的事件", step(other, "cancel", id, 4).getString("err"));
        assertOk(step(admin, "cancel", id, 4));
        JSONObject event = detail(id);
        assertState(event, 4, null, null);
        // After cancelling, the event has the report link and the cancel link. The link at index 0
        // has linkType 3, and any later step is refused with the cancelled message.
        assertEquals(2, event.getJSONArray("links").size());
        assertEquals(3, event.getJSONArray("links").getJSONObject(0).getIntValue("linkType"));
        assertEquals("该事件已被上报人撤销！", step(admin, "distribute", id, 4, "handlerUser", 1L).getString("err"));
    }

    @Test
    void stepsRefusedOutOfTurnForOthersOutsideTheDistrictsOrUnderTheLock() {
        long id = create(null);
        // The posted currentLink must match the event's own. The event is at 4, so a dispose at 6
        // is refused.
        assertEquals("流程节点已被处理", step(admin, "dispose", id, 6, "handleResult", 1).getString("err"));
        assertEquals("没有该片区权限", step(other, "distribute", id, 4, "handlerUser", staff).getString("err"));
        // Holding the per-event lock under a different owner makes a step fail with the busy
        // message. It is released in finally, so the distribute that follows can take the lock.
        String key = "PINGHU-EVENT-PROCESSING-LOCK-" + id;
        assertTrue(DistributedLock.getLock(key, TAG, 30));
        try {
            assertEquals("正在处理中，请稍后再试", step(admin, "distribute", id, 4, "handlerUser", staff).getString("err"));
        } finally {
            DistributedLock.releaseLock(key, TAG);
        }
        assertOk(step(admin, "distribute", id, 4, "handlerUser", staff));
        // Repeating the distribute fails because the event has moved to link 6. The admin then
        // cannot dispose a link held by the staff.
        assertEquals("流程节点已被处理", step(admin, "distribute", id, 4, "handlerUser", staff).getString("err"));
        assertEquals("您不能处理他人流程", step(admin, "dispose", id, 6, "handleResult", 1).getString("err"));
    }

    @Test
    void deleteRemovesTheEventAndItsLinks() {
        long id = create(null);
        assertOk(call(admin, HttpMethod.DELETE, "/event/del/" + id, null));
        // rc 1 marks a detail request for an event that no longer exists.
        assertEquals(1, detailResult(id).getIntValue("rc"));
        assertFalse(listed(admin, "mine", id));
        // No EventLink row may remain for the deleted event.
        assertEquals(0, ctx.getBean(EventLinkService.class).count(new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, id)));
    }

    /**
     * Reports an event as the admin, with an optional picture id, and returns its id by searching
     * the admin's mine page by the unique name.
     */
    private static long create(String pic) {
        String name = TAG + "-" + ++seq;
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("occurTime", "2024-05-01T08:00:00");
        body.put("stationId", stationId);
        body.put("level", 1);
        body.put("eventSource", 3);
        if (pic != null) {
            body.put("pics", Collections.singletonList(pic));
        }
        assertOk(call(admin, HttpMethod.POST, "/event/create", body));
        return find("mine?keyword=" + name);
    }

    /**
     * pageAndQuery must already contain "?" because stationId is appended with "&". The id comes
     * from the first record, so the keyword must match a single event.
     */
    private static long find(String pageAndQuery) {
        return call(admin, HttpMethod.GET, "/event/page/" + pageAndQuery + "&stationId=" + stationId, null)
                .getJSONObject("ret").getJSONArray("records").getJSONObject(0).getLongValue("id");
    }

    private static boolean listed(String token, String page, long id) {
        // A page size of 100 keeps a test's event on the first page. The records array can be
        // missing, which counts as not listed.
        JSONObject ret = call(token, HttpMethod.GET, "/event/page/" + page + "?size=100&stationId=" + stationId, null).getJSONObject("ret");
        return ret.getJSONArray("records") != null && ret.getJSONArray("records").stream().anyMatch(r -> ((JSONObject) r).getLongValue("id") == id);
    }

    private static JSONObject detailResult(long id) {
        return call(admin, HttpMethod.GET, "/event/detail/" + id, null);
    }

    private static JSONObject detail(long id) {
        return assertOk(detailResult(id)).getJSONObject("ret");
    }

    /**
     * getInteger and getLong give null for an absent field, so passing null asserts that the field
     * is absent.
     */
    private static void assertState(JSONObject event, int status, Integer currentLink, Long currentLinkUser) {
        assertEquals(status, event.getIntValue("status"));
        assertEquals(currentLink, event.getInteger("currentLink"));
        assertEquals(currentLinkUser, event.getLong("currentLinkUser"));
    }

    private static int msgs(String token) {
        // The message count is the page's total, not the size of the records shown.
        return assertOk(call(token, HttpMethod.GET, "/msg/page", null)).getJSONObject("ret").getIntValue("total");
    }

    /**
     * fields are key/value pairs, with a String key at each even index and its value after it, for
     * example "handleResult", 3, "handlerUser", staff. An odd count runs past the array's end.
     */
    private static JSONObject step(String token, String step, long id, int currentLink, Object... fields) {
        Map<String, Object> body = new HashMap<>();
        body.put("eventId", id);
        body.put("currentLink", currentLink);
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        return call(token, HttpMethod.POST, "/eventLink/" + step, body);
    }

    private static JSONObject assertOk(JSONObject result) {
        // The assertion message is the response's err text, so a refused step shows its reason.
        assertEquals(0, result.getIntValue("rc"), result.getString("err"));
        return result;
    }

    private static JSONObject call(String token, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A null body sends an empty request. TestRestTemplate does not throw on error statuses,
        // so the body is parsed whatever the status.
        return JSON.parseObject(REST.exchange(path, method, new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers), String.class).getBody());
    }

    /**
     * A login through auth with scope app, so that the admin's web token of BusinessServices stays valid.
     */
    private static String login(String user) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", user);
        // The password is AES-encrypted in ECB mode with PKCS5 padding under StaffHelper's key,
        // then Base64-encoded, which is how this login form sends it.
        form.add("password", new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes()).encryptBase64("123456"));
        form.add("scope", "app");
        // The token comes from the access_token field of the login response.
        return JSON.parseObject(new TestRestTemplate().postForObject("http://127.0.0.1:8010/common/login", form, String.class)).getString("access_token");
    }
}
