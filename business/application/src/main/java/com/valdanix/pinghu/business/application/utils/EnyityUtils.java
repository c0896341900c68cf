/*
 * Provides two reflective helpers built on Spring bean wrappers. One copies properties while
 * keeping target values wherever the source has null. The other builds a MyBatis-Plus QueryWrapper
 * from the request properties that match the entity's mapped fields. Both read properties by name
 * through BeanWrapperImpl, so they accept any bean with getters.
 */
package com.valdanix.pinghu.business.application.utils;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 实体工具类
 */
public class EnyityUtils {

    /**
     * 复制属性，源对象中为 null 的属性不覆盖目标对象
     */
    public static void copyProperties(Object src, Object target) {
        BeanWrapper wrapper = new BeanWrapperImpl(src);
        // Collects every source property whose value is null and passes the names as BeanUtils'
        // ignore list. For example, copying src {name:"a", code:null} onto target {name:"x",
        // code:"c"} leaves the target as {name:"a", code:"c"}.
        String[] nullNames = Arrays.stream(wrapper.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> wrapper.getPropertyValue(name) == null).toArray(String[]::new);
        BeanUtils.copyProperties(src, target, nullNames);
    }

    /**
     * 查询条件：请求中与实体字段同名且不为 null 的属性按等值查询
     */
    public static <T> QueryWrapper<T> queryWrapper(Object request, Class<T> entityClass) {
        BeanWrapper wrapper = new BeanWrapperImpl(request);
        QueryWrapper<T> queryWrapper = new QueryWrapper<>();
        // Walks the entity's mapped non-key fields from TableInfoHelper and keeps those the
        // request can read. It adds column = value only when the value is non-null. A request with
        // stationId 5 and warningType null therefore yields STATION_ID = 5 alone, and request
        // properties the entity lacks are ignored.
        TableInfoHelper.getTableInfo(entityClass).getFieldList().stream().filter(f -> wrapper.isReadableProperty(f.getProperty()))
                .forEach(f -> queryWrapper.eq(wrapper.getPropertyValue(f.getProperty()) != null, f.getColumn(), wrapper.getPropertyValue(f.getProperty())));
        return queryWrapper;
    }
}
