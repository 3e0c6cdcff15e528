/*
 * Carries one alarm notification, either raised or cleared: the notification kind, clearing
 * details, severity and status flags, the identity of the network element and managed object, the
 * times, the cause texts and the serial numbers. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString, so every field below is a bean property.
 */
package com.syberel.cbb.alarm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

@Data
public class AlarmRequest {
    //告警、通知取值
    public static final int DEVICE_OF_ALARM = 0x2;
    public static final int QUALITY_OF_SERVICE_ALARM = 0x4;
    //清除告警来自ADAC
    public static final int ALARM_CLEAREDTYPE_ADAC = 1;
    //U Traffic 告警组ID
    public static final int UTRAFFIC_ALARMGROOUPID = 0x0FFF3100;

    public static final int NOTIFICATIONTYPE_CLEAR = 2;
    public static final int NOTIFICATIONTYPE_ALARM = 1;

    /**
     * An unset request has notificationType 0, which matches neither NOTIFICATIONTYPE_ALARM nor
     * NOTIFICATIONTYPE_CLEAR.
     */
    private int             notificationType;           // 1-Alarm 2-clear
    private int             clearedType;                // 清除告警来自；1-ADAC表示告警被ADAC清除
    private int             clearedClass;
    private int             eventType;
    private int             perceivedSeverity;
    private int             backedUpStatus;
    private int             serviceAffectingIndicator;
    private int             rootCaseAlarmIndicator;

    private String          clearUser;                  // 可选。人为清除
    private long            clearedTime;
    private long            severityChangedTime;

    private String          neDN;
    private String          neType;
    private String          neVersion;
    private String          neName;
    private String          source;

    private String          objectInstance;
    private String          objectClass;
    private String          moDN;
    private String          moVersion;
    private String          moName;
    private int             devCsn;
    private long            eventTime;

    /**
     * Here alarmId is an int, while AlarmDefinition keeps it as a String, so matching the two
     * needs a conversion.
     */
    private int             alarmId;
    private String          alarmName;
    private int             probableCause;

    /**
     * Jackson skips causes in JSON input and output, so it can only be set from code.
     */
    @JsonIgnore
    private String          causes;
    private String          detailedInformation;
    private String          proposedRepairActions;
    private String          thresholdInfo;

    private int             rootCaseAlarmSN;
    private String          additionalText;
    private String          additionalInformation;
    private String          subnet;
    private int             groupId;

    private String          userData;
    private long            alarmSN;

}
