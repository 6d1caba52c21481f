package com.zaltazo.skilltree.commons.core.utils;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.regex.Pattern;

public interface Constants233 {

    String UNKNOWN = "unknown";
    /**
     * Common serial number paths that may be available without root access
     */
    String SYSFS_SERIAL_PATH = "/sys/devices/virtual/dmi/id/";
    /**
     * Unix 纪元时间 (1970-01-01T00:00Z)
     */
    OffsetDateTime UNIX_EPOCH = OffsetDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC);
    /**
     * One or more digits; Java's \d matches only 0-9 unless UNICODE_CHARACTER_CLASS is set.
     */
    Pattern DIGITS = Pattern.compile("\\d+");
}
