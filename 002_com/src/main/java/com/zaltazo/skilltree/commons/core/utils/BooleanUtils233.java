package com.zaltazo.skilltree.commons.core.utils;

import java.util.Set;

public class BooleanUtils233 {

    private static final Set<String> TRUE_TEXT_SET = Set.of("true", "yes", "on", "1");

    /**
     * "true", "yes", "on", "1" (忽略大小写和首尾空白) 为 true, 其余包括 null 为 false
     */
    public static boolean isTrueText(String text) {
        return text != null && TRUE_TEXT_SET.contains(text.trim().toLowerCase());
    }
}
