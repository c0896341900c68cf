/*
 * Integration test that drives the running user center through its Feign clients, and through the
 * local services for setup and cleanup. setUp builds two organisations, one resource, two data
 * permissions, two roles and four staff, all named with a per-run suffix u, and tearDown removes
 * them in dependency order. Each test checks one group of RPC calls against that known layout.
 * Tests use containment instead of equality where pre-existing rows such as staff 1 may also
 * match. loginConfirmShiftsLoginTimes updates s3, and three tests create extra rows of their own.
 */
package com.valdanix.pinghu.usercenter.application;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.request.DataPermissionSaveByCodeReq;
import com.valdanix.pinghu.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.request.RolePermissionSaveRequest;
import com.valdanix.pinghu.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.pinghu.usercenter.api.rpc.DataPermissionFeignApi;
import com.valdanix.pinghu.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.pinghu.usercenter.api.rpc.ResourceFeignApi;
import com.valdanix.pinghu.usercenter.api.rpc.StaffFeignApi;
import com.valdanix.pinghu.usercenter.application.dao.entity.DataPermission;
import com.valdanix.pinghu.usercenter.application.dao.entity.Org;
import com.valdanix.pinghu.usercenter.application.dao.entity.Resource;
import com.valdanix.pinghu.usercenter.application.dao.entity.Role;
import com.valdanix.pinghu.usercenter.application.service.DataPermissionService;
import com.valdanix.pinghu.usercenter.application.service.OrgService;
import com.valdanix.pinghu.usercenter.application.service.OrgStaffService;
import com.valdanix.pinghu.usercenter.application.service.ResourceService;
import com.valdanix.pinghu.usercenter.application.service.RoleService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 通过 usercenter/api 的 Feign 客户端调用运行在 8020 的 usercenter。每次运行建立自己的机构 A（养护单位）及其部门 B、
 * 人员 s1（B，功能权限 R + 数据权限 D，班组负责人）、s2（A，仅 D）、s3（A，无角色）、s4（A，管理员），结束时删除。
 */
