/*
 * Looks up a logged-in staff record in redis by access token. The template sits in a static field
 * filled by the instance setter, so an instance must exist as a bean before getStaffInfo is
 * called.
 */
package com.valdanix.pinghu.auth.api.authentication;

import com.alibaba.fastjson.JSON;
import com.valdanix.pinghu.auth.api.constants.AuthenticationConstants;
import com.valdanix.pinghu.usercenter.api.dto.response.StaffInfoDTO;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 由访问令牌取认证服务写入 redis 的登录人员信息；声明为 bean 后可用静态方法
 */
public class StaffHelper {

    private static RedisTemplate<Object, Object> redisTemplate;

    @Resource(name = "redisTemplate")
    public void setRedisTemplate(RedisTemplate<Object, Object> redisTemplate) {
        StaffHelper.redisTemplate = redisTemplate;
    }

    public static StaffInfoDTO getStaffInfo(String accessToken) {
        // The key is the prefix plus the raw token, e.g. token "abc" reads
        // "ACCESS_TOKEN_INFO:abc". A missing key gives null; otherwise the stored value's text is
        // parsed as JSON into a StaffInfoDTO.
        Object staffInfo = redisTemplate.opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        return staffInfo == null ? null : JSON.parseObject(staffInfo.toString(), StaffInfoDTO.class);
    }
}
