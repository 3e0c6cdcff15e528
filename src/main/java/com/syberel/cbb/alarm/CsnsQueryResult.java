package com.syberel.cbb.alarm;

import java.util.List;

/**
 * 查询告警Csns的结果
 */
public class CsnsQueryResult {
    /**
     * 告警总条数
     */
    private int count;

    /**
     * 告警是否超过限制条件
     */
    private boolean sizeExceeded;

    /**
     * 告警csns列表
     */
    private List<Integer> csns;

    /**
     * 告警总条数
     *
     * @return 告警总条数
     */
    public int getCount() {
        return count;
    }

    /**
     * 告警是否超过限制条件
     *
     * @return 是否超过限制条件
     */
    public boolean isSizeExceeded() {
        return sizeExceeded;
    }

    /**
     * 获取告警csns列表
     *
     * @return 告警csns列表
     */
    public List<Integer> getCsns() {
        // This is null unless set. AlarmUtils returns it as is, and getAlarms treats null like an
        // empty list.
        return csns;
    }

    /**
     * 告警总条数
     *
     * @param count 告警总条数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 告警是否超过限制条件
     *
     * @param sizeExceeded 是否超过限制条件
     */
    public void setSizeExceeded(boolean sizeExceeded) {
        this.sizeExceeded = sizeExceeded;
    }

    /**
     * 告警csns列表
     *
     * @param csns 告警csns列表
     */
    public void setCsns(List<Integer> csns) {
        // The list is kept by reference, not copied.
        this.csns = csns;
    }
}
