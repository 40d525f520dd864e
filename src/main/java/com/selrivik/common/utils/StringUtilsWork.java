/*
 * Null-safe string checks: isNotEmpty rejects null and "", isNotBlank also rejects whitespace
 * only.
 */
package com.selrivik.common.utils;

/**
 * 字符串判断
 */
public class StringUtilsWork {

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * "  " gives false here but true from isNotEmpty.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
