package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.ElectricityMeterRealData;
import com.valdanix.pinghu.data.application.dao.mapper.ElectricityMeterRealDataMapper;
import com.valdanix.pinghu.data.application.service.ElectricityMeterRealDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 电表实时数据表 服务实现类
 *
 */
@Service
public class ElectricityMeterRealDataServiceImpl extends ServiceImpl<ElectricityMeterRealDataMapper, ElectricityMeterRealData> implements ElectricityMeterRealDataService {

    /**
     * Keeps one stored row per device code. A reading at or after the stored collect time
     * overwrites that row by taking its id, and an older one is dropped. Removes entries from the
     * passed list, so the list must be modifiable.
     */
    @Override
    public void add(List<ElectricityMeterRealData> realDatas) {
        // Nothing to save.
        if (realDatas.isEmpty()){
            return;
        }
        List<ElectricityMeterRealData> olds = list(new LambdaQueryWrapper<ElectricityMeterRealData>()
                .in(ElectricityMeterRealData::getDeviceCode, realDatas.stream().map(ElectricityMeterRealData::getDeviceCode).collect(Collectors.toList())));

        // If several stored rows share a device code, the first one listed is used.
        Map<String, ElectricityMeterRealData> map = olds.stream().collect(Collectors.toMap(ElectricityMeterRealData::getDeviceCode, x -> x, (x1, x2) -> x1));

        for (ElectricityMeterRealData realData : realDatas) {
            //如果已经存在且没有被延迟
            if (map.containsKey(realData.getDeviceCode())){
                ElectricityMeterRealData old = map.get(realData.getDeviceCode());
                // Leaves the id null, which makes the removeIf below drop this stale reading.
                if (realData.getCollectTime().isBefore(old.getCollectTime())){
                    continue;
                }
                //做避免重复处理
                realData.setId(old.getId());
            }else {
                // The first reading of a new device becomes its baseline start value.
                realData.setStartVal(realData.getCurrentVal());
            }
        }
        realDatas.removeIf(x -> x.getId() == null && map.containsKey(x.getDeviceCode())); //旧数据不保存
        if (!realDatas.isEmpty()) {
            saveOrUpdateBatch(realDatas);
        }
    }
}
