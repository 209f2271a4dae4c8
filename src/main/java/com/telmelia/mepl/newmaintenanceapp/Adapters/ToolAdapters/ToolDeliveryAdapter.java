/*
 * Builds list rows for tool delivery messages from eight parallel string lists indexed by row
 * position. Each row shows machine code, remark, entry date and entry author. A one-letter status
 * code then picks the status label, the colour of the receiver lines and the tick icon. clearData
 * empties the very lists the caller passed in.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;

import java.util.ArrayList;

public class ToolDeliveryAdapter extends BaseAdapter {
    /**
     * Parallel lists: the same index in each list describes one row. getCount uses listEntryBy's
     * size, so the lists read in getView must be at least that long.
     */
    ArrayList<String> listEntryBy;
    ArrayList<String> listBDImage;
    ArrayList<String> listRemark;
    ArrayList<String> listMachineCode;
    ArrayList<String> listEntryDate;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> liStStatus;

    Context mContext;
    public ToolDeliveryAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listBDImage,ArrayList<String> listMachineCode, ArrayList<String> listRemark, ArrayList<String> listEntryDate,
                               ArrayList<String> liStStatus, ArrayList<String> listMainReciDate, ArrayList<String> listMainReciEmpName) {
        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listBDImage = listBDImage;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate = listMainReciDate;
        this.listMainReciEmpName = listMainReciEmpName;
        this.liStStatus = liStStatus;
    }

    @Override
    public int getCount() {
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed; data is reached only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot false keeps the row layout's params; convertView is not reused, so each
        // call inflates a new row.
        View rowView = layoutInflater.inflate(R.layout.row, parent, false);

        TextView tvTitle = (TextView) rowView.findViewById(R.id.tvtitle);
        TextView test = (TextView) rowView.findViewById(R.id.test);
        TextView tvdate = (TextView) rowView.findViewById(R.id.tvdate);
        TextView tvremark = (TextView) rowView.findViewById(R.id.tvremark);
        TextView txtentryby = (TextView) rowView.findViewById(R.id.txt_Entryby);
        TextView txtMsgReadyBy = (TextView) rowView.findViewById(R.id.txt_MsgReadyBy);
        TextView txtMsgReadyTime = (TextView) rowView.findViewById(R.id.txt_MsgReadyTime);
        TextView txtstatusimage = (TextView) rowView.findViewById(R.id.txt_status_image);
        TextView txtStatus = (TextView) rowView.findViewById(R.id.txt_Status);
        ImageView imgImage = (ImageView) rowView.findViewById(R.id.image);
        ImageView imagestatus = (ImageView) rowView.findViewById(R.id.imagestatus);


        // The status and image codes are written into the row's own TextViews and read back
        // trimmed below, so spaces around a list value do not affect the status match.
        txtstatusimage.setText(liStStatus.get(position));
        test.setText(listBDImage.get(position));


        tvTitle.setText(listMachineCode.get(position));
        tvremark.setText(listRemark.get(position));
        tvdate.setText(listEntryDate.get(position));


        txtentryby.setText("ENTRY BY :- " + listEntryBy.get(position));
        String bdImage = test.getText().toString().trim();
        String status = txtstatusimage.getText().toString().trim();

        // The four status checks are separate ifs on distinct codes compared case-insensitively,
        // so at most one runs. Any other code leaves the status views as the layout defines them.
        // E shows "Un Read" with grey text and a grey tick.
        if (status.equalsIgnoreCase("E")) {
            txtStatus.setText("Un Read");
            txtStatus.setTextColor(Color.parseColor("#bdbdbd"));
            txtMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txtMsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
            txtMsgReadyBy.setText(listMainReciDate.get(position));
            txtMsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
            imagestatus.setBackgroundResource(R.drawable.ic_done_all_grey_400_24dp);



        }
        // R shows "Read" in blue with the green tick. Like E, it leaves visibility as the layout
        // sets it.
        if (status.equalsIgnoreCase("R")) {
            txtStatus.setText("Read");
            txtStatus.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txtMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyBy.setText(listMainReciDate.get(position));
            txtMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_done_all_green_50_36dp);


        }


        // W forces all four status views visible, which E and R do not, and labels the receiver as
        // the one who accepted.
        if (status.equalsIgnoreCase("W"))
        {
            txtMsgReadyTime.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.VISIBLE);
            txtMsgReadyBy.setVisibility(View.VISIBLE);
            imagestatus.setVisibility(View.VISIBLE);
            txtStatus.setText("Read");
            txtStatus.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyTime.setText("Accepted BY :- " + listMainReciEmpName.get(position));
            txtMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyBy.setText(listMainReciDate.get(position));
            txtMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_done_all_black_24dp);



        }
        // A renders exactly as W: same label, colour, text and icon.
        if (status.equalsIgnoreCase("A"))
        {
            txtMsgReadyTime.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.VISIBLE);
            txtMsgReadyBy.setVisibility(View.VISIBLE);
            imagestatus.setVisibility(View.VISIBLE);
            txtStatus.setText("Read");
            txtStatus.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyTime.setText("Accepted BY :- " + listMainReciEmpName.get(position));
            txtMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txtMsgReadyBy.setText(listMainReciDate.get(position));
            txtMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_done_all_black_24dp);



        }


        return rowView;
    }

    /**
     * Empties all eight lists in place. The adapter holds the caller's own list objects, so those
     * lists end up empty too and getCount drops to 0. No notifyDataSetChanged is called here, so
     * the list view refreshes only when that happens elsewhere.
     */
    public void clearData() {

        listEntryBy.clear();
        listBDImage.clear();
        listMachineCode.clear();
        listRemark.clear();
        listEntryDate.clear();
        liStStatus.clear();
        listMainReciDate.clear();
        listMainReciEmpName.clear();
    }
}
