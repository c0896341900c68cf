/*
 * Carries one pump station's snapshot: a station code, a collection time and lists of readings for
 * pumps, liquid level meters and electricity meters. The list-based constructor keys the flat
 * factor readings by factor code. It then builds a meter or pump entry for each factor code it
 * finds. Each device code is the station code, a dash and a suffix, and pump entries also take
 * fault, remote-operation and mode flags from companion codes. The rest is getters, setters and
 * value-based equals, hashCode and toString over all five fields.
 */
package com.valdanix.pinghu.data.api.dto.request;

import com.valdanix.pinghu.data.api.dto.vo.FactorDataDTO;
import com.valdanix.pinghu.data.api.enums.FactorCodeEnum;
import com.valdanix.pinghu.data.api.enums.ModeType;
import com.valdanix.pinghu.data.api.enums.RunningStatusEnum;
import com.valdanix.pinghu.logger.common.util.DoubleUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@ApiModel("初步定义的数据模型")
public class PumpStationDataDTO {

    @ApiModelProperty("站点编码")
    private String stationCode;

    @ApiModelProperty("采集时间")
    private LocalDateTime collectTime;

    @ApiModelProperty("泵数据")
    private List<PumpDataDTO> pumpDatas;

    @ApiModelProperty("液位计数据")
    private List<LiquidoMeterDataDTO> liquidoMeterDatas;

    @ApiModelProperty("电表数据")
    private List<ElectricityMeterDataDTO> electricityMeterDatas;

    /**
     * Leaves every field null, the three lists included, so the getters return null until the
     * setters run.
     */
    public PumpStationDataDTO() {
    }

