/*
 * Maintains organisation records as a tree and serves them to callers in several shapes. Each row
 * records its hierarchy twice: as a parentId, and as a parentIdPath string whose ancestor ids
 * appear as "/id/" segments. Types are stored as one colon-wrapped string such as ":1:3:". The
 * tree builders load all non-deleted rows once and then nest them in memory through the recursive
 * helpers tree and getTree, using staff rows from orgStaffService for head counts and staff
 * leaves. Writes check a phone pattern and name uniqueness among siblings before saving, and
 * deletes remove whole subtrees.
 */
package com.valdanix.pinghu.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.common.exception.UnifiedException;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgUserSel;
import com.valdanix.pinghu.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;
import com.valdanix.pinghu.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.pinghu.usercenter.application.dao.mapper.OrgMapper;
import com.valdanix.pinghu.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.pinghu.usercenter.application.service.OrgService;
import com.valdanix.pinghu.usercenter.application.service.OrgStaffService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class OrgServiceImpl extends ServiceImpl<OrgMapper, Org> implements OrgService {
    /**
     * Source of staff rows, grouped by orgId, for the head counts in tree() and the staff leaves
     * in managerUserTree().
     */
    @Resource
    private OrgStaffService orgStaffService;

    /**
     * Builds the nested organisation tree in memory. It adds each org's staff count to that org
     * and to all of its ancestors, keeps the sign 1 rows as top-level entries, decodes their
     * types, and hangs their descendants below them.
     */
    @Override
    public List<OrgDTO> tree() {
        List<OrgDTO> list = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)).stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            // copyProperties only copies properties whose names match, so orderField is carried
            // into orderIndex by hand.
            BeanUtils.copyProperties(x, orgDTO);
            orgDTO.setOrderIndex(x.getOrderField());

            // Starts every count at zero so the additions below never read an unset value.
            orgDTO.setUserNum(0);//默认0
            return orgDTO;
        }).collect(Collectors.toList());
        // Staff rows with a null orgId are excluded because Collectors.groupingBy throws
        // NullPointerException on a null key.
        Map<Long, List<OrgStaff>> staffMap = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                .isNotNull(OrgStaff::getOrgId)).stream().collect(Collectors.groupingBy(OrgStaff::getOrgId));
        // The merge function keeps the first DTO when ids repeat, so toMap does not throw on
        // duplicate keys.
        Map<Long, OrgDTO> orgDTOMap = list.stream().collect(Collectors.toMap(OrgDTO::getId, o -> o, (o1, o2) -> o1));

        for (OrgDTO od : list) {
            //统计每个组织人员数量
            if (staffMap.containsKey(od.getId())) {
                int um = staffMap.get(od.getId()).size();
                od.setUserNum(od.getUserNum() + um);
                // Climbs the parentId chain and stops at the first id that is not in the map, such
                // as a root's parent. Example: C has 3 staff and sits under B, which sits under A.
                // C gets 3, then B gets +3 and A gets +3, so every ancestor's count includes all
                // staff below it.
                for (OrgDTO p = orgDTOMap.get(od.getParentId()); p != null; p = orgDTOMap.get(p.getParentId())) {
                    p.setUserNum(p.getUserNum() + um);
                }
            }

        }

        // The top-level entries are only sign 1 rows. They are ordered by orderIndex ascending,
        // and ties are broken by the earlier updateTime first.
        List<OrgDTO> res = list.stream().filter(x -> x.getSign() == 1).sorted(new Comparator<OrgDTO>() {
            @Override
            public int compare(OrgDTO o1, OrgDTO o2) {
                if (o1.getOrderIndex() > o2.getOrderIndex()) {
                    return 1;
                }

                if (o1.getOrderIndex() < o2.getOrderIndex()) {
                    return -1;
                }

                if (o1.getUpdateTime().isBefore(o2.getUpdateTime())) {
                    return -1;
                }

                if (o1.getUpdateTime().isAfter(o2.getUpdateTime())) {
                    return 1;
                }

                return 0;
            }
        }).collect(Collectors.toList());

        for (OrgDTO od : res) {
            // Decodes the colon-wrapped type string. For ":1:3:", split yields "", "1" and "3";
            // the empty piece is skipped, so types becomes [1,3] and typeName becomes the two
            // names joined by "、". Only top-level entries are decoded here.
            if (StringUtils.isEmpty(od.getType()) == false) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = od.getType().split(":");

                for (String t : ts) {
                    if (StringUtils.isEmpty(t) == false) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);

                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }

                String typeNames = sb.toString();
                // Strips the separator that follows the last name.
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }

                od.setTypeName(typeNames);
                od.setTypes(types);
            }

            // Passes every descendant, meaning any row whose path contains "/id/", sorted like the
            // top level. tree() then chooses direct children by parentId at each level, so
            // siblings keep this order.
            tree(od, list.stream().filter(x -> x.getParentIdPath() != null && x.getParentIdPath().contains("/" + od.getId() + "/")).sorted(new Comparator<OrgDTO>() {
                @Override
                public int compare(OrgDTO o1, OrgDTO o2) {
                    if (o1.getOrderIndex() > o2.getOrderIndex()) {
                        return 1;
                    }

                    if (o1.getOrderIndex() < o2.getOrderIndex()) {
                        return -1;
                    }

                    if (o1.getUpdateTime().isBefore(o2.getUpdateTime())) {
                        return -1;
                    }

                    if (o1.getUpdateTime().isAfter(o2.getUpdateTime())) {
                        return 1;
                    }

                    return 0;
                }
            }).collect(Collectors.toList()));
        }

        return res;
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    @Override
    public OrgDTO detail(Long id) {
        // Throws ID_NOT_EXIST when the id is missing or the row is flagged deleted.
        Org org = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if (org == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        OrgDTO orgDTO = new OrgDTO();
        BeanUtils.copyProperties(org, orgDTO);
        orgDTO.setOrderIndex(org.getOrderField());
        // Sign 1 rows get decoded types, and the supervision lookup runs only inside this branch,
        // when the type string is non-empty.
        if (orgDTO.getSign() == 1) {//组织
            if (StringUtils.isEmpty(orgDTO.getType()) == false) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = orgDTO.getType().split(":");

                for (String t : ts) {
                    if (StringUtils.isEmpty(t) == false) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);

                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }

                String typeNames = sb.toString();
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }

                orgDTO.setTypeName(typeNames);

                orgDTO.setTypes(types);

                // With no supervisionId, ifHadSupervision stays as copied. A dangling reference
                // sets it to 0 instead of failing.
                if (org.getSupervisionId() != null) {
                    //这里只考虑异常情况，不需要抛出异常了
                    Org supervisionDto = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, org.getSupervisionId()));
                    if (supervisionDto != null) {
                        orgDTO.setSupervisionId(org.getSupervisionId());
                        orgDTO.setSupervisionName(supervisionDto.getName());
                        orgDTO.setIfHadSupervision(1);
                    } else {
                        orgDTO.setIfHadSupervision(0);
                    }
                }
            }

        } else {
            // Other rows get only their parent's name, which stays unset when no parent row is
            // found.
            Org p = this.getById(orgDTO.getParentId());
            if (p != null) {
                orgDTO.setParentName(p.getName());
            }
        }
        return orgDTO;
    }

    /**
     * 移除
     *
     * @param ids
     * @return
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids) {
        // Checks each id in turn. UnifiedException is unchecked because it is thrown without a
        // throws clause, so a failure on a later id rolls back removals already made in this
        // transaction.
        for (Long id : ids) {
            Org o = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, id));
            if (o == null) {
                throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
            }

            // Uses the userNum column stored on the row, not the live staff count that tree()
            // computes.
            if (o.getUserNum() != null && o.getUserNum() > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_DELETE_ERROR);
            }

            // Removes the org together with every row whose path contains "/id/", which is its
            // whole subtree. like wraps the value in wildcards on both sides.
            this.remove(new LambdaQueryWrapper<Org>().eq(Org::getId, id).or().like(Org::getParentIdPath, "/" + o.getId() + "/"));
        }
        return true;
    }

    /**
     * 新增
     *
     * @param request
     * @return
     */
    @Transactional
    @Override
    public boolean add(OrgSaveRequest request) {
        // Clears any client-supplied id so save inserts a new row.
        request.setId(null);
        // When a phone is given, String.matches demands the whole value be 11 digits starting with
        // 1, for example "13800000000".
        if (!StringUtils.isEmpty(request.getContractPhone()) && !request.getContractPhone().matches("1[0-9]{10}")) {
            throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
        }
        //同一个节点下，名称不能重复
        Org one = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getName, request.getName()).eq(Org::getIsDeleted, 0).eq(Org::getParentId, request.getParentId()));
        if (one != null) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_EXIST);
        }

        Org n = new Org();
        BeanUtils.copyProperties(request, n);
        n.setOrderField(request.getOrderIndex());

        // Encodes [1,3] as ":1:3:". The leading and trailing colons let contains(":1:") match a
        // whole number without also hitting ":12:". An empty or null list leaves type as it was
        // copied.
        if (request.getTypes() != null && request.getTypes().isEmpty() == false) {
            StringBuffer sb = new StringBuffer().append(":");
            request.getTypes().forEach(x -> sb.append(x).append(":"));
            n.setType(sb.toString());
        }

        return this.save(n);
    }

    /**
     * 更新
     *
     * @param request
     * @return
     */
    @Transactional
    @Override
    public boolean update(OrgSaveRequest request) {
        // An id is required because the row is updated in place by it.
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }
        Org old = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, request.getId()));
        if (old == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }

        if (!StringUtils.isEmpty(request.getContractPhone()) && !request.getContractPhone().matches("1[0-9]{10}")) {
            throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
        }
        //同一个父节点下，名称不能重复
        Org one = this.getOne(new LambdaQueryWrapper<Org>().eq(Org::getName, request.getName()).eq(Org::getIsDeleted, 0).eq(Org::getParentId, old.getParentId()).ne(Org::getId, old.getId()));
        if (one != null) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_EXIST);
        }

        Org n = new Org();
        BeanUtils.copyProperties(request, n);
        n.setOrderField(request.getOrderIndex());

        if (request.getTypes() != null && request.getTypes().isEmpty() == false) {
            StringBuffer sb = new StringBuffer().append(":");
            request.getTypes().forEach(x -> sb.append(x).append(":"));
            n.setType(sb.toString());
        }

        return this.updateById(n);
    }

    /**
     * Returns the org followed by its ancestors, ordered from the root downwards. It returns an
     * empty list when the id is missing or deleted.
     */
    @Override
    public List<OrgDTO> upperOrg(Long id) {
        List<Org> orgs = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        Org org = orgs.get(0);

        // A path like "/0/5/9/" splits into "", "0", "5" and "9". The empty piece and "0" are
        // dropped, leaving ids [5,9]. A non-numeric segment would make parseLong throw.
        List<String> idStr = Arrays.asList(org.getParentIdPath() == null ? new String[0] : org.getParentIdPath().split("/"));
        List<Long> ids = idStr.stream().filter(x -> StringUtils.isEmpty(x) == false && x.equals("0") == false).map(x -> Long.parseLong(x)).collect(Collectors.toList());

        List<Org> data = new ArrayList<>();
        data.add(org);

        if (ids.isEmpty() == false) {
            data.addAll(this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).in(Org::getId, ids)));
        }

        return data.stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            BeanUtils.copyProperties(x, orgDTO);
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).sorted(new Comparator<OrgDTO>() {
            @Override
            public int compare(OrgDTO o1, OrgDTO o2) {
                // Deeper nodes carry longer paths, so sorting by path length puts ancestors first.
                // A null path counts as length 0. Stream sorting is stable, so equal lengths keep
                // their fetch order.
                int l1 = o1.getParentIdPath() == null ? 0 : o1.getParentIdPath().length();
                int l2 = o2.getParentIdPath() == null ? 0 : o2.getParentIdPath().length();
                if (l1 < l2) {
                    return -1;
                }

                if (l1 > l2) {
                    return 1;
                }
                return 0;
            }
        }).collect(Collectors.toList());
    }

    /**
     * Returns the org and all of its descendants, meaning rows whose path contains "/id/",
     * shallowest first by path length. It returns an empty list when the id is missing or deleted.
     */
    @Override
    public List<OrgDTO> lowerOrg(long id) {
        List<Org> orgs = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        Org org = orgs.get(0);

        List<Org> data = new ArrayList<>();
        data.add(org);

        data.addAll(this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).like(Org::getParentIdPath, "/" + org.getId() + "/")));

        return data.stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            BeanUtils.copyProperties(x, orgDTO);
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).sorted(new Comparator<OrgDTO>() {
            @Override
            public int compare(OrgDTO o1, OrgDTO o2) {
                int l1 = o1.getParentIdPath() == null ? 0 : o1.getParentIdPath().length();
                int l2 = o2.getParentIdPath() == null ? 0 : o2.getParentIdPath().length();
                if (l1 < l2) {
                    return -1;
                }

                if (l1 > l2) {
                    return 1;
                }
                return 0;
            }
        }).collect(Collectors.toList());
    }

    /**
     * 获取所属的监管机构
     *
     * @param id
     * @return
     */
    @Override
    public OrgInfoDTO querySupervisionOrg(Long id) {
        // Returns an empty DTO when the org is missing or has no supervisionId. It fails only when
        // the referenced supervision row cannot be found.
        OrgInfoDTO dto = new OrgInfoDTO();
        Org org = this.getById(id);
        if (org != null && org.getSupervisionId() != null) {
            Org supervisionOrg = this.getById(org.getSupervisionId());
            if (supervisionOrg == null) {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
            }
            dto.setOrgId(supervisionOrg.getId());
            dto.setOrgName(supervisionOrg.getName());
        }

        return dto;
    }

    /**
     * 机构下的用户树(作用:组织负责人选择使用)
     *
     * @return
     */
    @Override
    public List<OrgUserSel> managerUserTree() {
        // Builds a selection tree for choosing an organisation manager. Org nodes have sign 1, and
        // staff leaves have sign 2 and carry the staff row's id and name.
        List<Long> orgIds = new ArrayList<>();
        List<OrgStaff> staffList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                .isNotNull(OrgStaff::getOrgId));
        // Groups staff by orgId. Null orgIds were excluded above because groupingBy rejects null
        // keys.
        Map<Long, List<OrgStaff>> userMap = staffList.stream().collect(Collectors.groupingBy(OrgStaff::getOrgId));

        List<OrgUserSel> list = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)).stream().map(x -> {
            OrgUserSel orgDTO = new OrgUserSel();
            BeanUtils.copyProperties(x, orgDTO);
            orgIds.add(x.getId());

            orgDTO.setSign(1);//1组织 2人员
            // Orgs without staff get no children list from this step.
            if (userMap.get(x.getId()) != null) {
                List<OrgUserSel> or = new ArrayList<>();
                for (OrgStaff orgStaff : userMap.get(x.getId())) {
                    OrgUserSel sel = new OrgUserSel();
                    sel.setId(orgStaff.getId());
                    sel.setName(orgStaff.getName());
                    sel.setSign(2);//1组织 2人员
                    or.add(sel);
                }
                orgDTO.setChildren(or);
            }
            return orgDTO;
        }).collect(Collectors.toList());

        // Roots are orgs whose colon-wrapped type string contains the ORG_MANAGER code as a whole
        // segment.
        List<OrgUserSel> res = list.stream().filter(x -> x.getType() != null && x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());

        for (OrgUserSel od : res) {
            if (StringUtils.isEmpty(od.getType()) == false) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = od.getType().split(":");

                for (String t : ts) {
                    if (StringUtils.isEmpty(t) == false) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);

                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }

                String typeNames = sb.toString();
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }
            }
            // Hands every descendant of the root to getTree, which attaches sub-orgs level by
            // level under the staff leaves already present.
            getTree(od, list.stream().filter(x -> x.getParentIdPath() != null && x.getParentIdPath().contains("/" + od.getId() + "/")).collect(Collectors.toList()), userMap);
        }
        return res;
    }

    /**
     * Recursively attaches direct child orgs, matched by parentId, to parent. Each child is first
     * given sign 1 and its own staff leaves. Unlike tree(), it appends to the parent's existing
     * children, so staff come before sub-orgs. Each level rescans the full descendant list.
     */
    public void getTree(OrgUserSel parent, List<OrgUserSel> children, Map<Long, List<OrgStaff>> userMap) {
        if (children == null || children.isEmpty()) {
            return;
        }
        List<OrgUserSel> f = children.stream().filter(x -> x.getParentId().equals(parent.getId())).collect(Collectors.toList());
        if (!f.isEmpty()) {
            f.forEach(x -> {
                x.setSign(1);//1组织 2人员
                if (userMap.get(x.getId()) != null) {
                    List<OrgUserSel> or = new ArrayList<>();
                    for (OrgStaff orgStaff : userMap.get(x.getId())) {
                        OrgUserSel sel = new OrgUserSel();
                        sel.setId(orgStaff.getId());
                        sel.setName(orgStaff.getName());
                        sel.setSign(2);//1组织 2人员
                        or.add(sel);
                    }
                    x.setChildren(or);
                }
            });
            List<OrgUserSel> s = parent.getChildren();
            // Appends to the list already stored on parent rather than replacing it, so that
            // parent's staff leaves stay in place.
            s.addAll(f);
            parent.setChildren(s);

            for (OrgUserSel o : f) {
                getTree(o, children, userMap);
            }
        }
    }


    /**
     * Recursively nests organisations. At each level it selects parent's direct children from the
     * descendant list by parentId, gives them the parent's name, and replaces parent's children. A
     * leaf ends with an empty list, and recursion stops when no children match.
     */
    private void tree(OrgDTO parent, List<OrgDTO> children) {

        if (children == null || children.isEmpty()) {
            return;
        }

        List<OrgDTO> f = children.stream().filter(x -> x.getParentId().equals(parent.getId())).collect(Collectors.toList());
        f.forEach(x -> x.setParentName(parent.getName()));
        parent.setChildren(f);
        if (!f.isEmpty()) {
            for (OrgDTO o : f) {
                tree(o, children);
            }
        }
    }


}
