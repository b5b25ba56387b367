package com.lantafen.tool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * The is- and has- checks accept null and answer false or true instead of throwing.
 */
public class Checks {
    /**
     * Check val is contained by vals or not.
     */
    public static boolean containsInt(int val, int[] vals) {
        boolean result = false;
        // A null array gives false rather than throwing.
        if (vals != null) {
            for (int i = 0; i < vals.length; i++) {
                if (val == vals[i]) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Check a object is not 'null'.
     */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Check a string has text or it is not 'null' or whitespace string.
     */
    public static boolean hasText(String str) {
        // Text equal to the word null in any case counts as blank, e.g. "null" and "NULL"; the
        // comparison is made before trimming, so " null " has text.
        return str != null && str.trim().length() > 0 && !str.equalsIgnoreCase("null");
    }

    /**
     * Determine whether the given array of strings contains a given string.
     * 
     * @param s s
     * @param values values
     * @return contains or not
     * @throws IllegalAccessException if the underlying method
     *             is inaccessible.
     * @throws IllegalArgumentException if the specified object is not
     *             an instance of the class or interface
     *             declaring the underlying method (or of a
     *             subclass or implementor thereof);
     *             if the number of actual and formal
     *             parameters differ; if an unwrapping
     *             conversion for primitive arguments fails; or
     *             if, after possible unwrapping, a parameter
     *             value cannot be converted to the
     *             corresponding formal parameter type by a
     *             method invocation conversion; if this
     *             reflected object is static, and the
     *             specified object is non-null; if this
     *             reflected object is an instance method and
     *             the specified object argument is not an
     *             instance of the class or interface
     *             declaring the underlying method (or of a
     *             subclass or implementor thereof); if the
     *             specified object is null and the
     *             underlying method is an instance method; if
     *             this reflected object is static and the
     *             declaring class is not initialized.
     * @throws InvocationTargetException if the underlying method
     *             throws an exception.
     */
    public static boolean containsString(String s, String[] values) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return containsStringWithCase(s, values, true);
    }

    /**
     * Determine whether the given array of strings contains a given string.
     * 
     * @param s s
     * @param values values
     * @param caseSensitive if case sensitive.
     * @return contains or not
     * @throws IllegalAccessException if the underlying method
     *             is inaccessible.
     * @throws IllegalArgumentException if the specified object is not
     *             an instance of the class or interface
     *             declaring the underlying method (or of a
     *             subclass or implementor thereof);
     *             if the number of actual and formal
     *             parameters differ; if an unwrapping
     *             conversion for primitive arguments fails; or
     *             if, after possible unwrapping, a parameter
     *             value cannot be converted to the
     *             corresponding formal parameter type by a
     *             method invocation conversion; if this
     *             reflected object is static, and the
     *             specified object is non-null; if this
     *             reflected object is an instance method and
     *             the specified object argument is not an
     *             instance of the class or interface
     *             declaring the underlying method (or of a
     *             subclass or implementor thereof); if the
     *             specified object is null and the
     *             underlying method is an instance method; if
     *             this reflected object is static and the
     *             declaring class is not initialized.
     * @throws InvocationTargetException if the underlying method
     *             throws an exception.
     */
    public static boolean containsStringWithCase(String s, String[] values, boolean caseSensitive)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean result = false;
        // A blank s returns false before any reflection, so the word null never matches.
        if (isBlank(s)) {
            return result;
        }
        // If any element is null or blank, the whole lookup returns false, even when another
        // element equals s.
        if (isBlankArray(values)) {
            return result;
        }
        Method method;
        if (caseSensitive) {
            // equals takes Object and equalsIgnoreCase takes String, so each lookup must name its
            // own parameter type or getMethod throws NoSuchMethodException.
            method = String.class.getMethod("equals", new Class[] {Object.class});
        } else {
            method = String.class.getMethod("equalsIgnoreCase", new Class[] {String.class});
        }
        for (int i = 0; i < values.length; i++) {
            // s is the receiver and each element the argument; the first match ends the loop.
            boolean contains = ((Boolean) method.invoke(s, new Object[] {values[i]})).booleanValue();
            if (contains) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Check a collection is not empty.
     */
    public static boolean isNotEmpty(Collection c) {
        // A null collection counts as empty.
        return c != null && c.size() > 0;
    }

    /**
     * Check an object array is all not null.
     */
    public static boolean isAllNotNull(Object[] objs) {
        // A null or empty array fails this check, so isArrayEmpty is true for it.
        if (objs == null || objs.length == 0) {
            return false;
        }

        for (int i = 0; i < objs.length; i++) {
            if (isNull(objs[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check an string array is all not blank.
     */
    public static boolean isAllNotBlank(String[] strs) {
        // A null or empty array fails this check, so isBlankArray is true for it.
        if (strs == null || strs.length == 0) {
            return false;
        }

        for (int i = 0; i < strs.length; i++) {
            if (isBlank(strs[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check a object is 'null'.
     */
    public static boolean isNull(Object obj) {
        return !isNotNull(obj);
    }

    /**
     * Check a string is blank.
     */
    public static boolean isBlank(String str) {
        return !hasText(str);
    }

    /**
     * Determine whether the given array of strings contains a given string,but
     * it will not throw any exception out.
     * 
     * @param s s
     * @param values values
     * @return contains or not
     */
    public static boolean containsStringQuietly(String s, String... values) {
        boolean result = false;
        try {
            // Any exception from the reflective lookup is swallowed and reported as not found.
            result = containsString(s, values);
        } catch (Exception e) {}
        return result;
    }

    /**
     * Check a collection is empty.
     */
    public static boolean isEmpty(Collection c) {
        return !isNotEmpty(c);
    }

    /**
     * Check an object array is empty or contains a null element.
     */
    public static boolean isArrayEmpty(Object[] objs) {
        return !isAllNotNull(objs);
    }

    /**
     * Check an array is empty or contains a blank element.
     */
    public static boolean isBlankArray(String[] strs) {
        // True for null, for an empty array, or for any null or blank element, e.g. {"a", " "}.
        return !isAllNotBlank(strs);
    }
}
