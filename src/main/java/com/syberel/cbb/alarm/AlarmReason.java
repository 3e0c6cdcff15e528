/*
 * Holds one cause of an alarm and the repair action that goes with it. It is keyed by the same
 * alarmId, alarmGroupId and originSystemType strings that AlarmDefinition carries, plus a numeric
 * reasonId. It is a plain mutable bean with no validation, so reasonId stays 0 and every string
 * stays null until its setter runs.
 */
package com.syberel.cbb.alarm;

public class AlarmReason {
        private String           alarmId;
        private String           alarmGroupId;
        private String           originSystemType;
        private int              reasonId;
        private String           causes;
        private String           repairAction;

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public int getReasonId() {
        return reasonId;
    }

    public String getCauses() {
        return causes;
    }

    public String getRepairAction() {
        return repairAction;
    }

    public void setAlarmId(final String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmGroupId(final String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public void setOriginSystemType(final String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public void setReasonId(final int reasonId) {
        this.reasonId = reasonId;
    }

    public void setCauses(final String causes) {
        this.causes = causes;
    }

    public void setRepairAction(final String repairAction) {
        this.repairAction = repairAction;
    }
}
