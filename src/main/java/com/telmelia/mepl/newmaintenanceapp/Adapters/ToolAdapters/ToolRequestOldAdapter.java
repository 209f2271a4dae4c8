/*
 * Binds ten parallel string lists to list-view rows, one row per index, and turns each row's entry
 * timestamp into a relative-age label. getCount takes its size from the entry-by list, and getView
 * reads the same position from every other list, so every list must hold at least that many items
 * in matching order. parseDate is static and stands alone: it reparses the stored timestamp,
 * measures its distance from now and picks a wording bucket by days, hours or minutes.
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

public class ToolRequestOldAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Parallel lists indexed by row position; the adapter holds the caller's own list objects, so
     * later changes to them show up the next time getView runs.
     */
    ArrayList<String> listEntryBy,listMachineCode,listRemark,listEntryDate,listMainReciDate,listMainReciEmpName,liStStatus,listMachineDesc,listStoreDesc,listToolDesc;

    Typeface Font;
    Typeface FontBold;
    Typeface FontExtraBold;

    /**
     * The status list is the fifth argument, ahead of the receipt date and receipt employee lists,
     * which is a different order from the field declaration.
     */
    public ToolRequestOldAdapter(Context mContext,ArrayList<String> listEntryBy,ArrayList<String> listMachineCode,ArrayList<String> listRemark,
                                 ArrayList<String> listEntryDate,ArrayList<String> liStStatus,ArrayList<String> listMainReciDate,ArrayList<String> listMainReciEmpName,
                                 ArrayList<String> listMachineDesc,ArrayList<String> listStoreDesc,ArrayList<String> listToolDesc)
    {
        this.mContext=mContext;
        this.listEntryBy=listEntryBy;
        this.listRemark=listRemark;
        this.listMachineCode=listMachineCode;
        this.listEntryDate=listEntryDate;
        this.listMainReciDate=listMainReciDate;
        this.listMainReciEmpName=listMainReciEmpName;
        this.liStStatus=liStStatus;
        this.listMachineDesc=listMachineDesc;
        this.listStoreDesc=listStoreDesc;
        this.listToolDesc=listToolDesc;
    }



    @Override
    public int getCount() {
        // The row count comes only from the entry-by list; a shorter sibling list makes getView
        // throw IndexOutOfBoundsException for the trailing positions.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int i) {
        // No row object is exposed; row data is reached only through the position into the lists.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view argument is not reused; each call inflates a new row, so nothing carries over
        // from an earlier row.
        View rowView=layoutInflater.inflate(R.layout.tool_new_request,viewGroup,false);

        TextView txtTitle = rowView.findViewById(R.id.tvtitle);
        TextView txt_MachineTitle = rowView.findViewById(R.id.txt_MachineTtile);
        TextView tvDesc = rowView.findViewById(R.id.tvdesc);
        TextView testView = rowView.findViewById(R.id.test);
        TextView txtDate = rowView.findViewById(R.id.tvdate);
        TextView txtRemark = rowView.findViewById(R.id.tvremark);
        TextView txt_entryby = rowView.findViewById(R.id.txt_Entryby);
        TextView txt_open = rowView.findViewById(R.id.txt_open);
        TextView txt_MsgReadyBy  = rowView.findViewById(R.id.txt_MsgReadyBy);
        TextView txt_MsgReadyTime  = rowView.findViewById(R.id.txt_MsgReadyTime);
        TextView txt_status_image  = rowView.findViewById(R.id.txt_status_image);
        TextView txt_Status  = rowView.findViewById(R.id.txt_Status);

        ImageView imageView = rowView.findViewById(R.id.image);
        ImageView image_status = rowView.findViewById(R.id.imagestatus);



        // The status text goes into the view named for the status image, not into txt_Status.
        txt_status_image.setText(liStStatus.get(position));
        txtTitle.setText(listMachineCode.get(position));
        txtRemark.setText(listRemark.get(position));
        tvDesc.setText("Machine Desc :- "+listMachineDesc.get(position));
        txt_MachineTitle.setText(listStoreDesc.get(position));
        // The entry date appears twice: raw here, and as a relative label in the date view below.
        txt_MsgReadyBy.setText("Entry Date :- "+listEntryDate.get(position));
        txt_entryby.setText("Entry By :- "+listEntryBy.get(position));
        txt_MsgReadyTime.setText("Tool Desc :- "+listToolDesc.get(position));

        String entryDate=listEntryDate.get(position);
        // An empty date skips parseDate and leaves the date view with whatever text the layout
        // gives it.
        if(!entryDate.equalsIgnoreCase("")) {
            txtDate.setText(parseDate(entryDate));
        }

        return rowView;
    }

    public void clearData() {
    }

    // Turns a "dd/MM/yyyy HH:mm:ss" date into a relative label such as "3 Days Ago".
    public static String parseDate(String strDate)
    {
        // Empty input returns an empty string before any parsing.
        if(strDate.equalsIgnoreCase(""))
            return "";
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        long time= 0;
        try {
            // If the text does not match the pattern, the exception is caught and time stays 0,
            // the epoch; the resulting huge day gap fails the time != 0 guard in the last branch,
            // so the method returns " now".
            time = f.parse(strDate).getTime();
            System.out.println("Date in milli :: " + time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both the current moment and the parsed instant are formatted and reparsed with this
        // pattern, which drops milliseconds so both sides are whole seconds in the default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date currentDate = new Date();
        String strCurDate=dateFormat.format(currentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String date = dateFormat.format(calendar.getTime());

        Date dateOne;
        Date dateTwo;
        try {
            dateOne = dateFormat.parse(strCurDate);
            dateTwo = dateFormat.parse(date);
            // Math.abs makes a future timestamp produce the same label as one equally far in the
            // past.
            long diffTime = Math.abs(dateOne.getTime() - dateTwo.getTime());
            // The gap is split into whole days, and the remainder into hours, minutes and seconds;
            // for example, 90 minutes gives 0 days, 1 hour and 30 minutes, which yields "1 Hr
            // Ago".
            long diffDays = diffTime / (24 * 60 * 60 * 1000);

            diffTime= diffTime % (24 * 60 * 60 * 1000);
            long diffHours = diffTime / (60 * 60 * 1000);
            diffTime=diffTime % (60 * 60 * 1000);
            long diffMinutes = diffTime / (60 * 1000);
            diffTime=diffTime % (60 * 1000);
            long diffSeconds = diffTime / (1000);
            diffTime=diffTime % (1000);

            // Within one day, hours take priority over minutes; a gap under one minute returns
            // nothing here and falls through to the final " now".
            if(diffDays==0) {

                if (diffHours != 0) {
                    return diffHours + " Hr Ago";
                }
                else if (diffMinutes != 0) {
                    return diffMinutes + " Mins ago";
                }
                else if (diffSeconds<0) {
                    return "0 s";
                }
                else
                    {
                    if(diffDays>0&&diffSeconds<59)
                        return " now";
                }

            }
            else
            {

                // Up to 29 days reports the day count, for example 12 days gives "12 Days Ago",
                // and a single day reads "1 Days Ago".
                if(diffDays<=29)
                {
                    return diffDays + " Days Ago";
                }
                else if(diffDays>29&&diffDays<=58)
                {
                    return "1 Month Ago";
                }
                else if(diffDays>58&&diffDays<=87)
                {
                    return "2 Month Ago";
                }
                else if(diffDays>87&&diffDays<=116)
                {
                    return "3 Month Ago";
                }
                else if(diffDays>116&&diffDays<=145)
                {
                    return "4 Month Ago";
                }
                else if(diffDays>145&&diffDays<=174)
                {
                    return "5 Month Ago";
                }
                else if(diffDays>174&&diffDays<=203)
                {
                    return "6 Month Ago";
                }
                else if(diffDays>203&&diffDays<=232)
                {
                    return "7 Month Ago";
                }
                else if(diffDays>232&&diffDays<=261)
                {
                    return "8 Month Ago";
                }
                else if(diffDays>261&&diffDays<=290)
                {
                    return "9 Month Ago";
                }
                else if(diffDays>290&&diffDays<=319)
                {
                    return "10 Month Ago";
                }
                else if(diffDays>319&&diffDays<=348)
                {
                    return "11 Month Ago";
                }
                else if(diffDays>348&&diffDays<=360)
                {
                    return "12 Month Ago";
                }
                else if(diffDays>360&&diffDays<=720)
                {
                    return "1 Year Ago";
                }
                else if(diffDays>720 && time != 0)
                {
                    return diffDays/360 + " Year Ago";
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached for gaps under a minute, for unparsed input, and after a caught reparse failure.
        return " now";

    }


}
