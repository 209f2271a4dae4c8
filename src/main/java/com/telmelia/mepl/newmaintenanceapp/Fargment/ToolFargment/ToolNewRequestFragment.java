/*
 * Loads tool maintenance entries whose status argument is 'E' for the saved store id and login
 * site code, and lists them; tapping a row opens ToolNewReqDetailsActivity with that row's JSON
 * text. onCreateView builds fresh static lists, then starts GetPreViousRecords only when a
 * connection is present. The task shows a blocking dialog and calls the web service off the main
 * thread. It fills the static lists side by side, plus mLstRegularMemoResponse, with one entry per
 * JSON element. onPostExecute hands the lists to ToolRequestOldAdapter, and the click handler maps
 * a list position straight back to the same index in ljsnArryGetPrvsRecords.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolNewReqDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.ToolRequestAdapter;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.ToolRequestOldAdapter;
import com.telmelia.mepl.newmaintenanceapp.Model.RegularMemoResponse;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolNewRequestFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Gets one RegularMemoResponse per fetched row; in this class its only role is that being
     * non-empty lets onPostExecute set an adapter.
     */
    private List<RegularMemoResponse> mLstRegularMemoResponse;
    View v;
    private DataHolder mDataHolder;

    String lStrDesignationName = "";
    String lStrName = "";
    String UserCode = "";
    String lStrDeptName = "";
    String EmpImage = "";

    ToolRequestAdapter AdapterMainPreiviousAdapter;

    ConnectionDetector connectionDetector;
    /*Get Record List Details*/
    ListView list_records;
    /**
     * ljsnArryGetPrvsRecords holds the last fetched rows; the click handler reads its element at
     * the tapped position, so its order must match the lists below.
     */
    JSONArray ljsnArryGetPrvsRecords, ljsnArryCostId;
    /**
     * Static, so one set of lists is shared by every instance of this class; index i of each list
     * describes JSON element i of the last fetch.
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
    ToolRequestOldAdapter ListAdpter;
    public static ArrayList<String> listMachineDesc;
    public static ArrayList<String> listStoreDesc;
    public static ArrayList<String> listToolDesc;
    /*End*/

    SearchView searchView;

    private ProgressDialog pdialog;

    RegularMemoResponse ProdDeatils;

    //FONT
    Typeface Font;
    Typeface FontBold;

    public ToolNewRequestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_tool_new_request, container, false);

        mDataHolder = new DataHolder(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());


        UserCode = mDataHolder.getData("UserCode");

        searchView = (SearchView) v.findViewById(R.id.seachview);

        mLstRegularMemoResponse = new ArrayList<>();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view1);
        list_records = (ListView) v.findViewById(R.id.list_records);

        // Created before the task starts, because doInBackground clears and fills these same list
        // objects.
        listEntryBy = new ArrayList<>();
        listRemark = new ArrayList<>();
        listMachineCode = new ArrayList<>();
        listBDImage = new ArrayList<>();
        listEntryDate = new ArrayList<>();
        liStStatus = new ArrayList<>();

        listMainReciDate = new ArrayList<>();
        listMainReciEmpName = new ArrayList<>();
        listMachineDesc = new ArrayList<>();
        listStoreDesc = new ArrayList<>();
        listToolDesc = new ArrayList<>();

        // The fetch runs only with a connection; otherwise a toast is shown and the list stays
        // empty until the view is created again.
        if (connectionDetector.isConnectingToInternet()) {
            new GetPreViousRecords().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String lStrRecord = null;
                try {
                    // The position indexes the JSON array directly, which works because list row i
                    // was built from element i; the whole element goes to the details screen as
                    // its JSON text.
                    lStrRecord = ljsnArryGetPrvsRecords.getString(position);
                    Intent intent = new Intent(getActivity(), ToolNewReqDetailsActivity.class);

                    intent.putExtra("DataPassing", lStrRecord);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing when the view goes before the task finishes, since
        // onPostExecute returns early once the fragment has no activity.
        if (pdialog != null) pdialog.dismiss();
    }

    //Previous Records
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        /**
         * errorMsg stays null unless doInBackground catches an exception; onPostExecute then shows
         * it as a long toast.
         */
        String msg, status, errorMsg;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it, or until the view goes (onDestroyView).
            pdialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pdialog.setIndeterminate(true);
            pdialog.setCancelable(false);
            pdialog.setMessage("Loading....");
            pdialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clearing first keeps the lists aligned with the new JSON array even if they still
            // hold rows from an earlier run.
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

            // The store id comes from the saved DataHolder values and the site code from the
            // static LoginInfo field; both go to the service unchanged.
            String lStrStoreID = mDataHolder.getData("StoreId");

            String lStrSiteCode = LoginInfo.gStrSiteCode;

            ljsnArryGetPrvsRecords = new JSONArray();
            String[] tags = new String[]{"pStrDate", "pStrStoreId", "pStrStatus", "pStrSiteCode"};
            // The date argument is empty and the status is sent with its quote characters
            // included; ToolPendingFragment calls the same service with 'R', so this value decides
            // which entries each screen receives.
            Object[] objects = new Object[]{"", lStrStoreID, "'E'", lStrSiteCode};
            try {
                JSONObject jsnResp = WSPSAPI.Instance().GetData("GetToolMaintainenceDailyEntries", tags, objects);
                // Any Status other than Success leaves the lists empty and sets no errorMsg, so
                // the dialog closes with no rows and no message.
                if (jsnResp.getString("Status").equalsIgnoreCase("Success")) {
                    String lStrResp = jsnResp.getString("Data");
                    // Data is itself a string holding the JSON array, so it is parsed a second
                    // time here.
                    ljsnArryGetPrvsRecords = new JSONArray(lStrResp);
                    Log.d("Arlo Response: ", "> " + ljsnArryGetPrvsRecords.toString());


                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject jsonObject = ljsnArryGetPrvsRecords.getJSONObject(i);

                            RegularMemoResponse ProdDeatils = new RegularMemoResponse();
                            ProdDeatils.setReceivedDate(jsonObject.getString("ReceivedDate"));
                            ProdDeatils.setReceivedByName(jsonObject.getString("ReveivedByName"));
                            ProdDeatils.setRequestedDate(jsonObject.getString("RequestedDate"));
                            // The model's status is fixed at 1; the row's own Status text goes
                            // only into liStStatus.
                            ProdDeatils.setStatus(1);
                            ProdDeatils.setRequestedByName(jsonObject.getString("RequestedByName"));
                            ProdDeatils.setRemark(jsonObject.getString("Remark"));

                            mLstRegularMemoResponse.add(ProdDeatils);

                            // Each pass adds one value to every filled list, so they grow together
                            // and row i lines up with element i; listBDImage is cleared above but
                            // not filled here.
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
                // Any exception, such as a missing key, ends the loop early; values added before
                // it stay in the lists, and the message is kept for onPostExecute.
                e.printStackTrace();
                errorMsg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // When the fragment has lost its activity the task stops here without touching any
            // view; onDestroyView handles the dialog in that case.
            if (getActivity() == null) return;
            pdialog.dismiss();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

            // An adapter is set only when at least one row was parsed; with none, the ListView
            // keeps whatever adapter it already had, if any.
            if (mLstRegularMemoResponse != null && mLstRegularMemoResponse.size() > 0) {
                // The adapter receives the same list objects the task just filled, in this
                // argument order.
                ListAdpter = new ToolRequestOldAdapter(getActivity(), listEntryBy, listMachineCode, listRemark, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName, listMachineDesc, listStoreDesc, listToolDesc);
                list_records.setAdapter(ListAdpter);

            }
            super.onPostExecute(voids);
        }
    }

}
