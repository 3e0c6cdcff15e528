/*
 * Tests ThresholdUtil against an AlarmServiceStub that reads stubs/thresholds.json, and against a
 * port where nothing listens. Each test sets the address property itself, and the after-each hook
 * clears it.
 */
package com.syberel.cbb.alarm.threshold;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.sqm.common.EnumTestType;
import com.syberel.cbb.common.api.RestSender;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.AlarmServiceStub;

class ThresholdUtilTest {

    @AfterEach
    void clearAddress() {
        System.clearProperty(RestSender.ADDRESS_PROPERTY);
    }

    private static int[] indicatorIds(IndicatorThreshold[] thresholds) {
        return Arrays.stream(thresholds).mapToInt(IndicatorThreshold::getIndicatorId).toArray();
    }

    private static int[] resourceTypeIds(IndicatorThreshold[] thresholds) {
        return Arrays.stream(thresholds).mapToInt(IndicatorThreshold::getResourceTypeId).toArray();
    }

    @Test
    void thresholdsComeFromTheServiceSortedByIndicator() throws IOException {
        AlarmServiceStub service = new AlarmServiceStub(0, Path.of("stubs/thresholds.json"));
        System.setProperty(RestSender.ADDRESS_PROPERTY, "http://localhost:" + service.port());
        try {
            IndicatorThreshold[] thresholds = ThresholdUtil.getThresholds(3020);
            // Indicator ids must come back in ascending order, and the first threshold's
            // severity-2 level must have raise value 100.
            assertArrayEquals(new int[] {1, 2}, indicatorIds(thresholds));
            assertEquals(100.0, thresholds[0].getValues().get(2).getRaiseValue());

            // The test type picks the resource type asked of the stub: TWAMP gives 3020,
            // ICMPJITTER gives 3030 and null gives 0, each checked below.
            IndicatorThreshold[] twamp = ThresholdUtil.getTestThresholds(EnumTestType.TWAMP, "1");
            assertArrayEquals(new int[] {1, 3}, indicatorIds(twamp));
            assertArrayEquals(new int[] {3020, 3020}, resourceTypeIds(twamp));
            assertEquals(120.0, twamp[0].getValues().get(2).getRaiseValue());
            assertArrayEquals(new int[] {3030},
                    resourceTypeIds(ThresholdUtil.getTestThresholds(EnumTestType.ICMPJITTER, "1")));
            assertArrayEquals(new int[] {0}, resourceTypeIds(ThresholdUtil.getTestThresholds(null, "1")));
        } finally {
            service.stop();
        }
    }

    @Test
    void unreachableServiceGivesNoThresholds() throws IOException {
        int port;
        // Binding a server socket to port 0 and then closing it yields a port that most likely has
        // no listener, so the threshold call meets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(RestSender.ADDRESS_PROPERTY, "http://localhost:" + port);
        // An unreachable service gives an empty array rather than null or an exception.
        assertEquals(0, ThresholdUtil.getThresholds(3020).length);
    }
}
