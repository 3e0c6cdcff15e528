/*
 * Carries the paging state of an alarm or event query: a batch size that defaults to 100, the
 * filter map from the front end, and the SN of the last alarm of the previous query, which is 0
 * until it is set.
 */
package com.syberel.cbb.alarm;

import java.util.Map;

/**
 * 封装查询当前告警(或历史告警)、和活动告警(或事件)的过滤条件。
 */
public class AlarmFilter {
    private static final int PAGESIZE = 100;
    private int pageSize = PAGESIZE;            // 每一批上送的条数
    private Map<String, Object> qCondition;     // 前端过滤条件的实体
    private long   lastAlmSN;                   // 上一次查询的最后一条告警的SN


    public Map<String, Object> getqCondition() {
        return qCondition;
    }

    public void setqCondition(Map<String, Object> qCondition) {
        this.qCondition = qCondition;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getLastAlmSN() {
        return lastAlmSN;
    }

    public void setLastAlmSN(final long lastAlmSN) {
        this.lastAlmSN = lastAlmSN;
    }
}
