/*
 * Maintains patrol record targets, each tied to a category by categoryId, and builds a view of
 * them grouped by category. findList first selects the non-deleted categories whose name matches
 * the filter. It then loads all of their non-deleted targets in one query, groups those by
 * category id, and nests them under each category DTO in the categories' orderField order. Save
 * checks the name against the other targets before it inserts or updates. findOneById adds the
 * owning category's name, and remove deletes only the target row.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetPageRequest;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetSaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetInfoDTO;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetResponse;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTarget;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTargetCategory;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordTargetCategoryMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordTargetMapper;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
* @Description 巡查配置选项表Service实现类
*/
@Service
public class PatrolRecordTargetServiceImpl extends ServiceImpl<PatrolRecordTargetMapper, PatrolRecordTarget> implements PatrolRecordTargetService {

    @Resource
    private PatrolRecordTargetMapper patrolRecordTargetMapper;

    @Resource
    private PatrolRecordTargetCategoryMapper patrolRecordTargetCategoryMapper;

    @Override
    public List<PatrolRecordTargetDTO> findList(PatrolRecordTargetPageRequest request){

        // Returned empty when no category matches the name filter.
        List<PatrolRecordTargetDTO> patrolRecordTargetDTOS = new ArrayList<>();

        //先查询分类 再查询巡查对象选项
        List<PatrolRecordTargetCategory> patrolRecordTargetCategories = patrolRecordTargetCategoryMapper.selectList(new LambdaQueryWrapper<PatrolRecordTargetCategory>()
                .like(StringUtils.hasText(request.getName()),PatrolRecordTargetCategory::getName, request.getName())
                .eq(PatrolRecordTargetCategory::getIsDeleted, 0)
                .orderByAsc(PatrolRecordTargetCategory::getOrderField));
        if (!CollectionUtils.isEmpty(patrolRecordTargetCategories)){
            // The category ids feed a single IN query instead of one target query per category.
            List<Long> collect = patrolRecordTargetCategories.stream().map(PatrolRecordTargetCategory::getId).collect(Collectors.toList());
            List<PatrolRecordTarget> patrolRecordTargets = patrolRecordTargetMapper.selectList(new LambdaQueryWrapper<PatrolRecordTarget>()
                    .in(PatrolRecordTarget::getCategoryId,collect)
                    .eq(PatrolRecordTarget::getIsDeleted, 0)
                    .orderByAsc(PatrolRecordTarget::getOrderField));
            // Starts as an empty map so the per-category lookup below returns null instead of
            // failing when no targets exist. It is replaced by the grouping result when targets
            // are found.
            Map<Long, List<PatrolRecordTarget>> patrolRecordTargetsMap = new HashMap<>(collect.size());
            if (!CollectionUtils.isEmpty(patrolRecordTargets)){
                patrolRecordTargetsMap = patrolRecordTargets.stream()
                        .collect(Collectors.groupingBy(PatrolRecordTarget::getCategoryId));
            }

            // Example: category A (order 1) has targets t2 and t3, and category B (order 2) has
            // t1; the result is [A:[t2,t3], B:[t1]]. A category with no targets still appears,
            // with an empty list.
            for (PatrolRecordTargetCategory patrolRecordTargetCategory : patrolRecordTargetCategories) {
                PatrolRecordTargetDTO patrolRecordTargetDTO = new PatrolRecordTargetDTO();
                // Copies same-named category properties onto the group DTO.
                BeanUtils.copyProperties(patrolRecordTargetCategory, patrolRecordTargetDTO);
                patrolRecordTargetDTOS.add(patrolRecordTargetDTO);
                List<PatrolRecordTarget> categoryTargets = patrolRecordTargetsMap.get(patrolRecordTargetCategory.getId());

                List<PatrolRecordTargetInfoDTO> patrolRecordTargetInfoDTOS = new ArrayList<>();
                // The list is attached before it is filled, so every group DTO gets a non-null
                // list even when it ends up empty.
                patrolRecordTargetDTO.setPatrolRecordTargetInfoDTOS(patrolRecordTargetInfoDTOS);

                if (!CollectionUtils.isEmpty(categoryTargets)){
                    // groupingBy keeps the query's order within each group. This re-sort uses
                    // orderField again and places targets whose orderField is null after all the
                    // others.
                    categoryTargets = categoryTargets.stream()
                            .sorted(Comparator.comparing(PatrolRecordTarget::getOrderField, Comparator.nullsLast(Integer::compareTo)))
                            .collect(Collectors.toList());
                    for (PatrolRecordTarget patrolRecordTarget : categoryTargets) {
                        PatrolRecordTargetInfoDTO patrolRecordTargetInfoDTO = new PatrolRecordTargetInfoDTO();
                        BeanUtils.copyProperties(patrolRecordTarget, patrolRecordTargetInfoDTO);
                        patrolRecordTargetInfoDTOS.add(patrolRecordTargetInfoDTO);
                    }
                }
            }

        }

        return patrolRecordTargetDTOS;
    }

