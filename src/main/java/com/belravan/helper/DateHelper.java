package com.belravan.helper;

import java.util.Date;

public class DateHelper {

    // True when lastMessage lies after newDate by year, by month, or by day within the same month
    public static boolean isDateInflection(Date lastMessage, Date newDate) {
        // The deprecated getters read the date in the default time zone. Months run from 0 to 11.
        return lastMessage.getYear() > newDate.getYear()
                ||
                (lastMessage.getYear() == newDate.getYear() && lastMessage.getMonth() > newDate.getMonth())
                ||
                (lastMessage.getDate() > newDate.getDate() && lastMessage.getMonth() == newDate.getMonth()
                        && lastMessage.getYear() == newDate.getYear());
    }

    public static boolean areDatesEqual(Date lastMessage, Date newDate) {

        // Compares exact millisecond instants, not calendar days.
        return lastMessage.equals(newDate);
    }
}
