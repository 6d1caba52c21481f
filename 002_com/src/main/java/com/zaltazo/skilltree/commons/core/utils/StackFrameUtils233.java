package com.zaltazo.skilltree.commons.core.utils;

import java.util.Arrays;
import java.util.List;

public class StackFrameUtils233 {

    public static List<StackTraceElement> getCurrentStackFrames(int limitCount) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Skip the first two elements which are from getStackTrace and getCurrentStackFrames
        int startIndex = 2;
        // Clamped to the array length, so a large limit returns all remaining frames. A negative
        // limit makes copyOfRange throw.
        int endIndex = Math.min(startIndex + limitCount, stackTrace.length);

        return Arrays.asList(Arrays.copyOfRange(stackTrace, startIndex, endIndex));
    }


}
