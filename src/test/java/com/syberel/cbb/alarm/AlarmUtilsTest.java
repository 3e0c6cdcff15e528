/*
 * Unit tests of the AlarmUtils helpers that need no running service.
 */
package com.syberel.cbb.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AlarmUtilsTest {

    @Test
    void isOverThresholdAppliesEachCompareCodeAtTheBoundary() {
        // At equal values, codes 1 and 2 count as over and codes 3 and 4 do not; code 5 is not
        // over even with 81 against 80.
        assertTrue(AlarmUtils.isOverThreshold(1, 80, 80));
        assertTrue(AlarmUtils.isOverThreshold(2, 80, 80));
        assertFalse(AlarmUtils.isOverThreshold(3, 80, 80));
        assertFalse(AlarmUtils.isOverThreshold(4, 80, 80));
        assertFalse(AlarmUtils.isOverThreshold(5, 81, 80));
    }

    @Test
    void indicatorAndValueAreReadFromUserData() {
        AlarmResponse alarm = new AlarmResponse();
        alarm.setUserData("indicator=delay,value=90");
        assertEquals("delay", AlarmUtils.getIndicator(alarm));
        assertEquals("90", AlarmUtils.getAlarmValue(alarm));

        // User data without a value part gives a null value.
        alarm.setUserData("indicator=delay");
        assertNull(AlarmUtils.getAlarmValue(alarm));
    }

    @Test
    void registeringTextThatIsNotJsonFails() {
        // Text that is not JSON makes registration return false rather than throw.
        assertFalse(AlarmUtils.registerAlarmSaticInfo("not json"));
    }
}
