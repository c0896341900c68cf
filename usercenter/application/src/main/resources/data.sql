-- 管理员角色与管理员账号 admin（密码为 PwdUtil 默认密码 123456 的 BCrypt）
INSERT IGNORE INTO uc_role (ID, NAME, TYPE) VALUES (1, '系统管理员', 1);
INSERT IGNORE INTO uc_org_staff (ID, USER_NAME, PASSWORD, NAME) VALUES (1, 'admin', '$2a$10$Sqzj5dA4S5IieDDy.VuIVunkfLioREKbnWFVFEdm6ajIiZ1lWQkPO', '系统管理员');
INSERT IGNORE INTO uc_staff_role (ID, STAFF_ID, ROLE_ID) VALUES (1, 1, 1);
-- 片区数据权限根节点（business 的片区挂在其下，编号 ph-片区id）
INSERT IGNORE INTO uc_data_permission (ID, CODE, NAME, PARENT_ID, PARENT_ID_PATH) VALUES (1, 'DISTRICT', '片区', 0, '/0/');
-- 事件派发功能权限（business 按此编号查找派发人员）
INSERT IGNORE INTO uc_resource (ID, NAME, CODE, TYPE, AUTH_TYPE, PARENT_ID, PARENT_ID_PATH) VALUES (1, '事件派发', 'EVENT_DISTRIBUTE', 3, 1, 0, '/0/');
