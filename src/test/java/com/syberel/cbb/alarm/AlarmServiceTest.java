/*
 * Integration tests that drive AlarmUtils over real HTTP against an AlarmServiceStub. Each test
 * gets a fresh stub on a free loopback port, and the address property points at it, so the stub's
 * maps and csn counter start empty. The property is cleared afterwards. Each test then checks
 * either what the stub stored or what AlarmUtils returned.
 */
package com.syberel.cbb.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.syberel.cbb.common.api.RestSender;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AlarmServiceStub;

/**
 * The REST jobs of AlarmUtils against the stand-in service.
 */
class AlarmServiceTest {

    private AlarmServiceStub service;

    @BeforeEach
    void startService() throws IOException {
        // Port 0 lets the system choose a free port; the thresholds path is resolved against the
        // working directory.
        service = new AlarmServiceStub(0, Path.of("stubs/thresholds.json"));
        System.setProperty(RestSender.ADDRESS_PROPERTY, "http://localhost:" + service.port());
    }

    @AfterEach
    void stopService() {
        service.stop();
        System.clearProperty(RestSender.ADDRESS_PROPERTY);
    }

    /**
     * Each definition has severity 3 and the name "alarm <id>", which the notify test expects to
     * be copied into a sent alarm.
     */
    private static String staticInfo(int alarmId, String probableCause) {
        return String.format("{\"groupId\":66,\"alarmId\":%d,\"alarmName\":\"alarm %d\",\"perceivedSeverity\":3,"
                + "\"probableCause\":\"%s\",\"clearedType\":1}", alarmId, alarmId, probableCause);
    }

    private static void register(int... alarmIds) {
        for (int alarmId : alarmIds) {
            assertTrue(AlarmUtils.registerAlarmSaticInfo("[" + staticInfo(alarmId, "5") + "]"));
        }
    }

    private static AlarmRequest alarm(int notificationType, int alarmId, String objectInstance) {
        AlarmRequest alarm = new AlarmRequest();
        alarm.setNotificationType(notificationType);
        alarm.setGroupId(66);
        alarm.setAlarmId(alarmId);
        alarm.setNeType("NE");
        alarm.setNeDN("NE=1");
        alarm.setObjectInstance(objectInstance);
        alarm.setUserData("indicator=1,value=90");
        return alarm;
    }

    @Test
    void registerSendsDefinitionsThenReasons() {
        // The stub refuses reasons whose definition it has not stored, so this passes only when
        // definitions are sent first. Probable cause "quality" must map to reason id 17, and "5"
        // to 5.
        assertTrue(AlarmUtils.registerAlarmSaticInfo(
                "[" + staticInfo(660101, "quality") + "," + staticInfo(7001, "5") + "]"));

        assertEquals(2, service.definitions().size());
        assertEquals("alarm 7001", service.definitions().get("66-7001").get("alarmName"));
        assertEquals(17, service.reasons().get("66-660101").get("reasonId"));
        assertEquals(5, service.reasons().get("66-7001").get("reasonId"));
    }

    @Test
    void notifyFillsDefaultsFromTheRegisteredAlarm() throws ServiceException {
        register(7002);
        Locale locale = Locale.getDefault();
        // meType depends on the locale and must come out as "网元" under simplified Chinese; the
        // finally restores the previous default so other tests are unaffected.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            AlarmUtils.notifyAlarm(alarm(1, 7002, "moi-1"));
        } finally {
            Locale.setDefault(locale);
        }
        // Alarm 9999 has no definition, so the stub rejects it. The test still requires this call
        // to return without throwing and the stub to hold only the one earlier alarm.
        AlarmUtils.notifyAlarm(alarm(1, 9999, "moi-1"));

        assertEquals(1, service.alarms().size());
        Map<String, Object> sent = service.alarms().get(1);
        // The request set none of these fields, so they must come from the registered definition
        // of 7002.
        assertEquals(3, sent.get("severity"));
        assertEquals("alarm 7002", sent.get("alarmName"));
        assertEquals(5, sent.get("reasonId"));
        assertEquals("5", sent.get("probableCause"));
        assertEquals("网元", sent.get("meType"));
        assertEquals("1010", sent.get("meCategory"));
    }

    @Test
    void unclearedAlarmsAreQueriedAndMapped() throws ServiceException {
        register(7003, 7004);
        AlarmUtils.notifyAlarm(alarm(1, 7003, "moi-1"));
        AlarmUtils.notifyAlarm(alarm(1, 7004, "moi-1"));
        // Clearing 7004 leaves 7003 as the only uncleared alarm, with csn 1 because it was raised
        // first.
        AlarmUtils.notifyAlarm(alarm(2, 7004, "moi-1"));

        List<AlarmResponse> alarms = AlarmUtils.getUnclearedAlarms(List.of(7003, 7004));
        assertEquals(1, alarms.size());
        AlarmResponse alarm = alarms.get(0);
        assertEquals(7003, alarm.getAlarmId());
        assertEquals(66, alarm.getGroupId());
        assertEquals(1, alarm.getAlarmSN());
        assertEquals(3, alarm.getPerceivedSeverity());
        assertEquals("NE=1", alarm.getNeDN());
        assertEquals("moi-1", alarm.getObjectInstance());
        assertEquals("90", AlarmUtils.getAlarmValue(alarm));

        // An id with no alarms gives an empty list, not null.
        assertTrue(AlarmUtils.getUnclearedAlarms(List.of(424242)).isEmpty());
    }

    @Test
    void moreThanOneBatchOfAlarmsAllComeBack() throws ServiceException {
        register(7005);
        // Each call raises a separate current alarm, csns 1 to 205. All of them must come back in
        // one list, whatever size the query asks the stub for in each request.
        for (int i = 0; i < 205; i++) {
            AlarmUtils.notifyAlarm(alarm(1, 7005, "moi-" + i));
        }

        assertEquals(205, AlarmUtils.getUnclearedAlarms(List.of(7005)).size());
    }
}
