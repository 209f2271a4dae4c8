/*
 * Shows a date-time picker dialog and, on Set, formats the chosen value and writes it into a view
 * of this activity. Each DateTimePickerShow call builds a new picker, stores the target view id on
 * it, seeds a start time and wires both buttons to the shared dialog_onclick listener. That
 * listener reads the date, format and target back off the dialog itself, so each pick carries its
 * own state. OnDtpickerPositiveButtonClick then runs as a hook.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.DateTimeHelper;
import com.telmelia.mepl.newmaintenanceapp.Utils.cCtrlDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDateTimePickerActivity extends AppCompatActivity {

    private PopupWindow pw;
    private View popupView;
    private ImageView img;
    String ScrnTabCall;
    private LayoutInflater inflater;
    String lStrApiLink;

    // Progress Dialog Object
    public ProgressDialog barProgressDialog;
    public String gStrDateTimePickerValue = "";

    Handler updateBarHandler;

    /**
     * Opens the picker preset to the current time; a return view id of 0 means the value is kept
     * on the dialog but written to no view.
     */
    public void DateTimePickerShow(int intDateTimePickerMode, String strDateTimeFormat, int intParentLayoutId,
                                   int intReturnFromViewId) {
        cCtrlDateTimePicker dl = new cCtrlDateTimePicker(this, strDateTimeFormat, intDateTimePickerMode);
        dl.mIntReturnViewId = intReturnFromViewId;
        dl.mIntParentLayoutId = intParentLayoutId;
        // Create DateTimePicker alert with the current date as default
        dl.setIcon(R.drawable.batch_time);
        dl.setDateTime(Calendar.getInstance());
        dl.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dl.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dl.show();
    }

    /**
     * Same as the other overload, but the picker starts at strDateTimeValue read with
     * strDateTimeFormat, so the value must match that pattern.
     */
    public void DateTimePickerShow(int intDateTimePickerMode, String strDateTimeFormat, int intParentLayoutId,
                                   int intReturnFromViewId, String strDateTimeValue) {
        cCtrlDateTimePicker dl = new cCtrlDateTimePicker(this, strDateTimeFormat, intDateTimePickerMode);
        dl.mIntReturnViewId = intReturnFromViewId;
        dl.mIntParentLayoutId = intParentLayoutId;
        // Create DateTimePicker alert with the given value, or the current date
        // as default
        dl.setIcon(R.drawable.batch_time);
        Calendar dt = Calendar.getInstance();
        // A null or empty value skips parsing and leaves the current date.
        if (strDateTimeValue != null && !strDateTimeValue.isEmpty()) {
            try {
                dt.setTime(new SimpleDateFormat(strDateTimeFormat).parse(strDateTimeValue));
            } catch (ParseException e) {
                // A failed parse, such as a value of abc, is only logged; dt keeps the current
                // time, so the picker still opens.
                e.printStackTrace();
            }
        }
        dl.setDateTime(dt);
        dl.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dl.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dl.show();
    }


    /**
     * Looks up viewId in the activity's content view and returns false when no such view exists or
     * an exception occurs.
     */
    public boolean setValueToViewFromLayout(int intParentLayoutId, int viewId, String strValue) {
        try {

            {

                View v = findViewById(viewId);
                // A found view that is not a TextView keeps its content but still makes the method
                // return true.
                if (v != null) {
                    if (v instanceof TextView) {
                        ((TextView) v).setText(strValue);
                    } else if (v instanceof Button) {
                        ((Button) v).setText(strValue);
                    } else if (v instanceof EditText) {
                        ((EditText) v).setText(strValue);
                    } else if (v instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) v).setText(strValue);
                    }

                }

                // Returns true only when the view was found and set.
                return v != null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    DialogInterface.OnClickListener dialog_onclick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try {
                // The exact class comparison makes the listener ignore any other dialog, so the
                // cast below cannot fail.
                if (dialog.getClass() != cCtrlDateTimePicker.class)
                    return;
                cCtrlDateTimePicker dl = (cCtrlDateTimePicker) dialog;

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: // Set
                        // Formats the picked date with the pattern the picker was created with.
                        dl.mStrSelectedDateTime = DateTimeHelper.dateToString(dl.getDate(), dl.mStrDateTimeFormat);
                        if (dl.mIntReturnViewId != 0)// Return value to control
                            setValueToViewFromLayout(dl.mIntParentLayoutId, dl.mIntReturnViewId,
                                    dl.mStrSelectedDateTime);
                        // Runs after the view has been updated, so an override sees the new text.
                        OnDtpickerPositiveButtonClick();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:// Cancel
                        // Cancel clears any earlier selection stored on the dialog.
                        dl.mStrSelectedDateTime = "";
                        break;

                }
            } catch (Exception ex) {
                // A failure while handling the click is logged and does not propagate out of the
                // handler.
                Log.e("MainActivity", String.valueOf(ex.getMessage()));
            }
        }
    };

    /**
     * Empty by default; a subclass overrides it to act once a Set click has been handled.
     */
    public void OnDtpickerPositiveButtonClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_date_time_picker);
    }

}
