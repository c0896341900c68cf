/*
 * Checks that the PumpStationDataDTO constructor turns a flat list of raw factors into a station
 * reading with level meters, an electricity meter and pumps, each with derived device codes. All
 * factors share one timestamp, so the collect time must come out as that instant.
 */
package com.valdanix.pinghu.data.api.dto.request;

import com.valdanix.pinghu.data.api.dto.vo.FactorDataDTO;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PumpStationDataDTOTest {

    private static FactorDataDTO factor(String code, String value, long time) {
        FactorDataDTO f = new FactorDataDTO();
        f.setCode(code);
        f.setValue(value);
        f.setTime(time);
        return f;
    }

    /**
     * The assertions fix the expected output; the mapping from each factor code to a device field
     * is left to the constructor.
     */
    @Test
    void plcFactorsBecomeStationPayload() {
        LocalDateTime at = LocalDateTime.of(2021, 6, 1, 8, 30, 15);
        // The epoch value is taken at offset +8, so the equality check on collect time only holds
        // if the constructor reads the timestamp at that same offset.
        long t = at.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        List<FactorDataDTO> factors = Arrays.asList(
                factor("V200", "3.456", t), factor("V414", "1234.5", t),
                factor("I0.3", "true", t), factor("I0.4", "false", t), factor("I0.2", "true", t), factor("M0.0", "false", t),
                factor("I0.7", "false", t), factor("I1.0", "true", t), factor("I0.6", "false", t), factor("M0.1", "true", t));

        PumpStationDataDTO data = new PumpStationDataDTO(factors, "ST01");

        assertEquals("ST01", data.getStationCode());
        assertEquals(at, data.getCollectTime());

        // Two level meters are expected; only the first level is checked, and 3.456 must come out
        // as 3.46, rounded to two decimals.
        assertEquals(2, data.getLiquidoMeterDatas().size());
        LiquidoMeterDataDTO lm = data.getLiquidoMeterDatas().get(0);
        // Device codes are formed from the station code plus a numbered suffix for each device
        // kind, for example ST01-1#LM and ST01-2#PUMP.
        assertEquals("ST01-1#LM", lm.getDeviceCode());
        assertEquals(3.46, lm.getLevel());
        assertEquals(1, lm.getStatus());
        assertEquals("ST01-2#LM", data.getLiquidoMeterDatas().get(1).getDeviceCode());

        ElectricityMeterDataDTO em = data.getElectricityMeterDatas().get(0);
        assertEquals("ST01-1#EM", em.getDeviceCode());
        assertEquals(1234.5, em.getCurrentVal());

        assertEquals(2, data.getPumpDatas().size());
        PumpDataDTO p1 = data.getPumpDatas().get(0);
        assertEquals("ST01-1#PUMP", p1.getDeviceCode());
        // Pump 1 is expected as status 1, fault 0, remote 1, mode 0, and pump 2 as status 2, fault
        // 1, remote 0, mode 1.
        assertEquals(Arrays.asList(1, 0, 1, 0), Arrays.asList(p1.getStatus(), p1.getFault(), p1.getRemoteOperation(), p1.getMode()));
        PumpDataDTO p2 = data.getPumpDatas().get(1);
        assertEquals("ST01-2#PUMP", p2.getDeviceCode());
        assertEquals(Arrays.asList(2, 1, 0, 1), Arrays.asList(p2.getStatus(), p2.getFault(), p2.getRemoteOperation(), p2.getMode()));
    }
}
