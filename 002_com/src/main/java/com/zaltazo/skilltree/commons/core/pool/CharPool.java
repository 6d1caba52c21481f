package com.zaltazo.skilltree.commons.core.pool;

/**
 * Interface fields are implicitly public static final, so implementing classes and static imports
 * can use these characters unqualified.
 */
public interface CharPool {

    /**
     * 空格符 [ ]
     */
    char SPACE     = ' ';
    /**
     * 制表符 [\t]
     */
    char TAB       = '\t';

    /**
     * . <br>
     *
     */
    char DOT       = '.';
    /**
     * 斜杠 /
     */
    char SLASH     = '/';
    /**
     * 反斜杠 \
     */
    char BACKSLASH = '\\';
    /**
     * 回车 [\r]
     */

    char CR        = '\r';

    /**
     * 换行符 [\n]
     */

    char LF        = '\n';
    /**
     * - <br>
     *
     */
    char DASHED    = '-';
    /**
     * 下划线 _
     */
    char UNDERLINE = '_';
    /**
     * 逗号 [,] <br>
     */
    char COMMA     = ',';
    /**
     * 花括号（左） <br>
     */
    char DELIM_START   = '{';
    /**
     * 花括号（右） <br>
     */
    char DELIM_END     = '}';
    /**
     * 中括号（左） <br>
     */
    char BRACKET_START = '[';
    /**
     * 中括号（右） <br>
     */
    char BRACKET_END   = ']';
    /**
     * 双引号 ["] <br>
     */
    char DOUBLE_QUOTES = '"';
    /**
     * 单引号 ['] <br>
     */
    char SINGLE_QUOTE  = '\'';
    /**
     * &<br>
     */
    char AMP           = '&';
    /**
     * 冒号 :<br>
     */
    char COLON         = ':';
    /**
     * At sign [@].
     */
    char AT            = '@';
}
