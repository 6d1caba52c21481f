/*
 * Reports whether debug mode is on by reading the app.debug system property, which defaults to
 * "false" when unset, and passing it to BooleanUtils233.isTrueText.
 */
package com.zaltazo.skilltree.commons.core.debug;

import com.zaltazo.skilltree.commons.core.utils.BooleanUtils233;

public class DebugUtils {

    /**
     * property: app.debug
     *
     * @return is open debug
     */
    public static boolean isOpenDebug() {
        String debugStr = System.getProperty("app.debug", "false");
        return BooleanUtils233.isTrueText(debugStr);
    }

    public static boolean isNotOpenDebug() {
        return !isOpenDebug();
    }
}
