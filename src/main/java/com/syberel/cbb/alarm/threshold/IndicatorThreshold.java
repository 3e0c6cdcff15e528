/*
 * Mutable holder for one indicator's alarm threshold settings: integer codes plus a map of
 * ThresholdValue entries, written through setters and read through getters. ThresholdUtil receives
 * arrays of it from RestSender.get and orders them by indicatorId.
 */
package com.syberel.cbb.alarm.threshold;

import java.util.Map;

public class IndicatorThreshold {
    //int 检测指标对象标识
    private int indicatorId;
    //int 对象类型标识
    private int resourceTypeId;
    //int 触发比较方式
    private int compareLogic;
    /**
     * Defaults to 0 until set, like the other int fields.
     */
    private int triggerType;
    //int 告警开关
    private int alarmSwitch;
    //ThresholdValue 阈值
    private Map<Integer, ThresholdValue> values;

    public int getIndicatorId() {
        return indicatorId;
    }

    public int getResourceTypeId() {
        return resourceTypeId;
    }

    public int getCompareLogic() {
        return compareLogic;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes affect this object.
     * It is null until setValues is called.
     */
    public Map<Integer, ThresholdValue> getValues() {
        return values;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public void setCompareLogic(int compareLogic) {
        this.compareLogic = compareLogic;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setValues(Map<Integer, ThresholdValue> values) {
        this.values = values;
    }
}
