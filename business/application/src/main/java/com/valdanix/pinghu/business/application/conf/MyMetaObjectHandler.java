/*
 * Sets MyBatis-Plus auto-fill fields: isDeleted 0 and both timestamps on insert, and updateTime
 * alone on update. Only fields whose @TableField fill covers the operation are touched.
 */
package com.valdanix.pinghu.business.application.conf;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 实体中 fill 标注字段的填充：新增时 IS_DELETED=0、CREATE_TIME/UPDATE_TIME=当前时间，修改时 UPDATE_TIME=当前时间
 */
@Component
public class MyMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        setInsertFieldValByName("isDeleted", 0, metaObject);
        // Each field calls now() on its own, so createTime and updateTime can differ by
        // microseconds on one insert.
        setInsertFieldValByName("createTime", LocalDateTime.now(), metaObject);
        setInsertFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setUpdateFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }
}
