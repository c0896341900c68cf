/*
 * Implements StaffFeignApi as a Spring bean that answers every staff query, login lookup and login
 * confirmation with one static failed Result. Arguments such as ids, names, organization ids and
 * permission codes are never read, so null or empty inputs behave the same as valid ones.
 */
package com.valdanix.pinghu.usercenter.api.rpc.callback;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description: 用户
 **/
@Component
public class StaffCallback implements StaffFeignApi {

    /**
     * Created once when the class loads and returned by reference from every method, so all
     * callers share this one instance.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    /**
     * A login lookup by user name yields the failure instead of login data.
     */
    @Override
    public Result<StaffLoginDTO> loginInfo(String userName) {
        return defaultResult;
    }

    @Override
    public Result<StaffInfoDTO> info(Long id) {
        return defaultResult;
    }

    /**
     * 确认登录
     * @param id
     * @return
     */
    @Override
    public Result loginConfirm(Long id) {
        // The confirmation is not recorded anywhere; only the failure is returned.
        return defaultResult;
    }


    @Override
    public Result<List<OrgStaffDTO>> detail(List<Long> ids) {
        return defaultResult;
    }

    /**
     * The level filter is ignored along with the user ids.
     */
    @Override
    public Result<List<StaffOrgDTO>> staffOrg(List<Long> userIds,Integer level) {
        return defaultResult;
    }

    /**
     * 根据姓名、岗位职责类型获取人员列表
     * @param name
     * @param postType
     * @return
     */
    @Override
    public Result<List<OrgStaffDTO>> getByName(String name, Integer postType) {
        return defaultResult;
    }

    /**
     * 根据菜单或按钮权限、数据权限获取人员
     * @param code
     * @param dataCode
     * @return
     */
    @Override
    public Result<List<OrgStaffDTO>> getByPermissionCode(String code, String dataCode) {
        return defaultResult;
    }

    /**
     * Neither the organization nor the function and data codes narrow anything here.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(Long orgId, String funcCode, String dataCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndFuncCode(Long orgId, String funcCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByFuncCode(String funcCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByDataCode(String dataCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(Long orgId, String dataCode) {
        return defaultResult;
    }

    /**
     * The keyword search is skipped entirely.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByNameOrPhone(String keywords) {
        return defaultResult;
    }

    /**
     * The same shared failure comes back whatever the organization id.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgId(Long orgId) {
        return defaultResult;
    }
}
