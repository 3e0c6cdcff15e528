/*
 * Mutable data record whose Lombok @Data annotation generates a getter, setter, equals, hashCode
 * and toString for every field. Unset int and long fields stay 0 and strings stay null. In the
 * service tests the stub reads a sent alarm back by these field names, for example severity,
 * alarmName, reasonId, probableCause and meType.
 */
package com.syberel.cbb.alarm;

import lombok.Data;

/**
 * 告警记录，上报到告警接收服务，查询时由 AlarmResponseRecord 继承读回
 */
@Data
public class AlarmRecord {
    private int category;               // 1-告警 2-清除
    private int backupStatus;
    private int cleared;
    private int clearCategory;
    private int eventType;
    private int subCsn;
    private int severity;
    private int reasonId;
    private long clearTime;
    private long occurUtc;
    private String alarmId;
    private String alarmGroupId;
    private String additionalInformation;
    private String alarmName;
    private String nativeMeDn;
    private String meDn;
    private String nativeMoDn;
    private String meName;
    private String meType;
    private String meCategory;
    private String nativeMoName;
    private String moi;
    private String moc;
    private String userData;
    private String probableCause;
    private String originSystem;
    private String originSystemType;
    private String originSystemName;
    private String originSystemId;
    private String subRootCsn;
    /**
     * The test stub clears an uncleared alarm whose matchKey equals the one in a clear record.
     */
    private String matchKey;
}
