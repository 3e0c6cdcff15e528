/*
 * Bundles one alarm query request: which data set to read, the query context, the sort fields and
 * a limit on the result size.
 */
package com.syberel.cbb.alarm;

import java.util.List;

/**
 * 封装了查询当前告警（或历史告警）、和活动告警（或事件）的请求，请求参数元对象类定义
 */
public class AlarmQueryParam {
    public static final String CURRENT = "current";
    public static final String HISTORY = "history";
    public static final String SHIELDED = "shielded";
    public static final String EVENT = "event";

    private static final int SIZE = Integer.MAX_VALUE;

    /**
     * The setter does not check dataType against the four constants above, so an unknown or null
     * value is kept as given.
     */
    private String dataType;                      // current, history, shielded, event
    private QueryContext query;
    private List<QSortField> sort;
    /**
     * Size defaults to Integer.MAX_VALUE, so a request that never sets it puts no practical cap on
     * the number of results.
     */
    private int size = SIZE;

    public String getDataType() {
        return dataType;
    }

    public QueryContext getQuery() {
        return query;
    }

    public List<QSortField> getSort() {
        return sort;
    }

    public int getSize() {
        return size;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public void setQuery(final QueryContext query) {
        this.query = query;
    }

    public void setSort(final List<QSortField> sort) {
        this.sort = sort;
    }

    public void setSize(final int size) {
        this.size = size;
    }
}
