/*
 * Supplies a base fragment with shared dialog helpers: a result alert, a blocking progress dialog
 * and a date-time picker. DateTimePickerShow builds a cCtrlDateTimePicker, stores the target view
 * id on it and wires both buttons to dialog_onclick. On Set, that listener formats the picked date
 * with the picker's own format, writes the text into the target view through
 * setValueToViewFromLayout, then calls OnDtpickerPositiveButtonClick. The progress dialog is kept
 * in barProgressDialog, so each showProgressDialog call should be paired with closeProgressDialog.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.DateTimeHelper;
import com.telmelia.mepl.newmaintenanceapp.Utils.cCtrlDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseDFragment extends Fragment{
    View rootView;
    /**
     * Null when no progress dialog is open; showProgressDialog sets it and closeProgressDialog
     * clears it.
     */
    public ProgressDialog barProgressDialog;
    public BaseDFragment() {
    }
    /**
     * Shared by both DateTimePickerShow overloads; all per-picker state (format, target id,
     * result) is read from the dialog passed in, so several pickers can reuse this one listener.
     */
    DialogInterface.OnClickListener dialog_onclick =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Exact class comparison: a subclass of cCtrlDateTimePicker or any other
                        // dialog is ignored.
                        if (dialog.getClass() != cCtrlDateTimePicker.class)
                            return;

                        cCtrlDateTimePicker dtp = (cCtrlDateTimePicker) dialog;

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                dtp.mStrSelectedDateTime =
                                        DateTimeHelper.dateToString(dtp.getDate(), dtp.mStrDateTimeFormat);

                                // A target id of 0 means no view is written; the hook below still
                                // runs.
                                if (dtp.mIntReturnViewId != 0) {

                                    setValueToViewFromLayout(dtp.mIntParentLayoutId, dtp.mIntReturnViewId,
                                            dtp.mStrSelectedDateTime);
                                }

                                OnDtpickerPositiveButtonClick();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                // Cancel clears the stored result and leaves the target view as it
                                // was.
                                dtp.mStrSelectedDateTime = "";
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", String.valueOf(e.getMessage()));
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_base_d, container, false);
        return rootView;
    }
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Unboxing a null status throws NullPointerException here, before the dialog is shown.
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        alertDialog.show();
    }
    public void showProgressDialog(Context ctx, String title, int theme, boolean Cancellable) {
        barProgressDialog = new ProgressDialog(ctx, R.style.AppTheme_Dark_Dialog);
        barProgressDialog.setIndeterminate(true);
        // Back press and outside touches cannot close it, so the caller must call
        // closeProgressDialog when the work ends.
        barProgressDialog.setCancelable(false);
        barProgressDialog.setMessage("Loading ...");
        barProgressDialog.show();
    }
    public void closeProgressDialog() {
        if (barProgressDialog != null) {
            barProgressDialog.dismiss();
            // Nulling the field makes a second call do nothing.
            barProgressDialog = null;
        }
    }
    /**
     * Opens the picker at the current date and time; pIntParentLayoutId is stored but the lookup
     * searches this fragment's view.
     */
    public void DateTimePickerShow(int pIntDateTimePickerType, String pStrDateTimeFormat,
                                   int pIntParentLayoutId, int pIntReturnViewId) {

        cCtrlDateTimePicker dtp = new cCtrlDateTimePicker(getActivity(), pStrDateTimeFormat, pIntDateTimePickerType);
        dtp.mIntReturnViewId = pIntReturnViewId;
        dtp.mIntParentLayoutId = pIntParentLayoutId;
        dtp.setIcon(R.drawable.ic_access_time_black_24dp);
        // Starts from the device's current date and time in the default time zone.
        dtp.setDateTime(Calendar.getInstance());
        dtp.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dtp.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dtp.show();
    }
    public void DateTimePickerShow(int pIntDateTimePickerType, String pStrDateTimeFormat,
                                   int pIntParentLayoutId, int pIntReturnViewId, String pStrDateTimeValue) {
        cCtrlDateTimePicker dtp = new cCtrlDateTimePicker(getActivity(), pStrDateTimeFormat, pIntDateTimePickerType);
        dtp.mIntReturnViewId = pIntReturnViewId;
        dtp.mIntParentLayoutId = pIntParentLayoutId;
        dtp.setIcon(R.drawable.ic_access_time_black_24dp);
        Calendar lCalDateTime = Calendar.getInstance();
        SimpleDateFormat lSimpleDateFormat = null;
        // A null or empty value skips parsing. Any value that fails to parse leaves the picker at
        // the current time.
        if (pStrDateTimeValue != null && !pStrDateTimeValue.isEmpty()) {
            try {
                // Parsing uses the same pattern that formats the result, so text this picker wrote
                // back reopens at its value; parsing is lenient, so a month of 13 rolls into the
                // next year.
                lSimpleDateFormat = new SimpleDateFormat(pStrDateTimeFormat);
                lCalDateTime.setTime(lSimpleDateFormat.parse(pStrDateTimeValue));
            } catch (ParseException e) {
                // Only ParseException is caught; an invalid pattern makes the SimpleDateFormat
                // constructor throw IllegalArgumentException out of this method.
                e.printStackTrace();
            }
        }
        dtp.setDateTime(lCalDateTime);
        dtp.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dtp.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dtp.show();
    }
    /**
     * Searches this fragment's view, so it must run after onCreateView. Returns true when the
     * view was found and set.
     */
    public boolean setValueToViewFromLayout(int pIntParentLayoutId, int pIntViewId, String pStrValue) {
        try {
            // getView() is null before onCreateView or after the view is destroyed; the
            // NullPointerException is caught and false returned. An id absent from the layout also
            // gives false.
            View lView = getView().findViewById(pIntViewId);

            if (lView != null) {
                // Button, EditText and AutoCompleteTextView are TextView subclasses and match
                // here; a found view that is not a TextView is left unchanged, yet true is still
                // returned.
                if (lView instanceof TextView)
                    ((TextView) lView).setText(pStrValue);
                else if (lView instanceof Button)
                    ((Button) lView).setText(pStrValue);
                else if (lView instanceof EditText)
                    ((EditText) lView).setText(pStrValue);
                else if (lView instanceof AutoCompleteTextView)
                    ((AutoCompleteTextView) lView).setText(pStrValue);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
    /**
     * Called after the value is written on Set; empty here, so a subclass can override it to act
     * on the new value.
     */
    public void OnDtpickerPositiveButtonClick() {

    }
}
