/*
 * Fetches maintenance entries from the GetNewMaintainenceDailyEntries service, filtered by status
 * 5, the stored cost centre id and the login site code, and shows them in a list. onCreateView
 * creates new static lists, wires the click handlers and starts GetPreViousRecords only when
 * ConnectionDetector reports a connection; otherwise it shows a toast. The task keeps the raw JSON
 * array and fills eight parallel lists, one per field, from its records. onPostExecute hides the
 * progress dialog and binds MachineDeliveredAdapter to those lists. Tapping a row sends that row's
 * JSON text to DeliveryDeatilsActivity, and the text link opens NewRequDetailsActivity.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment;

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
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.DeliveryDeatilsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewRequDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters.MachineDeliveredAdapter;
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

public class MachineDeliveredFragment extends Fragment {

    TextView edit_delivered_records;
    String lStrTrndate = "";
    String lStrGunNumber = "";
    String lStrEntryBy,lStrRemarks, lStrBDImage,lStrMachineCode,lStrEntryDate,lStrStatus,lStrEntryTime,lStrTrnDate,lStrEntryDate1,lStrShift;
    ListView list_records;
    private DataHolder session;
    private ProgressDialog pDailgog;
    private Commons common;
    String lStrGcmId;
    /**
     * These lists are static, so they are shared by every instance and replaced each time a view
     * is created.
     */
    public static ArrayList<String> listEntryBy;
    public static  ArrayList<String> listMachineCode;
    public static  ArrayList<String> listRemark;
    public static ArrayList<String> listEntryDate;
    public static ArrayList<String> listMainReciEmpName,liStStatus, listMainReciDate,listBDImage;
    public static String[] prgmImages = {};
    public static String[] lStrEntryBylist = {};

    /**
     * Raw records from the last request; the item click handler indexes this array by list
     * position, so its order must match the lists given to the adapter.
     */
    JSONArray ljsnArryGetPrvsRecords;
    View v;
    public MachineDeliveredAdapter ListAdpter;
    ConnectionDetector cd;
    /**
     * While this is 1, onPreExecute shows no dialog and onPostExecute neither dismisses one nor
     * binds the adapter.
     */
    int flag = 0;
    Boolean isInternetPresent = false;
    String lStrCostCenterIDD = "";
    int IntCostCenterID = 0;
    JSONArray ljsnArryCostId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_machine_delivered, container, false );
        cd = new ConnectionDetector(getActivity());
        // New list objects are created on every view creation, so an adapter built for an earlier
        // view keeps the lists it was given.
        listEntryBy = new ArrayList<>();
        listRemark = new ArrayList<>();
        listMachineCode= new ArrayList<>();
        listBDImage = new ArrayList<>();
        listEntryDate = new ArrayList<>();
        liStStatus = new ArrayList<>();
        listMainReciDate = new ArrayList<>();
        listMainReciEmpName = new ArrayList<>();
        list_records = (ListView) v.findViewById(R.id.list_records);
        common = new Commons(getActivity());
        session = new DataHolder(getActivity());
        edit_delivered_records = (TextView) v.findViewById(R.id.edit_delivered_records);
        edit_delivered_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewRequDetailsActivity.class);
                startActivity(i);
            }
        });
        lStrGcmId = session.getData("GCMRegistrationId");

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getString on an object element returns that object's JSON text, which
                    // DeliveryDeatilsActivity receives as the "DataPassing" extra; a JSONException
                    // is only printed, and no activity starts.
                    String strResponce = ljsnArryGetPrvsRecords.getString(position);
                    Intent i = new Intent(getActivity(), DeliveryDeatilsActivity.class);
                    i.putExtra("DataPassing", strResponce);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // With no connection the task never runs, so the list stays empty and a row tap has
        // nothing to open.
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
        // Dismissing here keeps the dialog from outliving the fragment's view, which Android would
        // report as a leaked window.
        if (pDailgog != null) pDailgog.dismiss();
    }

    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status, msg, errorMsg;

        @Override
        protected void onPreExecute() {
            if (flag != 1) {
                // The dialog cannot be cancelled by the user; it stays until onPostExecute or
                // onDestroyView dismisses it.
                pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                pDailgog.setIndeterminate(true);
                pDailgog.setCancelable(false);
                pDailgog.setMessage("Loading....");
                pDailgog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clearing first means a repeated run replaces the earlier results instead of
            // appending duplicates.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();


            // Resetting the array here makes a failed request leave row taps with an empty array
            // rather than stale records.
            ljsnArryGetPrvsRecords = new JSONArray();

            String lStrCostId = session.getData("CostId");
            int Status=5;
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            // Parameter names pair with the values in sVal by index: the date is sent empty and
            // the status as the integer 5.
            String[] spara = new String[]{"pStrDate", "pIntSubCostCenterId", "pIntStatus", "pStrSiteCode"};
            Object[] sVal = new Object[]{"", lStrCostId, Status, lStrSiteCode};
            try {
                JSONObject js = WSPSAPI.Instance().GetData("GetNewMaintainenceDailyEntries", spara, sVal);
                // Only a "Success" status, in any letter case, fills the lists; any other status
                // leaves them empty and sets no error message.
                if (js.getString("Status").equalsIgnoreCase("Success")) {
                    // The Data field carries the array as a string, so it is parsed a second time
                    // here.
                    ljsnArryGetPrvsRecords = new JSONArray(js.getString("Data"));
                    Log.d("TelmeLia Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    // An empty result returns early with empty lists and a null errorMsg, so no
                    // error toast appears.
                    if ((ljsnArryGetPrvsRecords == null) || (ljsnArryGetPrvsRecords.length() <= 0))

                        return null;

                    // Every key used by the adds is read first, so a record missing a key throws
                    // before adding anything; records before it stay in the lists.
                    for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                        JSONObject JsnData = ljsnArryGetPrvsRecords.getJSONObject(i);
                        lStrEntryBy = JsnData.getString("ProductReqEmpName");
                        lStrBDImage = JsnData.getString("BDImg");
                        lStrMachineCode = JsnData.getString("SubCostCenterDesc");
                        lStrRemarks = JsnData.getString("Remark");
                        lStrShift = JsnData.getString("Shift");
                        lStrEntryTime = JsnData.getString("EntryTime");
                        lStrEntryDate = JsnData.getString("EntryDate");
                        lStrTrnDate = JsnData.getString("TrnDate");
                        String lStrRecivedDate=JsnData.getString("MainReciDate");
                        String lStrRecivedby=JsnData.getString("MainReciEmpName");
                        int lIntStatus=JsnData.getInt("Status");

                        // The integer status is stored as text for the adapter, for example 5
                        // becomes "5".
                        String lStrStatus = Integer.toString(lIntStatus);
                        listMainReciDate.add(JsnData.getString("MainReciDate"));
                        listMainReciEmpName.add(JsnData.getString("MainReciEmpName"));
                        // listEntryDate is filled from the EntryTime field, not from EntryDate.
                        listEntryDate.add(JsnData.getString("EntryTime"));
                        liStStatus.add(lStrStatus);
                        listEntryBy.add(JsnData.getString("ProductReqEmpName"));
                        listMachineCode.add(JsnData.getString("SubCostCenterDesc"));
                        listRemark.add(JsnData.getString("Remark"));
                        listBDImage.add(JsnData.getString("BDImg"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = e.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!(flag == 1)) {
                // The dismiss, the error toast and the adapter binding all run inside this
                // isShowing check.
                if (pDailgog.isShowing()) {
                    pDailgog.dismiss();
                    if (errorMsg != null)
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                    // The adapter receives the same list objects that doInBackground just filled.
                    ListAdpter = new MachineDeliveredAdapter(getActivity(), listEntryBy, listBDImage, listMachineCode, listRemark, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName);
                    list_records.setAdapter(ListAdpter);
                }
            }

            super.onPostExecute(result);
        }

    }




}