    @Override
    @Transactional
    public PatrolRecordTargetSaveRequest saveAndModify(PatrolRecordTargetSaveRequest request){
        PatrolRecordTarget patrolRecordTarget = new PatrolRecordTarget();

        //判断名称是否重复
        LambdaQueryWrapper<PatrolRecordTarget> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The name must differ from every other target's name across all categories. On update the
        // request's own row is excluded so it can keep its name.
        if (request.getId() != null){  //修改
            lambdaQueryWrapper.ne(PatrolRecordTarget::getId,request.getId());
        }
        List<PatrolRecordTarget> list = patrolRecordTargetMapper.selectList(lambdaQueryWrapper);
        // Rows with a null or empty name never match, and the comparison is exact and
        // case-sensitive.
        List<PatrolRecordTarget> nameList = list.stream().filter(e -> !org.apache.commons.lang3.StringUtils.isEmpty(e.getName()) && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("名称已经存在!");
        }

        BeanUtils.copyProperties(request, patrolRecordTarget);

        if (request.getId() == null){  //新增
            patrolRecordTargetMapper.insert(patrolRecordTarget);
        }else{  //修改
            LambdaUpdateWrapper<PatrolRecordTarget> updateWrapper = new LambdaUpdateWrapper<PatrolRecordTarget>();
            updateWrapper.eq(PatrolRecordTarget::getId, request.getId());
            patrolRecordTargetMapper.update(patrolRecordTarget, updateWrapper);
        }
        // After an insert this is the id the mapper wrote back onto the entity. After an update it
        // is the request's own id.
        request.setId(patrolRecordTarget.getId());

        return request;
    }

    @Override
    @Transactional
    public Boolean remove(Long id){
        // Removes only the target row and leaves its category untouched.
        int i = patrolRecordTargetMapper.deleteById(id);
        return i>0;
    }

    @Override
    public PatrolRecordTargetInfoDTO findOneById(Long id){
        PatrolRecordTargetInfoDTO patrolRecordTargetDTO = new PatrolRecordTargetInfoDTO();
        PatrolRecordTarget patrolRecordTarget = patrolRecordTargetMapper.selectById(id);
        if (patrolRecordTarget == null){
            throw new UnifiedException("巡查上报配置项不存在");
        }
        BeanUtils.copyProperties(patrolRecordTarget, patrolRecordTargetDTO);

        // The category name is set only when the category row is found; otherwise categoryName
        // stays as the property copy left it.
        PatrolRecordTargetCategory patrolRecordTargetCategory = patrolRecordTargetCategoryMapper.selectById(patrolRecordTarget.getCategoryId());
        if (patrolRecordTargetCategory != null){
            patrolRecordTargetDTO.setCategoryName(patrolRecordTargetCategory.getName());
        }
        return patrolRecordTargetDTO;

    }

    @Override
    public List<PatrolRecordTargetResponse> getPatrolRecordTargetList() {
        return null;
    }

}
