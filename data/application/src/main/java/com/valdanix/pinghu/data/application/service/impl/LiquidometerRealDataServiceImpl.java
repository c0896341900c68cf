package com.valdanix.pinghu.data.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.data.application.dao.entity.LiquidometerRealData;
import com.valdanix.pinghu.data.application.dao.mapper.LiquidometerRealDataMapper;
import com.valdanix.pinghu.data.application.service.LiquidometerRealDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class LiquidometerRealDataServiceImpl extends ServiceImpl<LiquidometerRealDataMapper, LiquidometerRealData> implements LiquidometerRealDataService {


    /**
     * Keeps one stored row per device code. A reading at or after the stored collect time
     * overwrites that row through its id, older ones are dropped, and new devices are inserted.
     * The list is modified in place.
     */
    @Override
    public void add(List<LiquidometerRealData> realDatas) {
        if (realDatas.isEmpty()) {
            return;
        }
        List<LiquidometerRealData> olds = list(new LambdaQueryWrapper<LiquidometerRealData>().in(LiquidometerRealData::getDeviceCode, realDatas.stream().map(LiquidometerRealData::getDeviceCode).collect(Collectors.toList())));
        // When a device code repeats among stored rows, the first one wins.
        Map<String, LiquidometerRealData> map = olds.stream().collect(Collectors.toMap(LiquidometerRealData::getDeviceCode, x -> x, (x1, x2) -> x1));
        for (LiquidometerRealData realData : realDatas) {
            if (map.containsKey(realData.getDeviceCode())) {
                LiquidometerRealData old = map.get(realData.getDeviceCode());
                if (realData.getCollectTime().isBefore(old.getCollectTime())) { //如果比较旧的数据就不处理
                    continue;
                }
                realData.setId(old.getId());
            }
        }
        // Stale readings of known devices are the ones still without an id here.
        realDatas.removeIf(x -> x.getId() == null && map.containsKey(x.getDeviceCode())); //旧数据不保存
        if (!realDatas.isEmpty()) {
            saveOrUpdateBatch(realDatas);
        }
    }
}
