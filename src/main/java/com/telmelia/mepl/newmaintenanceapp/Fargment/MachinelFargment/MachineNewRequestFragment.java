/*
 * Loads maintenance daily entries from the web service and shows them as a list, filtered by
 * status 1, the cost center id saved in DataHolder and the login site code. onCreateView creates
 * the column lists and the row click handler, then starts GetPreViousRecords only when a
 * connection is detected. The task shows a blocking dialog, clears and refills the static column
 * lists off the main thread, then dismisses the dialog and binds a new MaintenceRequestAdapter. A
 * tapped row's position indexes the raw JSON array, and that record is passed to
 * NewRequDetailsActivity as a string extra.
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
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewRequDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters.MaintenceRequestAdapter;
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

public class MachineNewRequestFragment extends Fragment {

    View v;

    private DataHolder session;
    private ProgressDialog pDailgog;
    private Commons common;

    ConnectionDetector connectionDetector;

    ListView list_records;

    public static String[] prgmImages = new String[]{};
    public static String[] lStrEntryBylist = new String[]{};
    /**
     * These column lists are static, so they are shared by every instance of this fragment, and
     * each onCreateView swaps in fresh lists for all of them. Index i in each list is one field of
     * record i, which is what keeps a row's position in step with the JSON array.
     */
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> listBDImage;
    public static ArrayList<String> listEntryDate;
    public static ArrayList<String> liStStatus;
    public static ArrayList<String> listMainReciEmpName;
    public static ArrayList<String> listMainReciDate;


    /**
     * Rebuilt on every completed fetch; nothing updates an existing adapter in place.
     */
    public MaintenceRequestAdapter ListAdpter;

    /**
     * ljsnArryGetPrvsRecords keeps the raw records in server order, so the click handler can hand
     * the full record to the details screen.
     */
    JSONArray ljsnArryGetPrvsRecords, ljsnArryCostId;

    String lStrTrndate = "", lStrGunNumber = "", lStrGcmId,
            lStrEntryBy, lStrMachineCode, lStrRemarks,
            lStrShift, lStrEntryTime, lStrTrnDate, lStrEntryDate,
            lStrEntryDate1, lStrStatus, lStrBDImage, lStrCostCenterIDD = "";
    int IntCostCenterID = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_machine_new_request, container, false);

        session = new DataHolder(getActivity());

        connectionDetector = new ConnectionDetector(getActivity());

        lStrGcmId = session.getData("GCMRegistrationId");

        // The lists must exist before the task runs, because doInBackground clears them and
        // onPostExecute gives them to the adapter.
        listEntryBy = new ArrayList<>();
        listRemark = new ArrayList<>();
        listMachineCode = new ArrayList<>();
        listBDImage = new ArrayList<>();
        listEntryDate = new ArrayList<>();
        liStStatus = new ArrayList<>();
        listMainReciDate = new ArrayList<>();
        listMainReciEmpName = new ArrayList<>();


        list_records = (ListView) v.findViewById(R.id.list_records);

        common = new Commons(getActivity());

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The row position is used directly as the array index; getString on a
                    // JSONObject element returns its JSON text, so the details screen gets the
                    // whole record.
                    String DataPassing = ljsnArryGetPrvsRecords.getString(position);

                    Intent intent = new Intent(getActivity(), NewRequDetailsActivity.class);
                    intent.putExtra("DataPassing", DataPassing);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Offline, only a toast is shown and no adapter is set, so the list stays blank until the
        // view is created again.
        if (connectionDetector.isConnectingToInternet()) {

            new GetPreViousRecords().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast
                    .LENGTH_SHORT).show();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog that is still showing when the view goes away while the task runs.
        if (pDailgog != null) pDailgog.dismiss();
    }

    /**
     * Not a Fragment override; it opens MenuScreenActivity and finishes the host activity so the
     * menu replaces it.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getActivity(), MenuScreenActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {

        String status, msg, errorMsg;

        @Override
        protected void onPreExecute() {

            // The dialog can't be cancelled by the user, so it blocks the screen until
            // onPostExecute or onDestroyView dismisses it.
            pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading....");
            pDailgog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Clearing first means a second run replaces the rows instead of appending to them.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();

            String lStrCostCenterId = session.getData("CostId");
            String lStrSiteCode = LoginInfo.gStrSiteCode;

            // Reset before the call so a failed or non-success response leaves an empty array
            // rather than the previous run's records.
            ljsnArryGetPrvsRecords = new JSONArray();


            try {
                // Names and values are paired by index: an empty date, the stored cost center id,
                // status 1 and the site code.
                String[] lStrParmName = {
                        "pStrDate", "pIntSubCostCenterId", "pIntStatus", "pStrSiteCode"
                };
                Object[] lStrParmVal = {
                        "", lStrCostCenterId, 1, lStrSiteCode
                };

                JSONObject jsnResp = WSPSAPI.Instance().GetData
                        ("GetNewMaintainenceDailyEntries", lStrParmName, lStrParmVal);

                // Only a "Success" status, in any letter case, fills the array; any other status
                // leaves all lists empty and sets no error message, so an empty list appears
                // without a toast.
                if (jsnResp.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetPrvsRecords = new JSONArray(jsnResp.getString
                            ("Data"));

                    Log.d("Ravi Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        // Every key is read into locals before any list is added to, so a record
                        // missing a key throws before touching the lists. If record 3 lacks
                        // "Remark", rows 0 to 2 are shown and still match array elements 0 to 2.
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {

                            JSONObject ljsnObjRecord = ljsnArryGetPrvsRecords.getJSONObject(i);
                            lStrEntryBy = ljsnObjRecord.getString("ProductReqEmpName");
                            lStrMachineCode = ljsnObjRecord.getString("SubCostCenterDesc");
                            lStrRemarks = ljsnObjRecord.getString("Remark");
                            lStrShift = ljsnObjRecord.getString("Shift");
                            lStrEntryTime = ljsnObjRecord.getString("EntryTime");
                            lStrEntryDate = ljsnObjRecord.getString("EntryDate");
                            lStrTrnDate = ljsnObjRecord.getString("TrnDate");
                            String lStrMainReciDate = ljsnObjRecord.getString("MainReciDate");
                            String lStrMainReciEmp = ljsnObjRecord.getString("MainReciEmpName");
                            // getInt also accepts a numeric string and throws on anything else;
                            // the value is stored as text because the adapter takes string lists.
                            int lIntStatus = ljsnObjRecord.getInt("Status");
                            String lStrStatus = Integer.toString(lIntStatus);

                            listMainReciDate.add(ljsnObjRecord.getString("MainReciDate"));
                            listMainReciEmpName.add(ljsnObjRecord.getString("MainReciEmpName"));
                            // The date column is filled from "TrnDate", not from "EntryDate".
                            listEntryDate.add(lStrTrnDate);
                            liStStatus.add(lStrStatus);
                            listEntryBy.add(ljsnObjRecord.getString("ProductReqEmpName"));
                            listMachineCode.add(ljsnObjRecord.getString("SubCostCenterDesc"));
                            listRemark.add(ljsnObjRecord.getString("Remark"));

                        }
                    }

                }


            } catch (Exception e) {
                // Any failure ends the loop; errorMsg is set so onPostExecute can show it, and
                // rows added before the failure remain.
                e.printStackTrace();
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // When the fragment is detached, nothing is bound and the dialog is left to
            // onDestroyView.
            if (getActivity() == null) return;

            // The adapter is built even when the request failed, so an empty list is shown, with
            // the error's message if the request threw.
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

            // Arguments are passed in this fixed order of columns, one value per row in each list.
            ListAdpter = new MaintenceRequestAdapter(getActivity(),
                    listEntryBy,
                    listMachineCode,
                    listRemark,
                    listEntryDate,
                    liStStatus,
                    listMainReciDate,
                    listMainReciEmpName);
            list_records.setAdapter(ListAdpter);

            super.onPostExecute(aVoid);
        }
    }
}
