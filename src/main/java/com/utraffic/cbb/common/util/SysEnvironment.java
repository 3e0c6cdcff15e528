package com.utraffic.cbb.common.util;

import java.util.Locale;

/**
 * 系统环境
 */
public final class SysEnvironment {

    private SysEnvironment() {
    }

    /**
     * @return the locale that the JVM runs in
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
