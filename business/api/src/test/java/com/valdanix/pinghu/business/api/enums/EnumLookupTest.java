/*
 * Checks the static getNameByType lookups of eight code enums. Known codes must map to their
 * display names, while an undefined code and null must both return null instead of throwing.
 */
package com.valdanix.pinghu.business.api.enums;

import com.valdanix.pinghu.business.api.enums.event.ConsequenceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLevelEnum;
import com.valdanix.pinghu.business.api.enums.event.EventLinkEnum;
import com.valdanix.pinghu.business.api.enums.event.EventSourceEnum;
import com.valdanix.pinghu.business.api.enums.event.EventStatusEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningItemEnum;
import com.valdanix.pinghu.business.api.enums.ewc.WarningTypeEnum;
import com.valdanix.pinghu.business.api.enums.msg.MsgTypeEnum;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EnumLookupTest {

    /**
     * Mixes literal codes with getType() calls, so renumbering a constant breaks only the asserts
     * that use literals.
     */
    @Test
    void knownTypeGivesItsName() {
        // Codes 1 to 3 of WarningTypeEnum are checked against their exact Chinese names, so
        // editing any of those name texts fails this test.
        assertEquals("液位预警", WarningTypeEnum.getNameByType(1));
        assertEquals("采集失败", WarningTypeEnum.getNameByType(2));
        assertEquals("设备故障", WarningTypeEnum.getNameByType(3));
        assertEquals("液位", WarningItemEnum.getNameByType(WarningItemEnum.WANING_ITEM_LIQUID.getType()));
        assertEquals("预警解除", MsgTypeEnum.getNameByType(MsgTypeEnum.EWC_RELIEVE.getType()));
        assertEquals("已解决", ConsequenceEnum.getNameByType(1));
        assertEquals("紧急", EventLevelEnum.getNameByType(2));
        assertEquals("处置人员处置", EventLinkEnum.getNameByType(6));
        assertEquals("巡检打卡", EventSourceEnum.getNameByType(2));
        assertEquals("已撤销", EventStatusEnum.getNameByType(4));
    }

    /**
     * Fails if any lookup throws on null or matches 99.
     */
    @Test
    void unknownOrNullTypeGivesNull() {
        // 99 must stay undefined in all eight enums, or the first pass of this loop breaks.
        // Looping over both values runs every assertion once per value.
        for (Integer type : new Integer[]{99, null}) {
            assertNull(WarningTypeEnum.getNameByType(type));
            assertNull(WarningItemEnum.getNameByType(type));
            assertNull(MsgTypeEnum.getNameByType(type));
            assertNull(ConsequenceEnum.getNameByType(type));
            assertNull(EventLevelEnum.getNameByType(type));
            assertNull(EventLinkEnum.getNameByType(type));
            assertNull(EventSourceEnum.getNameByType(type));
            assertNull(EventStatusEnum.getNameByType(type));
        }
    }
}
