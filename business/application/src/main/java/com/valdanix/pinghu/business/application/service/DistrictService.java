package com.valdanix.pinghu.business.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.pinghu.business.api.dto.request.district.DistrictSaveReq;
import com.valdanix.pinghu.business.api.dto.response.district.DistrictDTO;
import com.valdanix.pinghu.business.application.dao.entity.District;

import java.util.List;

/**
 * <p>
 * 所属区划 服务类
 * </p>
 *
 */
public interface DistrictService extends IService<District> {

    /**
     * 新增
     *
     * @param req
     * @return
     */
    boolean add(DistrictSaveReq req);

    /**
     * 编辑
     *
     * @param req
     * @return
     */
    boolean update(DistrictSaveReq req);

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 根据前缀模糊查询树形数据
     *
     * @param prefix
     * @return
     */
    List<DistrictDTO> list(String prefix);
}
