/*
 * Sends the operation log before the annotated method body runs, so a log is sent even when that
 * method later throws. The account is taken from the current authentication only when both the
 * authentication and its details are present; otherwise it stays null.
 */
package com.valdanix.pinghu.logger.api.aop;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.context.AppContextHolder;
import com.valdanix.pinghu.common.context.Authentication;
import com.valdanix.pinghu.logger.api.dto.request.OperateLogRequestDTO;
import com.valdanix.pinghu.logger.api.rpc.LogPushFeignClient;

import java.time.LocalDateTime;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 每次调用带 {@link OperationLog} 的方法时，把操作日志（业务类型、操作、描述、当前人员账号、时间）推送到日志服务；推送失败不影响调用
 */
@Aspect
@Component
public class OperationLogAspect {

    private static final Logger log = LoggerFactory.getLogger(OperationLogAspect.class);

    private final LogPushFeignClient logPushFeignClient;

    public OperationLogAspect(@Lazy LogPushFeignClient logPushFeignClient) {
        this.logPushFeignClient = logPushFeignClient;
    }

    /**
     * The pointcut binds the called method's OperationLog annotation to the parameter of the same
     * name, so type, action and message come from that instance.
     */
    @Before("@annotation(operationLog)")
    public void saveLog(OperationLog operationLog) {
        try {
            OperateLogRequestDTO dto = new OperateLogRequestDTO();
            dto.setType(operationLog.type());
            dto.setAction(operationLog.action());
            dto.setMessage(operationLog.message());
            Authentication authentication = AppContextHolder.getContext().getAuthentication();
            if (authentication != null && authentication.getDetails() != null) {
                // 登录人员信息为用户中心的 StaffInfoDTO，按属性名取账号
                dto.setAccount((String) new BeanWrapperImpl(authentication.getDetails()).getPropertyValue("userName"));
            }
            dto.setCreateTime(LocalDateTime.now());
            Result<OperateLogRequestDTO> result = logPushFeignClient.saveLog(dto);
            // A failed push is only logged, and the annotated method runs either way.
            if (!Result.isSuccess(result)) {
                log.warn("操作日志推送失败: {}", result == null ? null : result.getErr());
            }
        } catch (Exception e) {
            // This also covers failures while building the record, such as reading the
            // authentication, not just the remote call.
            log.warn("操作日志推送失败", e);
        }
    }
}
