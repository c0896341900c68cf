/*
 * Recalculates the pump totals stored on a pump station's record from its live pumps.
 * updatePumpNum reads every pump of the station whose deletion flag is 0, finds the station's live
 * record, writes the pump count and the summed rated flow onto it, and updates it by id. All of
 * this runs in one transaction, so the reads and the write commit together.
 */
package com.valdanix.pinghu.business.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.pinghu.business.application.dao.entity.Pump;
import com.valdanix.pinghu.business.application.dao.entity.PumpStationRecord;
import com.valdanix.pinghu.business.application.dao.mapper.PumpMapper;
import com.valdanix.pinghu.business.application.dao.mapper.PumpStationRecordMapper;
import com.valdanix.pinghu.business.application.service.PumpStationRecordService;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 泵站记录表(PumpStationRecord)表服务实现类
 *
 */
@Service
public class PumpStationRecordServiceImpl extends ServiceImpl<PumpStationRecordMapper, PumpStationRecord>
        implements PumpStationRecordService {

    @Resource
    private PumpMapper pumpMapper;
    @Resource
    private PumpStationRecordMapper pumpStationRecordMapper;


    @Override
    @Transactional
    public boolean updatePumpNum(Long pumpStationId) {

        List<Pump> pumps = pumpMapper.selectList(new LambdaQueryWrapper<Pump>()
                .eq(Pump::getPumpStationId, pumpStationId)
                .eq(Pump::getIsDeleted, 0));

        PumpStationRecord pumpStationRecord = pumpStationRecordMapper.selectOne(new LambdaQueryWrapper<PumpStationRecord>()
                .eq(PumpStationRecord::getPumpStationId, pumpStationId)
                .eq(PumpStationRecord::getIsDeleted, 0));

        // Stays 0 when the station has no live record, so the method then returns false without
        // writing anything.
        int i = 0;
        if (pumpStationRecord != null) {
            // The count is set even when the list is empty, which gives 0.
            pumpStationRecord.setPumpNum(pumps.size());
            if (!CollectionUtils.isEmpty(pumps)) {
                // Sums the rated flows in list order; for pumps rated 100 and 250.5 the record
                // gets a count of 2 and a flow of 350.5. The empty case goes to the else branch,
                // so reduce always has a value here.
                BigDecimal ratedFlow = pumps.stream()
                        .map(Pump::getRatedFlow)
                        .reduce(BigDecimal::add)
                        .get();
                pumpStationRecord.setPumpRatedFlow(ratedFlow);
            } else {
                pumpStationRecord.setPumpRatedFlow(BigDecimal.ZERO);
            }

            i = pumpStationRecordMapper.updateById(pumpStationRecord);

        }
        // True only when the update touched at least one row.
        return i > 0;
    }
}
