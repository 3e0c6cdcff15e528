package com.syberel.cbb.alarm.threshold;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syberel.cbb.common.api.RestSender;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ThresholdUtilTest {

    @AfterEach
    void clearAddress() {
        System.clearProperty(RestSender.ADDRESS_PROPERTY);
    }

    @Test
    void unreachableServiceGivesNoThresholds() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(RestSender.ADDRESS_PROPERTY, "http://localhost:" + port);
        assertEquals(0, ThresholdUtil.getThresholds(3020).length);
    }
}
