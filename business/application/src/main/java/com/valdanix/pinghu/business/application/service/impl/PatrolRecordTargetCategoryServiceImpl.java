/*
 * Manages patrol record target categories: it lists the non-deleted ones in display order, creates
 * or updates one after checking its name against the other non-deleted categories, returns one as
 * a DTO, and removes a category along with every target whose categoryId points at it. Save and
 * remove run in transactions, so in remove the category delete and the target delete commit or
 * roll back together. Save returns the same request object, with its id taken from the saved
 * entity.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.api.dto.request.patrol.PatrolRecordTargetCategorySaveRequest;
import com.valdanix.pinghu.business.api.dto.response.patrol.PatrolRecordTargetCategoryDTO;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTarget;
import com.valdanix.pinghu.business.application.dao.entity.PatrolRecordTargetCategory;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordTargetCategoryMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PatrolRecordTargetMapper;
import com.valdanix.pinghu.business.application.service.PatrolRecordTargetCategoryService;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* @Description 巡查对象分类表Service实现类
*/
@Service
public class PatrolRecordTargetCategoryServiceImpl extends ServiceImpl<PatrolRecordTargetCategoryMapper, PatrolRecordTargetCategory> implements PatrolRecordTargetCategoryService {

    @Resource
    private PatrolRecordTargetCategoryMapper patrolRecordTargetCategoryMapper;

    @Resource
    private PatrolRecordTargetMapper patrolRecordTargetMapper;

    @Override
    public List<PatrolRecordTargetCategory> findList(){
        // Only rows whose isDeleted is 0 come back, sorted ascending by orderField.
        return patrolRecordTargetCategoryMapper.selectList(new LambdaQueryWrapper<PatrolRecordTargetCategory>().eq(PatrolRecordTargetCategory::getIsDeleted, 0)
                .orderByAsc(PatrolRecordTargetCategory::getOrderField));
    }

    @Override
    @Transactional
    public PatrolRecordTargetCategorySaveRequest saveAndModify(PatrolRecordTargetCategorySaveRequest request){
        PatrolRecordTargetCategory patrolRecordTargetCategory = new PatrolRecordTargetCategory();

        //判断名称是否重复
        LambdaQueryWrapper<PatrolRecordTargetCategory> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // One query loads every non-deleted category except the one being edited, and the name
        // check runs in memory. Leaving out the request's own id lets an update keep its current
        // name.
        lambdaQueryWrapper.eq(PatrolRecordTargetCategory::getIsDeleted, 0);
        if (request.getId() != null){  //修改
            lambdaQueryWrapper.ne(PatrolRecordTargetCategory::getId,request.getId());
        }
        List<PatrolRecordTargetCategory> list = patrolRecordTargetCategoryMapper.selectList(lambdaQueryWrapper);
        // The match is exact and case-sensitive, and rows with a null or empty name are skipped. A
        // request whose name is null therefore never clashes.
        List<PatrolRecordTargetCategory> nameList = list.stream().filter(e -> !StringUtils.isEmpty(e.getName()) && e.getName().equals(request.getName())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(nameList)){
            throw new UnifiedException("名称已经存在!");
        }

        // Properties with matching names are copied onto a fresh entity only after the check
        // passes, so a clashing name stops the method before any insert or update.
        BeanUtils.copyProperties(request, patrolRecordTargetCategory);

        if (request.getId() == null){  //新增
            patrolRecordTargetCategoryMapper.insert(patrolRecordTargetCategory);
        }else{  //修改
            LambdaUpdateWrapper<PatrolRecordTargetCategory> updateWrapper = new LambdaUpdateWrapper<PatrolRecordTargetCategory>();
            updateWrapper.eq(PatrolRecordTargetCategory::getId, request.getId());
            // The entity's values are written to the row whose id equals the request id.
            patrolRecordTargetCategoryMapper.update(patrolRecordTargetCategory, updateWrapper);
        }
        // For an insert this is the id the mapper wrote back onto the entity, which gives the
        // caller the new key. For an update it is the id copied from the request.
        request.setId(patrolRecordTargetCategory.getId());

        return request;
    }

    @Override
    @Transactional
    public Boolean remove(Long id){
        // Only this count decides the result, so true means the category row was deleted, whether
        // or not it had targets.
        int i = patrolRecordTargetCategoryMapper.deleteById(id);

        // Deletes the targets of this category in the same transaction. The LambdaUpdateWrapper
        // serves only as the condition holder.
        patrolRecordTargetMapper.delete(new LambdaUpdateWrapper<PatrolRecordTarget>().eq(PatrolRecordTarget::getCategoryId,id));

        return i>0;
    }

    @Override
    public PatrolRecordTargetCategoryDTO findOneById(Long id){
        PatrolRecordTargetCategoryDTO patrolRecordTargetCategoryDTO = new PatrolRecordTargetCategoryDTO();
        PatrolRecordTargetCategory patrolRecordTargetCategory = patrolRecordTargetCategoryMapper.selectById(id);
        // A missing id throws instead of returning null or an empty DTO.
        if (patrolRecordTargetCategory == null){
            throw new UnifiedException("巡查上报配置项类型不存在");
        }
        BeanUtils.copyProperties(patrolRecordTargetCategory, patrolRecordTargetCategoryDTO);
        return patrolRecordTargetCategoryDTO;
    }
}
