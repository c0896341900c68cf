/*
 * Integration tests that start usercenter and auth as two Spring Boot contexts in one JVM and
 * drive auth over HTTP through TestRestTemplate. Login, captcha login, refresh, logout, the OAuth2
 * password grant and the Feign calls are each checked against the HTTP answer. They are also
 * checked against auth's own beans, reading redis staff entries and the TokenStore directly. Both
 * contexts, with their redis state and sessions, are shared by every test, and each test logs in
 * afresh instead of reusing another test's tokens.
 */
package com.valdanix.pinghu.auth.application;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.pinghu.auth.api.constants.AuthenticationConstants;
import com.valdanix.pinghu.auth.api.dto.CommonIdListDTO;
import com.valdanix.pinghu.auth.api.rpc.AuthenticationRpc;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.test.ServiceRunner;
import com.valdanix.pinghu.usercenter.application.PhUserCenterApplication;

import java.util.Collections;

import org.apache.catalina.Context;
import org.apache.catalina.Session;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * auth on 8010 with usercenter on 8020, both in this JVM; the seed admin (admin / 123456) logs in.
 */
class AuthApplicationTest {

    private static ConfigurableApplicationContext usercenter;
    private static ConfigurableApplicationContext auth;
    /**
     * Relative paths such as "/common/login" resolve against this root, so every call goes to
     * auth.
     */
    private static final TestRestTemplate rest = new TestRestTemplate(new RestTemplateBuilder().rootUri("http://127.0.0.1:8010"));
    // set for auth in place of application.yml's key and client secret
    private static final String AES_KEY = "TEST_AES_KEY_016";
    private static final String CLIENT_SECRET = "other-secret";

    @BeforeAll
    static void start() {
        // usercenter starts first, with Spring Boot's default servlet security excluded so its
        // endpoints are not behind the default generated user.
        usercenter = ServiceRunner.start(PhUserCenterApplication.class,
                "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration,"
                        + "org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration,"
                        + "org.springframework.boot.actuate.autoconfigure.security.servlet.ManagementWebSecurityAutoConfiguration");
        // Set before auth starts, so its configuration binds these values ahead of those in its
        // files.
        System.setProperty("local.aes-key", AES_KEY);
        System.setProperty("local.client.client-secret", CLIENT_SECRET);
        // auth runs without a DataSource; TransactionConfig gives it a transaction manager that
        // needs none.
        auth = ServiceRunner.start(PhAuthApplication.class,
                "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration");
    }

    @AfterAll
    static void stop() {
        auth.close();
        usercenter.close();
        // Cleared only after auth closes, so the overrides hold for its whole life and do not leak
        // into later test classes in the same JVM.
        System.clearProperty("local.aes-key");
        System.clearProperty("local.client.client-secret");
    }

    private static String encrypt(String password) {
        // AES in ECB mode with PKCS5 padding, keyed by the bytes of AES_KEY and Base64-encoded;
        // this is the form the login endpoints accept.
        return new AES(Mode.ECB, Padding.PKCS5Padding, AES_KEY.getBytes()).encryptBase64(password);
    }

