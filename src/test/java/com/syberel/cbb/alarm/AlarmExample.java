/*
 * Manual run of the whole alarm flow against a live service. It registers two alarm definitions,
 * raises alarms 7001 and 7002, clears 7002, and then lists the uncleared alarms. For each listed
 * alarm it reads the indicator and value from the user data. It then checks that value against
 * every resource-type 3020 threshold whose indicator matches and that has a level for the alarm's
 * severity. Finally it prints the TWAMP thresholds of template 1.
 */
package com.syberel.cbb.alarm;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.sqm.common.EnumTestType;
import com.syberel.cbb.alarm.threshold.IndicatorThreshold;
import com.syberel.cbb.alarm.threshold.ThresholdUtil;
import com.syberel.cbb.alarm.threshold.ThresholdValue;

import java.util.Arrays;
import java.util.List;

/**
 * Runs every job against the service that alarm.service.address points at (see README).
 */
public final class AlarmExample {

    /**
     * Both definitions use group 66, the group that alarm() sets, and severity 2, the level the
     * TWAMP loop below reads.
     */
    private static final String STATIC_INFO = "["
            + "{\"groupId\":66,\"alarmId\":7001,\"alarmName\":\"Delay high\",\"perceivedSeverity\":2,"
            + "\"probableCause\":\"5\",\"clearedType\":1},"
            + "{\"groupId\":66,\"alarmId\":7002,\"alarmName\":\"Loss high\",\"perceivedSeverity\":2,"
            + "\"probableCause\":\"6\",\"clearedType\":1}]";

    private AlarmExample() {
    }

    public static void main(String[] args) throws ServiceException {
        System.out.println("registered: " + AlarmUtils.registerAlarmSaticInfo(STATIC_INFO));
        AlarmUtils.notifyAlarm(alarm(AlarmRequest.NOTIFICATIONTYPE_ALARM, 7001, "indicator=1,value=130"));
        AlarmUtils.notifyAlarm(alarm(AlarmRequest.NOTIFICATIONTYPE_ALARM, 7002, "indicator=2,value=3"));
        // Clearing 7002 with the same object and user data should leave only 7001 in the uncleared
        // list, as AlarmServiceTest asserts for a similar sequence.
        AlarmUtils.notifyAlarm(alarm(AlarmRequest.NOTIFICATIONTYPE_CLEAR, 7002, "indicator=2,value=3"));

        List<AlarmResponse> alarms = AlarmUtils.getUnclearedAlarms(Arrays.asList(7001, 7002));
        IndicatorThreshold[] thresholds = ThresholdUtil.getThresholds(3020);
        for (AlarmResponse alarm : alarms) {
            String indicator = AlarmUtils.getIndicator(alarm);
            String value = AlarmUtils.getAlarmValue(alarm);
            System.out.printf("uncleared alarm %d (csn %d): indicator %s, value %s%n",
                    alarm.getAlarmId(), alarm.getAlarmSN(), indicator, value);
            for (IndicatorThreshold threshold : thresholds) {
                // Levels are keyed by severity; a threshold with no level for this alarm's
                // severity gives null and is skipped by the check below.
                ThresholdValue level = threshold.getValues().get(alarm.getPerceivedSeverity());
                // The indicator id is compared as text: user data "indicator=1,value=130" gives
                // "1", which matches indicator id 1.
                if (String.valueOf(threshold.getIndicatorId()).equals(indicator) && level != null) {
                    boolean over = AlarmUtils.isOverThreshold(threshold.getCompareLogic(),
                            Double.parseDouble(value), level.getRaiseValue());
                    System.out.printf("  over raise value %s (compare logic %d): %b%n",
                            level.getRaiseValue(), threshold.getCompareLogic(), over);
                }
            }
        }

        for (IndicatorThreshold threshold : ThresholdUtil.getTestThresholds(EnumTestType.TWAMP, "1")) {
            ThresholdValue level = threshold.getValues().get(2);
            System.out.printf("TWAMP template 1: indicator %d, compare logic %d, raise %s, clear %s%n",
                    threshold.getIndicatorId(), threshold.getCompareLogic(), level.getRaiseValue(),
                    level.getClearValue());
        }
    }

    /**
     * Only the notification type, alarm id and user data vary. Group, NE type, NE DN and object
     * instance are fixed, so a clear describes the same object as its raise.
     */
    private static AlarmRequest alarm(int notificationType, int alarmId, String userData) {
        AlarmRequest alarm = new AlarmRequest();
        alarm.setNotificationType(notificationType);
        alarm.setGroupId(66);
        alarm.setAlarmId(alarmId);
        alarm.setNeType("NE");
        alarm.setNeDN("NE=1");
        alarm.setObjectInstance("link-1");
        alarm.setUserData(userData);
        return alarm;
    }
}
