/*
 * Shows the maintenance history of one tool over a date range, using the tool id and the start and
 * end dates stored in the session. A background task calls the "GetToolMaintainenceHistory" web
 * service and fills eight parallel static lists, one entry per record. Those lists then feed a
 * ToolHistoryAdapter. The raw record array is kept as well, so that tapping list row i can pass
 * the JSON text of record i to ToolDeliveryDetailsActivity. The header shows the profile picture
 * stored in the session, a back control and a logout control.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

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

public class ToolHistoryDetailsActivity extends AppCompatActivity {


    ConnectionDetector cd;
    String lStrEntryBy;
    String lStrRemarks;
    String lStrEntryTime;
    String lStrEntryDate;
    String lStrTrnDate;
    String lStrMachineCode;
    String lStrStatus;
    String lStrBDImage;
    String lStrEntryDate1;
    String lStrShift;
    String lStrTrndate = "";
    String lStrGunNumber = "";
    /**
     * These lists are static and so shared by every instance of this activity; entries at the same
     * index across the lists describe the same history record.
     */
    public static String[] prgmImages = {};
    public static String[] lStrEntryBylist = {};
    public static ArrayList<String> listBDImage;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listEntryDate;
    public static ArrayList<String> liStStatus;
    public static ArrayList<String> listMainReciDate;
    public static ArrayList<String> listMainReciEmpName;
    /**
     * Raw records as returned by the service; its indices line up with the rows of list_records,
     * because the adapter lists are filled in the same loop order.
     */
    JSONArray ljsnArryGetPrvsRecords;
    ListView list_records;
    public ToolHistoryAdapter ListAdpter;
    private ProgressDialog pDailgog;
    LinearLayout panelIconLeft;
    private DataHolder session;
    private Commons common;
    TextView  txtHeading;
    ImageView img_Overflow;
    RoundedImageView img_profilepic;
    String EmpImage = "";
    /**
     * Stays 0 in this class, so onPreExecute always creates and shows the progress dialog.
     */
    int flag = 0;
    protected static boolean isVisible = false;
    Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_history_details);
        cd = new ConnectionDetector(getApplicationContext());
        // Every onCreate replaces the static lists with new empty ones; the task then clears and
        // refills them.
        listEntryBy = new ArrayList<>();// entry by
        listRemark = new ArrayList<>();//remark
        listMachineCode = new ArrayList<String>();//machine code


        listBDImage = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();//entry date
        liStStatus = new ArrayList<String>();//status
        listMainReciDate=new ArrayList<String>();
        listMainReciEmpName=new ArrayList<String>();
        list_records = (ListView) findViewById(R.id.list_records);

        common = new Commons(this);
        session = new DataHolder(this);
        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);

        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("View Records ");

        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        // Holds a Base64-encoded image, or an empty string when the session has no picture.
        EmpImage =  session.getData("EmpImage");

        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blanking the stored Key_Freg and Password values before opening LoginActivity
                // with CLEAR_TOP ends the session; finish() removes this screen from the back
                // stack.
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent startHome = new Intent(ToolHistoryDetailsActivity.this, LoginActivity.class);
                startHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startHome);
                finish();
            }
        });



        // With no stored picture a remote placeholder image is loaded; otherwise the Base64 text
        // is decoded to bytes, which Glide loads directly.
        if (EmpImage.equalsIgnoreCase("")) {

            Glide
                    .with(this)
                    .load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);

        } else {

            byte[] bytes = Base64.decode(EmpImage, Base64.DEFAULT);

            Glide
                    .with(this)
                    .load(bytes)
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);

        }

       // The history loads once per creation of this activity; the row click listener registered
       // below depends on ljsnArryGetPrvsRecords, which this task fills.
       new GetPreViousRecords().execute();

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                try {
                    // getString(i) returns record i as JSON text, so the detail screen receives
                    // the complete record rather than the display strings. An index outside the
                    // array raises JSONException, which the catch below only logs.
                    String jsnData = ljsnArryGetPrvsRecords.getString(i);
                    Intent intent = new Intent(getApplicationContext(), ToolDeliveryDetailsActivity.class);
                    intent.putExtra("DataPassing", jsnData);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Runs the history request off the UI thread; the dialog is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {

        String status;
        String msg;
        String errorMsg;


        @Override
        protected void onPreExecute()
        {
            if(flag != 1) {
                pDailgog = new ProgressDialog(ToolHistoryDetailsActivity.this);
                pDailgog.setMessage("Please " +
                        "Wait....");
                pDailgog.setCancelable(false);
                pDailgog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The lists are cleared first so that a repeated run does not append duplicates of
            // earlier records.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listBDImage.clear();

            // The array is reset to empty so that a failed request leaves no records from an
            // earlier run to be tapped.
            ljsnArryGetPrvsRecords = new JSONArray();
            String[] lStrFieldNamesArray = new String[5];
            Object[] lObjValueArray = new Object[5];
            String pStrFromDate = session.getData("BreakDownStartDate");
            String pStrToDate  = session.getData("BreakDownEndDate");
            String lStrToolId =  session.getData("ToolId");
            String pStrSiteCode =  LoginInfo.gStrSiteCode;
            // A missing or non-numeric ToolId makes parseInt fail, so the request is sent with
            // tool id 0.
            int lIntToolId = 0;
            try {
                lIntToolId = Integer.parseInt(lStrToolId);
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }
            lStrFieldNamesArray[0] = "pStrFromDate";
            lStrFieldNamesArray[1] = "pStrToDate";
            lStrFieldNamesArray[2] = "pStrStatus";
            lStrFieldNamesArray[3] = "pStrSiteCode";
            lStrFieldNamesArray[4] = "pintToolId";

            // Adding these times to the day-only dates covers both ends of the range in full: from
            // midnight on the start day to the last second of the end day.
            lObjValueArray[0] = pStrFromDate+" 00:00:00";
            lObjValueArray[1] = pStrToDate+" 23:59:59";
            // Status is sent empty, with no status filter value.
            lObjValueArray[2] = "";
            lObjValueArray[3] = LoginInfo.gStrSiteCode;
            lObjValueArray[4] = lIntToolId;

            try {
                JSONObject jsnobjt = WSPSAPI.Instance().GetData("GetToolMaintainenceHistory", lStrFieldNamesArray, lObjValueArray);
                // Only a "Success" status, in any letter case, is parsed; any other status leaves
                // the lists empty and sets no error message.
                if (jsnobjt.getString("Status").equalsIgnoreCase("Success")) {
                    // The "Data" field holds the record array as a JSON string, so it is parsed a
                    // second time.
                    ljsnArryGetPrvsRecords = new JSONArray(jsnobjt.getString("Data"));
                    Log.d("Ravel Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject jsnObj = ljsnArryGetPrvsRecords.getJSONObject(i);
                            // These fields are overwritten on every pass, so after the loop they
                            // hold the values of the last record only.
                            lStrEntryBy = jsnObj.getString("RequestedByName");
                            lStrRemarks = jsnObj.getString("Remark");
                            lStrShift = jsnObj.getString("Shift");
                            lStrEntryTime = jsnObj.getString("EntryTime");
                            lStrEntryDate = jsnObj.getString("EntryDate");
                            lStrTrnDate = jsnObj.getString("TrnDate");


                            // Any missing key makes getString throw; the catch below stops the
                            // loop and records the error message.
                            listMainReciDate.add(jsnObj.getString("ReceivedDate"));
                            listMainReciEmpName.add(jsnObj.getString("ReveivedByName"));
                            listEntryDate.add(jsnObj.getString("RequestedDate"));
                            liStStatus.add(jsnObj.getString("Status"));
                            listBDImage.add(jsnObj.getString("BDImage"));
                            listEntryBy.add(jsnObj.getString("RequestedByName"));
                            // Each machine label joins two fields, for example ProductDesc "Drill"
                            // and MachineDesc "M1" give "Drill ( M1 ) ".
                            listMachineCode.add(jsnObj.getString("ProductDesc")+" ( "+jsnObj.getString("MachineDesc")+" ) ");
                            listRemark.add(jsnObj.getString("Remark"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error text is kept so it can be shown as a toast on the UI thread, since
                // doInBackground cannot touch views.
                errorMsg = e.toString();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // The toast and the adapter binding run only while the dialog is still showing. The
            // adapter receives the eight lists in this fixed order.
            if (pDailgog.isShowing()) {
                pDailgog.dismiss();
                if (errorMsg != null) Toast.makeText(ToolHistoryDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    ListAdpter = new ToolHistoryAdapter( ToolHistoryDetailsActivity.this,
                            listEntryBy,listBDImage,listMachineCode,listRemark,
                            listEntryDate,liStStatus,listMainReciDate,listMainReciEmpName);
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
        // Dismissing the dialog here keeps it from outliving the destroyed activity window.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }


}