    private static ResponseEntity<String> form(String path, HttpHeaders headers, String... pairs) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        // Arguments alternate name and value, e.g. "username", "admin" becomes username=admin. An
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            body.add(pairs[i], pairs[i + 1]);
        }
        // Sets the content type on the caller's own headers object, which is then sent with the
        // request.
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), String.class);
    }

    private static JSONObject login(String password) {
        // Logs in the seed admin with scope "web", the WEB_SCOPE value. The parsed body holds
        // either the token fields or an error_description.
        ResponseEntity<String> res = form("/common/login", new HttpHeaders(), "username", "admin", "password", password, "scope", "web");
        return JSON.parseObject(res.getBody());
    }

    private static HttpHeaders bearer(String token) {
        HttpHeaders headers = new HttpHeaders();
        // Uses the exact "Bearer " prefix that AppTokenFitler requires.
        headers.set("Authorization", "Bearer " + token);
        return headers;
    }

    private static Object staffInfo(String token) {
        // Reads the raw redis value under the key StaffHelper builds; null means no staff entry
        // exists for that token. Tests cast it to String because it is stored as JSON text.
        return auth.getBean("redisTemplate", RedisTemplate.class).opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
    }

    @Test
    void loginStoresStaffInfoAndRejectsWrongPassword() {
        ResponseEntity<String> res = form("/common/login", new HttpHeaders(), "username", "admin", "password", encrypt("123456"), "scope", "web");
        String accessToken = JSON.parseObject(res.getBody()).getString("access_token");
        assertNotNull(accessToken, res.getBody());
        // The staff JSON written at login carries the user name, so the token-to-staff mapping
        // exists as soon as login answers.
        assertEquals("admin", JSON.parseObject((String) staffInfo(accessToken)).getString("userName"));
        HttpHeaders session = bearer(accessToken);
        // Keeps only "NAME=value" from the first Set-Cookie header, dropping attributes such as
        // Path, so the request carries the login session along with the token.
        session.set(HttpHeaders.COOKIE, res.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
        ResponseEntity<String> user = rest.exchange("/user/getOauth2Autentication", HttpMethod.GET, new HttpEntity<>(session), String.class);
        assertEquals("admin", JSON.parseObject(user.getBody()).getString("name"), user.getBody());

        // A correctly encrypted wrong password and an unencrypted one get different error
        // messages.
        JSONObject wrong = login(encrypt("654321"));
        assertEquals("用户密码不正确！", wrong.getString("error_description"));
        assertEquals("认证失败！", login("not-encrypted").getString("error_description"));
    }

    @Test
    void captchaLoginChecksTheCodeSavedInTheSession() {
        // Fetching the image creates the session in which the server stores the expected code.
        ResponseEntity<byte[]> image = rest.getForEntity("/captcha/get", byte[].class);
        assertTrue(image.getBody().length > 0);
        String cookie = image.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
        // Assumes the embedded Tomcat host's first child is the web context. The session is then
        // found by the id after "=" in the cookie.
        Context context = (Context) ((TomcatWebServer) ((ServletWebServerApplicationContext) auth).getWebServer())
                .getTomcat().getHost().findChildren()[0];
        Session session;
        try {
            session = context.getManager().findSession(cookie.substring(cookie.indexOf('=') + 1));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Read under the same attribute name that CaptchaAuthenticationDetails uses.
        String code = (String) session.getSession().getAttribute("happy-captcha");

        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.COOKIE, cookie);
        // Appending "0" guarantees a mismatch, while the cookie lets the server find the session
        // and its saved code.
        ResponseEntity<String> wrong = form("/common/captchaLogin", headers, "username", "admin", "password", encrypt("123456"), "captcha", code + "0");
        assertEquals("验证码错误！", JSON.parseObject(wrong.getBody()).getString("error_description"));
        // The correct code is still accepted after a failed attempt in the same session.
        ResponseEntity<String> ok = form("/common/captchaLogin", headers, "username", "admin", "password", encrypt("123456"), "captcha", code);
        assertNotNull(JSON.parseObject(ok.getBody()).getString("access_token"), ok.getBody());
    }

    @Test
    void refreshReplacesTheTokenAndLogoutRemovesIt() {
        JSONObject token = login(encrypt("123456"));
        String accessToken = token.getString("access_token");
        HttpHeaders headers = bearer(accessToken);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Refresh sends the old access token as bearer and the refresh token in a JSON body under
        // refreshToken.
        ResponseEntity<String> refreshed = rest.exchange("/common/refresh", HttpMethod.POST,
                new HttpEntity<>("{\"refreshToken\":\"" + token.getString("refresh_token") + "\"}", headers), String.class);
        String newToken = JSON.parseObject(refreshed.getBody()).getString("access_token");
        assertNotEquals(accessToken, newToken, refreshed.getBody());
        // After refresh, the old token's staff entry is gone and the new token has its own.
        assertNull(staffInfo(accessToken));
        assertNotNull(staffInfo(newToken));

        // Token logout needs only the bearer header and answers with the text "true".
        ResponseEntity<String> logout = rest.exchange("/common/logout", HttpMethod.POST, new HttpEntity<>(bearer(newToken)), String.class);
        assertEquals("true", logout.getBody());
        assertNull(staffInfo(newToken));
        // Logout removes the access token from the OAuth2 token store as well as the redis staff
        // entry.
        assertNull(auth.getBean(TokenStore.class).readAccessToken(newToken));
    }

    @Test
    void refreshAfterTheStaffInfoExpiredLoadsItAgain() {
        JSONObject token = login(encrypt("123456"));
        String accessToken = token.getString("access_token");
        // With the staff entry deleted, refresh must still write one for the new token.
        auth.getBean("redisTemplate", RedisTemplate.class).delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        HttpHeaders headers = bearer(accessToken);
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> refreshed = rest.exchange("/common/refresh", HttpMethod.POST,
                new HttpEntity<>("{\"refreshToken\":\"" + token.getString("refresh_token") + "\"}", headers), String.class);
        String newToken = JSON.parseObject(refreshed.getBody()).getString("access_token");
        assertEquals("admin", JSON.parseObject((String) staffInfo(newToken)).getString("userName"), refreshed.getBody());
    }

    @Test
    void passwordGrantOfTheConfiguredClient() {
        // The standard OAuth2 token endpoint takes the password in plain text, unlike
        // /common/login, and checks client_id "test" against the secret set in start.
        ResponseEntity<String> res = form("/oauth/token", new HttpHeaders(), "grant_type", "password", "username", "admin",
                "password", "123456", "client_id", "test", "client_secret", CLIENT_SECRET, "scope", "all");
        String accessToken = JSON.parseObject(res.getBody()).getString("access_token");
        assertNotNull(accessToken, res.getBody());
        assertEquals("admin", auth.getBean(TokenStore.class).readAuthentication(accessToken).getName());
        ResponseEntity<String> wrong = form("/oauth/token", new HttpHeaders(), "grant_type", "password", "username", "admin",
                "password", "654321", "client_id", "test", "client_secret", CLIENT_SECRET, "scope", "all");
        // Bad user credentials give the OAuth2 error code invalid_grant.
        assertEquals("invalid_grant", JSON.parseObject(wrong.getBody()).getString("error"));
        // Any secret other than CLIENT_SECRET fails client authentication with 401, which shows
        // the system property took effect.
        ResponseEntity<String> wrongSecret = form("/oauth/token", new HttpHeaders(), "grant_type", "password", "username", "admin",
                "password", "123456", "client_id", "test", "client_secret", "test-secret", "scope", "all");
        assertEquals(401, wrongSecret.getStatusCodeValue(), wrongSecret.getBody());
    }

    @Test
    void rpcInvalidatesAndRefreshesTheStaffTokens() {
        JSONObject token = login(encrypt("123456"));
        String accessToken = token.getString("access_token");
        // The client is taken from auth's own context, so these calls go through Feign rather than
        // straight into a controller.
        AuthenticationRpc rpc = auth.getBean(AuthenticationRpc.class);
        CommonIdListDTO ids = new CommonIdListDTO();
        // The asserts below show that id 1 covers the admin's token.
        ids.setIds(Collections.singletonList(1L));

        // Overwriting the entry with an empty JSON object lets the next assert tell a real refresh
        // from an untouched cache.
        auth.getBean("redisTemplate", RedisTemplate.class).opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken, "{}");
        Result<Boolean> refreshed = rpc.refreshCache(ids);
        assertTrue(refreshed.getRet(), refreshed.getErr());
        // refreshCache rewrote the entry for the existing token without issuing a new token.
        assertEquals("admin", JSON.parseObject((String) staffInfo(accessToken)).getString("userName"));

        // invalidAuthentication removes both the staff entry and the stored access token.
        Result<Boolean> invalidated = rpc.invalidAuthentication(ids);
        assertTrue(invalidated.getRet(), invalidated.getErr());
        assertNull(staffInfo(accessToken));
        assertFalse(auth.getBean(TokenStore.class).readAccessToken(accessToken) != null);
        HttpHeaders headers = bearer(accessToken);
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> renewed = rest.exchange("/common/refresh", HttpMethod.POST,
                new HttpEntity<>("{\"refreshToken\":\"" + token.getString("refresh_token") + "\"}", headers), String.class);
        // The refresh token stops working too, so refresh returns no access_token.
        assertNull(JSON.parseObject(renewed.getBody()).getString("access_token"), renewed.getBody());
    }
}