@SpringBootTest(classes = PhUserCenterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class UserCenterApplicationTest {

    /**
     * The Feign clients call the running service over HTTP, while the autowired services are local
     * beans used for setup, cleanup and direct reads.
     */
    @Autowired private StaffFeignApi staffApi;
    @Autowired private OrgFeignApi orgApi;
    @Autowired private ResourceFeignApi resourceApi;
    @Autowired private DataPermissionFeignApi dataPermissionApi;
    @Autowired private OrgService orgService;
    @Autowired private OrgStaffService staffService;
    @Autowired private RoleService roleService;
    @Autowired private ResourceService resourceService;
    @Autowired private DataPermissionService dataPermissionService;
    @Autowired private RedisTemplate redisTemplate;

    private final String u = String.format("%08d", System.currentTimeMillis() % 100000000);
    /**
     * emptyDataCode is a data permission that no role is granted; it shows which staff a code with
     * no holders yields.
     */
    private final String funcCode = "T_FUNC_" + u, dataCode = "ph-t" + u, emptyDataCode = "ph-te" + u;
    private Org orgA, orgB;
    /**
     * Staff ids are read back after creation; staff id 1 is the pre-existing admin account that
     * the tests also query.
     */
    private long s1, s2, s3, s4;
    /**
     * role and addResource collect these ids so tearDown can remove them, including the resource
     * that listAllIsCachedAndRefreshedAfterAdd adds.
     */
    private final List<Long> roleIds = new ArrayList<>(), resourceIds = new ArrayList<>();

    @BeforeAll
    void setUp() {
        // orgA is top-level with path "/0/", type ":5:" and sign 1; orgB sits under it with sign 2
        // and a path of "/0/" followed by orgA's id.
        orgA = org("测试养护" + u, ":5:", 1, 0L, "/0/");
        orgB = org("一班" + u, null, 2, orgA.getId(), "/0/" + orgA.getId() + "/");
        long r = addResource(funcCode);
        long d = addDataPermission(dataCode);
        // Created but never granted to any role.
        addDataPermission(emptyDataCode);
        // funcRole grants resource r and data permission d; dataRole grants only d.
        long funcRole = role(Collections.singletonList(r), Collections.singletonList(d));
        long dataRole = role(null, Collections.singletonList(d));
        // s1 is the only staff with post type 2 and the only one in orgB.
        s1 = staff("a", orgB.getId(), 2, Collections.singletonList(funcRole));
        s2 = staff("b", orgA.getId(), null, Collections.singletonList(dataRole));
        s3 = staff("c", orgA.getId(), null, null);
        // s4 receives the existing role with id 1, which the assertions treat as an administrator
        // role.
        s4 = staff("d", orgA.getId(), null, Collections.singletonList(1L));
    }

    @AfterAll
    void tearDown() {
        // Removes staff first, then roles with their links, resources with their links, the data
        // permissions by code, and finally the orgs, in reverse order of creation.
        staffService.del(Arrays.asList(s1, s2, s3, s4));
        roleService.del(roleIds);
        resourceService.del(resourceIds);
        dataPermissionApi.deleteByCode(dataCode);
        dataPermissionApi.deleteByCode(emptyDataCode);
        orgService.removeByIds(Arrays.asList(orgA.getId(), orgB.getId()));
    }

    /**
     * Saves the org directly through OrgService, so the caller must supply the parent id and the
     * id path; nothing here derives them.
     */
    private Org org(String name, String type, int sign, Long parentId, String path) {
        Org o = new Org();
        o.setName(name);
        o.setType(type);
        o.setSign(sign);
        o.setParentId(parentId);
        o.setParentIdPath(path);
        o.setOrderField(1L);
        orgService.save(o);
        return o;
    }

    private long addResource(String code) {
        ResourceSaveRequest req = new ResourceSaveRequest();
        req.setName("测试功能" + code);
        req.setCode(code);
        req.setType(3);
        req.setAuthType(1);
        assertTrue(resourceService.add(req));
        // add returns only a boolean, so the new id is looked up by the resource's per-run code.
        long id = resourceService.getOne(new LambdaQueryWrapper<Resource>().eq(Resource::getCode, code)).getId();
        resourceIds.add(id);
        return id;
    }

    private long addDataPermission(String code) {
        DataPermissionSaveByCodeReq req = new DataPermissionSaveByCodeReq();
        req.setCode(code);
        req.setName("测试片区" + code);
        // The new permission is attached under the existing DISTRICT permission, and the add fails
        // if that code is absent.
        req.setParentCode("DISTRICT");
        req.setType(2);
        ok(dataPermissionApi.add(req));
        return dataPermission(code).getId();
    }

    private DataPermission dataPermission(String code) {
        return dataPermissionService.getOne(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getCode, code));
    }

    private long role(List<Long> resources, List<Long> dataPermissions) {
        Role role = new Role();
        role.setName("测试角色" + u);
        // Type 2 keeps the test roles from counting as administrator roles, which are type 1.
        role.setType(2);
        roleService.save(role);
        roleIds.add(role.getId());
        RolePermissionSaveRequest req = new RolePermissionSaveRequest();
        req.setRoleId(role.getId());
        req.setResourceIds(resources);
        req.setDataPermissionIds(dataPermissions);
        // A null list grants nothing of that kind, since authorize only clears the existing links
        // for it.
        roleService.authorize(req);
        return role.getId();
    }

    private long staff(String tag, Long orgId, Integer postType, List<Long> roleIds) {
        OrgStaffSaveRequest req = new OrgStaffSaveRequest();
        req.setUserName("t" + u + tag);
        req.setName("测试" + tag + u);
        // % binds tighter than +, so the phone is "13", then the first character's code mod 10,
        // then u. Tag "a" (97) gives "137" + u, "b" gives 8, "c" gives 9 and "d" (100) gives 0,
        // for eleven digits in all.
        req.setPhone("13" + tag.charAt(0) % 10 + u);
        req.setPosition("5");
        req.setPostType(postType);
        req.setOrgId(orgId);
        req.setRoleId(roleIds);
        assertTrue(staffService.add(req));
        // Reads the id back through the RPC login lookup by user name, since add returns only a
        // boolean.
        return ok(staffApi.loginInfo(req.getUserName())).getId();
    }

    private static <T> T ok(Result<T> result) {
        // rc 0 marks success; any other code fails the assertion with the response's err message.
        assertEquals(0, result.getRc(), result.getErr());
        return result.getRet();
    }

    private static Set<Long> ids(Result<List<OrgStaffDTO>> result) {
        return ok(result).stream().map(OrgStaffDTO::getId).collect(Collectors.toSet());
    }

    private static Set<Long> set(Long... ids) {
        return Arrays.stream(ids).collect(Collectors.toSet());
    }

    @Test
    void loginInfoAndInfo() {
        // Relies on a pre-existing admin account whose BCrypt hash matches 123456. An unknown user
        // name yields success with a null payload.
        String hash = ok(staffApi.loginInfo("admin")).getPassword();
        assertTrue(new BCryptPasswordEncoder().matches("123456", hash));
        assertNull(ok(staffApi.loginInfo("nobody" + u)));

        // Staff 1 holds a type-1 role, and its permissions include both seed codes
        // (EVENT_DISTRIBUTE, DISTRICT) and this run's codes, although no test role was given to
        // it.
        StaffInfoDTO admin = ok(staffApi.info(1L));
        assertEquals(1, admin.getRoles().get(0).getType());
        assertTrue(admin.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toList())
                .containsAll(Arrays.asList("EVENT_DISTRIBUTE", funcCode)));
        assertTrue(admin.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toList())
                .containsAll(Arrays.asList("DISTRICT", dataCode)));

        StaffInfoDTO info = ok(staffApi.info(s1));
        // s1's first org is orgB, and that org's first-level org id points to orgA above it.
        assertEquals(orgB.getId(), info.getOrgs().get(0).getId());
        assertEquals(orgA.getId(), info.getOrgs().get(0).getFirstOrgId());
        assertEquals(Collections.singletonList(funcCode), info.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toList()));
        assertEquals(Collections.singletonList(dataCode), info.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toList()));
        // s3 has no roles, so its function permission list is empty rather than null.
        assertTrue(ok(staffApi.info(s3)).getPermissions().getFunctionPermissions().isEmpty());
    }

    @Test
    void loginConfirmShiftsLoginTimes() {
        // The first confirm sets currentLoginTime, and the second must move that value into
        // lastLoginTime. An unknown id of -1 must return rc 1.
        ok(staffApi.loginConfirm(s3));
        LocalDateTime first = staffService.getById(s3).getCurrentLoginTime();
        assertNotNull(first);
        ok(staffApi.loginConfirm(s3));
        assertEquals(first, staffService.getById(s3).getLastLoginTime());
        assertEquals(1, staffApi.loginConfirm(-1L).getRc());
    }

    @Test
    void detailAndStaffOrg() {
        assertEquals(set(s1, s2), ids(staffApi.detail(Arrays.asList(s1, s2))));
        // For staff in a department, staffOrg joins the upper org's name and the department's name
        // with "-". For s2, placed directly in orgA, only orgA's name is expected.
        StaffOrgDTO inDept = ok(staffApi.staffOrg(Collections.singletonList(s1), 5)).get(0);
        assertEquals(orgA.getName() + "-" + orgB.getName(), inDept.getOrgName());
        assertEquals("13" + 'a' % 10 + u, inDept.getPhone());
        assertEquals("5", inDept.getPosition());
        assertEquals(orgA.getName(), ok(staffApi.staffOrg(Collections.singletonList(s2), 5)).get(0).getOrgName());
    }

    @Test
    void getByNameNameOrPhoneAndOrgId() {
        // Every test staff name contains u, but only s1 has post type 2, and only s1 is expected.
        // The phone "138" + u belongs to s2. getByOrgId on orgA also returns s1 from the child
        // orgB.
        assertEquals(set(s1), ids(staffApi.getByName(u, 2)));
        assertEquals(set(s2), ids(staffApi.getByNameOrPhone("13" + 'b' % 10 + u)));
        assertEquals(set(s1, s2, s3, s4), ids(staffApi.getByOrgId(orgA.getId())));
        assertEquals(set(s1), ids(staffApi.getByOrgId(orgB.getId())));
    }

    @Test
    void byFunctionAndPermissionCode() {
        // s2 holds the data code but not the function code, so it must be absent. s4 and staff 1
        // must be present without being granted either code. Other staff in the database may also
        // match, hence containment.
        Set<Long> both = ids(staffApi.getByPermissionCode(funcCode, dataCode));
        assertTrue(both.containsAll(set(s1, s4, 1L)) && !both.contains(s2), both.toString());
        // Scoping to orgA includes its child orgB, and the result can be compared exactly because
        // every staff in these orgs belongs to this run.
        assertEquals(set(s1, s4), ids(staffApi.getByOrgAndPermissionCode(orgA.getId(), funcCode, dataCode)));
        Set<Long> func = ids(staffApi.getByFuncCode(funcCode));
        assertTrue(func.containsAll(set(s1, s4, 1L)) && !func.contains(s2), func.toString());
        assertEquals(set(s1), ids(staffApi.getByOrgAndFuncCode(orgB.getId(), funcCode)));
    }

    @Test
    void byDataCodeAddsAdminsWhenTheCodeExists() {
        // s3 has no role, so it is the only test staff left out.
        Set<Long> data = ids(staffApi.getByDataCode(dataCode));
        assertTrue(data.containsAll(set(s1, s2, s4, 1L)) && !data.contains(s3), data.toString());
        // A code that no role holds still yields the administrators, whereas a code that does not
        // exist yields nothing at all, administrators included.
        assertTrue(ids(staffApi.getByDataCode(emptyDataCode)).containsAll(set(s4, 1L)));
        assertTrue(ok(staffApi.getByDataCode("ph-none" + u)).isEmpty());
        assertEquals(set(s1, s2, s4), ids(staffApi.getByOrgAndDataPermissionCode(orgA.getId(), dataCode)));
        // Within orgA, only s4 matches the ungranted code.
        assertEquals(set(s4), ids(staffApi.getByOrgAndDataPermissionCode(orgA.getId(), emptyDataCode)));
        assertTrue(ok(staffApi.getByOrgAndDataPermissionCode(orgA.getId(), "ph-none" + u)).isEmpty());
    }

    @Test
    void orgQueries() {
        assertEquals(orgA.getName(), ok(orgApi.getOrgById(orgA.getId())).getName());
        // getUpperOrg returns the chain from the top org down to the given org, both included.
        assertEquals(Arrays.asList(orgA.getId(), orgB.getId()),
                ok(orgApi.getUpperOrg(orgB.getId())).stream().map(OrgDTO::getId).collect(Collectors.toList()));
        // getFirstOrg("5") must include orgA, whose type is ":5:", and exclude its department
        // orgB.
        List<Long> first = ok(orgApi.getFirstOrg("5")).stream().map(OrgDTO::getId).collect(Collectors.toList());
        assertTrue(first.contains(orgA.getId()) && !first.contains(orgB.getId()));
        assertEquals(2, ok(orgApi.getByIds(Arrays.asList(orgA.getId(), orgB.getId()))).size());
        // orgA's maintenance entry must name s1 as its user, and get() fails the test if orgA is
        // absent from the list.
        OrgSelDTO maintain = ok(orgApi.getMaintainOrg()).stream().filter(x -> x.getOrgId().equals(orgA.getId())).findFirst().get();
        assertEquals(s1, maintain.getUserId());
    }

    @Test
    void orgChainWithTopOrgWithoutPath() {
        // A top-level org saved with a null id path checks that the chain lookup and the staff
        // lookup still resolve. The finally block removes both orgs even when an assertion fails.
        Org top = org("无路径" + u, ":5:", 1, 0L, null);
        Org dept = org("无路径一班" + u, null, 2, top.getId(), "/0/" + top.getId() + "/");
        try {
            assertEquals(Arrays.asList(top.getId(), dept.getId()),
                    ok(orgApi.getUpperOrg(dept.getId())).stream().map(OrgDTO::getId).collect(Collectors.toList()));
            assertEquals(Collections.singletonList(top.getId()),
                    ok(orgApi.getUpperOrg(top.getId())).stream().map(OrgDTO::getId).collect(Collectors.toList()));
            assertTrue(ok(staffApi.getByOrgId(top.getId())).isEmpty());
        } finally {
            orgService.removeByIds(Arrays.asList(top.getId(), dept.getId()));
        }
    }

    @Test
    void listAllIsCachedAndRefreshedAfterAdd() {
        assertTrue(ok(resourceApi.listAll()).stream().anyMatch(x -> funcCode.equals(x.getCode())));
        // After listAll, the full-resource-list key must exist in Redis.
        assertTrue(redisTemplate.hasKey(ResourceService.ALL_RESOURCE_KEY));
        String added = funcCode + "_2";
        // add deletes that key, so the next listAll must include the new code along with the
        // earlier ones. The new id lands in resourceIds for tearDown.
        addResource(added);
        assertTrue(ok(resourceApi.listAll()).stream().map(ResourceDTO::getCode).collect(Collectors.toList())
                .containsAll(Arrays.asList("EVENT_DISTRIBUTE", funcCode, added)));
    }

    @Test
    void dataPermissionAddUpdateDeleteByCode() {
        String code = "ph-tx" + u;
        addDataPermission(code);
        DataPermission added = dataPermission(code);
        DataPermission root = dataPermission("DISTRICT");
        // The parent id and path come from DISTRICT; the expected "/0/" plus the root's id assumes
        // DISTRICT is a top-level row whose path is "/0/".
        assertEquals(root.getId(), added.getParentId());
        assertEquals("/0/" + root.getId() + "/", added.getParentIdPath());
        DataPermissionSaveByCodeReq req = new DataPermissionSaveByCodeReq();
        req.setCode(code);
        // Only the code and the name are set, and the update matches rows by that code.
        req.setName("改名" + u);
        ok(dataPermissionApi.updateByCode(req));
        assertEquals("改名" + u, dataPermission(code).getName());
        ok(dataPermissionApi.deleteByCode(code));
        // After deleteByCode, a lookup by the code must find nothing.
        assertNull(dataPermission(code));
    }
}
