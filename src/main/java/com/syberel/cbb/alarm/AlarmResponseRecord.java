package com.syberel.cbb.alarm;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * callSuper=true makes equals and hashCode include the inherited AlarmRecord fields as well as
 * these four.
 */
@ToString
@EqualsAndHashCode(callSuper=true)
@Setter
@Getter
public class AlarmResponseRecord extends AlarmRecord {
    private int csn;       //连续顺序号 continuity Serial Number
    private int count;     //告警当前数量 the current number of alarms
    private long version;  //查询时版本 notification数，当告警数据发生变化时改变,代表数据版本号。
    private int changeFlag;//变更标志 change Flag
}
