package com.valdanix.pinghu.logger.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.dto.response.OperateLogResponseDTO;
import com.valdanix.pinghu.logger.api.rpc.callback.LogSearchCallBack;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This client also targets the "logger" service. It names no configuration class, so FeignConfig's
 * retry, timeout and logging beans are not attached here. LogSearchCallBack answers when a call
 * fails. The LocalDateTime parameters travel as query text, so the server must parse the same text
 * form. Null-checking the returned Result is not enough: the fallback also returns a failed
 * Result.
 */
@FeignClient(name = "logger", fallback = LogSearchCallBack.class)
public interface LogSearchFeignClient {

    /**
     * @api {GET} /feign/log/selectById 根据ID查询操作日志
     * @apiName selectById
     * @apiParam {Long} id 日志ID
     * @apiDescription 根据ID查询操作日志
     */
    @GetMapping("feign/log/selectById")
    public Result<OperateLogResponseDTO> selectById(@RequestParam("id") Long id);

    /**
     * @api {GET} /feign/log/selectListByTime 根据日志创建时间查询操作日志
     * @apiName selectListByTime
     * @apiParam {String} sTime 创建的开始时间
     * @apiParam {String} eTime 创建的结束时间
     * @apiDescription 根据日志创建时间查询操作日志
     */
    @GetMapping("feign/log/selectListByTime")
    public Result<List<OperateLogResponseDTO>> selectListByTime(@RequestParam("sTime") LocalDateTime sTime,
                                                              @RequestParam("eTime") LocalDateTime eTime);

    /**
     * @api {GET} /feign/log/selectListByAccount 根据账号查询操作日志
     * @apiName selectListByAccount
     * @apiParam {String} account 账号
     * @apiDescription 根据账号查询操作日志
     */
    @GetMapping("feign/log/selectListByAccount")
    public Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam("account")  String account);

    /**
     * @api {GET} /feign/log/selectListByType 根据业务类型查询操作日志
     * @apiName selectListByType
     * @apiParam {Integer} type *业务类型
     * @apiDescription 根据业务类型查询操作日志
     */
    @GetMapping("feign/log/selectListByType")
    public Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam("type")  Integer type);


}
