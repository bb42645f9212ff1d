package com.midaza.lib.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
    /**
     * Formats a time in milliseconds as year-month-day hour:minute:second.millisecond.
     */
    public static String long2YMDHMSS(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(time));
    }
}