    /**
     * Needs a non-empty list, because the time comes only from the first element and an empty list
     * fails at get(0). Every list field is set to a new list, which may stay empty but is never
     * null.
     */
    public PumpStationDataDTO(List<FactorDataDTO> factorDataDTOS, String stationCode) {
        this.stationCode = stationCode;
        // Reads the first reading's time as epoch milliseconds and converts it to wall-clock time
        // at UTC+8. For example, 0 becomes 1970-01-01T08:00.
        this.setCollectTime(Instant.ofEpochMilli(factorDataDTOS.get(0).getTime()).atZone(ZoneOffset.of("+8")).toLocalDateTime());
        // For a duplicate code the merge function keeps the first value, so readings A=1 then A=2
        // give A=1. A null value makes Collectors.toMap throw NullPointerException.
        Map<String, String> data = factorDataDTOS.stream().collect(Collectors.toMap(FactorDataDTO::getCode, FactorDataDTO::getValue, (x1, x2) -> x1));

        //液位计数据
        List<LiquidoMeterDataDTO> liquidoMeterDatas = new ArrayList<>();
        // The list is attached to the field before it is filled, so entries added below show
        // through the getter. The electricity and pump lists follow the same order.
        this.setLiquidoMeterDatas(liquidoMeterDatas);
        if (data.containsKey(FactorCodeEnum.LM.getFactorCode())) {
            String val = data.get(FactorCodeEnum.LM.getFactorCode());
            LiquidoMeterDataDTO liquidoMeterDataDTO = new LiquidoMeterDataDTO();
            // With station code S01 the device code is S01, a dash, then the LM suffix from the
            // enum. Status is fixed at RUNNING and fault at 0, since no factor feeds them.
            liquidoMeterDataDTO.setDeviceCode(stationCode +"-"+ FactorCodeEnum.LM.getDeviceSuffixCode());
            liquidoMeterDataDTO.setLevel(DoubleUtils.fixNumber(val, 2));
            liquidoMeterDataDTO.setStatus(RunningStatusEnum.RUNNING.getType());
            liquidoMeterDataDTO.setFault(0);
            liquidoMeterDatas.add(liquidoMeterDataDTO);

            //用同一个因子【反馈液位】表示
            if (data.containsKey(FactorCodeEnum.PS2.getFactorCode())) {
                LiquidoMeterDataDTO liquidoMeterDataDTO2 = new LiquidoMeterDataDTO();
                liquidoMeterDataDTO2.setDeviceCode(stationCode +"-2#LM");
                liquidoMeterDataDTO2.setLevel(DoubleUtils.fixNumber(val, 2));
                liquidoMeterDataDTO2.setStatus(RunningStatusEnum.RUNNING.getType());
                liquidoMeterDataDTO2.setFault(0);
                liquidoMeterDatas.add(liquidoMeterDataDTO2);
            }
        }

        //电表数据
        List<ElectricityMeterDataDTO> electricityMeterDatas = new ArrayList<>();
        this.setElectricityMeterDatas(electricityMeterDatas);
        // Built like the level meter: there is one entry only if EM is present, with status
        // RUNNING and fault 0.
        if (data.containsKey(FactorCodeEnum.EM.getFactorCode())) {
            String val = data.get(FactorCodeEnum.EM.getFactorCode());
            ElectricityMeterDataDTO electricityMeterDataDTO = new ElectricityMeterDataDTO();
            electricityMeterDataDTO.setDeviceCode(stationCode +"-"+ FactorCodeEnum.EM.getDeviceSuffixCode());
            electricityMeterDataDTO.setCurrentVal(DoubleUtils.fixNumber(val,2));
            electricityMeterDataDTO.setStatus(RunningStatusEnum.RUNNING.getType());
            electricityMeterDataDTO.setFault(0);
            electricityMeterDatas.add(electricityMeterDataDTO);
        }

        //泵数据
        List<PumpDataDTO> pumpDatas = new ArrayList<>();
        this.setPumpDatas(pumpDatas);
        // A pump entry exists only if its running-state factor is present. The fault, remote and
        // mode factors never create one on their own.
        if (data.containsKey(FactorCodeEnum.PS1.getFactorCode())) {
            String val = data.get(FactorCodeEnum.PS1.getFactorCode());
            // Boolean.parseBoolean is true only for the text true in any letter case. So values
            // such as 1 or yes give STOP here, fault 0, remote 0 and AUTO mode below.
            PumpDataDTO pd = new PumpDataDTO();
            pd.setDeviceCode(stationCode + "-" + FactorCodeEnum.PS1.getDeviceSuffixCode());
            //1:启动中 2:停止  false 停止 true 正在运行
            pd.setStatus(Boolean.parseBoolean(val) ? RunningStatusEnum.RUNNING.getType() : RunningStatusEnum.STOP.getType());

            // 1#泵故障
            String fault = data.get(FactorCodeEnum.PF1.getFactorCode());
            // A missing or empty value leaves fault, remote operation or mode unset by this
            // constructor instead of writing 0 or AUTO. The same holds for the pump 2 checks.
            if (!StringUtils.isEmpty(fault)) {//false 正常 0 true 故障 1
                pd.setFault(Boolean.parseBoolean(fault) ? 1 : 0);
            }
            // 1#泵允许远程操作
            String pkc = data.get(FactorCodeEnum.PKS1.getFactorCode());
            if (!StringUtils.isEmpty(pkc)) {//远程操作:0，不可以远程操作  1：可以远程操作
                pd.setRemoteOperation(Boolean.parseBoolean(pkc) ? 1 : 0);
            }
            // 1#泵控制 true 手动 false 自动
            String pck1 = data.get(FactorCodeEnum.PKC1.getFactorCode());
            if (!StringUtils.isEmpty(pck1)) {//模式:true-手动 false-自动
                pd.setMode(Boolean.parseBoolean(pck1) ? ModeType.MANUAL.getType() : ModeType.AUTO.getType());
            }
            pumpDatas.add(pd);
        }
        // Mirrors the pump 1 block with the PS2, PF2, PKS2 and PKC2 codes, and adds pump 2 after
        // pump 1.
        if (data.containsKey(FactorCodeEnum.PS2.getFactorCode())) {
            String val = data.get(FactorCodeEnum.PS2.getFactorCode());
            PumpDataDTO pd = new PumpDataDTO();
            pd.setDeviceCode(stationCode + "-" + FactorCodeEnum.PS2.getDeviceSuffixCode());
            //1:启动中 2:停止  false 停止 true 正在运行
            pd.setStatus(Boolean.parseBoolean(val) ? RunningStatusEnum.RUNNING.getType() : RunningStatusEnum.STOP.getType());

            // 2#泵故障
            String fault = data.get(FactorCodeEnum.PF2.getFactorCode());
            if (!StringUtils.isEmpty(fault)) {//false 正常 0 true 故障 1
                pd.setFault(Boolean.parseBoolean(fault) ? 1 : 0);
            }
            // 2#泵允许远程操作
            String pkc = data.get(FactorCodeEnum.PKS2.getFactorCode());
            if (!StringUtils.isEmpty(pkc)) {//远程操作:0，不可以远程操作  1：可以远程操作
                pd.setRemoteOperation(Boolean.parseBoolean(pkc) ? 1 : 0);
            }
            // 2#泵控制 true 手动 false 自动
            String pck2 = data.get(FactorCodeEnum.PKC2.getFactorCode());
            if (!StringUtils.isEmpty(pck2)) {//模式:true-手动 false-自动
                pd.setMode(Boolean.parseBoolean(pck2) ? ModeType.MANUAL.getType() : ModeType.AUTO.getType());
            }
            pumpDatas.add(pd);
        }
    }

