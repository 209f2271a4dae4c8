/*
 * Formats a date with any SimpleDateFormat pattern, using a new formatter on each call.
 */
package com.telmelia.mepl.newmaintenanceapp.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeHelper {
    public static String dateToString(Date pDate, String pStrFormat) {
        return new SimpleDateFormat(pStrFormat).format(pDate);
    }
}
