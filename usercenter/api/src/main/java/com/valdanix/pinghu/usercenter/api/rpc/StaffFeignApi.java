/*
 * Declares a Feign client, with StaffCallback as fallback, for staff queries against the
 * usercenter service. For login it fetches a user by user name, loads info by id and confirms a
 * login. The other methods return OrgStaffDTO lists found by ids, name and post type, keyword,
 * unit, or function and data permission codes. The @ApiOperation texts only document the
 * endpoints.
 */
package com.valdanix.pinghu.usercenter.api.rpc;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.pinghu.usercenter.api.rpc.callback.StaffCallback;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "usercenter",
        fallback = StaffCallback.class)
public interface StaffFeignApi {

    /**
     * 获取用户登录信息
     */
    @GetMapping("/feign/staff/loginInfo")
    Result<StaffLoginDTO> loginInfo(@RequestParam("userName")String userName);

    /**
     * 获取用户信息
     */
    @GetMapping("/feign/staff/info")
    Result<StaffInfoDTO> info(@RequestParam("id")Long id);

    /**
     * 确定用户登录
     */
    @GetMapping("feign/staff/loginConfirm")
    Result loginConfirm(@RequestParam("id") Long id);


    @GetMapping("/feign/staff/detail")
    Result<List<OrgStaffDTO>> detail(@RequestParam(name = "ids",required = false)List<Long> ids);

    /**
     * userIds is optional but level is required, so every call must supply a level.
     */
    @GetMapping("/feign/staff/staffOrg")
    Result<List<StaffOrgDTO>> staffOrg(@RequestParam(name = "userIds" , required = false)List<Long> userIds, @RequestParam("level")Integer level);

    /**
     * Despite the Java name, the endpoint filters by both name and postType, and each of them is
     * optional.
     */
    @GetMapping("/feign/staff/getByNameAndPostType")
    Result<List<OrgStaffDTO>> getByName(@RequestParam(name = "name",required = false) String name,
                                        @RequestParam(name = "postType",required = false) Integer postType);

    /**
     * Unlike the paths above, this endpoint and the ones that follow sit directly under /feign
     * rather than /feign/staff; code and dataCode are both optional here.
     */
    @ApiOperation(value = "通过权限编号查询用户")
    @GetMapping("/feign/getByPermissionCode")
    Result<List<OrgStaffDTO>> getByPermissionCode(@RequestParam(name = "code", required = false)String code, @RequestParam(name = "dataCode", required = false) String dataCode);

    /**
     * All three parameters are required, unlike in getByPermissionCode.
     */
    @ApiOperation(value = "通过单位数据权限编号查询用户")
    @GetMapping("/feign/getByOrgAndPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndPermissionCode( @RequestParam("orgId") Long orgId, @RequestParam("funcCode") String funcCode, @RequestParam("dataCode") String dataCode);

    @ApiOperation(value = "通过单位功能权限编号查询用户")
    @GetMapping("/feign/getByOrgAndFuncCode")
    Result<List<OrgStaffDTO>> getByOrgAndFuncCode( @RequestParam("orgId") Long orgId, @RequestParam("funcCode") String funcCode);

    @ApiOperation(value = "通过功能权限编号查询用户")
    @GetMapping("/feign/getByFuncCode")
    Result<List<OrgStaffDTO>> getByFuncCode(@RequestParam("funcCode") String funcCode);

    @ApiOperation(value = "通过数据权限编号查询用户")
    @GetMapping("/feign/getByDataCode")
    Result<List<OrgStaffDTO>> getByDataCode(@RequestParam("dataCode") String dataCode);

    /**
     * Takes only the unit and the data code, with no function code, which sets it apart from
     * getByOrgAndPermissionCode.
     */
    @ApiOperation(value = "通过单位数据权限编号查询用户")
    @GetMapping("/feign/getByOrgAndDataPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(@RequestParam("orgId") Long orgId, @RequestParam("dataCode") String dataCode);


    /**
     * keywords is required and is a single string matched against name or phone.
     */
    @ApiOperation(value = "通过名称或手机号查询用户")
    @GetMapping("/feign/getByNameOrPhone")
    Result<List<OrgStaffDTO>> getByNameOrPhone( @RequestParam("keywords") String keywords);

    /**
     * orgId is required.
     */
    @ApiOperation(value = "根据单位id查询用户")
    @GetMapping("/feign/getByOrgId")
    Result<List<OrgStaffDTO>> getByOrgId( @RequestParam("orgId") Long orgId);

}
