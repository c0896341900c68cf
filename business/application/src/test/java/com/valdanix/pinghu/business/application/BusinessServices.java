/*
 * Starts the services lazily on the first call to business(), which is the single entry point: it
 * starts the six services in order, logs in and stores the token in static fields. Later calls
 * return the stored context. data(), call(), get() and post() all go through business() first, so
 * whichever a test touches first triggers the startup. The data context is kept so tests can fetch
 * its beans.
 */
package com.valdanix.pinghu.business.application;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.auth.application.PhAuthApplication;
import com.valdanix.pinghu.auth.application.helper.StaffHelper;
import com.valdanix.pinghu.common.test.ServiceRunner;
import com.valdanix.pinghu.data.application.PhDataApplication;
import com.valdanix.pinghu.usercenter.application.PhUserCenterApplication;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import stubs.dfs.DfsStubApplication;
import stubs.logger.LoggerStubApplication;

/**
 * Starts once per test JVM the business service with the services it calls, each on its own port: usercenter, auth,
 * data and the dfs and logger stand-ins; and logs the seed admin in through auth, as the front end does.
 */
public final class BusinessServices {

    /**
     * A Spring Boot property value that excludes three servlet security auto-configurations. It is
     * passed to ServiceRunner as a property string so the service starts without Spring Security's
     * default setup.
     */
    private static final String NO_SECURITY = "spring.autoconfigure.exclude="
            + "org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration,"
            + "org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration,"
            + "org.springframework.boot.actuate.autoconfigure.security.servlet.ManagementWebSecurityAutoConfiguration";

    /**
     * Adds DataSourceAutoConfiguration to the same comma-separated list, so the two stubs start
     * without a data source.
     */
    private static final String NO_DATABASE = NO_SECURITY
            + ",org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration";

    /**
     * Null until the first business() call has finished, so it also serves as the started flag.
     */
    private static ConfigurableApplicationContext business;

    private static ConfigurableApplicationContext data;

    private static String token;

    /**
     * Rooted at the business service, so call() passes only the path. It is built once and shared
     * by every test.
     */
    private static final TestRestTemplate REST = new TestRestTemplate(new RestTemplateBuilder().rootUri("http://127.0.0.1:8030"));

    private BusinessServices() {
    }

    /**
     * synchronized, so concurrent first callers start the services only once, and later callers
     * see the fields written here.
     */
    public static synchronized ConfigurableApplicationContext business() {
        if (business == null) {
            ServiceRunner.start(PhUserCenterApplication.class, NO_SECURITY);
            // Auth keeps its security auto-configuration and drops only the DataSource one, unlike
            // the other services.
            ServiceRunner.start(PhAuthApplication.class, "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration");
            ServiceRunner.start(DfsStubApplication.class, NO_DATABASE, "eureka.client.enabled=false");
            ServiceRunner.start(LoggerStubApplication.class, NO_DATABASE, "eureka.client.enabled=false");
            // Only the data and business contexts are kept; the other services keep running, but
            // their contexts are not stored.
            data = ServiceRunner.start(PhDataApplication.class, NO_SECURITY);
            business = ServiceRunner.start(BusinessApplication.class, NO_SECURITY);
            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
            form.add("username", "admin");
            // The password is sent as Base64 of its AES encryption in ECB mode with PKCS5 padding,
            // keyed with the bytes of StaffHelper.ASE_KEY.
            form.add("password", new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes()).encryptBase64("123456"));
            form.add("scope", "web");
            // A fresh TestRestTemplate is used because REST is rooted at business while this login
            // goes to auth. Only access_token is kept from the JSON answer.
            token = JSON.parseObject(new TestRestTemplate().postForObject("http://127.0.0.1:8010/common/login", form, String.class))
                    .getString("access_token");
        }
        return business;
    }

    public static ConfigurableApplicationContext data() {
        // Ensures the services are started, so data is set even when a test needs only the data
        // context.
        business();
        return data;
    }

    /**
     * A call to business as the logged-in admin; the answer's JSON (a Result).
     */
    public static JSONObject call(HttpMethod method, String path, Object jsonBody) {
        // Makes sure the services and the token exist before the header is built.
        business();
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A null body is sent as no body, as for GET; any other object is serialized with
        // fastjson.
        String body = jsonBody == null ? null : JSON.toJSONString(jsonBody);
        // TestRestTemplate does not throw on error statuses, so the body is parsed whatever the
        // status. Failures then show up as the JSON's rc and err, which the tests assert on.
        return JSON.parseObject(REST.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody());
    }

    public static JSONObject get(String path) {
        return call(HttpMethod.GET, path, null);
    }

    public static JSONObject post(String path, Object jsonBody) {
        return call(HttpMethod.POST, path, jsonBody);
    }
}
