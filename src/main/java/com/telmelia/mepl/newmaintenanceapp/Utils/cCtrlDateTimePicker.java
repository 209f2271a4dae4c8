/*
 * Wraps one DatePicker and one TimePicker in an AlertDialog and hides one of them according to the
 * mode. setDateTime loads a Calendar into both pickers, and getDate reads both back into a Date,
 * so a hidden picker still contributes its values. The public fields hold caller state such as the
 * target view, the format and the chosen text, and are not read here.
 */
package com.telmelia.mepl.newmaintenanceapp.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.telmelia.mepl.newmaintenanceapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker dialog. Mode 1 shows the date only, mode 2 the time only, any other mode both.
 * The Set and Cancel buttons are added by the caller with setButton.
 */
public class cCtrlDateTimePicker extends AlertDialog {
    public int mIntReturnViewId, mIntParentLayoutId;
    public String mStrDateTimeFormat, mStrSelectedDateTime = "";
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public cCtrlDateTimePicker(Context context, String pStrDateTimeFormat, int pIntMode) {
        super(context);
        mStrDateTimeFormat = pStrDateTimeFormat;
        View lView = LayoutInflater.from(context).inflate(R.layout.ctrl_date_time_picker, null);
        mDatePicker = (DatePicker) lView.findViewById(R.id.dtp_date);
        mTimePicker = (TimePicker) lView.findViewById(R.id.dtp_time);
        // For example, mode 0 or 3 hides neither picker.
        mDatePicker.setVisibility(pIntMode == 2 ? View.GONE : View.VISIBLE);
        mTimePicker.setVisibility(pIntMode == 1 ? View.GONE : View.VISIBLE);
        // 24-hour display follows whether the format contains an upper-case H. "HH:mm" shows 0 to
        // 23, while "hh:mm a" shows AM/PM.
        mTimePicker.setIs24HourView(pStrDateTimeFormat.contains("H"));
        setView(lView);
    }

    public void setDateTime(Calendar pCalDateTime) {
        // Calendar.MONTH is zero-based, which is what DatePicker expects, so no offset is added.
        mDatePicker.updateDate(pCalDateTime.get(Calendar.YEAR), pCalDateTime.get(Calendar.MONTH), pCalDateTime.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY runs 0 to 23, which TimePicker accepts in either display mode.
        mTimePicker.setCurrentHour(pCalDateTime.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(pCalDateTime.get(Calendar.MINUTE));
    }

    public Date getDate() {
        Calendar lCal = Calendar.getInstance();
        // clear() drops every field, including milliseconds, because set() has no millisecond
        // argument. The result therefore has zero seconds and zero milliseconds.
        lCal.clear();
        lCal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        return lCal.getTime();
    }
}
