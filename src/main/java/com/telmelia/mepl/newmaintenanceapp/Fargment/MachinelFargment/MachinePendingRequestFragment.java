/*
 * Fetches maintenance daily entries with status 2 for the cost center id saved in DataHolder, the
 * login site code and the lStrTrndate date, and lists them through MachinePendingAdapter.
 * onCreateView creates the static column lists and a row click handler, then runs
 * GetPreViousRecords only if a connection is detected. The task clears and refills the lists in
 * doInBackground and binds a new adapter in onPostExecute. A tapped row's position selects the
 * same element of the raw JSON array, which is sent as text to NewPendingDetailsActivity.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewPendingDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters.MachinePendingAdapter;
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

public class MachinePendingRequestFragment extends Fragment {

    View v;

    private DataHolder session;
    private ProgressDialog pDailgog;
    private Commons common;

    ConnectionDetector cd;

    ListView list_records;

    public static String[] prgmImages = new String[]{};
    public static String[] lStrEntryBylist = new String[]{};
    /**
     * Static, so all instances of this fragment share these lists, and each new view replaces
     * them. Element i of every list belongs to record i of ljsnArryGetPrvsRecords.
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
     * A new adapter is created after each fetch rather than refreshed.
     */
    public MachinePendingAdapter ListAdpter;

    JSONArray ljsnArryGetPrvsRecords, ljsnArryCostId;

    String lStrTrndate = "", lStrGunNumber = "",
            lStrEntryBy, lStrMachineCode, lStrRemarks,
            lStrShift, lStrEntryTime, lStrTrnDate, lStrEntryDate,
            lStrEntryDate1, lStrStatus, lStrBDImage;

    /**
     * onPreExecute shows the progress dialog only while flag is not 1.
     */
    int flag = 0;
    String lStrCostCenterID = "";
    int IntCostCenterID = 0;
    /**
     * isInternetPresent and lStrGcmId start at false and "".
     */
    Boolean isInternetPresent = false;
    String lStrGcmId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_machine_pending_request, container, false);

        // Created before the task starts because the task clears them and the adapter reads them.
        listEntryBy = new ArrayList<>();
        listRemark = new ArrayList<>();
        listMachineCode = new ArrayList<>();
        listBDImage = new ArrayList<>();
        listEntryDate = new ArrayList<>();
        liStStatus = new ArrayList<>();
        listMainReciDate = new ArrayList<>();
        listMainReciEmpName = new ArrayList<>();

        list_records = (ListView) v.findViewById(R.id.list_records);

        session = new DataHolder(getActivity());
        common = new Commons(getActivity());
        cd = new ConnectionDetector(getActivity());

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The position maps straight onto the array index; the element's JSON text
                    // becomes the "DataPassing" extra.
                    String DataPassing = ljsnArryGetPrvsRecords.getString(position);

                    Intent intent = new Intent(getActivity(), NewPendingDetailsActivity.class);
                    intent.putExtra("DataPassing", DataPassing);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Without a connection only the no_internet toast appears and no adapter is set.
        if (cd.isConnectingToInternet()) {

            new GetPreViousRecords().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet),
                    Toast
                            .LENGTH_SHORT).show();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still open if the view is destroyed before the task finishes.
        if (pDailgog != null) pDailgog.dismiss();
    }

    /**
     * Builds an alert whose icon is R.drawable.success when status is true and R.drawable.fail
     * otherwise; its OK button does nothing beyond closing the alert.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Not a Fragment callback; it starts MenuScreenActivity and finishes the host activity.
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

            // With flag at 1, no dialog is created here, and pDailgog keeps whatever value it held
            // before.
            if (flag != 1) {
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

            // This also clears listBDImage, which is filled below but never given to the
            // adapter.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();

            // Reset so a failed or non-success response leaves no stale records for the click
            // handler.
            ljsnArryGetPrvsRecords = new JSONArray();

            // The cost center comes from DataHolder under "CostId", the site code from the static
            // LoginInfo.gStrSiteCode.
            String lStrCostCenterId = session.getData("CostId");
            String lStrSiteCode = LoginInfo.gStrSiteCode;


            try {
                String[] lStrParmName = {
                        "pStrDate", "pIntSubCostCenterId", "pIntStatus", "pStrSiteCode"
                };
                // Paired by index with lStrParmName: the lStrTrndate date, the cost center id,
                // status 2 and the site code.
                Object[] lStrParmVal = {
                        lStrTrndate, lStrCostCenterId, 2, lStrSiteCode
                };

                JSONObject jsnResp = WSPSAPI.Instance().GetData
                        ("GetNewMaintainenceDailyEntries", lStrParmName, lStrParmVal);

                // Only a case-insensitive "Success" fills the array from the "Data" string; any
                // other status gives an empty list with no toast, because errorMsg stays null.
                if (jsnResp.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetPrvsRecords = new JSONArray(jsnResp.getString
                            ("Data"));

                    Log.d("Ravi Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        // All fields, "BDImg" included, are read before the first add, so a record
                        // missing a key throws before any list grows. With record 2 missing
                        // "Shift", rows 0 and 1 are shown and still line up with array elements 0
                        // and 1.
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {

                            JSONObject ljsnObjRecord = ljsnArryGetPrvsRecords.getJSONObject(i);
                            lStrEntryBy = ljsnObjRecord.getString("ProductReqEmpName");
                            lStrBDImage = ljsnObjRecord.getString("BDImg");
                            lStrMachineCode = ljsnObjRecord.getString("SubCostCenterDesc");
                            lStrRemarks = ljsnObjRecord.getString("Remark");
                            lStrShift = ljsnObjRecord.getString("Shift");
                            lStrEntryTime = ljsnObjRecord.getString("EntryTime");
                            lStrEntryDate = ljsnObjRecord.getString("EntryDate");
                            lStrTrnDate = ljsnObjRecord.getString("TrnDate");
                            String lStrMainReciDate = ljsnObjRecord.getString("MainReciDate");
                            String lStrMainReciEmp = ljsnObjRecord.getString("MainReciEmpName");
                            // getInt accepts a number or a numeric string and throws otherwise;
                            // the status is kept as text for the string-based adapter.
                            int lIntStatus = ljsnObjRecord.getInt("Status");
                            String lStrStatus = Integer.toString(lIntStatus);

                            listMainReciDate.add(ljsnObjRecord.getString("MainReciDate"));
                            listMainReciEmpName.add(ljsnObjRecord.getString("MainReciEmpName"));
                            // The date column holds "TrnDate", not "EntryDate".
                            listEntryDate.add(lStrTrnDate);
                            liStStatus.add(lStrStatus);
                            listEntryBy.add(ljsnObjRecord.getString("ProductReqEmpName"));
                            listMachineCode.add(ljsnObjRecord.getString("SubCostCenterDesc"));
                            listRemark.add(ljsnObjRecord.getString("Remark"));
                            listBDImage.add(ljsnObjRecord.getString("BDImg"));

                        }
                    }

                }


            } catch (Exception e) {
                // Any exception stops the loop and sets errorMsg for onPostExecute, keeping the
                // rows already added.
                e.printStackTrace();
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // When the fragment is detached, it returns before dismissing or binding, leaving the
            // dialog to onDestroyView.
            if (getActivity() == null) return;

            // The adapter is bound whether or not the fetch succeeded, so a failure shows an empty
            // list, with the error's message if the fetch threw.
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

            // The column order here fixes which list feeds which part of each row.
            ListAdpter = new MachinePendingAdapter(getActivity(),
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
