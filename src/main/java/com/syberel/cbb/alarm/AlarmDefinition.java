/*
 * Holds the static description of one alarm type: its id and group, the originating system type,
 * whether it is an alarm or an event, its name, description and severity. It is a plain mutable
 * bean with getters and setters and no validation, so any field may be null or zero until it is
 * set. Jackson can map it to and from JSON, except for clearCategory.
 */
package com.syberel.cbb.alarm;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AlarmDefinition {
    // 告警定义中的category的取值
    public static final int CATEGORY_ALARM = 1;      // 普通告警
    public static final int CATEGORY_EVENT = 2;      // 事件

    private String alarmId;
    private String alarmGroupId;
    private String alarmGroupName;
    private String originSystemType;
    private int category;               // 1-普通告警  2-事件
    private int eventType;

    private String alarmName;
    private String description;
    private int severity;

    /**
     * Jackson drops clearCategory both when reading and when writing JSON, so it is filled only by
     * calling setClearCategory in code, and the public getter does not bring it back into JSON
     * output.
     */
    @JsonIgnore
    private int clearCategory;


    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public String getAlarmGroupName() {
        return alarmGroupName;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public int getCategory() {
        return category;
    }

    public int getEventType() {
        return eventType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getDescription() {
        return description;
    }

    public int getSeverity() {
        return severity;
    }

    public int getClearCategory() {
        return clearCategory;
    }

    public void setAlarmId(final String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmGroupId(final String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public void setAlarmGroupName(final String alarmGroupName) {
        this.alarmGroupName = alarmGroupName;
    }

    public void setOriginSystemType(final String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public void setCategory(final int category) {
        this.category = category;
    }

    public void setEventType(final int eventType) {
        this.eventType = eventType;
    }

    public void setAlarmName(final String alarmName) {
        this.alarmName = alarmName;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setSeverity(final int severity) {
        this.severity = severity;
    }

    public void setClearCategory(final int clearCategory) {
        this.clearCategory = clearCategory;
    }
}
