/*
 * Serves the user-center RPC contract by reading staff, organization, role, resource and
 * data-permission records through MyBatis-Plus services and mappers, and copying the entities into
 * response DTOs with BeanUtils. Login lookups return stored credentials, and loginConfirm updates
 * the login timestamps. The staff-lookup methods start from staff the mappers link to a function
 * or data code. They then append staff whose role has type 1, deduplicate, and may narrow the list
 * to the organizations that orgService.lowerOrg returns for a given org id.
 * getByOrgAndPermissionCode reuses getByPermissionCode and filters its result rather than querying
 * on its own.
 */
package com.valdanix.pinghu.usercenter.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.RoleDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.pinghu.usercenter.api.enums.AuthTypeEnum;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.pinghu.usercenter.application.dao.mapper.DataPermissionMapper;
import com.valdanix.pinghu.usercenter.application.dao.mapper.OrgStaffMapper;
import com.valdanix.pinghu.usercenter.application.dao.mapper.ResourceMapper;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.DataPermissionService;
import com.valdanix.pinghu.usercenter.application.service.OrgService;
import com.valdanix.pinghu.usercenter.application.service.OrgStaffService;
import com.valdanix.pinghu.usercenter.application.service.ResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户rpc接口")
@RestController
public class StaffFeignApiImpl implements StaffFeignApi {
    /**
     * Each table is reached both through a service, for generic wrapper queries, and through a
     * mapper, for the joined staff, role, resource and data-permission lookups.
     */
    @Resource
    private OrgStaffService staffService;
    @Resource
    private OrgService orgService;
    @Resource
    private RoleMapper roleMapper;
    @Resource
    private DataPermissionMapper dataPermissionMapper;
    @Resource
    private ResourceService resourceService;
    @Resource
    private ResourceMapper resourceMapper;
    @Resource
    private OrgStaffMapper orgStaffMapper;
    @Resource
    private DataPermissionService dataPermissionService;

