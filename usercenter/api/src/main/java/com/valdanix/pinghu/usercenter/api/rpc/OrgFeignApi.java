/*
 * Declares a Feign client, with OrgCallback as fallback, for read-only unit lookups in the
 * usercenter service: by single id, by id list, the upper units of a unit, top-level units
 * optionally filtered by type, and maintenance units as selection DTOs.
 */
package com.valdanix.pinghu.usercenter.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.pinghu.usercenter.api.rpc.callback.OrgCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "usercenter",
        fallback = OrgCallback.class)
public interface OrgFeignApi {

    @GetMapping("/feign/org/getById")
    Result<OrgDTO> getOrgById(@RequestParam("id")Long id);




    @GetMapping("/feign/org/getUpperOrg")
    Result<List<OrgDTO>> getUpperOrg(@RequestParam("id")Long id);

    /**
     * 获取最顶层的父级单位
     */
    @GetMapping("/feign/org/getFirstOrg")
    Result<List<OrgDTO>> getFirstOrg(@RequestParam(name = "type", required = false)String type);

    /**
     * ids is optional and is sent in the query string of a GET, so a long list lengthens the URL.
     */
    @GetMapping("/feign/org/getByIds")
    Result<List<OrgDTO>> getByIds(@RequestParam(name = "ids", required = false) List<Long> ids);
    /**
     * 查询养护单位
     */
    @GetMapping("/feign/org/getMaintainOrg")
    Result<List<OrgSelDTO>> getMaintainOrg();

}
