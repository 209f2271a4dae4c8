/*
 * Feeds a list view with one row per machine delivery entry, built from parallel string lists that
 * the caller fills and passes in. Row i is read from index i of each list, and the row count comes
 * from the entry-by list, so every list read in getView must be at least that long. A numeric
 * status string picks the status label, colors, icon and receiver caption of each row. clearData
 * empties the shared lists in place, which drops the count to zero.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;

import java.util.ArrayList;

public class MachineDeliveredAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Only list references are stored, so the caller's later edits and clearData both act on the
     * lists this adapter reads.
     */
    ArrayList<String> listEntryBy;
    ArrayList<String> listBDImage;
    ArrayList<String> listRemark;
    ArrayList<String> listMachineCode;
    ArrayList<String> listEntryDate;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> liStStatus;

    /**
     * Arguments arrive as entry-by, image, machine code, remark, entry date, status, receive date,
     * receive name. All are string lists, so a swapped argument still compiles and shows the wrong
     * column.
     */
    public MachineDeliveredAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listBDImage,
                                    ArrayList<String> listMachineCode, ArrayList<String> listRemark, ArrayList<String> listEntryDate, ArrayList<String> status,
                                    ArrayList<String> listMainReciDate, ArrayList<String> listMainReciEmpName) {

        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listBDImage = listBDImage;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate = listMainReciDate;
        this.listMainReciEmpName = listMainReciEmpName;
        this.liStStatus = status;
    }

    @Override
    public int getCount() {
        // An empty listEntryBy shows no rows. A shorter list read in getView throws
        // IndexOutOfBoundsException for the later rows.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int i) {
        // No row object is exposed, so callers read row data from the lists by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the passed-in view is not reused, so no styling
        // carries over from an earlier row.
        view = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row, viewGroup, false);

        TextView tvtitle = view.findViewById(R.id.tvtitle);
        TextView tvMachineCode = view.findViewById(R.id.test);
        TextView tvdate = view.findViewById(R.id.tvdate);
        TextView tvremark = view.findViewById(R.id.tvremark);
        TextView txt_Entryby = view.findViewById(R.id.txt_Entryby);
        TextView txt_MsgReadyBy = view.findViewById(R.id.txt_MsgReadyBy);
        TextView txt_MsgReadyTime = view.findViewById(R.id.txt_MsgReadyTime);
        TextView txt_status_image = view.findViewById(R.id.txt_status_image);
        TextView txt_status = view.findViewById(R.id.txt_Status);

        ImageView image = view.findViewById(R.id.image);
        ImageView Statusimage = view.findViewById(R.id.imagestatus);

        // The status is written into a view and then read back trimmed, so surrounding spaces in
        // the data still match the codes below.
        txt_status_image.setText(liStStatus.get(i));
        tvtitle.setText(listMachineCode.get(i));
        tvremark.setText(listRemark.get(i));
        tvdate.setText(listEntryDate.get(i));
        txt_Entryby.setText("ENTRY BY :- "+listEntryBy.get(i));

        String str_machineCode = tvMachineCode.getText().toString().trim();
        String str_status = txt_status_image.getText().toString().trim();

        // Status "1" shows grey text and a grey icon, with the receiver name as READ BY and the
        // receive date in the other caption.
        if (str_status.equalsIgnoreCase("1")) {

            txt_status.setText("Un Read");
            txt_status.setTextColor(Color.parseColor("#bdbdbd"));

            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(i));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));

            txt_MsgReadyBy.setText(listMainReciDate.get(i));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));

            Statusimage.setBackgroundResource(R.drawable.ic_done_all_grey_400_24dp);
        }

        // Status "2" shows the same texts as "1" in blue, with a green icon. These checks are
        // separate ifs, but a single string can match at most one of them.
        if (str_status.equalsIgnoreCase("2")) {

            txt_status.setText("Read");
            txt_status.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(i));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyBy.setText(listMainReciDate.get(i));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));

            Statusimage.setBackgroundResource(R.drawable.ic_done_all_green_50_36dp);
        }
        // Statuses "3" and "4" render alike: all four status views are made visible, the caption
        // reads Accepted BY and the icon is black. Any other code leaves these views as the layout
        // defines them.
        if (str_status.equalsIgnoreCase("3")) {

            txt_MsgReadyTime.setVisibility(View.VISIBLE);
            txt_status.setVisibility(View.VISIBLE);
            txt_MsgReadyBy.setVisibility(View.VISIBLE);
            Statusimage.setVisibility(View.VISIBLE);

            txt_status.setText("Read");
            txt_status.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyTime.setText("Accepted BY :- " + listMainReciEmpName.get(i));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyBy.setText(listMainReciDate.get(i));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));

            Statusimage.setBackgroundResource(R.drawable.ic_done_all_black_24dp);
        }
        if (str_status.equalsIgnoreCase("4")) {

            txt_MsgReadyTime.setVisibility(View.VISIBLE);
            txt_status.setVisibility(View.VISIBLE);
            txt_MsgReadyBy.setVisibility(View.VISIBLE);
            Statusimage.setVisibility(View.VISIBLE);

            txt_status.setText("Read");
            txt_status.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyTime.setText("Accepted BY :- " + listMainReciEmpName.get(i));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));

            txt_MsgReadyBy.setText(listMainReciDate.get(i));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));

            Statusimage.setBackgroundResource(R.drawable.ic_done_all_black_24dp);
        }
        return view;
    }

    public void clearData() {
        // clear the data
        listEntryBy.clear();
        // Empties the caller's own lists as well, so getCount returns 0 afterwards. The list view
        // redraws only after the adapter is notified.
        listBDImage.clear();
        listMachineCode.clear();
        listRemark.clear();
        listEntryDate.clear();
        liStStatus.clear();
        listMainReciDate.clear();
        listMainReciEmpName.clear();
    }
}
