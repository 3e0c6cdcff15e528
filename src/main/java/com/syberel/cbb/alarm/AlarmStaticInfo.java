/*
 * Holds descriptive alarm details such as name, probable cause and repair advice as a mutable
 * bean; Lombok supplies only getters and setters, so toString, equals and hashCode stay Object's
 * defaults.
 */
package com.syberel.cbb.alarm;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class AlarmStaticInfo {

    private int eventType;      //事件类型
    private int alarmId;        //告警ID
    private String alarmName;   //告警名称
    private int perceivedSeverity;//告警级别
    /**
     * Declared long here, while AlarmResponse keeps groupId as an int.
     */
    private long groupId;       //组ID
    private String alarmGroupName;  //告警组名称，如："通用告警组"
    private String probableCause;   //可能原因
    private int clearedType;    //是否可清除
    private String objectInstance;//发生告警的资源名
    private String detailedInformation;//告警的详细描述
    private String proposedRepairActions;//建议恢复措施
    private String additionalInformation;//附加信息
    private String moTypeId;
    private String helpURL;     //可能原因详细说明链接地址
    private String userData;    //存放其他参数值
    private int type;
}
