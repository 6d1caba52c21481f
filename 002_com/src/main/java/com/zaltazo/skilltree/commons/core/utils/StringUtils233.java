/*
 * String helpers for blank checks, {} templates, repetition and common-indent trimming.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class StringUtils233 {

    public static boolean isBlank(String str) {
        return str == null || str.isBlank();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 按顺序填充 {} 占位符, e.g. format("a={}, b={}", 1, 2) = "a=1, b=2". 多出的 {} 原样保留.
     */
    public static String format(String template, Object... args) {
        // A null args array leaves the template unchanged, while a null element prints as "null".
        if (template == null || args == null) {
            return template;
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            // Each argument takes the next "{}" after the previous one. Arguments beyond the
            // placeholders are dropped, so format("{}-{}", 1) gives "1-{}" and format("x", 1)
            // gives "x".
            int index = template.indexOf("{}", start);
            if (index == -1) {
                break;
            }
            sb.append(template, start, index).append(arg);
            start = index + 2;
        }
        return sb.append(template.substring(start)).toString();
    }

    public static String repeat(String str, int count) {
        // A negative count throws IllegalArgumentException.
        return str.repeat(count);
    }

    /**
     * 去掉所有非空行共同的前导缩进, 首尾的空行也去掉 (同 Kotlin 的 trimIndent)
     */
    public static String trimIdent(String text) {
        // The -1 limit keeps trailing empty strings, so a final blank line can be seen and
        // dropped.
        List<String> lines = Arrays.asList(text.split("\n", -1));
        // Indent is measured on non-blank lines only, and every leading whitespace character, tab
        // or space, counts as one.
        int minIndent = lines.stream()
                .filter(StringUtils233::isNotBlank)
                .mapToInt(line -> line.length() - line.stripLeading().length())
                .min()
                .orElse(0);
        int from = isBlank(lines.get(0)) ? 1 : 0;
        // Only one blank line is dropped at each end. The size guard covers the input "", which
        // then yields "". For "\n  a\n    b\n", the min indent is 2 and the result is "a\n  b".
        int to = (lines.size() > from && isBlank(lines.get(lines.size() - 1))) ? lines.size() - 1 : lines.size();
        return lines.subList(from, to).stream()
                .map(line -> isBlank(line) ? "" : line.substring(minIndent))
                .collect(Collectors.joining("\n"));
    }
}
