/*
 * Shows open tool-maintenance delivery entries for the stored store and the login site code in a
 * list, and opens ToolDeliveryDetailsActivity either blank or with one chosen record. onCreateView
 * allocates eight static parallel lists, wires the two click handlers and, when a connection is
 * detected, starts GetPreViousRecords. That task fills the lists and the raw JSON array on a
 * background thread, then binds them to a ToolDeliveryAdapter on the UI thread. The list rows and
 * the JSON array share indexes because both come from the same response in the same order.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolDeliveryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.ToolDeliveryAdapter;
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

public class ToolDeliveryFragment extends Fragment {
    private Commons common;
    private DataHolder session;
    private ProgressDialog pDailgog;

    View v;
    String lStrTrndate = "";
    String lStrGunNumber = "";

    /**
     * Static, so the lists belong to the class rather than to one fragment instance; onCreateView
     * replaces them with fresh empty lists each time the view is built.
     */
    public static String[] prgmImages = {};
    public static ArrayList<String> listEntryBy, listRemark, listMachineCode, listBDImage, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String lStrEntryBy, lStrMachineCode, lStrBDImage, lStrStatus, lStrRemarks, lStrShift, lStrEntryTime, lStrEntryDate, lStrTrnDate, lStrEntryDate1;
    public static String[] lStrEntryBylist = {};
    JSONArray ljsnArryGetPrvsRecords;
    JSONArray ljsnArryCostId;

    ListView list_records;
    TextView edit_delivered_records;
    public ToolDeliveryAdapter ListAdpter;
    /**
     * Starts at 0, so both the progress dialog in onPreExecute and the adapter binding in
     * onPostExecute run; setting it to 1 would skip both.
     */
    int flag = 0;
    String lStrCostCenterIDD = "", lStrGcmId;
    int IntCostCenterID = 0;

    public ToolDeliveryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_tool_delivery, container, false);

        cd = new ConnectionDetector(getActivity());
        common = new Commons(getActivity());
        session = new DataHolder(getActivity());
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listBDImage = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        liStStatus = new ArrayList<String>();
        listMainReciDate=new ArrayList<>();
        listMainReciEmpName=new ArrayList<>();

        list_records = (ListView) v.findViewById(R.id.list_records);
        edit_delivered_records = (TextView) v.findViewById(R.id.edit_delivered_records);

        // This entry point sends no "DataPassing" extra, unlike a row tap, so the details screen
        // opens without a chosen record.
        edit_delivered_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lObjIntent = new Intent(getActivity(), ToolDeliveryDetailsActivity.class);
                startActivity(lObjIntent);
            }
        });

        lStrGcmId = session.getData("GCMRegistrationId");


        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                try {
                    // The row position is used directly as an index into the raw array; tapping
                    // row 2 sends the JSON text of the array's element 2 to the details screen.
                    String lstrdata = ljsnArryGetPrvsRecords.getString(position);

                    Intent lObjIntent = new Intent(getActivity(), ToolDeliveryDetailsActivity.class);
                    lObjIntent.putExtra("DataPassing", lstrdata);
                    startActivity(lObjIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Without a connection the task is never started, so the lists stay empty and no adapter
        // is set.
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
        // Dismisses a dialog that may still be showing when the view is torn down mid-request, so
        // the dialog's window does not outlive the view.
        if (pDailgog != null) pDailgog.dismiss();
    }

    /**
     * Fetches the open entries in doInBackground and builds the adapter in onPostExecute; it reads
     * and writes the outer fragment's fields directly.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status;
        String msg;
        String errorMsg;

        protected void onPreExecute() {
            if (flag != 1) {
                pDailgog = new ProgressDialog(getActivity(),R.style.AppTheme_Dark_Dialog);
                pDailgog.setIndeterminate(true);
                pDailgog.setCancelable(false);
                pDailgog.setMessage("Please Wait....");
                pDailgog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Clearing first keeps repeated runs from appending a second copy of each record to
            // the static lists.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();
            ljsnArryGetPrvsRecords = new JSONArray();

            String lstrStoreId=session.getData("StoreId");
            String lStrSiteCode= LoginInfo.gStrSiteCode;
            String[] lAstrParmtrsName = {"pStrDate","pStrStoreId", "pStrStatus","pStrSiteCode"};
            // The date is sent empty, and the status is one string holding a quoted,
            // comma-separated pair of codes rather than two separate values.
            Object[] lAtrPrmtrsValue = {"",lstrStoreId, "'W','A'",lStrSiteCode};

            try {
                JSONObject lObjResponse = WSPSAPI.Instance().GetData("GetToolMaintainenceDailyEntries", lAstrParmtrsName, lAtrPrmtrsValue);

                // Any status other than "Success" leaves the lists empty and errorMsg null, so an
                // empty list is shown with no message.
                if (lObjResponse.getString("Status").equalsIgnoreCase("Success")) {

                    ljsnArryGetPrvsRecords = new JSONArray(lObjResponse.getString("Data"));
                    Log.d("Acme Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            Log.d("Acme Response: ", "> " + i);
                            JSONObject jsonvalue = ljsnArryGetPrvsRecords.getJSONObject(i);


                            listMainReciDate.add(jsonvalue.getString("ReceivedDate"));
                            listMainReciEmpName.add(jsonvalue.getString("ReveivedByName"));
                            listEntryDate.add(jsonvalue.getString("RequestedDate"));
                            liStStatus.add(jsonvalue.getString("Status"));
                            listEntryBy.add(jsonvalue.getString("RequestedByName"));
                            // Builds one display label, so a product "P" on machine "M" becomes "P
                            // ( M ) ".
                            listMachineCode.add(jsonvalue.getString("ProductDesc")+" ( "+jsonvalue.getString("MachineDesc")+" ) ");
                            listRemark.add(jsonvalue.getString("Remark"));

                            listBDImage.add(jsonvalue.getString("BDImage"));



                        }


                    }
                }
            } catch (Exception lObjExceptn) {
                // Any failure ends the loop early, so the lists hold only the records added before
                // it; the exception text is kept for onPostExecute to show as a toast.
                lObjExceptn.printStackTrace();
                errorMsg = lObjExceptn.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (flag != 1) {
                // The adapter is built only while the dialog is still showing; if the dialog was
                // already dismissed, for example by onDestroyView, the results are not bound.
                if (pDailgog.isShowing()) {
                    pDailgog.dismiss();
                    if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                    // The eight lists are passed in a fixed order that the adapter's constructor
                    // depends on.
                    ListAdpter = new ToolDeliveryAdapter(getActivity(), listEntryBy, listBDImage, listMachineCode, listRemark,
                            listEntryDate, liStStatus,listMainReciDate,listMainReciEmpName);

                    list_records.setAdapter(ListAdpter);
                }

            }
            super.onPostExecute(result);
        }
    }




}
