package com.dordadex.whoinsta.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateHandler {
    private static final String ONLY_DATE = "dd.MM.yyyy";

    /**
     * Today, e.g. "17.12.2026": the key of a day's History.
     */
    public static String getOnlyDate() {
        return new SimpleDateFormat(ONLY_DATE, Locale.US).format(new Date());
    }

    public static String getDate() {
        return getOnlyDate();
    }

    /**
     * Whole days from the given getDate() value to today; 0 for an unreadable date.
     */
    public static long getAmountDate(String date) {
        try {
            Date from = new SimpleDateFormat(ONLY_DATE, Locale.US).parse(date);
            Date today = new SimpleDateFormat(ONLY_DATE, Locale.US).parse(getOnlyDate());
            return TimeUnit.MILLISECONDS.toDays(today.getTime() - from.getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * E.g. "14 July 2017".
     */
    public static String getFullMonthDate(Date date) {
        return new SimpleDateFormat("dd MMMM yyyy").format(date);
    }
}
