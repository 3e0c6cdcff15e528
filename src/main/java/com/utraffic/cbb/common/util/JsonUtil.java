/*
 * Converts between objects and JSON with one shared Jackson ObjectMapper. Writing fails with an
 * unchecked exception, while reading logs the problem and returns null, so callers of fromJson
 * must check for null.
 */
package com.utraffic.cbb.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON 工具类
 */
public final class JsonUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * Unknown properties are ignored, so JSON fields without a matching Java property are dropped
     * instead of failing the whole read.
     */
    private static final ObjectMapper MAPPER =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write JSON", e);
        }
    }

    /**
     * Reads json as the type that typePattern names once filled with the classes' names, for
     * example "{0}<{1}>" with List.class and Bean.class. Returns null when json is empty or
     * cannot be read.
     */
    public static <T> T fromJson(String json, String typePattern, Class<?>... types) {
        if (StringUtils.isBlank(json)) {
            LOGGER.error("json is empty");
            return null;
        }
        try {
            // constructFromCanonical throws IllegalArgumentException when the filled pattern does
            // not parse as a type, and the catch below turns that into null as well.
            String type = MessageFormat.format(typePattern, Arrays.stream(types).map(Class::getName).toArray());
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructFromCanonical(type));
        } catch (JsonProcessingException | IllegalArgumentException e) {
            LOGGER.error("cannot read json as {}: {}", typePattern, e.getMessage());
            return null;
        }
    }
}
