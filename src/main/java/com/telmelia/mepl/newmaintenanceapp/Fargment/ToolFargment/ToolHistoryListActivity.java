/*
 * Shows the maintenance history of one tool over a date range taken from stored session values,
 * with a header that has a back button, a logout button and the employee's picture. onCreate
 * builds the header, loads the picture and starts GetPreViousRecords. That task fills eight static
 * parallel lists and the raw JSON array from the history service, then binds them to a
 * ToolHistoryAdapter. Tapping a row passes the matching JSON element to
 * ToolHistoryDetailsActivity. Unlike the delivery fragment, the request is started without first
 * checking the connection.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment;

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
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolHistoryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.ToolHistoryAdapter;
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

public class ToolHistoryListActivity extends AppCompatActivity {
    private Commons common;
    private DataHolder session;
    private ProgressDialog pDailgog;
    TextView txtHeading;
    LinearLayout panelIconLeft;
    ImageView img_Overflow;
    String lStrTrndate = "";
    String lStrGunNumber = "";

    public static String[] prgmImages = {};
    /**
     * Static and reset to empty lists in every onCreate, so a new instance of this screen replaces
     * the lists of an earlier one.
     */
    public static ArrayList<String> listEntryBy, listRemark, listMachineCode, listBDImage, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String lStrEntryBy, lStrMachineCode, lStrBDImage, lStrStatus, lStrRemarks, lStrShift, lStrEntryTime, lStrEntryDate, lStrTrnDate, lStrEntryDate1;
    public static String[] lStrEntryBylist = {};
    JSONArray ljsnArryGetPrvsRecords;

    ListView list_records;
    public ToolHistoryAdapter ListAdpter;
    int flag = 0;
    RoundedImageView img_profilepic;
    String EmpImage="";

    public ToolHistoryListActivity() {

    }
    protected static boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tool_history_list);

        cd = new ConnectionDetector(getApplicationContext());
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listBDImage = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        liStStatus = new ArrayList<String>();
        listMainReciDate=new ArrayList<>();
        listMainReciEmpName=new ArrayList<>();

        list_records = (ListView) findViewById(R.id.list_records);
        common = new Commons(ToolHistoryListActivity.this);
        session = new DataHolder(ToolHistoryListActivity.this);

        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("View Records ");
        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        // An empty stored value selects the default picture below; any other value is treated as
        // image data.
        EmpImage = session.getData("EmpImage");

        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the stored password and the "Key_Freg" value before returning to
                // LoginActivity, so the next start does not reuse those saved values.
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent intent = new Intent(ToolHistoryListActivity.this, LoginActivity.class);
                // CLEAR_TOP removes the activities above an existing LoginActivity in the task,
                // and finish() removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        // With no stored picture, a fixed remote default image is loaded, with the local
        // placeholder shown until it arrives.
        if (EmpImage.equalsIgnoreCase("")) {
            String url =  "https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png";

            Glide
                    .with(ToolHistoryListActivity.this)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);


        } else {
            // Stored profile picture is Base64-encoded image data
            byte[]b= Base64.decode(EmpImage, Base64.DEFAULT);
            Glide
                    .with(ToolHistoryListActivity.this)
                    .load(b)
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);

        }

        // The task is started before the row click listener is set; both happen inside onCreate,
        // so no tap can arrive before the listener exists.
        new GetPreViousRecords().execute();

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                try {
                    // The row position indexes the raw array directly; row 0 sends the JSON text
                    // of element 0.
                    String lstrdata = ljsnArryGetPrvsRecords.getString(position);

                    Intent lObjIntent = new Intent(getApplicationContext(), ToolHistoryDetailsActivity.class);
                    lObjIntent.putExtra("DataPassing", lstrdata);
                    startActivity(lObjIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Loads the history in doInBackground and binds it in onPostExecute using the activity's
     * fields; there is no connectivity check before the call.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status;
        String msg;
        String errorMsg;

        protected void onPreExecute() {
            if (flag != 1){
                pDailgog = new ProgressDialog(ToolHistoryListActivity.this);
                pDailgog.setMessage("Please Wait....");
                pDailgog.setCancelable(false);
                pDailgog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Clearing first keeps a rerun from duplicating rows in the static lists.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();
            ljsnArryGetPrvsRecords = new JSONArray();

            String[] lAstrParmtrsName = new String[5];

            Object[] lAtrPrmtrsValue = new Object[5];

            String lStrStartDate=session.getData("BreakDownStartDate");
            String lStrEndDate=session.getData("BreakDownEndDate");
            String lStrToolId=session.getData("ToolId");
            int lIntToolId = 0;

            // A missing or non-numeric stored tool id leaves lIntToolId at 0, which is sent as the
            // tool filter.
            try {
                lIntToolId = Integer.parseInt(lStrToolId);
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }


            lAstrParmtrsName[0] = "pStrFromDate";
            lAstrParmtrsName[1] = "pStrToDate";
            lAstrParmtrsName[2] = "pStrStatus";
            lAstrParmtrsName[3] = "pStrSiteCode";
            lAstrParmtrsName[4]="pintToolId";

            // Adding the start and end times makes the range cover both whole days: a start date
            // value S becomes "S 00:00:00" and an end date E becomes "E 23:59:59".
            lAtrPrmtrsValue[0] = lStrStartDate+" 00:00:00";
            lAtrPrmtrsValue[1] = lStrEndDate+" 23:59:59";
            lAtrPrmtrsValue[2] = "";
            lAtrPrmtrsValue[3] = LoginInfo.gStrSiteCode;
            // The tool id is sent as an int, while the other four values are strings; the status
            // filter is sent empty.
            lAtrPrmtrsValue[4] = lIntToolId;

            try {
                // The history service takes the five name and value pairs in matching positions,
                // so index 0 of one array pairs with index 0 of the other.
                JSONObject lObjResponse = WSPSAPI.Instance().GetData("GetToolMaintainenceHistory", lAstrParmtrsName, lAtrPrmtrsValue);

                if (lObjResponse.getString("Status").equalsIgnoreCase("Success")) {

                    ljsnArryGetPrvsRecords = new JSONArray(lObjResponse.getString("Data"));
                    Log.d("Acme Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject jsonvalue = ljsnArryGetPrvsRecords.getJSONObject(i);

                            // These scalar fields are overwritten on every pass, so after the loop
                            // they hold the last record's values; getString throws if a key such
                            // as "Shift" is missing, which ends the loop.
                            lStrEntryBy = jsonvalue.getString("RequestedByName");
                            lStrRemarks = jsonvalue.getString("Remark");
                            lStrShift = jsonvalue.getString("Shift");
                            lStrEntryTime = jsonvalue.getString("EntryTime");
                            lStrEntryDate = jsonvalue.getString("EntryDate");
                            lStrTrnDate = jsonvalue.getString("TrnDate");

                            // Each record adds one entry to every list, in the same order as the
                            // raw array, so adapter row i and array element i describe the same
                            // record.
                            listMainReciDate.add(jsonvalue.getString("ReceivedDate"));
                            listMainReciEmpName.add(jsonvalue.getString("ReveivedByName"));

                            listEntryDate.add(jsonvalue.getString("RequestedDate"));
                            liStStatus.add(jsonvalue.getString("Status"));

                            listBDImage.add(jsonvalue.getString("BDImage"));

                            listEntryBy.add(jsonvalue.getString("RequestedByName"));
                            // Combines product and machine into one label, so "P" on "M" becomes
                            // "P ( M ) ".
                            listMachineCode.add(jsonvalue.getString("ProductDesc")+" ( "+jsonvalue.getString("MachineDesc")+" ) ");
                            listRemark.add(jsonvalue.getString("Remark"));

                        }


                    }
                }
            } catch (Exception lObjExceptn) {
                // The exception text is shown later as a long toast; records added before the
                // failure stay in the lists.
                lObjExceptn.printStackTrace();
                errorMsg = lObjExceptn.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Unlike the fragment, there is no flag check here. The results are bound only while
            // the dialog is still showing.
            if (pDailgog.isShowing()) {
                pDailgog.dismiss();
                if (errorMsg != null) Toast.makeText(ToolHistoryListActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                // The eight lists are passed in a fixed order that ToolHistoryAdapter's
                // constructor relies on.
                ListAdpter = new ToolHistoryAdapter(ToolHistoryListActivity.this, listEntryBy, listBDImage, listMachineCode, listRemark,
                        listEntryDate, liStStatus,listMainReciDate,listMainReciEmpName);

                list_records.setAdapter(ListAdpter);
            }



            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from an unfinished request, so its window does not
        // outlive the activity.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }
}
