package com.syberel.cbb.alarm;

/**
 * 查询排序字段
 */
public class QSortField {
}
