package com.syvavel.liquor.miaomiaoteacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them: yyyy-MM-dd HH:mm (seconds after that are ignored).
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * True when the time has come: date is now or earlier. A live course can be watched only
     * then.
     *
     * @param date a start time, yyyy-MM-dd HH:mm
     * @throws ParseException when date is not in that form
     */
    public static boolean compareDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        Date start = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date.trim());
        return !new Date().before(start);
    }
}
