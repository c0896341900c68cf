/*
 * Manages organisation staff records: a filtered page of staff with role, post and org-chain names
 * filled in, a single detail view, create, update with role reconciliation, delete, and password
 * change. Each path reads or writes OrgStaff rows through the inherited MyBatis-Plus service
 * methods and keeps the StaffRole link table in step. Delete also lowers the user count of the
 * organisations that upperOrg returns for the staff's org. Create, update, delete and password
 * change run in transactions, so a thrown UnifiedException rolls back any earlier writes in the
 * same call.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgStaffRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.UpdatePwdRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.enums.PositionTypeEnum;
import com.valdanix.pinghu.usercenter.api.enums.PostTypeEnum;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.pinghu.usercenter.application.dao.entity.Role;
import com.valdanix.pinghu.usercenter.application.dao.entity.StaffRole;
import com.valdanix.pinghu.usercenter.application.dao.mapper.OrgStaffMapper;
import com.valdanix.pinghu.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.OrgService;
import com.valdanix.pinghu.usercenter.application.service.OrgStaffService;
import com.valdanix.pinghu.usercenter.application.service.RoleService;
import com.valdanix.pinghu.usercenter.application.service.StaffRoleService;
import com.valdanix.pinghu.usercenter.application.utils.PwdUtil;
import com.valdanix.pinghu.usercenter.application.utils.StrJoinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class OrgStaffServiceImpl extends ServiceImpl<OrgStaffMapper, OrgStaff> implements OrgStaffService {

    @Resource
    private StaffRoleService staffRoleService;

    @Resource
    private OrgService orgService;

    @Resource
    private RoleMapper roleMapper;

    @Resource
    private RoleService roleService;

    /**
     * Supplies the default password that add hashes for every new account.
     */
    @Resource
    private PwdUtil pwdUtil;

    /**
     * Builds the query, lets the inherited page method fill in records and total, then copies
     * paging data into a DTO page and enriches each record from maps of roles, staff-role links
     * and orgs, loaded once per call.
     */
    @Override
    public Page<OrgStaffDTO> page(OrgStaffRequest request) {

        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0);

        // The name filter is a LIKE match, applied only when the name is non-empty.
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(OrgStaff::getName, request.getName());
        }

        // The org filter uses the ids of the orgs that lowerOrg returns for the given org. When
        // that list is empty, no org condition is added at all.
        if (request.getOrgId() != null) {
            List<OrgDTO> orgDTOS = orgService.lowerOrg(request.getOrgId());
            if (!orgDTOS.isEmpty()) {
                lambdaQueryWrapper
                        .in(OrgStaff::getOrgId, orgDTOS.stream().map(OrgDTO::getId).collect(Collectors.toList()));
            }
        }

        // Raw SQL appended to the end of the statement puts rows with a null ORDER_FIELD last.
        // IF(ISNULL(x),1,0) yields 0 for set values and 1 for nulls, so values 3, null, 1 come out
        // as 1, 3, null.
        lambdaQueryWrapper.last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC");

        Page<OrgStaff> data = new Page<>();
        // Caller-supplied sort columns pass through sortColumns first, so only plain or
        // dot-qualified identifiers reach the ORDER BY.
        data.setAsc(sortColumns(request.getAscs()));
        data.setDesc(sortColumns(request.getDescs()));
        data.setSize(request.getSize());
        data.setCurrent(request.getCurrent());


        // The return value is ignored; the call fills in the records and total of data itself.
        this.page(
                data,
                lambdaQueryWrapper);
        Page<OrgStaffDTO> res = new Page<>();
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        res.setAsc(sortColumns(request.getAscs()));
        res.setTotal(data.getTotal());
        List<OrgStaff> rs = data.getRecords();
        // With no records on the page, the lookup queries are skipped and an empty list is
        // returned instead of null.
        if (rs != null && !rs.isEmpty()) {
            // Every non-deleted role, link and org is loaded here, not just those for the current
            // page. On a duplicate id, the merge function keeps the first entry.
            Map<Long, Role> roles = roleService.list(
                            new LambdaQueryWrapper<Role>().eq(Role::getIsDeleted, 0))
                    .stream()
                    .collect(Collectors.toMap(Role::getId, x -> x, (x1, x2) -> x1));

            // Links are grouped by staff id, so each staff member's role names can be found with
            // one map lookup.
            Map<Long, List<StaffRole>> staffRoles =
                    staffRoleService
                            .list(
                                    new LambdaQueryWrapper<StaffRole>()
                                            .eq(StaffRole::getIsDeleted, 0))
                            .stream()
                            .collect(Collectors.groupingBy(StaffRole::getStaffId));

            Map<Long, Org> orgs = orgService.list(
                            new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0))
                    .stream()
                    .collect(Collectors.toMap(Org::getId, x -> x, (x1, x2) -> x1));

            res.setRecords(
                    rs.stream().map(x -> {
                        OrgStaffDTO dto = new OrgStaffDTO();
                        BeanUtils.copyProperties(x, dto);
                        // The position name comes from the copied DTO field, so it relies on
                        // copyProperties having carried the position across.
                        dto.setPositionName(PositionTypeEnum.getNameByType(dto.getPosition()));
                        List<StaffRole> sfs = staffRoles.get(dto.getId());
                        if (x.getPostType() != null) {
                            dto.setPostTypeName(PostTypeEnum.getNameByType(x.getPostType()));
                        }
                        // Staff without any link row keep whatever roleName copyProperties left. A
                        // link whose role is missing from the map contributes a null element to
                        // the join.
                        if (sfs != null) {

                            dto.setRoleName(
                                    StrJoinUtil.join(
                                            sfs.stream().map(s -> {
                                                        Role role = roles.get(s.getRoleId());
                                                        if (role == null) {
                                                            return null;
                                                        }
                                                        return role.getName();
                                                    })
                                                    .collect(Collectors.toList())
                                            , "、"));

                        }
                        // 上级部门名称
                        Org subOrg = orgs.get(dto.getOrgId());
                        // The org label joins the staff's own org with every ancestor found in its
                        // parentIdPath. Ancestors that are deleted or missing from the map are
                        // skipped.
                        if (subOrg != null) {
                            List<Org> os = new ArrayList<>();
                            os.add(subOrg);
                            if (!StringUtils.isEmpty(subOrg.getParentIdPath())) {
                                // Splitting a path such as "/1/5" gives an empty first segment,
                                // which the isEmpty check skips. Any non-numeric segment makes
                                // Long.parseLong throw.
                                String[] ids = subOrg.getParentIdPath().split("/");
                                for (String id : ids) {
                                    if (!StringUtils.isEmpty(id)) {
                                        Org g = orgs.get(Long.parseLong(id));
                                        if (g != null) {
                                            os.add(g);
                                        }
                                    }
                                }
                            }

                            // Orgs are sorted by parentIdPath length, a null path counting as 0,
                            // so shallower orgs come first. Example: org 1 (null path), org 5
                            // ("/1"), own org ("/1/5") give "1-5-own" with their names. Equal
                            // lengths keep their insertion order because the stream is ordered and
                            // sorting is stable.
                            dto.setOrgName(StrJoinUtil.join(os.stream().sorted(new Comparator<Org>() {
                                @Override
                                public int compare(Org o1, Org o2) {
                                    int l1 = o1.getParentIdPath() == null ? 0 : o1.getParentIdPath().length();
                                    int l2 = o2.getParentIdPath() == null ? 0 : o2.getParentIdPath().length();
                                    if (l1 < l2) {
                                        return -1;
                                    } else if (l1 > l2) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            }).map(Org::getName).collect(Collectors.toList()), "-"));

                        }
                        return dto;
                    }).collect(Collectors.toList()));
        } else {
            res.setRecords(new ArrayList<>());
        }
        return res;
    }

    /**
     * Returns one non-deleted staff member with position, org chain, role ids, role names and post
     * type name resolved, or throws ID_NOT_EXIST.
     */
    @Override
    public OrgStaffDTO detail(Long id) {
        OrgStaff orgStaff = this.getOne(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, id));
        if (orgStaff == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        OrgStaffDTO res = new OrgStaffDTO();
        BeanUtils.copyProperties(orgStaff, res);
        res.setPositionName(PositionTypeEnum.getNameByType(res.getPosition()));

        if (orgStaff.getOrgId() != null) {
            // Unlike page, the org label here takes upperOrg's list as is, joined with "-" in the
            // order returned, without re-sorting.
            List<OrgDTO> orgDTOS = orgService.upperOrg(orgStaff.getOrgId());
            res.setOrgName(StrJoinUtil.join(orgDTOS.stream().map(OrgDTO::getName).collect(Collectors.toList()), "-"));
        }

        // Roles come from a mapper query by staff id rather than the in-memory maps that page
        // uses.
        List<Role> roles = roleMapper.getRoleByStaffId(id);
        res.setRoleId(roles.stream().map(Role::getId).collect(Collectors.toList()));
        res.setRoleName(StrJoinUtil.join(roles.stream().map(Role::getName).collect(Collectors.toList()), "、"));

        if (orgStaff.getPostType() != null) {
            res.setPostTypeName(PostTypeEnum.getNameByType(orgStaff.getPostType()));
        }
        return res;
    }

    /**
     * Deletes the given staff ids and their role links. Returns true whether or not any id
     * matched.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {

        // All role links for the listed ids are removed up front, including links of ids that no
        // longer match a non-deleted staff row.
        staffRoleService.remove(
                new LambdaQueryWrapper<StaffRole>()
                        .in(StaffRole::getStaffId, ids)
        );

        for (Long id : ids) {
            // 更新部门用户数
            OrgStaff staff = this.getOne(
                    new LambdaQueryWrapper<OrgStaff>()
                            .eq(OrgStaff::getIsDeleted, 0)
                            .eq(OrgStaff::getId, id));
            // Only a staff row still marked non-deleted is removed, and only a successful removal
            // adjusts org counts.
            if (staff != null) {

                boolean r = this.removeById(staff.getId());
                if (r) {
                    // Every org returned by upperOrg for the staff's org is decremented by one,
                    // with null or 0 counts written as 0. Example: counts 3 and 0 become 2 and 0.
                    List<OrgDTO> orgDTOS = orgService.upperOrg(staff.getOrgId());
                    if (!orgDTOS.isEmpty()) {
                        orgService.updateBatchById(
                                orgDTOS.stream().map(g -> {
                                    // Each Org is rebuilt from the DTO by copyProperties before
                                    // the batch update by id.
                                    Org org = new Org();
                                    BeanUtils.copyProperties(g, org);
                                    if (g.getUserNum() != null && g.getUserNum() != 0) {
                                        org.setUserNum(g.getUserNum() - 1);
                                    } else {
                                        org.setUserNum(0);
                                    }
                                    return org;
                                }).collect(Collectors.toList())
                        );
                    }
                }
            }
        }
        return true;
    }

    /**
     * Validates the request, inserts the staff with a hashed default password, then links the
     * requested roles. Any failed check throws before anything is written.
     */
    @Override
    @Transactional
    public boolean add(OrgStaffSaveRequest request) {
        // Clearing the id makes the insert create a new row even if the caller sent an id.
        request.setId(null);
        if (!StringUtils.isEmpty(request.getPhone())) {
            // The phone check runs only for a non-empty phone: exactly 11 digits with a leading 1.
            // Example: "13800000000" passes, "2380000000" fails.
            if (!request.getPhone().matches("1[0-9]{10}")) {
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }
        // User names must be unique among non-deleted staff.
        if (
                this.getOne(new LambdaQueryWrapper<OrgStaff>()
                        .eq(OrgStaff::getIsDeleted, 0)
                        .eq(OrgStaff::getUserName, request.getUserName())
                ) != null
        ) {
            throw new UnifiedException(UnifiedExceptionEnum.SAME_USER_NAME_ERROR);
        }

        // Position is validated only when no post type is given. A position with no known name is
        // rejected.
        if (request.getPostType() == null && !StringUtils.isEmpty(request.getPosition())) {
            if (PositionTypeEnum.getNameByType(request.getPosition()) == null) {
                throw new UnifiedException(UnifiedExceptionEnum.POSITION_TYPE_ERROR);
            }

            // At most one non-deleted chief per org: an existing chief in the same org blocks the
            // insert.
            if (request.getPosition().equals(PositionTypeEnum.CHIEF.getType())) {
                if (!this.list(
                                new LambdaQueryWrapper<OrgStaff>()
                                        .eq(OrgStaff::getIsDeleted, 0)
                                        .eq(OrgStaff::getOrgId, request.getOrgId())
                                        .eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType())
                        )
                        .isEmpty()
                ) {
                    throw new UnifiedException(UnifiedExceptionEnum.POSITION_CHIEF_EXIST);
                }
            }

        }

        // At most one maintenance post per org. This query has no isDeleted condition, so it
        // matches rows regardless of that flag.
        if (request.getPostType() != null && request.getPostType() == PostTypeEnum.MAINTENANCE.getType()) {
            List<OrgStaff> sL
                    = this.list(
                            new LambdaQueryWrapper<OrgStaff>()
                                    .eq(OrgStaff::getOrgId, request.getOrgId())
                                    .eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())
            );
            if (!CollectionUtils.isEmpty(sL)) {
                throw new UnifiedException(UnifiedExceptionEnum.POST_TYPE_HAD_EXIST);
            }
        }

        OrgStaff orgStaff = new OrgStaff();
        // Any password copied from the request is overwritten with the hashed default below.
        BeanUtils.copyProperties(request, orgStaff);

        BCryptPasswordEncoder bCryptPasswordEncoder
                = new BCryptPasswordEncoder();
        orgStaff.setPassword(bCryptPasswordEncoder.encode(pwdUtil.getDefaultPassword()));

        // Role links are written only after a successful insert, because they use the id that the
        // insert filled into orgStaff.
        boolean res = baseMapper.insert(orgStaff) > 0;

        if (res) {
            if (request.getRoleId() != null && !request.getRoleId().isEmpty()) {
                List<StaffRole> staffRoles = request.getRoleId()
                        .stream().map(x -> {
                            StaffRole staffRole = new StaffRole();
                            staffRole.setRoleId(x);
                            staffRole.setStaffId(orgStaff.getId());
                            return staffRole;
                        }).collect(Collectors.toList());
                staffRoleService.saveBatch(staffRoles);
            }
        }
        return res;
    }

    /**
     * Runs the same checks as add, with the uniqueness queries excluding the staff's own id. It
     * then updates the row and reconciles role links. Returns whether any link changed, not
     * whether the row update succeeded.
     */
    @Override
    @Transactional
    public boolean updateAndConfirmRoleChange(OrgStaffSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }

        OrgStaff old = this.getOne(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, request.getId()));
        if (old == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
						
        // Excluding the staff's own id lets a user keep their current user name.
        if (
                this.getOne(new LambdaQueryWrapper<OrgStaff>()
                        .eq(OrgStaff::getIsDeleted, 0)
                        .eq(OrgStaff::getUserName, request.getUserName())
                        .ne(OrgStaff::getId, request.getId())
                ) != null
        ) {
            throw new UnifiedException(UnifiedExceptionEnum.SAME_USER_NAME_ERROR);
        }

        if (!StringUtils.isEmpty(request.getPhone())) {
            if (!request.getPhone().matches("1[0-9]{10}")) {
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }

        if (request.getPostType() == null && !StringUtils.isEmpty(request.getPosition())) {
            if (PositionTypeEnum.getNameByType(request.getPosition()) == null) {
                throw new UnifiedException(UnifiedExceptionEnum.POSITION_TYPE_ERROR);
            }


            // A staff member who is already chief of the org can stay chief, because their own row
            // is excluded.
            if (request.getPosition().equals(PositionTypeEnum.CHIEF.getType())) {
                if (!this.list(
                                new LambdaQueryWrapper<OrgStaff>()
                                        .eq(OrgStaff::getIsDeleted, 0)
                                        .eq(OrgStaff::getOrgId, request.getOrgId())
                                        .ne(OrgStaff::getId, request.getId())
                                        .eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType())
                        )
                        .isEmpty()
                ) {
                    throw new UnifiedException(UnifiedExceptionEnum.POSITION_CHIEF_EXIST);
                }
            }

        }

        if (request.getPostType() != null && request.getPostType() == PostTypeEnum.MAINTENANCE.getType()) {
            List<OrgStaff> sL
                    = this.list(
                            new LambdaQueryWrapper<OrgStaff>()
                                    .eq(OrgStaff::getOrgId, request.getOrgId())
                                    .eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())
                                    .ne(OrgStaff::getId, request.getId())
            );
            if (!CollectionUtils.isEmpty(sL)) {
                throw new UnifiedException(UnifiedExceptionEnum.POST_TYPE_HAD_EXIST);
            }
        }

        OrgStaff orgStaff = new OrgStaff();
        BeanUtils.copyProperties(request, orgStaff);

        // 更新
        boolean res = this.updateById(orgStaff);
        boolean roleChange = false;
        // When the update reports failure, role links are left untouched and false is returned.
        if (res) {
            // 角色去取更新
            List<StaffRole> staffRoles
                    = staffRoleService.list(
                            new LambdaQueryWrapper<StaffRole>()
                                    .eq(StaffRole::getIsDeleted, 0)
                                    .eq(StaffRole::getStaffId, request.getId())
            );
            List<StaffRole> needSava = new ArrayList<>();
            // Role links are diffed against the request. Example: existing roles {1,2} and
            // requested {2,3} remove the link for role 1 and add one for role 3, so roleChange is
            // true. Requesting {1,2} again changes nothing and returns false.
            List<Long> oldRoleIds = staffRoles.stream().map(StaffRole::getRoleId).collect(Collectors.toList());
            List<Long> needRm = new ArrayList<>();
            if (request.getRoleId() != null && !request.getRoleId().isEmpty()) {

                for (StaffRole staffRole : staffRoles) {
                    if (!request.getRoleId().contains(staffRole.getRoleId())) {
                        // needRm collects link row ids, not role ids, because removeByIds deletes
                        // link rows by their own key.
                        needRm.add(staffRole.getId());
                    }
                }

                for (Long roleId : request.getRoleId()) {
                    if (!oldRoleIds.contains(roleId)) {
                        StaffRole staffRole = new StaffRole();
                        staffRole.setStaffId(request.getId());
                        staffRole.setRoleId(roleId);
                        needSava.add(staffRole);
                    }
                }

                if (!needRm.isEmpty()) {
                    roleChange = true;
                    staffRoleService.removeByIds(needRm);
                }
                if (!needSava.isEmpty()) {
                    roleChange = true;
                    staffRoleService.saveBatch(needSava);
                }
            } else {
                // A null or empty role list removes every current link, and counts as a change
                // only if some link existed.
                if (!staffRoles.isEmpty()) {
                    staffRoleService.removeByIds(
                            staffRoles.stream().map(StaffRole::getId).collect(Collectors.toList()));
                    roleChange = true;
                }
            }
        }
        return roleChange;
    }

    /**
     * Changes a password after checking that the new and confirmed values match and that the old
     * one verifies.
     */
    @Override
    @Transactional
    public boolean updatePwd(Long id, UpdatePwdRequest request) {
        // A non-deleted staff id yields at most one row, so only the first row of the list is
        // used.
        List<OrgStaff> staffs  =this.list(
                new LambdaQueryWrapper<OrgStaff>()
                        .eq(OrgStaff::getIsDeleted, 0)
                        .eq(OrgStaff::getId, id)
        );

        if(staffs.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.USER_NOT_EXIST_ERROR);
        }
        OrgStaff staff = staffs.get(0);
        // 确认密码是否与新密码一致
        if (!request.getNewPwd().equals(request.getConfirmPwd())){
            throw new UnifiedException(UnifiedExceptionEnum.PWD_CONFIRM_NEW_NOT_SAME_ERROR);
        }
        BCryptPasswordEncoder bCryptPasswordEncoder =  new BCryptPasswordEncoder();
        // BCrypt matches rehashes the plain old password with the salt stored in the hash and
        // compares the result.
        if (!bCryptPasswordEncoder.matches(request.getOldPwd(),staff.getPassword())){
            throw new UnifiedException(UnifiedExceptionEnum.PWD_OLD_ERROR);
        }
        // encode produces a freshly salted hash, so the same new password yields a different
        // stored value each time.
        staff.setPassword(bCryptPasswordEncoder.encode(request.getNewPwd()));


        return this.updateById(staff);
    }

    /**
     * Keeps only column names made of letters, digits and underscores, with an optional single dot
     * qualifier. Example: "t.name" is kept, while "name desc" and null entries are dropped. A null
     * array gives an empty array.
     */
    private static String[] sortColumns(String... columns) {
        if (columns == null) {
            return new String[0];
        }
        return Arrays.stream(columns)
                .filter(c -> c != null && c.matches("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?"))
                .toArray(String[]::new);
    }
}
