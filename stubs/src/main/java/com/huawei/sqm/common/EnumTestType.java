// Stand-in for the test type enum of the quality-monitoring SDK, which no registry serves.
package com.huawei.sqm.common;

/**
 * Test types; only the two that ThresholdUtil names.
 */
public enum EnumTestType {
    TWAMP,
    ICMPJITTER
}
