/*
 * Shows a cCtrlDateTimePicker and writes the chosen date-time as text into a target view held in
 * the lView field. Each DateTimePickerShow overload sets lView before opening the dialog, either
 * from the passed view or by id lookup in this fragment's layout. On Set, dialog_onclick formats
 * the date with the picker's format, passes it to setValueToViewFromLayout, then calls the empty
 * OnDtpickerPositiveButtonClick hook. Because lView is one shared field, a picker confirmed after
 * another was opened writes into the later picker's target.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CustomDatePickerFragment extends Fragment {

    public String gStrDateTimePickerValue = "";
    public ProgressDialog barProgressDialog;
    private LayoutInflater inflater;
    private View popupView;
    private PopupWindow pw;
    private ImageView img;
    int newpIntReturnViewId = 0;
    String lStrApiLink;
    Handler updateBarHandler;
    String ScrnTabCall;
    /**
     * Target for the next Set; null until a DateTimePickerShow overload runs, and replaced by each
     * later call.
     */
    View lView = null;
    /**
     * One listener for every picker opened here; the picker's fields carry the format and the
     * target id, while the view to write comes from lView.
     */
    DialogInterface.OnClickListener dialog_onclick =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Exact class match, so other dialogs and any subclass of the picker are
                        // ignored.
                        if (dialog.getClass() != cCtrlDateTimePicker.class)
                            return;

                        cCtrlDateTimePicker dtp = (cCtrlDateTimePicker) dialog;

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                dtp.mStrSelectedDateTime =
                                        DateTimeHelper.dateToString(dtp.getDate(), dtp.mStrDateTimeFormat);

                                // A return id of 0 skips the write even when a view was passed,
                                // though the hook still runs.
                                if (dtp.mIntReturnViewId != 0) {

                                    setValueToViewFromLayout(dtp.mIntParentLayoutId, dtp.mIntReturnViewId,
                                            dtp.mStrSelectedDateTime);
                                }

                                OnDtpickerPositiveButtonClick();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                // Cancel empties the result and leaves the target's text as it
                                // was.
                                dtp.mStrSelectedDateTime = "";
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", String.valueOf(e.getMessage()));
                    }
                }
            };

    View rootView;

    public CustomDatePickerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_custom_date_picker, container, false);
        return rootView;

    }


    public void DateTimePickerShow(int pIntDateTimePickerType, String pStrDateTimeFormat,
                                   int pIntParentLayoutId, int pIntReturnViewId, View pView) {

        // pView becomes the write target directly; pIntReturnViewId must still be non-zero for the
        // listener to write.
        lView = pView;
        cCtrlDateTimePicker dtp = new cCtrlDateTimePicker(getActivity(), pStrDateTimeFormat, pIntDateTimePickerType);
        dtp.mIntReturnViewId = pIntReturnViewId;
        dtp.mIntParentLayoutId = pIntParentLayoutId;
        dtp.setIcon(R.drawable.batch_time);
        dtp.setDateTime(Calendar.getInstance());
        dtp.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dtp.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dtp.show();
    }

    /**
     * This overload targets the view with pIntReturnViewId in this fragment's view.
     */
    public void DateTimePickerShow(int pIntDateTimePickerType, String pStrDateTimeFormat,
                                   int pIntParentLayoutId, int pIntReturnViewId, String pStrDateTimeValue) {
        // getView() is null before onCreateView, which throws here uncaught; an id missing from
        // the layout leaves lView null, and the later write then returns false.
        lView = getView().findViewById(pIntReturnViewId);
        cCtrlDateTimePicker dtp = new cCtrlDateTimePicker(getActivity(), pStrDateTimeFormat, pIntDateTimePickerType);
        dtp.mIntReturnViewId = pIntReturnViewId;
        dtp.mIntParentLayoutId = pIntParentLayoutId;
        dtp.setIcon(R.drawable.batch_time);
        Calendar lCalDateTime = Calendar.getInstance();
        SimpleDateFormat lSimpleDateFormat = null;
        // A null or empty value skips parsing. A parse failure falls back to the current time.
        if (pStrDateTimeValue != null && !pStrDateTimeValue.isEmpty()) {
            try {
                // The same pattern parses input and formats output, so text written back by this
                // picker reopens at that value; only ParseException is caught.
                lSimpleDateFormat = new SimpleDateFormat(pStrDateTimeFormat);
                lCalDateTime.setTime(lSimpleDateFormat.parse(pStrDateTimeValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dtp.setDateTime(lCalDateTime);
        dtp.setButton(DialogInterface.BUTTON_POSITIVE, "Set", dialog_onclick);
        dtp.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dialog_onclick);
        dtp.show();
    }

    /**
     * Writes into lView itself. pIntParentLayoutId and pIntViewId do not choose the target; it
     * returns true when the text was set.
     */
    public boolean setValueToViewFromLayout(int pIntParentLayoutId, int pIntViewId, String pStrValue) {
        try {
            // A null lView throws NullPointerException here, which is caught and gives false.
            View lViewChild = lView.findViewById(pIntViewId);

            ((Button) lView).setText(pStrValue);

            // Reached only after the Button cast above succeeded, so a target that is not a Button
            // ends in a caught ClassCastException and a false result.
            if (lView != null) {
                if (lView instanceof TextView)
                    ((TextView) lView).setText(pStrValue);
                else if (lView instanceof Button)
                    ((Button) lView).setText(pStrValue);
                else if (lView instanceof EditText)
                    ((EditText) lView).setText(pStrValue);
                else if (lView instanceof AutoCompleteTextView)
                    ((AutoCompleteTextView) lView).setText(pStrValue);

            }
            // True means the cast and setText calls did not throw.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Runs after each Set once the text write has been attempted, whatever its result; empty here
     * for a subclass to override.
     */
    public void OnDtpickerPositiveButtonClick() {

    }

}
