package com.lantafen.tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matchers are cached per thread and per pattern string; a cached matcher is handed out at most
 * once until it is recycled.
 */
public class RegexTool implements Serializable {

    private static final long serialVersionUID = -6849358413016619132L;

    /**
     * Group 1 is everything before the first whitespace, empty if the input starts with
     * whitespace; input with a line break does not match at all, so getFirstWord returns null.
     */
    private static final String FIRSTWORD = "^([^\\s]*).*$";

    public final static String WHITESPACE = "\\s";

    public final static String AMP = "&";

    public final static String ESCAPED_AMP = "&amp;";

    /**
     * Scope for thread local matcher map.
     */
    private static final ThreadLocal THREAD_LOCAL_MATCHER_MAP = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap(50);
        }
    };

    /**
     * Find first match by given input, pattern and matchIndex.
     * 
     * @param input input
     * @param pattern pattern
     * @param matchIndex matchIndex
     * @return matched
     */
    public static String findFirst(String input, String pattern, int matchIndex) {
        String result = null;
        Matcher matcher = getMatcher(pattern, input);
        if (matcher.find()) {
            // matchIndex below 1 returns the whole match; otherwise that group, which throws if
            // the pattern has fewer groups.
            result = matchIndex < 1 ? matcher.group() : matcher.group(matchIndex);
        }

        // If group throws, this line is skipped and the next call on this thread builds a fresh
        // matcher.
        recycleMatcher(matcher);

        return result;
    }

    /**
     * Find first match by given pattern, input and matchIndex.
     * 
     * @param input input
     * @param pattern pattern
     * @param matchIndex matchIndex
     * @return matched
     */
    public static String findFirst(String input, Pattern pattern, int matchIndex) {
        String result = null;
        // Uses the given Pattern directly, bypassing the thread-local cache.
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            result = matchIndex < 1 ? matcher.group() : matcher.group(matchIndex);
        }

        return result;
    }

    /**
     * Find first match parameter value.
     * 
     * @param searchIn searchIn
     * @param paramName paramName
     * @return value
     */
    public static String findParameterValue(String searchIn, String paramName) {
        // paramName is used as regex text, not quoted; group 3 is the value and the lazy .*? stops
        // at the next & or end, e.g. "a=1&b=2" with b gives "2".
        return findFirst(searchIn, "(^|\\" + AMP + ")(" + paramName + "=)(.*?)($|\\" + AMP + ")", 3);
    }

    /**
     * Find first match parameter value from a url.
     * 
     * @param url url
     * @param paramName paramName
     * @return value
     */
    public static String findParameterValueFormURL(String url, String paramName) {
        // Also accepts ? before the name, so the first parameter after a URL path is found.
        return findFirst(url, "(^|\\" + AMP + "|\\?)(" + paramName + "=)(.*?)($|\\" + AMP + ")", 3);
    }

    /**
     * Get the first word in the input string.
     * 
     * @param input input
     * @return word
     */
    public static String getFirstWord(String input) {
        String result = null;
        Matcher matcher = getMatcher(FIRSTWORD, input);
        if (matcher != null && matcher.matches()) {
            result = matcher.group(1);
        }
        recycleMatcher(matcher);
        return result;
    }

    /**
     * Gets the matcher from a thread localized matcher map. If nothing matching
     * the given pattern, create a new matcher.
     * 
     * @param pattern patter
     * @param input CharSequence
     * @return Matcher object
     */
    public static Matcher getMatcher(String pattern, CharSequence input) {
        if (pattern == null) {
            throw new IllegalArgumentException("String 'pattern' must not be null");
        }
        Matcher matcher;
        // from threadlocal map.
        Map map = (Map) THREAD_LOCAL_MATCHER_MAP.get();
        matcher = (Matcher) map.get(pattern);
        // A miss compiles the pattern each time; a compiled Pattern is reused only through a
        // recycled Matcher.
        if (matcher == null) {
            Pattern p = Pattern.compile(pattern);
            matcher = p.matcher(input);
        } else {
            // The entry is cleared while the matcher is out, so a nested call with the same
            // pattern builds a new one instead of resetting one in use.
            map.put(pattern, null);
            matcher.reset(input);
        }
        return matcher;
    }

    public static void main(String[] args) {
        System.out.println(findParameterValue(
                "http://mobile.publisher.example:80/mobilePdfDownload.ez?ebookSeq=00000000000000001360225283212000&sampleBook=Y&ccn=[%EC%83%98%ED%94%8C]sample-book.pdf",
                "ebookSeq"));
    }

    /**
     * Find all matched strings by an input and a reg expression.
     * 
     * @param input input
     * @param syntax syntax
     * @return a array
     */
    public static String[] match(String input, String syntax) {
        Matcher matcher = getMatcher(syntax, input);
        List matched = new ArrayList();
        while (matcher.find()) {
            matched.add(matcher.group());
        }
        recycleMatcher(matcher);
        // No match gives null, not an empty array.
        return Checks.isEmpty(matched) ? null : (String[]) (String[]) matched.toArray(new String[0]);
    }

    /**
     * Find all matched strings by an input and a reg expression.
     * 
     * @param input input
     * @param pattern Pattern
     * @return a array
     */
    public static String[] match(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        List matched = new ArrayList();
        while (matcher.find()) {
            matched.add(matcher.group());
        }
        return Checks.isEmpty(matched) ? null : (String[]) (String[]) matched.toArray(new String[0]);
    }

    /**
     * Attempts to match the entire region against the pattern, using the given
     * pattern to create a thread local matcher.
     */
    public static boolean matches(String pattern, CharSequence input) {
        Matcher matcher;
        matcher = getMatcher(pattern, input);
        boolean result = matcher.matches();
        recycleMatcher(matcher);
        return result;
    }

    /**
     * Puts the matcher back to thread local map.
     * 
     * @param matcher matcher
     */
    public static void recycleMatcher(Matcher matcher) {
        ((Map) THREAD_LOCAL_MATCHER_MAP.get()).put(matcher.pattern().pattern(), matcher);
    }

    /**
     * Replace parts of input which match to replacement.
     * 
     * @see java.util.regex.Matcher#replaceAll(String replacement)
     * @param pattern pattern
     * @param input CharSequence
     * @param replacement replacement
     * @return replaced, not null
     */
    public static String replaceAll(String pattern, CharSequence input, String replacement) {
        Matcher matcher = getMatcher(pattern, input);
        // replacement follows Matcher syntax, so $ and backslash in it must be escaped to appear
        // literally.
        String result = matcher.replaceAll(replacement);
        recycleMatcher(matcher);
        return result;
    }

    /**
     * replace the first found pattern by the given replacement.
     * 
     * @see java.util.regex.Matcher#replaceFirst(String replacement)
     * @param pattern pattern,like[SP_-]+
     * @param input CharSequence
     * @param replacement replacement
     * @return result
     */
    public static String replaceFirst(String pattern, CharSequence input, String replacement) {
        Matcher matcher = getMatcher(pattern, input);
        String result = matcher.replaceFirst(replacement);
        recycleMatcher(matcher);
        return result;
    }

    /**
     * Splits the given input sequence around matches of the given pattern.
     * 
     * @param pattern patter
     * @param input CharSequence
     * @return arrays
     */
    public static String[] split(String pattern, CharSequence input) {
        Matcher matcher = getMatcher(pattern, input);
        // Only the compiled Pattern is used; the matcher is fetched just to reach it through the
        // cache.
        String[] result = matcher.pattern().split(input);
        recycleMatcher(matcher);
        return result;
    }

    /**
     * Test whether input equals pattern.
     * 
     * @param input input
     * @param pattern pattern
     * @return result
     */
    public static boolean testEquals(String input, String pattern) {
        // A whole-input match, like matches, but with the arguments in the opposite order.
        Matcher matcher = getMatcher(pattern, input);
        boolean result = matcher.matches();
        recycleMatcher(matcher);
        return result;
    }

    /**
     * Attempts to find the next subsequence of the input sequence that matches
     * the pattern. This method returns if there is a match at any position in
     * input.
     * 
     * @param input input
     * @param pattern pattern
     * @return exist or not.
     */
    public static boolean testInclude(String input, String pattern) {
        Matcher matcher = getMatcher(pattern, input);
        // find succeeds on a match anywhere, unlike testEquals, which needs the whole input to
        // match.
        boolean result = matcher.find();
        recycleMatcher(matcher);
        return result;
    }
}
