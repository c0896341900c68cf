/*
 * Extends BaseMapper for generic CRUD on ElectricityMeter rows and adds one paged query whose rows
 * come back as ElectricityMeterDetailDTO rather than as the entity.
 */
package com.valdanix.pinghu.business.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.pinghu.business.api.dto.request.pumpStation.ElectricityMeterPageRequest;
import com.valdanix.pinghu.business.api.dto.response.pumpStation.ElectricityMeterDetailDTO;
import com.valdanix.pinghu.business.application.dao.entity.ElectricityMeter;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽排泵站电表参数信息 Mapper 接口
 * </p>
 *
 */
public interface ElectricityMeterMapper extends BaseMapper<ElectricityMeter> {

    /**
     * The Page argument carries page number and size for the MyBatis-Plus pagination interceptor,
     * which fills it with records and a total; the request is bound under the name "req".
     */
    Page<ElectricityMeterDetailDTO> selectAllByPage(Page page, @Param("req") ElectricityMeterPageRequest req);

}
