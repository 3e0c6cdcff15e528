package com.syberel.cbb.alarm;

import java.util.List;

/**
 *  The class is search condition of alarm classes in {@link AlarmQueryParam}
 */
public class QueryContext {
    /**
     * 查询条件之间的与关系
     */
    public static final String AND = "and";

    /*
     * 查询条件之间的或关系
     */
    public static final String OR = "or";

    /*
     * 查询条件之间的非关系
     */
    public static final String NOT = "not";

    /**
     * 查询的过滤器
     */
    private List<QFilterElement> filters;

    /**
     * 条件之间的逻辑关系 and、or、not
     */
    private String expression;

    /**
     * 获取查询的过滤器
     *
     * @return 查询的过滤器
     */
    public List<QFilterElement> getFilters() {
        return filters;
    }

    /**
     * 获取条件之间的逻辑关系
     *
     * @return 条件之间的逻辑关系
     */
    public String getExpression() {
        return expression;
    }

    /**
     * 设置查询的过滤器
     *
     * @param filters 查询的过滤器
     */
    public void setFilters(List<QFilterElement> filters) {
        // The list is stored by reference. AlarmUtils finishes building it before calling this.
        this.filters = filters;
    }

    /**
     * 设置条件之间的逻辑关系
     *
     * @param expression 条件之间的逻辑关系
     */
    public void setExpression(String expression) {
        // This is meant to be AND, OR or NOT from this class. The value is stored without
        // checking.
        this.expression = expression;
    }
}
