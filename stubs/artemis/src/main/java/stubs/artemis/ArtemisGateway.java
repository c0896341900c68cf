/*
 * Stand-in for the Hikvision Artemis OpenAPI gateway, NOT the real product. It answers the /artemis/api/... paths
 * that the hikvideo service calls (over HTTPS, self-signed certificate), ignores the x-ca-* signature headers and
 * serves the regions and cameras of its own data file (artemis-data.json); preview/playback URLs are computed.
 */
package stubs.artemis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public class ArtemisGateway {

    private static final String HOST = "127.0.0.1";
    private static final char[] STORE_PASSWORD = "artemis".toCharArray();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    private static final long CLIP_SECONDS = 3600;
    private static final int BYTES_PER_SECOND = 20000;

    private static final JSONObject DATA = load();
    private static final JSONArray REGIONS = DATA.getJSONArray("regions");
    private static final JSONArray CAMERAS = DATA.getJSONArray("cameras");

    /** Error reply: a non-"0" code with a message. */
    private static class HikError extends RuntimeException {
        private final String code;

        HikError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        start(port);
        System.out.println("Artemis gateway stand-in listening on https://" + HOST + ":" + port + "/artemis");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the running server; stop it with server.stop(0). */
    public static HttpsServer start(int port) {
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()) {
                @Override
                public void configure(HttpsParameters params) {
                    SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                    ssl.setProtocols(new String[] {"TLSv1.3", "TLSv1.2"});
                    params.setSSLParameters(ssl);
                }
            });
            server.createContext("/artemis", ArtemisGateway::handle);
            server.start();
            return server;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot start the Artemis stand-in on port " + port, e);
        }
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = ArtemisGateway.class.getResourceAsStream("/artemis.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static JSONObject load() {
        try (InputStream in = ArtemisGateway.class.getResourceAsStream("/artemis-data.json")) {
            return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject body = JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class);
            JSONObject request = body == null ? new JSONObject() : body;
            String path = exchange.getRequestURI().getPath().substring("/artemis".length());
            Object data = route(path, request);
            reply.put("code", "0");
            reply.put("msg", "success");
            reply.put("data", data);
        } catch (RuntimeException e) {
            reply.put("code", e instanceof HikError ? ((HikError) e).code : "400");
            reply.put("msg", e instanceof HikError ? e.getMessage() : "bad request: " + e.getMessage());
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(String path, JSONObject req) {
        String tree = "-1".equals(req.getString("treeCode")) ? null : req.getString("treeCode");
        switch (path) {
            case "/api/resource/v1/cameras":
                return page(items(CAMERAS).filter(eq("treeCode", tree)), req);
            case "/api/resource/v1/cameras/indexCode":
                return findCamera(req);
            case "/api/resource/v1/regions/regionIndexCode/cameras":
                return page(items(CAMERAS).filter(eq("treeCode", tree))
                    .filter(eq("unitIndexCode", req.getString("regionIndexCode"))), req);
            case "/api/resource/v1/regions":
                return page(items(REGIONS).filter(eq("treeCode", tree)), req);
            case "/api/resource/v2/regions/subRegions":
                return page(items(REGIONS).filter(eq("parentIndexCode", req.getString("parentIndexCode"))), req);
            case "/api/video/v1/cameras/previewURLs":
                return preview(req);
            case "/api/video/v1/cameras/playbackURLs":
                return playback(req);
            case "/api/video/v1/ptzs/controlling":
                // Unlike the real gateway, which passes the command on to the camera, this stub
                // only checks that the camera exists and a command is present. It then returns
                // null data with code 0, and action, speed and presetIndex are ignored.
                findCamera(req);
                if (req.getString("command") == null) {
                    throw new HikError("400", "command is required");
                }
                return null;
            case "/api/nms/v1/online/camera/get":
                JSONArray codes = req.getJSONArray("indexCodes");
                return page(items(CAMERAS).filter(eq("unitIndexCode", req.getString("regionId")))
                    .filter(c -> codes == null || codes.isEmpty() || codes.contains(c.getString("cameraIndexCode")))
                    .map(ArtemisGateway::onlineStatus), req);
            default:
                throw new HikError("404", "no such api: " + path);
        }
    }

    private static Stream<JSONObject> items(JSONArray array) {
        return array.stream().map(JSONObject.class::cast);
    }

    /** Matches items whose key equals the value; a null value (filter absent) matches everything. */
    private static Predicate<JSONObject> eq(String key, String value) {
        return item -> value == null || value.equals(item.getString(key));
    }

    private static int intOr(JSONObject req, String key, int def) {
        Integer value = req.getInteger(key);
        return value == null ? def : value;
    }

    private static JSONObject page(Stream<JSONObject> items, JSONObject req) {
        List<JSONObject> all = items.collect(Collectors.toList());
        int pageNo = Math.max(1, intOr(req, "pageNo", 1));
        int pageSize = Math.max(1, intOr(req, "pageSize", 20));
        JSONObject page = new JSONObject(true);
        page.put("total", all.size());
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("list", all.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        return page;
    }

    private static JSONObject findCamera(JSONObject req) {
        String code = req.getString("cameraIndexCode");
        if (code == null) {
            throw new HikError("400", "cameraIndexCode is required");
        }
        return items(CAMERAS).filter(eq("cameraIndexCode", code)).findFirst()
            .orElseThrow(() -> new HikError("404", "camera not found: " + code));
    }

    private static JSONObject onlineStatus(JSONObject camera) {
        String regionCode = camera.getString("unitIndexCode");
        JSONObject region = items(REGIONS).filter(eq("indexCode", regionCode)).findFirst().orElse(new JSONObject());
        JSONObject status = new JSONObject(true);
        status.put("indexCode", camera.getString("cameraIndexCode"));
        status.put("cn", camera.getString("cameraName"));
        status.put("online", camera.getInteger("online"));
        status.put("regionIndexCode", regionCode);
        status.put("regionName", region.getString("name"));
        status.put("collectTime", ISO.format(OffsetDateTime.now()));
        status.put("manufacturer", "hikvision");
        return status;
    }

    private static String streamUrl(JSONObject req, JSONObject camera) {
        String protocol = req.getString("protocol") == null ? "rtsp" : req.getString("protocol");
        return protocol + "://" + HOST + ":554/openUrl/" + camera.getString("cameraIndexCode");
    }

    private static JSONObject preview(JSONObject req) {
        JSONObject data = new JSONObject(true);
        data.put("url", streamUrl(req, findCamera(req)) + "?streamType=" + intOr(req, "streamType", 0)
            + "&transmode=" + intOr(req, "transmode", 1));
        return data;
    }

    private static OffsetDateTime time(JSONObject req, String key) {
        if (req.getString(key) == null) {
            throw new HikError("400", key + " is required");
        }
        return OffsetDateTime.parse(req.getString(key));
    }

    private static JSONObject playback(JSONObject req) {
        JSONObject camera = findCamera(req);
        OffsetDateTime begin = time(req, "beginTime");
        OffsetDateTime end = time(req, "endTime");
        if (!begin.isBefore(end)) {
            throw new HikError("400", "beginTime must be before endTime");
        }
        JSONObject data = new JSONObject(true);
        data.put("url", streamUrl(req, camera) + "?beginTime=" + COMPACT.format(begin) + "&endTime="
            + COMPACT.format(end) + "&playBackMode=1");
        data.put("uuid", req.getString("uuid") != null ? req.getString("uuid") : UUID.randomUUID().toString().replace("-", ""));
        // Unlike the real gateway, which lists the recorded segments it finds, this stub makes up
        // back-to-back one-hour clips over the whole range, whether or not anything was recorded.
        // Each is sized at 20000 bytes per second, so a full hour reports 72000000.
        if (Boolean.TRUE.equals(req.getBoolean("needReturnClipInfo"))) {
            List<JSONObject> clips = new ArrayList<>();
            for (OffsetDateTime from = begin; from.isBefore(end); from = from.plusSeconds(CLIP_SECONDS)) {
                OffsetDateTime to = from.plusSeconds(CLIP_SECONDS).isBefore(end) ? from.plusSeconds(CLIP_SECONDS) : end;
                JSONObject clip = new JSONObject(true);
                clip.put("beginTime", ISO.format(from));
                clip.put("endTime", ISO.format(to));
                clip.put("size", (int) Duration.between(from, to).getSeconds() * BYTES_PER_SECOND);
                clips.add(clip);
            }
            data.put("list", clips);
        }
        return data;
    }
}
