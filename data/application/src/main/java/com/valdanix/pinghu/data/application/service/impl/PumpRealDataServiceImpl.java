/*
 * Stores the latest real-time row per device code, so an older sample never overwrites a newer
 * stored one. add loads the stored rows for the incoming device codes and gives each incoming row
 * the stored id when it is not older. It then drops the older ones and writes the rest in one
 * batch.
 */
package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.PumpRealData;
import com.valdanix.pinghu.data.application.dao.mapper.PumpRealDataMapper;
import com.valdanix.pinghu.data.application.service.PumpRealDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站实时信息 服务实现类
 * </p>
 *
 */
@Service
public class PumpRealDataServiceImpl extends ServiceImpl<PumpRealDataMapper, PumpRealData> implements PumpRealDataService {


    @Override
    public void add(List<PumpRealData> realDatas) {
        if (realDatas.isEmpty()) {
            return;
        }
        List<PumpRealData> olds = list(new LambdaQueryWrapper<PumpRealData>().in(PumpRealData::getDeviceCode, realDatas.stream().map(PumpRealData::getDeviceCode).collect(Collectors.toList())));
        // If the store holds two rows with one device code, the first row found is kept.
        Map<String, PumpRealData> map = olds.stream().collect(Collectors.toMap(PumpRealData::getDeviceCode, x -> x, (x1, x2) -> x1));
        for (PumpRealData realData : realDatas) {
            if (map.containsKey(realData.getDeviceCode())) {
                PumpRealData old = map.get(realData.getDeviceCode());
                // A skipped older sample keeps a null id, which is how the removeIf below finds
                // it; equal times are not older, so they overwrite.
                if (realData.getCollectTime().isBefore(old.getCollectTime())) { //如果比较旧的数据就不处理
                    continue;
                }
                realData.setId(old.getId());
            }
        }
        // Drops only skipped rows, those with a stored code but no id. Rows with an unknown code
        // also have no id, but they are kept and inserted.
        realDatas.removeIf(x -> x.getId() == null && map.containsKey(x.getDeviceCode())); //旧数据不保存
        if (!realDatas.isEmpty()) {
            saveOrUpdateBatch(realDatas);
        }
    }
}
