/*
 * Serves the data permission RPC contract by writing DataPermission rows through
 * DataPermissionService, addressing them by code rather than by id. add resolves the parent from
 * its code among rows with IS_DELETED 0 and derives the new row's parent id and id path from that
 * parent. updateByCode and deleteByCode match rows by code alone. Each method wraps the service's
 * boolean result in Result.newSuccess, and a missing parent surfaces as a UnifiedException.
 */
package com.valdanix.pinghu.usercenter.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.DataPermissionSaveByCodeReq;
import com.valdanix.pinghu.usercenter.api.rpc.DataPermissionFeignApi;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.DataPermissionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "数据权限rpc接口")
@RestController
public class DataPermissionFeignApiImpl implements DataPermissionFeignApi {
    @Resource
    private DataPermissionService dataPermissionService;

    @Override
    @ApiOperation("新增数据权限，挂在上级编号的数据权限下")
    public Result add(DataPermissionSaveByCodeReq param) {
        // If several live rows share the parent code, MyBatis-Plus getOne fails instead of picking
        // one of them.
        DataPermission parent = dataPermissionService.getOne(new LambdaQueryWrapper<DataPermission>()
                .eq(DataPermission::getIsDeleted, 0)
                .eq(DataPermission::getCode, param.getParentCode()));
        if (parent == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_PERMISSION_PARENT_NOT_EXIST);
        }
        DataPermission dataPermission = new DataPermission();
        // Copies same-named request properties onto a new entity; the parent id and path are
        // overwritten afterwards from the resolved parent, whatever the request held.
        BeanUtils.copyProperties(param, dataPermission);
        dataPermission.setParentId(parent.getId());
        // The child's path extends the parent's path with the parent id: a parent with id 12 and
        // path "/0/" gives the child "/0/12/". This is the same layout
        // ResourceServiceImpl.setParent builds for resources.
        dataPermission.setParentIdPath(parent.getParentIdPath() + parent.getId() + "/");
        return Result.newSuccess(dataPermissionService.save(dataPermission));
    }

    @Override
    @ApiOperation("按编号修改数据权限")
    public Result updateByCode(DataPermissionSaveByCodeReq param) {
        DataPermission dataPermission = new DataPermission();
        BeanUtils.copyProperties(param, dataPermission);
        // Every live row with the request's code is updated from the copied entity. A code that
        // matches no row yields a successful Result carrying false.
        return Result.newSuccess(dataPermissionService.update(dataPermission, new LambdaQueryWrapper<DataPermission>()
                .eq(DataPermission::getIsDeleted, 0)
                .eq(DataPermission::getCode, param.getCode())));
    }

    @Override
    @ApiOperation("按编号删除数据权限")
    public Result deleteByCode(String code) {
        // This condition has no IS_DELETED filter, unlike the conditions in add and updateByCode,
        // so it targets all rows with the code.
        return Result.newSuccess(dataPermissionService.remove(new LambdaQueryWrapper<DataPermission>()
                .eq(DataPermission::getCode, code)));
    }
}
