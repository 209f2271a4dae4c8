/*
 * Feeds a list view with one row per new maintenance request using the tool_new_request row
 * layout. Each row reads index i of parallel string lists passed in by the caller. It shows the
 * machine code twice, plus the remark, the entry person, the entry date caption and a relative age
 * produced by the static parseDate. parseDate parses a "dd/MM/yyyy HH:mm:ss" string and compares
 * it with the current time. It reports the gap in hours or minutes within a day, in days up to 29,
 * then in 29-day months and 360-day years.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MaintenceRequestAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> listEntryBy;
    ArrayList<String> listRemark;
    ArrayList<String> listMachineCode;
    ArrayList<String> listEntryDate;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> listMachineDesc;
    ArrayList<String> liStStatus;
    ArrayList<String> listToolDesc;
    ArrayList<String> listStoreDesc;
    Typeface Font, FontBold, FontExtraBold;

    /**
     * Seven lists and the context are stored as references. Status and the two receive lists come
     * after entry date in the argument order, unlike the field order.
     */
    public MaintenceRequestAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listMachineCode,
                                   ArrayList<String> listRemark, ArrayList<String> listEntryDate, ArrayList<String> status,
                                   ArrayList<String> listMainReciDate, ArrayList<String> listMainReciEmpName) {

        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate = listMainReciDate;
        this.listMainReciEmpName = listMainReciEmpName;
        this.liStStatus = status;
    }

    @Override
    public int getCount() {
        // The count follows listEntryBy, so a shorter remark, code, date or status list makes
        // getView throw IndexOutOfBoundsException.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int i) {
        // Callers get null here and must look row data up in the lists by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Every call inflates a new row, ignoring the recycled view, so each row starts from the
        // layout's defaults.
        view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tool_new_request, viewGroup, false);

        TextView tvtitle = view.findViewById(R.id.tvtitle);
        TextView txt_machineTitle = view.findViewById(R.id.txt_MachineTtile);
        TextView txt_MachineDesc = view.findViewById(R.id.tvdesc);
        TextView tvMachineCode = view.findViewById(R.id.test);
        TextView tvdate = view.findViewById(R.id.tvdate);
        TextView tvremark = view.findViewById(R.id.tvremark);
        TextView txt_Entryby = view.findViewById(R.id.txt_Entryby);
        TextView txt_open = view.findViewById(R.id.txt_open);
        TextView txt_MsgReadyBy = view.findViewById(R.id.txt_MsgReadyBy);
        TextView txt_MsgReadyTime = view.findViewById(R.id.txt_MsgReadyTime);
        TextView txt_status_image = view.findViewById(R.id.txt_status_image);
        TextView txt_status = view.findViewById(R.id.txt_Status);

        ImageView image = view.findViewById(R.id.image);
        ImageView Statusimage = view.findViewById(R.id.imagestatus);

        // Status is copied into a view without any branching on its value.
        txt_status_image.setText(liStStatus.get(i));
        tvtitle.setText(listMachineCode.get(i));
        txt_machineTitle.setText(listMachineCode.get(i));
        tvremark.setText(listRemark.get(i));
        txt_MsgReadyBy.setText("Entry Date :- "+listEntryDate.get(i));
        txt_Entryby.setText("Entry By :- "+listEntryBy.get(i));
        // The description and second caption are hidden on every row.
        txt_MachineDesc.setVisibility(View.GONE);
        txt_MsgReadyTime.setVisibility(View.GONE);

        // Empty dates leave tvdate as defined in the layout; any other string goes through
        // parseDate.
        String DateTime = listEntryDate.get(i);
        if (!DateTime.equalsIgnoreCase("")){
            String date = parseDate(DateTime);
            tvdate.setText(date);
        }

        return view;
    }

    /**
     * Returns "" for an empty string and otherwise an age phrase such as "5 Days Ago". A null
     * argument throws NullPointerException at the emptiness check.
     */
    public static String parseDate(String strDate) {
        if(strDate.equalsIgnoreCase("")){
            return "";
        }else{
            // A failed parse leaves this at 0, and the result keeps the initial " now".
            long timeInMilliseconds = 0;
            String date = " now";
            String str_currentDate = "";
            String str_entryDate = "";
            long diffDays;
            long diffHours;
            long diffMins;
            long diffSecs;
            long diffInMillisec;

            // Parsing uses the device default time zone. A malformed string throws ParseException,
            // which is printed before the code continues with timeInMilliseconds still 0.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            try {
                Date mDate = mSimpleDateFormat.parse(strDate);
                timeInMilliseconds = mDate.getTime();
                System.out.println("Date in milli :: " + timeInMilliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Formatting both instants and parsing them back truncates each to whole seconds
            // before they are subtracted.
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date dateobj = new Date();
            str_currentDate = formatter1.format(dateobj);

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(timeInMilliseconds);
            str_entryDate = formatter1.format(mCalendar.getTime());

            try {
                Date mCurrentDate = formatter1.parse(str_currentDate);
                Date mEntryDate = formatter1.parse(str_entryDate);
                diffInMillisec = mCurrentDate.getTime() - mEntryDate.getTime();
                // The absolute gap means a date ahead of the clock is worded as if it were past.
                diffInMillisec = Math.abs(diffInMillisec);
                // Example: 5 h 20 min is 19,200,000 ms, giving diffDays 0, diffHours 5 (19,200,000
                // / 3,600,000) and diffMins 20. The result is "5 Hr Ago", since hours win over
                // minutes.
                diffDays = diffInMillisec/(24 * 60 * 60 * 1000);
                diffHours = diffInMillisec % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                diffMins = diffInMillisec % (60 * 60 * 1000) / (60 * 1000);
                diffSecs = diffInMillisec % (60 * 1000) / 1000;
                diffInMillisec = diffInMillisec % 1000 / 100;

                // Within a day, a zero hour and zero minute count, that is a gap under 60 s, falls
                // through every inner branch and returns the initial " now".
                if (diffDays == 0) {
                    if (diffHours != 0) {
                        date = String.valueOf(diffHours)+" Hr Ago";
                    } else if (diffMins != 0) {
                        date = String.valueOf(diffMins)+" Mins ago" ;
                    } else if (diffSecs < 0) {
                        date = "0 s" ;
                    } else if (diffDays > 0 && diffSecs < 59) {
                        date = " now" ;
                    }
                } else if (diffDays <= 29) {
                    date = String.valueOf(diffDays)+" Days Ago" ;
                } else if (diffDays > 29 && diffDays <= 58) {
                    date = "1 Month Ago" ;
                } else if (diffDays > 58 && diffDays <= 87) {
                    date = "2 Month Ago" ;
                } else if (diffDays > 87 && diffDays <= 116) {
                    date = "3 Month Ago" ;
                } else if (diffDays > 116 && diffDays <= 145) {
                    date = "4 Month Ago" ;
                } else if (diffDays > 145 && diffDays <= 174) {
                    date = "5 Month Ago" ;
                } else if (diffDays > 174 && diffDays <= 203) {
                    date = "6 Month Ago" ;
                } else if (diffDays > 203 && diffDays <= 232) {
                    date = "7 Month Ago" ;
                } else if (diffDays > 232 && diffDays <= 261) {
                    date = "8 Month Ago" ;
                } else if (diffDays > 261 && diffDays <= 290) {
                    date = "9 Month Ago" ;
                } else if (diffDays > 290 && diffDays <= 319) {
                    date = "10 Month Ago" ;
                } else if (diffDays > 319 && diffDays <= 348) {
                    date = "11 Month Ago" ;
                } else if (diffDays > 348 && diffDays <= 360) {
                    date = "12 Month Ago" ;
                } else if (diffDays > 360 && diffDays <= 720) {
                    date = "1 Year Ago" ;
                } else if (timeInMilliseconds != 0) {
                    date = String.valueOf(diffDays / 360) + " Year Ago" ;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date ;
        }
    }


    public void clearData() {

    }
}
