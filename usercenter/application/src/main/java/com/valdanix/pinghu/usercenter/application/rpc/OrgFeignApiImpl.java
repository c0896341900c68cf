/*
 * Serves organization lookups as a REST controller implementing OrgFeignApi. It reads Org rows
 * through OrgService and staff rows through OrgStaffService. Results are either OrgDTO copies made
 * with BeanUtils.copyProperties or OrgSelDTO objects filled field by field, and every method wraps
 * its result in Result.newSuccess. Org types are stored as colon-delimited text and matched with
 * like, and ancestry is a slash-delimited parentIdPath that is matched with like to find subtrees.
 */
package com.valdanix.pinghu.usercenter.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.pinghu.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.pinghu.usercenter.api.enums.PostTypeEnum;
import com.valdanix.pinghu.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.pinghu.usercenter.application.service.OrgService;
import com.valdanix.pinghu.usercenter.application.service.OrgStaffService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "组织机构rpc")
public class OrgFeignApiImpl implements OrgFeignApi {

    @Resource
    private OrgService orgService;
    @Resource
    private OrgStaffService orgStaffService;

    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0)
                .eq(Org::getId, id)
        );
        // Only undeleted rows match, and only the first row is used; if none match, the data is
        // null rather than an error.
        if(orgs.isEmpty()) {
            return Result.newSuccess(null);
        }
        OrgDTO dto = new OrgDTO();
        BeanUtils.copyProperties(orgs.get(0), dto);
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<OrgDTO>> getUpperOrg(Long id) {
        return Result.newSuccess(orgService.upperOrg(id));
    }

    @Override
    public Result<List<OrgDTO>> getFirstOrg(String type) {

        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0);
        // A null type returns every undeleted org with sign 1 and any non-null type. Otherwise the
        // type is wrapped in colons so a like match on "3" hits ":3:" inside ":1:3:" but not
        // ":13:".
        if (type == null){
            lambdaQueryWrapper.isNotNull(Org::getType).eq(Org::getSign,1);
        }else{
            lambdaQueryWrapper.eq(Org::getSign,1).like(Org::getType,":"+type+":");
        }
        List<OrgDTO> collect = orgService.list(lambdaQueryWrapper)
                .stream()
                .map(x -> {
                    OrgDTO orgDTO = new OrgDTO();
                    BeanUtils.copyProperties(x, orgDTO);
                    // orderIndex is not filled by copyProperties because the entity's field is
                    // named orderField, so it is set by hand.
                    orgDTO.setOrderIndex(x.getOrderField());
                    return orgDTO;
                }).collect(Collectors.toList());
        return Result.newSuccess(collect);
    }

    @Override
    public Result<List<OrgDTO>> getByIds(List<Long> ids) {
        List<OrgDTO> resultList = new ArrayList<>();
        List<Org> list;
        // A null or empty ids list loads every org, and this path has no isDeleted filter.
        if (!CollectionUtils.isEmpty(ids)){
            list = orgService.list(new LambdaQueryWrapper<Org>()
                    .in(Org::getId, ids));
        } else {
            list = orgService.list();
        }
        // No matching rows yield null data, not an empty list.
        if(list.isEmpty()) {
            return Result.newSuccess(null);
        }
        list.forEach(item -> {
            OrgDTO dto = new OrgDTO();
            BeanUtils.copyProperties(item, dto);
            resultList.add(dto);
        });
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        List<OrgSelDTO> list = new ArrayList<>();

        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0)
                .like(Org::getType,":"+OrgTypeEnum.ORG_MAINTENANCE.getType()+":");
        List<Org> firstOrg = orgService.list(lambdaQueryWrapper);
        firstOrg.forEach(item->{
            OrgSelDTO orgDTO=new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            orgDTO.setCompanyName(item.getCompanyName());
            orgDTO.setOrderField(item.getOrderField());
            // Finds the org itself plus all descendants, since a descendant's parentIdPath
            // contains "/id/". For example, id 5 matches a path of "/1/5/9/". This issues one org
            // query and up to one staff query per maintenance org.
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>()
                    .eq(Org::getId, item.getId())
                    .or()
                    .like(Org::getParentIdPath, "/" + item.getId() + "/"));
            if (!CollectionUtils.isEmpty(childList)) {
                // Takes maintenance-post staff from any org in the subtree, ordered by descending
                // id, so get(0) below is the staff row with the highest id.
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>()
                        .eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())
                        .in(OrgStaff::getOrgId, childList.stream().map(e -> e.getId()).collect(Collectors.toList()))
                        .orderByDesc(OrgStaff::getId));
                if (!CollectionUtils.isEmpty(userList)){
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            list.add(orgDTO);
        });

        if (!CollectionUtils.isEmpty(list)){
            // Sorts ascending by orderField, and orgs with a null orderField go last.
            list.sort(Comparator.comparing(OrgSelDTO::getOrderField,Comparator.nullsLast(Long::compareTo)));
        }
        return Result.newSuccess(list);
    }

}
