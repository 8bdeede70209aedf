package com.torrario.ad.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Turns the op data's dates, such as "12/31/2016 23:59" for "MM/dd/yyyy HH:mm", into calendars.
 */
public abstract class DateParser {

    public static Calendar parse(String text, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Parsed in the device's default time zone and locale. A fresh format per call keeps calls
        // from different threads apart. Text that does not fit the pattern throws ParseException.
        calendar.setTime(new SimpleDateFormat(pattern).parse(text));
        return calendar;
    }
}
