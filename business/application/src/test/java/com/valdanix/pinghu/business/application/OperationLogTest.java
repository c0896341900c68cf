/*
 * Drives one @OperationLog-annotated business request end to end, then reads the pushed log entry
 * back through each query of LogSearchFeignClient. A single setup call makes the request and fills
 * the shared search client, start time and found entry. Every test reads that entry and none
 * writes to it. The last test instead builds the aspect by hand around a local class, to show that
 * a push which throws leaves the annotated method's result intact.
 */
package com.valdanix.pinghu.business.application;

import com.valdanix.pinghu.logger.api.aop.OperationLog;
import com.valdanix.pinghu.logger.api.aop.OperationLogAspect;
import com.valdanix.pinghu.logger.api.dto.request.OperateLogRequestDTO;
import com.valdanix.pinghu.logger.api.dto.response.OperateLogResponseDTO;
import com.valdanix.pinghu.logger.api.rpc.LogPushFeignClient;
import com.valdanix.pinghu.logger.api.rpc.LogSearchFeignClient;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An @OperationLog on a business call is pushed to the logger (stand-in) and found by LogSearchFeignClient.
 */
class OperationLogTest {

    private static LogSearchFeignClient search;

    private static LocalDateTime before;

    private static OperateLogResponseDTO logged;

    @BeforeAll
    static void callBusiness() {
        search = BusinessServices.business().getBean(LogSearchFeignClient.class);
        // Taken before the request so that only entries created at or after it count, and entries
        // with the same action from earlier runs are filtered out.
        before = LocalDateTime.now();
        assertEquals(0, BusinessServices.get("/pumpStation/findSelect").getIntValue("rc"));
        // Takes the first admin entry with this action and a time not before the start; if none
        // matches, logged stays null and each test then fails on it.
        logged = search.selectListByAccount("admin").getRet().stream()
                .filter(l -> "泵站下拉列表".equals(l.getAction()) && !l.getCreateTime().isBefore(before)).findFirst().orElse(null);
    }

    @Test
    void annotatedCallIsPushedWithTypeActionAndAccount() {
        assertEquals("泵站", logged.getType());
        assertEquals("", logged.getMessage());
        assertEquals("admin", logged.getAccount());
        assertFalse(logged.getCreateTime().isBefore(before));
    }

    @Test
    void selectById() {
        // Compared with assertEquals, so this depends on how the response DTO defines equals.
        assertEquals(logged, search.selectById(logged.getId()).getRet());
    }

    /**
     * The Feign client sends the times to the minute (Spring's default short form), so the window ends a minute later.
     */
    @Test
    void selectListByTimeKeepsToTheWindow() {
        assertTrue(search.selectListByTime(before, LocalDateTime.now().plusMinutes(1)).getRet().contains(logged));
        // A window that ends two minutes before the start stays clear of the entry even after the
        // times are cut to the minute.
        assertFalse(search.selectListByTime(before.minusHours(1), before.minusMinutes(2)).getRet().contains(logged));
    }

    @Test
    void selectListByAccount() {
        assertTrue(search.selectListByAccount("admin").getRet().contains(logged));
        // The account name carries the start time, so it matches no real account.
        assertFalse(search.selectListByAccount("nobody-" + before).getRet().contains(logged));
    }

    /**
     * selectListByType takes an Integer, while @OperationLog types are texts ("泵站"): only a numeric type can match.
     */
    @Test
    void selectListByType() {
        OperateLogRequestDTO numeric = new OperateLogRequestDTO();
        numeric.setType("12");
        // The start time in the action makes it unique to this run, so anyMatch can only find this
        // push.
        numeric.setAction("numeric type " + before);
        BusinessServices.business().getBean(LogPushFeignClient.class).saveLog(numeric);
        List<OperateLogResponseDTO> found = search.selectListByType(12).getRet();
        assertTrue(found.stream().anyMatch(l -> numeric.getAction().equals(l.getAction())));
        // The annotated call's type is the text "泵站", which cannot equal 12, so its entry must be
        // absent.
        assertFalse(found.contains(logged));
    }

    @Test
    void failingPushDoesNotFailTheCall() {
        AtomicReference<OperateLogRequestDTO> tried = new AtomicReference<>();
        AspectJProxyFactory factory = new AspectJProxyFactory(new Annotated());
        // Annotated implements no interface, so a class-based proxy is needed for the aspect to
        // apply to call().
        factory.setProxyTargetClass(true);
        // The push function records the DTO it got and then throws, so the test can check both
        // that the aspect tried to push and that the failure did not reach the caller.
        factory.addAspect(new OperationLogAspect(dto -> {
            tried.set(dto);
            throw new IllegalStateException("logger down");
        }));
        assertEquals("done", factory.<Annotated>getProxy().call());
        assertEquals("泵站", tried.get().getType());
    }

    /**
     * A static, non-final nested class that the class-based proxy can subclass.
     */
    public static class Annotated {
        @OperationLog(type = "泵站", action = "test")
        public String call() {
            return "done";
        }
    }
}
