/*
 * Declares a Feign client that reaches the usercenter service to add, update and delete data
 * permissions, with DataPermissionCallback registered as its fallback. The add and updateByCode
 * calls share one save request object, while deletion identifies the record only by its code.
 */
package com.valdanix.pinghu.usercenter.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.request.DataPermissionSaveByCodeReq;
import com.valdanix.pinghu.usercenter.api.rpc.callback.DataPermissionCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "usercenter",
        fallback = DataPermissionCallback.class)
public interface DataPermissionFeignApi {

    @PostMapping("feign/dataPermission/add")
    Result add(@RequestBody DataPermissionSaveByCodeReq param);

    @PostMapping("feign/dataPermission/updateByCode")
    Result updateByCode(@RequestBody DataPermissionSaveByCodeReq param);

    /**
     * The code travels as a query parameter of the DELETE request.
     */
    @DeleteMapping("feign/dataPermission/deleteByCode")
    Result deleteByCode(@RequestParam("code")String code);
}
