/*
 * Builds list rows for pending tool breakdown entries from ten parallel string lists, all indexed
 * by the row position. getView fills text views with the machine code, store, machine and tool
 * descriptions, remark and entry details. It also turns the entry timestamp into a relative age
 * through the static parseDate. parseDate reads the timestamp as dd/MM/yyyy HH:mm:ss and measures
 * its distance from the current time. It then maps that distance onto hours, minutes, days, 29-day
 * months or 360-day years.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters;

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

public class ToolBreakDownPendingAdapter extends BaseAdapter {

    /**
     * Parallel lists: index i in each list describes the same row. getCount trusts listEntryBy's
     * size, so every list read in getView must hold at least that many items.
     */
    ArrayList<String> listEntryBy;
    ArrayList<String> listRemark;
    ArrayList<String> listMachineCode;
    ArrayList<String> listEntryDate;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> liStStatus;
    ArrayList<String> listMachineDesc;
    ArrayList<String> listStoreDesc;
    ArrayList<String> listToolDesc;
    Context mContext;
    Typeface Font, FontBold, FontExtraBold;

    public ToolBreakDownPendingAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listMachineCode, ArrayList<String> listRemark, ArrayList<String> listEntryDate,
                                       ArrayList<String> liStStatus, ArrayList<String> listMainReciDate, ArrayList<String> listMainReciEmpName,
                                       ArrayList<String> listMachineDesc, ArrayList<String> listStoreDesc,ArrayList<String> listToolDesc) {
        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate = listMainReciDate;
        this.listMainReciEmpName = listMainReciEmpName;
        this.liStStatus = liStStatus;
        this.listMachineDesc = listMachineDesc;
        this.listStoreDesc = listStoreDesc;
        this.listToolDesc = listToolDesc;
    }

    @Override
    public int getCount() {
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no row object; row data is reached only by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against parent with attachToRoot false keeps the layout's own params;
        // convertView is ignored, so a new row is inflated on every call.
        View rowView = layoutInflater.inflate(R.layout.tool_pending_request, parent, false);

        TextView tvTitle = (TextView) rowView.findViewById(R.id.tvtitle);
        TextView txtMachineTtile = (TextView) rowView.findViewById(R.id.txt_MachineTtile);
        TextView tvdesc = (TextView) rowView.findViewById(R.id.tvdesc);
        TextView test = (TextView) rowView.findViewById(R.id.test);
        TextView tvdate = (TextView) rowView.findViewById(R.id.tvdate);
        TextView tvremark = (TextView) rowView.findViewById(R.id.tvremark);
        TextView txtentryby = (TextView) rowView.findViewById(R.id.txt_Entryby);
        TextView txtopen = (TextView) rowView.findViewById(R.id.txt_open);
        TextView txtMsgReadyBy = (TextView) rowView.findViewById(R.id.txt_MsgReadyBy);
        TextView txtMsgReadyTime = (TextView) rowView.findViewById(R.id.txt_MsgReadyTime);
        TextView txtstatusimage = (TextView) rowView.findViewById(R.id.txt_status_image);
        TextView txtStatus = (TextView) rowView.findViewById(R.id.txt_Status);
        ImageView imgImage = (ImageView) rowView.findViewById(R.id.image);
        ImageView imagestatus = (ImageView) rowView.findViewById(R.id.imagestatus);


            // Only listMachineCode is null-checked; the other lists are read directly, and a null
            // one would throw.
            if (listMachineCode != null) {
                tvTitle.setText(listMachineCode.get(position));

            }
            tvremark.setText(listRemark.get(position));
            // The raw entry date goes into txtMsgReadyBy, while tvdate below receives the relative
            // age from parseDate.
            txtMsgReadyBy.setText("Entry Date :- " + listEntryDate.get(position));
            txtentryby.setText("Entry By :- " + listEntryBy.get(position));
            // The tool description is shown in the view named for the ready time.
            txtMsgReadyTime.setText("Tool Desc :- " + listToolDesc.get(position));
            txtMachineTtile.setText(listStoreDesc.get(position));

            tvdesc.setText("Machine Desc :- " + listMachineDesc.get(position));

            String entryDate = listEntryDate.get(position);

            // An empty entry date skips parseDate and leaves tvdate with its layout text; a null
            // entry would throw here.
            if (!entryDate.equalsIgnoreCase("")) {
                tvdate.setText(parseDate(entryDate));

            }






        return rowView;
    }

    /**
     * Turns a dd/MM/yyyy HH:mm:ss timestamp into a rough age string measured from the current
     * time. Empty input returns an empty string, and null input throws on the first check.
     */
    public static String parseDate(String inputEntryDate){
        if (inputEntryDate.equalsIgnoreCase(""))
        {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Stays 0 when parsing fails. That zero later blocks the multi-year return, so the method
        // ends with " now".
        long timeInMili = 0;
        try {
            //for conversion of date to milli seconds
            Date d = inputFormat.parse(inputEntryDate);
            timeInMili = d.getTime();
            System.out.println("Date in milli :: " + timeInMili);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //current date for comparing
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The current time and the entry time are both formatted to whole seconds and parsed back,
        // so milliseconds are dropped on both sides before the difference is taken.
        String currentDateStr= currentDateFormat.format(new Date());


        SimpleDateFormat entryDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMili);
        String entryDateStr= entryDateFormat.format(cal.getTime());


        //for comparing current date to the entry date



        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date currentDate = null;
        Date entryDate = null;
        try {
            currentDate = formatter.parse(currentDateStr);
            entryDate = formatter.parse(entryDateStr);
            // Math.abs makes a future entry time age the same way as a past one. Example: a diff
            // of 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second, and the result is
            // "1 Days Ago".
            long diff = Math.abs(currentDate.getTime() - entryDate.getTime());
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffAfterDays = diff % (24 * 60 * 60 * 1000);
            long diffHours = diffAfterDays / (60 * 60 * 1000);
            long diffAfterHours = diffAfterDays % (60 * 60 * 1000);
            long diffMins = diffAfterHours / (60 * 1000);
            long diffAfterMins = diffAfterHours % (60 * 1000);
            long diffSecs = diffAfterMins / (1000);
            long diffMillis = diffAfterMins % (1000);

            // Under one day, hours take precedence over minutes: 90 minutes gives "1 Hr Ago" and
            // 45 minutes gives "45 Mins ago". When hours and minutes are both zero, no inner
            // branch returns and control reaches the final " now". From 1 to 29 days the day count
            // is shown.
            if (diffDays==0)
            {
                if (diffHours!=0)
                {
                    return String.valueOf(diffHours)+" Hr Ago";
                }
                else
                if (diffMins!=0)
                {
                    return String.valueOf(diffMins)+" Mins ago";
                }
                else
                if (diffSecs<0)
                {
                    return "0 s";
                }
                else
                if (diffDays > 0 && diffSecs < 59)
                {
                    return " now";
                }
            }
            else if (diffDays<=29)
            {return String.valueOf(diffDays)+" Days Ago";}
            else if (diffDays>29 && diffDays<=58)
            {return "1 Month Ago";}
            else if (diffDays>58 && diffDays<=87)
            {return "2 Month Ago";}
            else if (diffDays>87 && diffDays<=116)
            {return "3 Month Ago";}
            else if (diffDays>116 && diffDays<=145)
            {return "4 Month Ago";}
            else if (diffDays>145 && diffDays<=174)
            {return "5 Month Ago";}
            else if (diffDays>174 && diffDays<=203)
            {return "6 Month Ago";}
            else if (diffDays>203 && diffDays<=232)
            {return "7 Month Ago";}
            else if (diffDays>232 && diffDays<=261)
            {return "8 Month Ago";}
            else if (diffDays>261 && diffDays<=290)
            {return "9 Month Ago";}
            else if (diffDays>290 && diffDays<=319)
            {return "10 Month Ago";}
            else if (diffDays>319 && diffDays<=348)
            {return "11 Month Ago";}
            else
            if (diffDays>348 && diffDays <=360) {
                // Days 349 to 360 read as twelve months. The month ladder above steps in 29-day
                // bands from day 30, so 100 days lands in 88 to 116 and reads "3 Month Ago".
                return "12 Month Ago";
            }
            else

            if (diffDays>360 && diffDays <=720) {
                // Days 361 to 720 all read as one year.
                return "1 Year Ago";
            }
            else if (diffDays>720 && timeInMili != 0) {
                // Past 720 days, years are counted as 360-day blocks, so 800 days gives 800/360 =
                // 2 and the result "2 Year Ago". After a failed first parse, timeInMili is 0 and
                // this branch is skipped.
                return String.valueOf(diffDays/360)+" Year Ago";
            }
        } catch (ParseException e) {
            // A parse failure here is only logged, and the method falls through to " now".
            e.printStackTrace();
        }

        // Fallback result for every path above that did not return.
        return " now";
    }

    /**
     * Has an empty body, so the lists handed to the constructor keep their items after a call.
     */
    public void clearData() {

    }

}