    @Override
    @ApiOperation("用户名查询密码id")
    public Result<StaffLoginDTO> loginInfo(String userName){
        StaffLoginDTO staffLoginDTO = new StaffLoginDTO();
        // Only non-deleted staff match; if several rows share the user name, the first one in list
        // order is the one returned.
        List<OrgStaff> staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getUserName, userName));
        if (staffs!=null&&!staffs.isEmpty()){
            OrgStaff staff = staffs.get(0);
            staffLoginDTO.setId(staff.getId());
            staffLoginDTO.setPassword(staff.getPassword());
            staffLoginDTO.setUserName(staff.getUserName());
            return Result.newSuccess(staffLoginDTO);
        }
        // An unknown user name yields a success result with no payload rather than an error, so
        // callers must check the payload for null.
        return Result.newSuccess();
    }

    @Override
    @ApiOperation("查询用户组织结构角色权限信息")
    public Result<StaffInfoDTO> info(Long id){
        // A null id and an id with no live staff row both end in an empty success result, never an
        // exception.
        if (id==null){
            return Result.newSuccess();
        }
        StaffInfoDTO dto = new StaffInfoDTO();
        OrgStaff staff = staffService.getOne(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, id));
        if (staff==null){
            return Result.newSuccess();
        }
        // Matching properties are copied first; orgs, roles and permissions are filled in
        // afterwards and overwrite whatever the copy left in those fields.
        BeanUtils.copyProperties(staff,dto);
        if (staff.getOrgId()!=null){
            List<OrgDTO> orgs = new ArrayList<>();
            // From the chain that upperOrg returns, only the last entry is kept, and it is stamped
            // with the first entry's id, name and type as its first-org fields. For a chain [A, B,
            // C], the single org returned is C with firstOrgId = A's id.
            List<OrgDTO> os = orgService.upperOrg(staff.getOrgId());
            if (!os.isEmpty()){
                OrgDTO orgDTO = os.get(os.size() - 1);
                OrgDTO first = os.get(0);
                orgDTO.setFirstOrgId(first.getId());
                orgDTO.setFirstOrgName(first.getName());
                orgDTO.setFirstOrgType(first.getType());
                orgs.add(orgDTO);
                dto.setOrgs(orgs);
            }
        }

        dto.setRoles(roleMapper.getRoleByStaffId(id).stream().map(x->{
            RoleDTO roleDTO = new RoleDTO();
            BeanUtils.copyProperties(x,roleDTO);
            return roleDTO;
        }).collect(Collectors.toList()));
        PermissionDTO permissionDTO = new PermissionDTO();
        // Any role of type 1 switches to the broad branch: every open, non-deleted resource and
        // every non-deleted data permission is granted, regardless of what is linked to this staff
        // id.
        if (!dto.getRoles().stream().filter(x->x.getType()==1).collect(Collectors.toList()).isEmpty()){  //有管理员角色
            List<com.valdanix.pinghu.usercenter.application.dao.entity.Resource> resources = resourceService.list(new LambdaQueryWrapper<com.valdanix.pinghu.usercenter.application.dao.entity.Resource>()
                    .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                    .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsOpen, 1));
            // Resources are split by auth type into web and app lists; a resource whose type
            // matches neither enum value appears in neither list.
            permissionDTO.setFunctionPermissions(resources.stream()
                    .filter(r-> r.getAuthType() == AuthTypeEnum.WEB.getType())
                    .map(x->{
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x,resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setAppFunctionPermissions(resources.stream()
                    .filter(r-> r.getAuthType() == AuthTypeEnum.APP.getType())
                    .map(x->{
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x,resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setDataPermissions(dataPermissionMapper.selectList(new LambdaQueryWrapper<DataPermission>()
                    .eq(DataPermission::getIsDeleted,0))
                    .stream().map(x->{
                        DataPermissionDTO dataPermissionDTO = new DataPermissionDTO();
                        BeanUtils.copyProperties(x,dataPermissionDTO);
                        return dataPermissionDTO;
                    }).collect(Collectors.toList()));
        } else {
            // Without a type-1 role, resources and data permissions come only from the mapper
            // queries keyed by this staff id.
            List<com.valdanix.pinghu.usercenter.application.dao.entity.Resource> rs = resourceMapper.getResourceByStaffId(id);
            permissionDTO.setFunctionPermissions(rs.stream()
                    .filter(r-> r.getAuthType() == AuthTypeEnum.WEB.getType())
                    .map(x->{
                        ResourceDTO resourceDTO = new ResourceDTO();
                        BeanUtils.copyProperties(x,resourceDTO);
                        return resourceDTO;
                    }).collect(Collectors.toList()));
            permissionDTO.setAppFunctionPermissions(rs.stream()
                    .filter(r-> r.getAuthType() == AuthTypeEnum.APP.getType())
                    .map(x->{
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x,resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setDataPermissions(dataPermissionMapper.getDataPermissionByStaffId(id)
                    .stream().map(x->{
                DataPermissionDTO dataPermissionDTO = new DataPermissionDTO();
                BeanUtils.copyProperties(x,dataPermissionDTO);
                return dataPermissionDTO;
            }).collect(Collectors.toList()));
        }
        dto.setPermissions(permissionDTO);
        return Result.newSuccess(dto);
    }

    @Override
    public Result loginConfirm(Long id){
        // Unlike the read methods, a missing or deleted staff id here raises ID_NOT_EXIST instead
        // of returning an empty result.
        OrgStaff staff = staffService.getOne(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, id));
        if (staff == null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // The previous current time must be copied into last-login before being overwritten; on a
        // first login there is nothing to shift, so last-login keeps its stored value.
        if (staff.getCurrentLoginTime() != null){
            staff.setLastLoginTime(staff.getCurrentLoginTime());
        }
        staff.setCurrentLoginTime(LocalDateTime.now());
        // updateById writes the whole loaded entity back, so both timestamp changes are persisted
        // in one update.
        staffService.updateById(staff);
        return Result.newSuccess();
    }

    @Override
    @ApiOperation("查询用户基础信息")
    public Result<List<OrgStaffDTO>> detail(List<Long> ids){
        List<OrgStaff> staffs;
        // With explicit ids the query has no is-deleted condition, so soft-deleted staff are
        // returned too; with null or empty ids, all non-deleted staff are returned instead.
        if (ids!=null&&!ids.isEmpty()){
            staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getId,ids));
        } else {
            staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>()
                    .eq(OrgStaff::getIsDeleted,0));
        }
        return Result.newSuccess(staffs.stream().map(x->{
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x,staffDTO);
            return staffDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    @ApiOperation("查询用户名称组织机构名称信息")
    public Result<List<StaffOrgDTO>> staffOrg(List<Long> userIds, Integer level){

        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0);
        // A null or empty id list does not mean "none": it drops the id filter and returns every
        // non-deleted staff member.
        if (userIds!=null&&!userIds.isEmpty()){
            lambdaQueryWrapper.in(OrgStaff::getId,userIds);
        }
        List<StaffOrgDTO> res=new ArrayList<>();

        List<OrgStaff> orgStaffs = staffService.list(lambdaQueryWrapper);
        // Organizations are loaded once only when there are staff to label, and indexed by id; on
        // duplicate ids the first org read wins.
        if (!orgStaffs.isEmpty()){
            List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted,0));
            Map<Long, Org> orgMap = orgs.stream().collect(Collectors.toMap(Org::getId, x -> x, (x1, x2) -> x1));

            for (OrgStaff staff : orgStaffs) {
                StaffOrgDTO so=new StaffOrgDTO();
                so.setUserId(staff.getId());
                so.setName(staff.getName());
                so.setPosition(staff.getPosition());
                so.setPhone(staff.getPhone());
                res.add(so);

                // Staff with no org id, or whose org is deleted or missing, get a DTO with no org
                // name set.
                if ((staff.getOrgId()!=null)&&(orgMap.containsKey(staff.getOrgId()))){
                    Org org = orgMap.get(staff.getOrgId());
                    // Sign 1 means the org's own name is used as is; any other value builds a
                    // dash-joined name from the org's ancestor path.
                    if (org.getSign()==1){
                        so.setOrgName(org.getName());
                    } else {
                        StringBuffer sb = new StringBuffer();
                        // An empty parent path leaves the buffer empty, so the org name becomes an
                        // empty string rather than null.
                        if (!StringUtils.isEmpty(org.getParentIdPath())) {
                            // Splitting "/0/3/7/" on "/" gives "", "0", "3", "7"; empty parts and
                            // the "0" segment are skipped, so ids becomes [3, 7], and after the
                            // org's own id 9 is appended, [3, 7, 9].
                            String[] idStr = org.getParentIdPath().trim().split("/");
                            List<Long> ids = new ArrayList<>();
                            for (String id : idStr) {
                                if (!StringUtils.isEmpty(id)&&!id.equals("0")) {
                                    ids.add(Long.parseLong(id));
                                }
                            }
                            ids.add(org.getId());
                            // level caps how many path entries are used, counting from the top of
                            // the path: with ids [3, 7, 9] and level 2, only orgs 3 and 7 are
                            // named, giving "name3-name7". A null level fails on unboxing here.
                            int len = ids.size() > level ? level : ids.size();

                            // stops at the first org in the path that is not present
                            for (int i = 0; i <len && orgMap.containsKey(ids.get(i)); i++) {
                                Org o = orgMap.get(ids.get(i));
                                // No dash is written after the last entry within the cap or before
                                // an org that is absent from the map, so a gap in the path never
                                // leaves a trailing "-".
                                if (i==(len-1)||!orgMap.containsKey(ids.get(i+1))){
                                    sb.append(o.getName());
                                } else {
                                    sb.append(o.getName()).append("-");
                                }
                            }

                        }
                        so.setOrgName(sb.toString());
                    }
                }
            }
        }

        return Result.newSuccess(res);
    }

    @Override
    public Result<List<OrgStaffDTO>> getByName(String name, Integer postType) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0);
        // Blank or null name and null postType simply drop their conditions, so calling with
        // neither returns all non-deleted staff.
        if (!StringUtils.isEmpty(name)){
            lambdaQueryWrapper.like(OrgStaff::getName,name);
        }
        if (postType!=null){
            lambdaQueryWrapper.eq(OrgStaff::getPostType,postType);
        }
        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x->{
            OrgStaffDTO orgStaffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x,orgStaffDTO);
            return orgStaffDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByPermissionCode(String code, String dataCode) {
        // Staff linked to both the function code and the data code come from the mapper query;
        // this list is later extended, so it is built as a mutable list.
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByPermissionCode(code, dataCode).stream().map(x -> {
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, staffDTO);
            return staffDTO;
        }).collect(Collectors.toList());

        List<OrgStaff> admin=new ArrayList<>();
        // When nobody matches directly, type-1 staff are still added, but only if an open,
        // non-deleted resource with this code and a non-deleted data permission with this data
        // code both exist. Unknown codes therefore return an empty list.
        if (list.isEmpty()){
            List<com.valdanix.pinghu.usercenter.application.dao.entity.Resource> resources = resourceService.list(new LambdaQueryWrapper<com.valdanix.pinghu.usercenter.application.dao.entity.Resource>().eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                    .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsOpen,1)
                    .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getCode,code));
            List<DataPermission> dataPermissions = dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getIsDeleted, 0)
                    .eq(DataPermission::getCode,dataCode));

            if (!resources.isEmpty()&&!dataPermissions.isEmpty()){
                admin.addAll(orgStaffMapper.getStaffByRoleType(1));
            }
        } else {
            admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        }

        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        // Staff found both directly and through the type-1 role are collapsed by distinct, which
        // relies on OrgStaffDTO equality.
        return Result.newSuccess(list.stream().distinct().collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(Long orgId, String funcCode, String dataCode) {
        // The org and its subordinate orgs, as returned by lowerOrg, form the allowed set; staff
        // whose org id is not in it are dropped.
        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());

        List<OrgStaffDTO> res = new ArrayList<>();
        // An empty org set skips the permission lookup entirely and returns an empty list.
        if (!orgIds.isEmpty()) {
            res = getByPermissionCode(funcCode,dataCode).getRet().stream().filter(x -> orgIds.contains(x.getOrgId())).collect(Collectors.toList());
        }
        return Result.newSuccess(res);
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndFuncCode(Long orgId, String funcCode) {

        // Unlike the permission-code variant, type-1 staff are added here unconditionally, even
        // when the function code matches nobody or does not exist.
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByFuncCode(funcCode).stream().map(x -> {
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, staffDTO);
            return staffDTO;
        }).collect(Collectors.toList());
        List<OrgStaff> admin=new ArrayList<>();
        admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));

        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());

        // The org filter runs after the type-1 staff are merged in, so they appear only if their
        // own org lies under the given org.
        return Result.newSuccess(list.stream().filter(x->orgIds.contains(x.getOrgId()))
                .distinct().collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByFuncCode(String funcCode) {
        // Same rule as the org-scoped variant without the org filter: every type-1 staff member is
        // returned, whatever the function code.
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByFuncCode(funcCode).stream().map(x -> {
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, staffDTO);
            return staffDTO;
        }).collect(Collectors.toList());

        List<OrgStaff> admin=new ArrayList<>();
        admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));

        return Result.newSuccess(list.stream().distinct().collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByDataCode(String dataCode) {
        List<OrgStaff> staffs = orgStaffMapper.getStaffByDataPermissionCode(dataCode);
        // Type-1 staff are added if anyone holds the data code directly or, failing that, if a
        // non-deleted data permission with that code exists. The lookup of the code runs only when
        // the direct result is empty.
        if (!staffs.isEmpty() || !dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getIsDeleted, 0)
                .eq(DataPermission::getCode, dataCode)).isEmpty()) {
            staffs.addAll(orgStaffMapper.getStaffByRoleType(1));
        }
        // Mapping happens before distinct, so duplicates are removed at the DTO level by
        // OrgStaffDTO equality.
        return Result.newSuccess(staffs.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).distinct().collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(Long orgId, String dataCode) {
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByDataPermissionCode(dataCode).stream().map(x -> {
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, staffDTO);
            return staffDTO;
        }).collect(Collectors.toList());
        List<OrgStaff> admin=new ArrayList<>();
        // Same gate as getByDataCode: with no direct holders, type-1 staff are added only when the
        // data code exists.
        if (list.isEmpty()){
            List<DataPermission> dataPermissions = dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getIsDeleted, 0)
                    .eq(DataPermission::getCode,dataCode));
            if (!dataPermissions.isEmpty()){
                admin.addAll(orgStaffMapper.getStaffByRoleType(1));
            }
        } else {
            admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        }
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        // The org set is resolved last and applied to direct holders and type-1 staff alike; an
        // empty set filters everything out.
        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());
        return Result.newSuccess(list.stream().filter(x->orgIds.contains(x.getOrgId()))
                .distinct().collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByNameOrPhone(String keywords) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0);
        if (!StringUtils.isEmpty(keywords)){
            // Wrapping the two LIKE conditions in and(...) groups them in parentheses, so the
            // is-deleted condition applies to both. A plain or() would let deleted staff matching
            // the phone through.
            lambdaQueryWrapper.and(wap->wap.like(OrgStaff::getName,keywords).or()
                    .like(OrgStaff::getPhone,keywords));
        }
        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x->{
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgId(Long orgId) {
        List<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toList());
        // With no orgs under the given id, an empty list is returned without running the staff
        // query.
        if (orgIds.isEmpty()) {
            return Result.newSuccess(new ArrayList<>());
        }
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0);
        // Only staff assigned directly to one of the org or its subordinates are returned; staff
        // with no org id never match the IN condition.
        lambdaQueryWrapper.in(OrgStaff::getOrgId,orgIds);

        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x->{
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList()));
    }

}
