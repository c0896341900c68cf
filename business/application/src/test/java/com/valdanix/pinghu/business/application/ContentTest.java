/*
 * Drives business's division, news and message endpoints over HTTP as the logged-in admin, through
 * BusinessServices. Each test creates its own rows, using random names or direct mapper inserts.
 * It checks the rows through list, page and detail endpoints and then removes them, so repeated
 * runs against the same database do not collide.
 */
package com.valdanix.pinghu.business.application;

import static com.valdanix.pinghu.business.application.BusinessServices.business;
import static com.valdanix.pinghu.business.application.BusinessServices.call;
import static com.valdanix.pinghu.business.application.BusinessServices.get;
import static com.valdanix.pinghu.business.application.BusinessServices.post;
import static com.valdanix.pinghu.business.application.StationInfoTest.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.business.application.dao.entity.Msg;
import com.valdanix.pinghu.business.application.dao.mapper.MsgMapper;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Divisions (行政村) with their layer, news, and the logged-in user's messages.
 */
class ContentTest {

    /**
     * True when any row's id equals the given one. getLongValue yields 0 for a row without an id,
     * so such a row matches only id 0.
     */
    private static boolean has(JSONArray rows, long id) {
        return rows.stream().anyMatch(r -> ((JSONObject) r).getLongValue("id") == id);
    }

