/*
 * Carries one alarm as a plain mutable bean: Lombok generates a getter and setter for every field
 * plus a toString over all of them, so the class has no logic or validation of its own.
 */
package com.syberel.cbb.alarm;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AlarmResponse {
    private String neDN;                    //网元的DN,网元名称的全路径
    private String neName;                  //网元名称
    private String objectInstance;          //发生此状态的资源实例
    private String moDN;                    //托管对象DN
    private String moName;                  //托管名
    /**
     * Shares its millisecond epoch scale with clearedTime, so the two values can be compared
     * directly.
     */
    private long eventTime;                 //发生时间,UTC时间1970-1-1 0:0:0至今的总毫秒数
    private int alarmId;                    //告警ID
    private int groupId;                    //pgroup Id
    private int eventType;                  //事件类型
    private long alarmSN;                   //告警号
    /**
     * Stored as a raw int, and nothing here checks that it stays within 0 to 5.
     */
    private int perceivedSeverity;          //告警级别，1：危险，2：重大，3：主要，4：次要，5：警告，0：已清除
    private String userData;                //用户数据
    private String neType;                  //网元型号
    private String objectClass;             //发生此状态的资源所属的类别
    private long clearedTime;               //清除时间,UTC时间1970-1-1 0:0:0至今的总毫秒数
    private String additionalInformation;   //附加信息
}
