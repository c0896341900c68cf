/*
 * Returns all open, undeleted resources and caches them in Redis as a JSON string under
 * ALL_RESOURCE_KEY. On a cache miss, it polls DistributedLock on RESOURCE_LOCK_KEY every 100 ms
 * until the lock is acquired. It then re-reads the cache and queries ResourceService only if the
 * cache is still empty. The lock is released in finally, and elapsed times are logged.
 */
package com.valdanix.pinghu.usercenter.application.rpc;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.pinghu.usercenter.api.rpc.ResourceFeignApi;
import com.valdanix.pinghu.usercenter.application.service.ResourceService;
import com.valdanix.pinghu.usercenter.application.utils.DistributedLock;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "功能权限rpc接口")
@RestController
public class ResourceFeignApiImpl implements ResourceFeignApi {
    private static final Logger log = LoggerFactory.getLogger(ResourceFeignApiImpl.class);

    @Resource
    private ResourceService resourceService;
    @Resource
    private RedisTemplate redisTemplate;

    @ApiOperation(value = "查询所有权限")
    @Override
    public Result<List<ResourceDTO>>  listAll() {
        long start=System.currentTimeMillis();
        Object data = redisTemplate.opsForValue().get("ALL_RESOURCE_KEY");
        String lock="RESOURCE_LOCK_KEY";
        List<ResourceDTO> res=null;
        log.info("耗时1："+(System.currentTimeMillis()-start));
        // A cache hit skips the lock entirely and goes straight to parsing.
        if (data == null) {
            try {
                //获取锁
                boolean flag = DistributedLock.getLock(lock, "1", 30);
                //失败后循环获取锁
                while (!flag) {
                    Thread.sleep(100L);
                    flag = DistributedLock.getLock(lock, "1", 30);
                }
                //二次查询
                data = redisTemplate.opsForValue().get("ALL_RESOURCE_KEY");
              // The entry may have been filled while this call waited for the lock, so the cache
              // is re-checked to avoid a second database load.
              if (data == null) {
                  //二次为空才去查询
                  List<ResourceDTO> list = resourceService.list(new LambdaQueryWrapper<com.valdanix.pinghu.usercenter.application.dao.entity.Resource>()
                          .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                          .eq(com.valdanix.pinghu.usercenter.application.dao.entity.Resource::getIsOpen, 1))
                          .stream()
                          .map(x -> {
                              ResourceDTO dto = new ResourceDTO();
                              BeanUtils.copyProperties(x, dto);
                              return dto;
                          }).collect(Collectors.toList());
                  //放入缓存
                  if (list != null && !list.isEmpty()) {
                      // An empty result is not cached, so the next call queries the database
                      // again. The value is written without a timeout.
                      redisTemplate.opsForValue().set("ALL_RESOURCE_KEY", JSON.toJSONString(list));
                  }
                  res=list;
              } else {
                  res = JSON.parseArray(data.toString(), ResourceDTO.class);
              }
            } catch (Exception e) {
                log.error("查询异常", e);
                // Any failure, including an interrupted sleep, returns a failure Result instead of
                // data.
                return Result.newFaild("查询异常");
            } finally {
                //释放锁
                DistributedLock.releaseLock(lock, "1");
            }
        }else{
            // The cached value is a JSON array string that is parsed back into ResourceDTO
            // objects.
            res= JSON.parseArray(data.toString(),ResourceDTO.class);
            log.info("耗时2："+(System.currentTimeMillis()-start));
        }
       return Result.newSuccess(res);
    }
}