    public String getStationCode() {
        return stationCode;
    }

    public LocalDateTime getCollectTime() {
        return collectTime;
    }

    /**
     * Getters return the stored list itself and setters store the given reference, so changes made
     * through either one are visible to the other.
     */
    public List<PumpDataDTO> getPumpDatas() {
        return pumpDatas;
    }

    public List<LiquidoMeterDataDTO> getLiquidoMeterDatas() {
        return liquidoMeterDatas;
    }

    public List<ElectricityMeterDataDTO> getElectricityMeterDatas() {
        return electricityMeterDatas;
    }

    public void setStationCode(final String stationCode) {
        this.stationCode = stationCode;
    }

    public void setCollectTime(final LocalDateTime collectTime) {
        this.collectTime = collectTime;
    }

    public void setPumpDatas(final List<PumpDataDTO> pumpDatas) {
        this.pumpDatas = pumpDatas;
    }

    public void setLiquidoMeterDatas(final List<LiquidoMeterDataDTO> liquidoMeterDatas) {
        this.liquidoMeterDatas = liquidoMeterDatas;
    }

    public void setElectricityMeterDatas(final List<ElectricityMeterDataDTO> electricityMeterDatas) {
        this.electricityMeterDatas = electricityMeterDatas;
    }

    /**
     * Compares all five fields with null-safe equals, and the lists compare element by element
     * through their elements' equals. canEqual on the other object lets a subclass refuse
     * equality, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PumpStationDataDTO)) return false;
        final PumpStationDataDTO other = (PumpStationDataDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$stationCode = this.getStationCode();
        final Object other$stationCode = other.getStationCode();
        if (this$stationCode == null ? other$stationCode != null : !this$stationCode.equals(other$stationCode))
            return false;
        final Object this$collectTime = this.getCollectTime();
        final Object other$collectTime = other.getCollectTime();
        if (this$collectTime == null ? other$collectTime != null : !this$collectTime.equals(other$collectTime))
            return false;
        final Object this$pumpDatas = this.getPumpDatas();
        final Object other$pumpDatas = other.getPumpDatas();
        if (this$pumpDatas == null ? other$pumpDatas != null : !this$pumpDatas.equals(other$pumpDatas)) return false;
        final Object this$liquidoMeterDatas = this.getLiquidoMeterDatas();
        final Object other$liquidoMeterDatas = other.getLiquidoMeterDatas();
        if (this$liquidoMeterDatas == null ? other$liquidoMeterDatas != null : !this$liquidoMeterDatas.equals(other$liquidoMeterDatas))
            return false;
        final Object this$electricityMeterDatas = this.getElectricityMeterDatas();
        final Object other$electricityMeterDatas = other.getElectricityMeterDatas();
        if (this$electricityMeterDatas == null ? other$electricityMeterDatas != null : !this$electricityMeterDatas.equals(other$electricityMeterDatas))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PumpStationDataDTO;
    }

    @Override
    public int hashCode() {
        // Folds each field in with multiplier 59, using 43 for a null field. With every field
        // null, as after the no-argument constructor, the result runs 102, 6061, 357642, 21100921,
        // 1244954382.
        final int PRIME = 59;
        int result = 1;
        final Object $stationCode = this.getStationCode();
        result = result * PRIME + ($stationCode == null ? 43 : $stationCode.hashCode());
        final Object $collectTime = this.getCollectTime();
        result = result * PRIME + ($collectTime == null ? 43 : $collectTime.hashCode());
        final Object $pumpDatas = this.getPumpDatas();
        result = result * PRIME + ($pumpDatas == null ? 43 : $pumpDatas.hashCode());
        final Object $liquidoMeterDatas = this.getLiquidoMeterDatas();
        result = result * PRIME + ($liquidoMeterDatas == null ? 43 : $liquidoMeterDatas.hashCode());
        final Object $electricityMeterDatas = this.getElectricityMeterDatas();
        result = result * PRIME + ($electricityMeterDatas == null ? 43 : $electricityMeterDatas.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PumpStationDataDTO(stationCode=" + this.getStationCode() + ", collectTime=" + this.getCollectTime() + ", pumpDatas=" + this.getPumpDatas() + ", liquidoMeterDatas=" + this.getLiquidoMeterDatas() + ", electricityMeterDatas=" + this.getElectricityMeterDatas() + ")";
    }
}
