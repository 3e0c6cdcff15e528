/*
 * Fetches indicator thresholds from REST endpoints through RestSender.get, either by resource type
 * or by test type plus template id, and returns them sorted ascending by indicatorId. Both public
 * methods catch ServiceException, log an error and fall back to a new empty array, so callers
 * never get null. The shared sortArray helper sorts in place.
 */
package com.syberel.cbb.alarm.threshold;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.sqm.common.EnumTestType;
import com.syberel.cbb.common.api.RestSender;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ThresholdUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThresholdUtil.class);
    private static final int TWAMP_TYPE_CODE = 3020;
    private static final int ICMPJITTER_TYPE_CODE = 3030;

    private ThresholdUtil() {
    }

    public static IndicatorThreshold[] getThresholds(int resType) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", resType);
        IndicatorThreshold[] thresholds = null;
        try {
            thresholds = RestSender.get("/rest/utraffic/svc-alarm/v1/threshold",
                    param, IndicatorThreshold[].class);
        } catch (ServiceException e) {
            LOGGER.error("get threshold error ServiceException");
        }
        // ArrayUtils.isEmpty catches both a null result, including after an exception, and a
        // zero-length array.
        if (ArrayUtils.isEmpty(thresholds)) {
            LOGGER.error("threshold is null");
            return new IndicatorThreshold[0];
        }
        sortArray(thresholds);
        return thresholds;
    }

    public static IndicatorThreshold[] getTestThresholds(EnumTestType testType, String thresholdTemplateId) {
        IndicatorThreshold[] thresholds = null;
        Map<String, Object> param = new HashMap<>();
        // Any test type other than TWAMP or ICMPJITTER, including null, leaves sourceId at 0 and
        // the request is still sent.
        Integer sourceId = 0;
        if (testType == EnumTestType.TWAMP) {
            sourceId = TWAMP_TYPE_CODE;
        }
        if (testType == EnumTestType.ICMPJITTER) {
            sourceId = ICMPJITTER_TYPE_CODE;
        }
        param.put("type", sourceId);
        param.put("tempid", thresholdTemplateId);
        try {
            thresholds = RestSender.get("/rest/utraffic/svc-alarm/v1/templatethresholdinfo/getcurtempthdinside",
                    param, IndicatorThreshold[].class);
        } catch (ServiceException e) {
            LOGGER.error("get threshold error", e);
        }
        // Unlike getThresholds, this checks only for null, so an empty array passes through
        // sortArray unchanged.
        if (thresholds == null) {
            LOGGER.error("threshold is null");
            return new IndicatorThreshold[0];
        }
        sortArray(thresholds);
        return thresholds;
    }

    private static void sortArray(IndicatorThreshold[] thresholds) {
        // Sorts by indicatorId in ascending order. Arrays.sort on objects is stable, so entries
        // with equal ids keep their received order.
        Arrays.sort(thresholds, (o1, o2) -> {
            if (o1.getIndicatorId() > o2.getIndicatorId()) {
                return 1;
            }
            if (o1.getIndicatorId() < o2.getIndicatorId()) {
                return -1;
            }
            return 0;
        });
    }
}
