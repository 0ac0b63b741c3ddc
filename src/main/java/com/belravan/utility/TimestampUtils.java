/*
 * Formats the current instant as UTC ISO 8601 text with milliseconds.
 */
package com.belravan.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimestampUtils {

    /** Now in ISO 8601, UTC, e.g. "2020-05-01T10:15:30.000Z". */
    public static String getISO8601StringForCurrentDate() {
        // Locale.US keeps ASCII digits in any device locale. The Z is a literal, and it is correct
        // only because the zone is set to UTC on the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
