/*
 * Implements OrgFeignApi as a Spring bean whose five organization lookups never reach a remote
 * service: each returns one shared failed Result, so callers receive a failure instead of
 * organization data.
 */
package com.valdanix.pinghu.usercenter.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.pinghu.usercenter.api.rpc.OrgFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description: 组织
 **/
@Component
public class OrgCallback implements OrgFeignApi {

    /**
     * The raw Result type lets this single instance satisfy every generic return type below.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    /**
     * The id is ignored; nothing is looked up or cached here.
     */
    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getUpperOrg(Long id) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getFirstOrg(String type) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getByIds(List<Long> ids) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        return defaultResult;
    }
}
