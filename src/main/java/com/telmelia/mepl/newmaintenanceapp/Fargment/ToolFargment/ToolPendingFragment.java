/*
 * Loads tool maintenance entries whose status argument is 'R' for the saved store id and login
 * site code, and lists them through ToolBreakDownPendingAdapter. Tapping a row opens
 * ToolPendingDetailsActivity with that row's JSON text. onCreateView creates fresh static lists,
 * wires the click handler, and starts GetPreViousRecords only when a connection is present. The
 * task shows a blocking dialog, calls the web service off the main thread and fills the lists side
 * by side, one value per JSON element. Unlike ToolNewRequestFragment, onPostExecute always sets a
 * new adapter, so an empty or failed fetch leaves an empty list on screen.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolPendingDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.ToolBreakDownPendingAdapter;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolPendingFragment extends Fragment {

    View v;
    JSONArray ljsnArryGetPrvsRecords, ljsnArryCostId;
    String lStrEntryBy, lStrEntryDate, lStrEntryDate1, lStrEntryTime, lStrStatus, lStrMachineCode, lStrRemarks, lStrShift, lStrTrnDate, lStrBDImage;

    String lStrTrndate = "";
    String lStrGunNumber = "";
    int flag = 0;
    String lStrCostCenterID = "";
    int IntCostCenterID = 0;

    private Commons common;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    /**
     * Static and shared by every instance; index i in each list holds one field of JSON element i,
     * which the click handler relies on.
     */
    public static ArrayList<String> listMainReciDate;
    public static ArrayList<String> listMainReciEmpName;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listEntryDate;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> liStStatus;
    public static String[] prgmImages = new String[]{};
    public static String[] lStrEntryBylist = new String[]{};
    public static ArrayList<String> listBDImage;
    public ToolBreakDownPendingAdapter ListAdpter;
    public static ArrayList<String> listMachineDesc;
    public static ArrayList<String> listStoreDesc;
    public static ArrayList<String> listToolDesc;

    private DataHolder session;

    ListView list_records;
    private ProgressDialog pDailgog;

    String lStrGcmId = "";


    public ToolPendingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_tool_pending, container, false);

        // Made before the task runs, since doInBackground clears and fills these very objects.
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listBDImage = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        liStStatus = new ArrayList<String>();

        listMainReciDate = new ArrayList<String>();
        listMainReciEmpName = new ArrayList<String>();
        listMachineDesc = new ArrayList<String>();
        listStoreDesc = new ArrayList<String>();
        listToolDesc = new ArrayList<String>();

        list_records = (ListView) v.findViewById(R.id.list_records);

        // session supplies the store id that the task sends to the service.
        session = new DataHolder(getActivity());
        common = new Commons(getActivity());
        cd = new ConnectionDetector(getActivity());

        // Registered before the fetch starts; rows appear only after onPostExecute has set the
        // adapter.
        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String lStrRecord = null;
                try {
                    // The tapped position indexes ljsnArryGetPrvsRecords directly, matching the
                    // array order in which the lists were filled.
                    lStrRecord = ljsnArryGetPrvsRecords.getString(position);
                    Intent intent = new Intent(getActivity(), ToolPendingDetailsActivity.class);

                    intent.putExtra("DataPassing", lStrRecord);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Without a connection only a toast is shown and no adapter is set, so the list stays
        // empty.
        if (cd.isConnectingToInternet()) {
            new GetPreViousRecords().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing when the view goes before the task finishes; onPostExecute
        // skips its own dismiss once there is no activity.
        if (pDailgog != null) pDailgog.dismiss();
    }

    //Previous Records
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        /**
         * errorMsg is set only when doInBackground catches an exception, and onPostExecute shows
         * it as a long toast.
         */
        String msg, status, errorMsg;

        @Override
        protected void onPreExecute() {
            // Not cancellable; it is dismissed in onPostExecute, or in onDestroyView when the view
            // goes first.
            pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading....");
            pDailgog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Cleared first so the lists start aligned with the new JSON array.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();
            listMachineDesc.clear();
            listStoreDesc.clear();
            listToolDesc.clear();

            ljsnArryGetPrvsRecords = new JSONArray();

            String lStrStoreID = session.getData("StoreId");

            String lStrSiteCode = LoginInfo.gStrSiteCode;

            String[] tags = new String[]{"pStrDate", "pStrStoreId", "pStrStatus","pStrSiteCode"};
            // Empty date and quoted 'R' status; the same service called with 'E' feeds
            // ToolNewRequestFragment.
            Object[] objects = new Object[]{"",lStrStoreID,"'R'",lStrSiteCode};

            try {
                JSONObject jsnResp = WSPSAPI.Instance().GetData("GetToolMaintainenceDailyEntries", tags, objects);
                // A Status other than Success leaves the lists empty without setting errorMsg, so
                // an empty list appears with no message.
                if (jsnResp.getString("Status").equalsIgnoreCase("Success")) {
                    String lStrResp = jsnResp.getString("Data");
                    // Data holds the array as a string, so it is parsed again into a JSONArray.
                    ljsnArryGetPrvsRecords = new JSONArray(lStrResp);
                    Log.d("Arlo Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    pDailgog.dismiss();

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {


                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject jsonObject = ljsnArryGetPrvsRecords.getJSONObject(i);
                            // Each pass adds one value to every filled list, keeping them in step
                            // with the JSON elements; listBDImage is never filled here.
                            listMainReciDate.add(jsonObject.getString("ReceivedDate"));
                            listMainReciEmpName.add(jsonObject.getString("ReveivedByName"));
                            listEntryDate.add(jsonObject.getString("RequestedDate"));
                            liStStatus.add(jsonObject.getString("Status"));
                            listEntryBy.add(jsonObject.getString("RequestedByName"));
                            listMachineCode.add(jsonObject.getString("ProductDesc"));
                            listRemark.add(jsonObject.getString("Remark"));
                            listMachineDesc.add(jsonObject.getString("MachineDesc"));
                            listStoreDesc.add(jsonObject.getString("StoreDesc"));
                            listToolDesc.add(jsonObject.getString("ToolDesc"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop early; values added before it stay in the lists, and
                // the message is shown by onPostExecute.
                e.printStackTrace();
                errorMsg = e.toString();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void voids) {
            // With no activity the task stops without touching views, and onDestroyView closes the
            // dialog instead.
            if (getActivity() == null) return;
            pDailgog.dismiss();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

            // Set on every completed run, even with zero rows, so the screen shows the latest
            // fetch rather than an older one.
            ListAdpter = new ToolBreakDownPendingAdapter(getActivity(), listEntryBy, listMachineCode, listRemark, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName, listMachineDesc, listStoreDesc, listToolDesc);
            list_records.setAdapter(ListAdpter);

            super.onPostExecute(voids);
        }
    }


}
