/*
 * Lists breakdown history records for the session's cost center, sub cost center and date range.
 * onCreate wires the header and list, then, if a connection exists, starts GetPreViousRecords.
 * That task calls the GetNewMaintainenceDailyEntriesShow API with status 4 on a background thread,
 * keeps the raw JSON array and fills static parallel string lists, one per column. onPostExecute
 * binds these lists to a MachineDeliveredAdapter. Tapping row i sends array element i to
 * HistoryDetailsActivity, so list order and array order must match.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters.MachineDeliveredAdapter;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.RoundedImageView;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListActivity extends AppCompatActivity {
    ConnectionDetector cd;
    /**
     * Holds the raw records. Row click positions index into it, so it must hold the same records
     * in the same order as the column lists.
     */
    JSONArray ljsnArryGetPrvsRecords;
    /**
     * These static lists are shared by every instance and replaced with new empty lists in each
     * onCreate. Each one holds one column, with one entry per record.
     */
    public static ArrayList<String>
             listEntryBy = null
            ,listRemark = null
            ,listMachineCode = null
            ,listBDImage = null
            ,listEntryDate = null
            ,liStStatus = null
            ,listMainReciDate = null
            ,listMainReciEmpName = null;
    String lStrEntryBy,lStrMachineCode,lStrRemarks,lStrBDImage,lStrEntryDate,lStrEntryDate1,lStrEntryTime;
    String lStrStatus;
    String lStrShift,lStrTrnDate;
    String lStrTrndate = "";
    String lStrGunNumber = "";

    ListView list_records;
    private DataHolder session;
    LinearLayout panelIconLeft;
    RoundedImageView img_profilepic;
    ImageView img_Overflow;
    TextView txtHeading;
    int flag = 0;
    Boolean isInternetPresent = false;
    // Progress Dialog
    private ProgressDialog pDailgog;
    private Commons common;
    public static String[] prgmImages = new String[0];
    public static String[] lStrEntryBylist = new String[0];
    String EmpImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);

        common = new Commons(this.getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        // Session
        session = new DataHolder(getApplicationContext());

        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("View History Records ");
        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        list_records = (ListView) findViewById(R.id.list_records);

        // EmpImage
        EmpImage = session.getData("EmpImage");

        // The lists must exist before the task starts, because doInBackground calls clear() on
        // each one.
        listEntryBy=new ArrayList<String>();
        listRemark=new ArrayList<String>();
        listMachineCode=new ArrayList<String>();
        listBDImage=new ArrayList<String>();
        listEntryDate=new ArrayList<String>();
        liStStatus=new ArrayList<String>();
        listMainReciDate=new ArrayList<String>();
        listMainReciEmpName=new ArrayList<String>();

        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent intent = new Intent(HistoryListActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //load image
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(this).
                    load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder) /* holder */
                    .into(img_profilepic);
        } else {
            byte[] imageAsBytes = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(this).load(imageAsBytes).
                    asBitmap().placeholder(R.drawable.user_placeholder) /* holder */
                    .into(img_profilepic);
        }

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                // get selected record
                    String lstrJsonData = ljsnArryGetPrvsRecords.getString(position);

                    // Goto Detail Activity
                    Intent innext = new Intent(getApplicationContext(), HistoryDetailsActivity.class);
                    innext.putExtra("DataPassing",lstrJsonData);
                    startActivity(innext);

                } catch (JSONException error) {
                    error.printStackTrace();
                }
            }
        });
        // Get Records
        if (cd.isConnectingToInternet()) {
            // Calling Previous Records
            GetPreViousRecords objGetPrvsRecords = new GetPreViousRecords();
            // Without a connection only a toast appears, and the list stays empty because no
            // adapter is ever set.
            objGetPrvsRecords.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the header's back panel and simply finishes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so its window is not left attached to a destroyed
        // activity.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }

    // Calling Previous Records
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status;
        String msg;
        /**
         * errorMsg is non-null only when doInBackground caught an exception. onPostExecute then
         * shows it in a toast.
         */
        String errorMsg;

        @Override
        protected void onPreExecute() {
            pDailgog = new ProgressDialog(HistoryListActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            // A non-cancelable dialog blocks interaction until one of the dismiss calls runs.
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading....");
            pDailgog.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // API Name
            String apiName = "GetNewMaintainenceDailyEntriesShow";
            // Clearing the lists and resetting the array at the start of each run stops a repeated
            // run from appending duplicate rows.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();
            ljsnArryGetPrvsRecords = new JSONArray();
            int CostCenterId = 0;
            int subcostcenterId = 0;
            String nstrCostId = session.getData("CostId");
            // An empty session value leaves the id at 0. A non-empty value must be a decimal
            // integer, because parseInt here sits outside the try.
            if (!nstrCostId.equalsIgnoreCase("")) {
                CostCenterId = Integer.parseInt(nstrCostId);
            }

            String nstrSubCostId = session.getData("SubCostId");
            if (!nstrSubCostId.equalsIgnoreCase("")) {
                subcostcenterId = Integer.parseInt(nstrSubCostId);
            }
            String Strsitecode = LoginInfo.gStrSiteCode;

            // parameters
            String[] arrParamName = {"pStrFromDate","pStrToDate","pIntCostCenterId","pIntSubCostCenterId","pIntStatus", "pStrSiteCode"};
            // Values line up with arrParamName by position, and status is fixed at 4. A StartDate
            // X and EndDate Y become "X 00:00:00" and "Y 23:59:59", so both end days are fully
            // included.
            Object[] arrObjParamValue = {session.getData("StartDate") + " 00:00:00",session.getData("EndDate")+" 23:59:59", CostCenterId,subcostcenterId,4,Strsitecode};

            // create class object
            WSPSAPI objApi = WSPSAPI.Instance();

            try {
                // calling web API
                JSONObject objResponse = objApi.GetData(apiName, arrParamName, arrObjParamValue);
                // Any Status other than "Success" leaves the array empty, and the list ends empty
                // without a toast. "Data" is a string holding JSON array text, so it is parsed a
                // second time.
                if (objResponse.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetPrvsRecords = new JSONArray(objResponse.getString("Data"));
                    Log.d("Debug Response: ","> "+ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
                        // getting List JSON value
                        for (int l = 0; l < ljsnArryGetPrvsRecords.length(); l++) {
                            // Every key, including Status, is read before the first add. A missing
                            // key therefore throws before this record adds anything, and the loop
                            // stops. All lists keep equal length, and row i still matches array
                            // element i.
                            JSONObject lObjChild = ljsnArryGetPrvsRecords.getJSONObject(l);
                            lStrEntryBy = lObjChild.getString("ProductReqEmpName");
                            lStrMachineCode = lObjChild.getString("SubCostCenterDesc");
                            lStrRemarks = lObjChild.getString("Remark");
                            lStrShift = lObjChild.getString("Shift");

                            lStrEntryTime = lObjChild.getString("EntryTime");
                            lStrEntryDate = lObjChild.getString("EntryDate");
                            lStrTrnDate = lObjChild.getString("TrnDate");
                            String lStrMainReciDate = lObjChild.getString("MainReciDate");
                            String lStrMainReciEmpName = lObjChild.getString("MainReciEmpName");
                            String mStrStatus = Integer.toString(lObjChild.getInt("Status"));

                            // Add View in List
                            listMainReciDate.add(lObjChild.getString("MainReciDate"));
                            listMainReciEmpName.add(lObjChild.getString("MainReciEmpName"));
                            // The date column receives the EntryTime value, not EntryDate.
                            listEntryDate.add(lObjChild.getString("EntryTime"));
                            // The integer status is stored as text, so 4 becomes "4".
                            liStStatus.add(mStrStatus);
                            listEntryBy.add(lObjChild.getString("ProductReqEmpName"));
                            listMachineCode.add(lObjChild.getString("SubCostCenterDesc"));
                            listRemark.add(lObjChild.getString("Remark"));
                        }
                    }

                } else {
                    pDailgog.dismiss();
                }

            } catch (Exception error) {
                error.printStackTrace();
                errorMsg = error.toString();
            }
            // Close Loader
            pDailgog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissing a dialog that is already dismissed is a no-op, so this repeat call is
            // harmless.
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(HistoryListActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // set List view adapter
            MachineDeliveredAdapter adapter = new MachineDeliveredAdapter(HistoryListActivity.this,
                listEntryBy,listBDImage,listMachineCode,listRemark,listEntryDate,liStStatus,listMainReciDate,listMainReciEmpName);
            // The adapter receives the list objects themselves, which the next run clears and
            // refills.
            list_records.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }
}
