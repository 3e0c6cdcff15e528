/*
 * Pair of raise and clear levels held as boxed Doubles, so either can be null when unset. Used as
 * the map values in IndicatorThreshold.
 */
package com.syberel.cbb.alarm.threshold;

public class ThresholdValue {

    private Double raiseValue;

    private Double clearValue;


    public Double getRaiseValue() {
        return raiseValue;
    }

    public Double getClearValue() {
        return clearValue;
    }

    public void setRaiseValue(Double raiseValue) {
        this.raiseValue = raiseValue;
    }

    public void setClearValue(Double clearValue) {
        this.clearValue = clearValue;
    }


}