    @Test
    void divisionWithLayer() {
        // Eight characters of a random UUID keep the name unique across runs, since a second save
        // under the same name is refused below.
        String name = "行政村" + UUID.randomUUID().toString().substring(0, 8);
        // The shape is three coordinate pairs; color and transparency are saved with it as the
        // division's layer.
        JSONObject body = new JSONObject().fluentPut("name", name).fluentPut("shape", "[[121.0,30.7],[121.1,30.7],[121.1,30.8]]")
                .fluentPut("color", "#ff0000").fluentPut("transparency", 0.5);
        ok(post("/division/saveAndModify", body));
        // The save's answer is not used for the id. The new division is found by name in
        // findSelect, and get() fails the test if it is missing.
        long id = ok(get("/division/findSelect")).getJSONArray("ret").stream().map(r -> (JSONObject) r)
                .filter(r -> name.equals(r.getString("name"))).findFirst().get().getLongValue("id");
        // A save without an id under an existing name is refused with the duplicate-name message
        // instead of creating a second division.
        assertEquals("行政村名称已经存在!", post("/division/saveAndModify", new JSONObject().fluentPut("name", name)).getString("err"));

        // Only the first 50 records are searched, and the new division is expected among them.
        JSONObject row = ok(get("/division/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records").stream()
                .map(r -> (JSONObject) r).filter(r -> r.getLongValue("id") == id).findFirst().get();
        assertEquals("#ff0000", row.getString("color"));
        // isPolygonExist is 1 because a shape was saved with the division.
        assertEquals(1, row.getIntValue("isPolygonExist"));
        assertTrue(has(ok(get("/division/list")).getJSONArray("ret"), id));
        // findOneById returns the layer fields too: transparency comes back as the 0.5 that was
        // saved.
        assertEquals(0.5, ok(get("/division/findOneById?id=" + id)).getJSONObject("ret").getDoubleValue("transparency"));

        // without a shape the layer goes
        ok(post("/division/saveAndModify", new JSONObject().fluentPut("id", id).fluentPut("name", name)));
        // Read without ok. isPolygonExist 0 and a null shape show that a save carrying only id and
        // name cleared the layer.
        JSONObject detail = get("/division/findOneById?id=" + id).getJSONObject("ret");
        assertEquals(0, detail.getIntValue("isPolygonExist"));
        assertNull(detail.getString("shape"));
        // After removal, the division no longer appears in list.
        ok(call(HttpMethod.DELETE, "/division/remove?id=" + id, null));
        assertFalse(has(get("/division/list").getJSONArray("ret"), id));
    }

    @Test
    void newsByType() {
        // New items are created with type 3, and type 1 serves as a type whose list must not
        // contain them.
        int type = 3;
        JSONObject body = new JSONObject().fluentPut("title", "政策" + UUID.randomUUID()).fluentPut("type", type).fluentPut("source", "区水利局")
                .fluentPut("publishTime", "2020-05-01T08:00:00").fluentPut("content", "正文");
        // Two saves of the same body without an id create two news items with distinct ids, so no
        // duplicate-title check applies here.
        long id = ok(post("/news/saveAndModify", body)).getJSONObject("ret").getLongValue("id");
        long second = ok(post("/news/saveAndModify", body)).getJSONObject("ret").getLongValue("id");
        // fluentPut changes body in place. With the id set, this third save updates the first
        // item's content instead of inserting a new one.
        ok(post("/news/saveAndModify", body.fluentPut("id", id).fluentPut("content", "新正文")));
        JSONArray list = ok(get("/news/listByType?type=" + type)).getJSONArray("ret");
        assertTrue(has(list, id) && has(list, second));
        assertFalse(has(get("/news/listByType?type=1").getJSONArray("ret"), id));
        JSONObject detail = ok(get("/news/findOneById?id=" + id)).getJSONObject("ret");
        assertEquals("新正文", detail.getString("content"));
        assertEquals("区水利局", detail.getString("source"));

        // The two items are deleted through two endpoints: remove takes the id as a query
        // parameter, deleteBatches takes it in the path.
        ok(call(HttpMethod.DELETE, "/news/remove?id=" + id, null));
        ok(call(HttpMethod.DELETE, "/news/deleteBatches/" + second, null));
        list = get("/news/listByType?type=" + type).getJSONArray("ret");
        assertFalse(has(list, id) || has(list, second));
    }

    @Test
    void messagesOfTheLoggedInUser() {
        // Messages are inserted through the mapper from business's context, and the ids used below
        // are read from the inserted objects.
        MsgMapper mapper = business().getBean(MsgMapper.class);
        Msg[] msgs = new Msg[3];
        for (int i = 0; i < msgs.length; i++) {
            msgs[i] = new Msg();
            msgs[i].setUserId(i < 2 ? 1L : -1L); // the seed admin has id 1; the last one is someone else's
            msgs[i].setTitle("消息" + i);
            msgs[i].setType(1);
            msgs[i].setStatus(1);
            mapper.insert(msgs[i]);
        }
        // The page lists the two messages of user 1 but not the third, so it is limited to the
        // logged-in user's messages.
        JSONArray page = ok(get("/msg/page?current=1&size=50")).getJSONObject("ret").getJSONArray("records");
        assertTrue(has(page, msgs[0].getId()) && has(page, msgs[1].getId()));
        assertFalse(has(page, msgs[2].getId()));
        // At least 2, not exactly 2, because the admin may already have other unread messages in
        // the table.
        int notRead = ok(get("/msg/notRead")).getIntValue("ret");
        assertTrue(notRead >= 2);
        assertEquals(1, ok(get("/msg/hasNotReadMsg")).getIntValue("ret"));
        assertEquals("消息1", ok(get("/msg/detail/" + msgs[1].getId())).getJSONObject("ret").getString("title"));
        // A missing id and another user's message both give the same err text.
        assertEquals("id错误", get("/msg/detail/-1").getString("err"));
        assertEquals("id错误", get("/msg/detail/" + msgs[2].getId()).getString("err"));

        // As far as this test shows, status 1 means unread: readOne turns it into 2, and notRead
        // drops by one.
        ok(get("/msg/readOne/" + msgs[0].getId()));
        assertEquals(2, mapper.selectById(msgs[0].getId()).getStatus());
        assertEquals(notRead - 1, get("/msg/notRead").getIntValue("ret"));
        // readAll brings notRead and hasNotReadMsg to 0 for the admin but leaves the other user's
        // message at status 1.
        ok(get("/msg/readAll"));
        assertEquals(0, get("/msg/notRead").getIntValue("ret"));
        assertEquals(0, get("/msg/hasNotReadMsg").getIntValue("ret"));
        assertEquals(1, mapper.selectById(msgs[2].getId()).getStatus());
        // The three rows are removed by id through the mapper.
        for (Msg msg : msgs) {
            mapper.deleteById(msg.getId());
        }
    }
}
