/*
 * Boots the hikvideo application on its configured port and starts a local HTTPS Artemis gateway
 * from the stubs module. It then checks each /hik endpoint and the Feign API against that
 * gateway's fixed data file. All tests read the same regions and cameras: four regions and six
 * cameras, as the totals show. The expected codes, names, counts and orders are therefore tied to
 * that data. Replies are parsed with fastjson, and post fails any call whose code is not "0".
 */
package com.valdanix.pinghu.hikvideo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsServer;
import com.valdanix.pinghu.PhHikVideoApplication;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.hikvideo.api.dto.response.OnlineStatus;
import com.valdanix.pinghu.hikvideo.api.dto.response.VideoResource;
import com.valdanix.pinghu.hikvideo.api.rpc.HikVideoFeignApi;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import stubs.artemis.ArtemisGateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * DEFINED_PORT runs the application on its configured server port, and the autowired
 * TestRestTemplate resolves relative paths such as /hik/regions against it.
 */
@SpringBootTest(classes = PhHikVideoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class HikVideoApplicationTest {

    private static HttpsServer artemis;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private HikVideoFeignApi hikVideoFeignApi;

    @BeforeAll
    static void startArtemis() {
        // One gateway on port 8443 serves the whole class. If the port is taken, start throws
        // IllegalStateException and no test runs.
        artemis = ArtemisGateway.start(8443);
    }

    @AfterAll
    static void stopArtemis() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        artemis.stop(0);
    }

    private JSONObject post(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The reply is read as a string and parsed, so the checks use the raw JSON field names
        // rather than a Java response type.
        JSONObject res = JSON.parseObject(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
        // A code other than "0" fails the test at once, with the whole reply as the message, so
        // callers can go straight to the data.
        assertEquals("0", res.getString("code"), res.toJSONString());
        return res;
    }

    /**
     * Collects one string field from each object of the array, in array order, for order-sensitive
     * comparisons.
     */
    private static List<String> codes(JSONArray list, String key) {
        return list.stream().map(o -> ((JSONObject) o).getString(key)).collect(Collectors.toList());
    }

    @Test
    void regionPagesAndSubRegions() {
        // Four regions at three per page: page 2 skips three and keeps one, and page 3 skips six
        // and is empty.
        JSONObject page2 = post("/hik/regions", "{\"pageNo\":2,\"pageSize\":3}").getJSONObject("data");
        assertEquals(4, page2.getIntValue("total"));
        assertEquals(1, page2.getJSONArray("list").size());
        assertTrue(post("/hik/regions", "{\"pageNo\":3,\"pageSize\":3}").getJSONObject("data").getJSONArray("list").isEmpty());
        // The children of R0001 are matched as a set, so their order does not matter here.
        JSONArray subs = post("/hik/sub_regions", "{\"parentIndexCode\":\"R0001\"}").getJSONObject("data").getJSONArray("list");
        assertEquals(2, subs.size());
        assertTrue(codes(subs, "indexCode").containsAll(Arrays.asList("R0101", "R0102")));
    }

    @Test
    void regionTreeAndResourceTree() {
        // The tree is walked through first children only: R0001 at the root, R0101 as its first
        // child, and R010101 below that.
        JSONObject root = post("/hik/region_tree", "").getJSONObject("data");
        assertEquals("R0001", root.getJSONObject("data").getString("indexCode"));
        JSONObject east = root.getJSONArray("children").getJSONObject(0);
        assertEquals("R0101", east.getJSONObject("data").getString("indexCode"));
        assertEquals("R010101", east.getJSONArray("children").getJSONObject(0).getJSONObject("data").getString("indexCode"));

        JSONObject resourceRoot = post("/hik/resource_tree", "").getJSONObject("data");
        String tree = resourceRoot.toJSONString();
        // Searching the serialized tree text checks that all six cameras appear at some depth,
        // without fixing where.
        for (String camera : new String[]{"C0001", "C0002", "C0003", "C0004", "C0005", "C0006"}) {
            assertTrue(tree.contains(camera), camera);
        }
        // Two first-child steps below the root reach the node whose first child must be camera
        // C0001, so this check depends on child order.
        JSONObject dongHu = resourceRoot.getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0);
        assertEquals("C0001", dongHu.getJSONArray("children").getJSONObject(0).getJSONObject("data").getString("cameraIndexCode"));
    }

    @Test
    void cameraPageDetailAndRegionCameras() {
        JSONObject page = post("/hik/resource/cameras", "{\"pageNo\":2,\"pageSize\":4}").getJSONObject("data");
        assertEquals(6, page.getIntValue("total"));
        // Six cameras at four per page leave C0005 and C0006 for page 2, in data order.
        assertEquals(Arrays.asList("C0005", "C0006"), codes(page.getJSONArray("list"), "cameraIndexCode"));
        JSONObject detail = post("/hik/cameras/C0002", "").getJSONObject("data");
        assertEquals("东湖节制闸", detail.getString("cameraName"));
        assertEquals("R010101", detail.getString("unitIndexCode"));
        // The cameras of R0102 are compared as an ordered list, so reordering the data file breaks
        // this check.
        JSONArray regionCameras = post("/hik/regions/cameras", "{\"regionIndexCode\":\"R0102\",\"pageNo\":1,\"pageSize\":10}")
                .getJSONObject("data").getJSONArray("list");
        assertEquals(Arrays.asList("C0004", "C0005"), codes(regionCameras, "cameraIndexCode"));
    }

    @Test
    void previewPlaybackAndPtz() {
        String preview = post("/hik/cameras/previewurl", "{\"cameraIndexCode\":\"C0004\",\"protocol\":\"hls\"}")
                .getJSONObject("data").getString("url");
        // The preview URL has to start with the requested protocol, here hls, and name the camera.
        assertTrue(preview.startsWith("hls://") && preview.contains("C0004"), preview);
        // The range runs two hours, from 15:00 to 17:00; the gateway cuts it into one-hour clips,
        // which gives the two entries checked below.
        JSONObject playback = post("/hik/cameras/playback_urls", "{\"cameraIndexCode\":\"C0001\",\"needReturnClipInfo\":true,"
                + "\"beginTime\":\"2020-08-07T15:00:00.000+08:00\",\"endTime\":\"2020-08-07T17:00:00.000+08:00\"}").getJSONObject("data");
        assertTrue(playback.getString("url").contains("C0001"));
        assertEquals(2, playback.getJSONArray("list").size());
        // PTZ control carries no data, so a success code with a null data field is the expected
        // reply.
        assertNull(post("/hik/ptz/controlling", "{\"cameraIndexCode\":\"C0001\",\"action\":0,\"command\":\"LEFT\",\"speed\":50}").get("data"));
    }

    @Test
    void onlineStatus() {
        JSONArray list = post("/hik/cameras/online", "{\"pageNo\":1,\"pageSize\":10,\"regionId\":\"R0102\"}")
                .getJSONObject("data").getJSONArray("list");
        // The two R0102 cameras report online flags 1 and 0, in that order.
        assertEquals(Arrays.asList(1, 0), list.stream().map(o -> ((JSONObject) o).getInteger("online")).collect(Collectors.toList()));
    }

    @Test
    void cameraInsertSqlForGateAndPumpCameras() {
        // This is a GET rather than post, so the reply code is not checked. The number of inserts
        // is counted as the split pieces minus one.
        JSONObject res = JSON.parseObject(rest.getForObject("/hik/getCameraInsertSql?entityId=100", String.class));
        String sql = res.getString("data");
        assertEquals(3, sql.split("insert into basic_video").length - 1, sql);
        assertTrue(sql.contains("(100, '东湖泵站1号泵','C0001'") && sql.contains("(102, '西塘闸站','C0004'"), sql);
    }

    @Test
    void feignGetAllVideoAndOnlineStatus() {
        // With arguments 1, 4 and "-1", four videos are expected, the first being the first camera
        // of the data.
        Result<List<VideoResource>> videos = hikVideoFeignApi.getAllVideo(1, 4, "-1");
        assertEquals(0, videos.getRc(), videos.getErr());
        assertEquals(4, videos.getRet().size());
        assertEquals("东湖泵站1号泵", videos.getRet().get(0).getCameraName());
        // The expected C0006 fits page 2 of five rows out of six cameras, where only the sixth is
        // left.
        Result<List<OnlineStatus>> online = hikVideoFeignApi.getOnlineStatus(2, 5);
        assertEquals(0, online.getRc(), online.getErr());
        assertEquals("C0006", online.getRet().get(0).getIndexCode());
    }
}
