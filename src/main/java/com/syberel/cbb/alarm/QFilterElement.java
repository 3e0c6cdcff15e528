/*
 * Mutable bean; Lombok generates a getter and a setter for each of its four fields.
 */
package com.syberel.cbb.alarm;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询过滤条件：字段、操作符（in、=）及取值
 */
@Getter
@Setter
public class QFilterElement {
    private String field;
    private String operator;
    private String name;
    private List<String> values;
}
