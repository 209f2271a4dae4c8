/*
 * Shows one machine-breakdown record, passed in as JSON through the "DataPassing" intent extra,
 * and lets the user accept or reject it. onCreate parses the record into the views and into fields
 * (transaction date, cost center ids, requesting employee code) that three AsyncTasks read later,
 * so the attachment lookup is started only after that parsing. MaintenanceAttDocs_Select fills
 * listmulit, which backs both the grid adapter and the grid's click handler. Accepting runs
 * UPDateAssyNuggetData and rejecting runs RejectData; both post to NewMaintainenceInsertUpdate and
 * open the dashboard on success. All tasks share the single pDailgog field, which onDestroy also
 * dismisses.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.MultipleImageAdpater;
import com.telmelia.mepl.newmaintenanceapp.Model.MultipleImageArray;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.RoundedImageView;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRequDetailsActivity extends AppCompatActivity {
    private ProgressDialog pDailgog;
    public ProgressDialog barProgressDialog;
    GridView gridView;
    private FragmentManager fragmentManager;
    Fragment fragment = null;
    ArrayList<String> ImageArray;
    FragmentTransaction transaction;
    private Commons common;
    /**
     * These keys start as "" and 0 and stay so if the record cannot be read; the attachment lookup
     * and both update requests then send these defaults.
     */
    String lStrTrnDate = "";
    int lIntCostCenterId = 0;
    int lIntSubCostCenterId = 0;
    TextView txtMainReciDate,txtHDEmpName,txtShift,txtMainReciEmpName,txtWorkCarriedOut,txtSpareReplaced,
            txtCausesOfBD,txtWActionPlan,txtBDReason,txtHDMainDate,txtMachineCode,txtMachineName,txtRemark,
            txtHeading,txtBreakdownReason,txt_ProductReqDate,txt_ProductReqEmpName,txt_readymachine;
    Button btn_ok,btn_Not_Ok;
    ImageView background_img,img_Overflow;
    Boolean isInternetPresent = false;
    /**
     * Kept as a final field so the anonymous click listeners below can build dialogs and inflaters
     * from the activity.
     */
    final Context context = this;
    ConnectionDetector cd;
    /**
     * Rejection reason typed in the Not OK dialog; RejectData reads it in the background and sends
     * it as pStrRemark.
     */
    String lstrNotOk = "";
    private DataHolder session;
    String lStrMachineCode,lStrProductionRequestDate;
    String EmpImage = "";
    RoundedImageView img_profilepic;
    LinearLayout panelIconLeft;
    LinearLayout lyt_final;
    /**
     * Requesting employee code from the record, sent unchanged as pIntProductReqEmpCode by both
     * update tasks.
     */
    int lntProductReuiredEmpCode;
    JSONObject mJsnRecordDetails;
    /**
     * Filled only by MaintenanceAttDocs_Select with image attachments; the grid adapter and the
     * grid click handler index the same list, so a tapped position maps straight to its entry.
     */
    List<MultipleImageArray> listmulit;
    MultipleImageArray imageArraymuilt =null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_requ_details);
        gridView = (GridView) findViewById(R.id.gridview);
        ImageArray = new ArrayList<String>();
        listmulit = new ArrayList<MultipleImageArray>();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        session = new DataHolder(this);
        common = new Commons(this);
        cd = new ConnectionDetector(getApplicationContext());
        lyt_final = (LinearLayout) findViewById(R.id.lyt_final);
        background_img = (ImageView) findViewById(R.id.background_img);
        txt_ProductReqDate = (TextView) findViewById(R.id.txt_ProductReqDate);
        txt_ProductReqEmpName = (TextView) findViewById(R.id.txt_ProductReqEmpName);
        txtMachineCode = (TextView) findViewById(R.id.txtMachineCode);
        txtMainReciDate = (TextView) findViewById(R.id.txtMainReciDate);
        txtHDEmpName = (TextView) findViewById(R.id.txtHDEmpName);
        txtShift = (TextView) findViewById(R.id.txtShift);
        txtMainReciEmpName = (TextView) findViewById(R.id.txtMainReciEmpName);
        txtWorkCarriedOut = (TextView) findViewById(R.id.txtWorkCarriedOut);
        txtSpareReplaced = (TextView) findViewById(R.id.txtSpareReplaced);
        txtCausesOfBD = (TextView) findViewById(R.id.txtCausesOfBD);
        txtWActionPlan = (TextView) findViewById(R.id.txtWActionPlan);
        txtBDReason = (TextView) findViewById(R.id.txtBDReason);
        txtHDMainDate = (TextView) findViewById(R.id.txtHDMainDate);
        txt_readymachine = (TextView) findViewById(R.id.txt_readymachine);
        txtBreakdownReason = (TextView) findViewById(R.id.txtBreakdownReason);
        txtMachineName = (TextView) findViewById(R.id.txtMachineName);
        txtRemark = (TextView) findViewById(R.id.txtRemark);
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        panelIconLeft=(LinearLayout)findViewById(R.id.panelIconLeft);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("New Request Details");
        img_profilepic=(RoundedImageView)findViewById(R.id.img_profilepic);
        img_Overflow=(ImageView)findViewById(R.id.img_Overflow);
        // Profile photo stored in the session as a Base64 string; an empty value selects the
        // remote placeholder branch below.
        EmpImage = session.getData("EmpImage");
        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the stored Key_Freg and Password before opening LoginActivity;
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
                // in the task.
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent logoutIntent = new Intent(NewRequDetailsActivity.this, LoginActivity.class);
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoutIntent);
                NewRequDetailsActivity.this.finish();
            }
        });
       // Empty string loads a fixed placeholder image over the network; otherwise the Base64 text
       // is decoded to raw bytes and Glide decodes them into a bitmap, showing user_placeholder
       // until then.
       if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        } else {
            byte[] decodedString = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(this).load(decodedString).asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        }
        Intent lIntent = getIntent();
        try {
            // A string that is not valid JSON is caught here and leaves mJsnRecordDetails null, so
            // the guarded block below is skipped.
            mJsnRecordDetails = new JSONObject(lIntent.getStringExtra("DataPassing"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mJsnRecordDetails stays null if the "DataPassing" extra cannot be parsed, and then
        // every field keeps its layout default. Inside the block, the first missing key stops the
        // rest of the fields from being filled, because one catch covers them all.
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() > 0) {
            try {
                txtBreakdownReason.setText(mJsnRecordDetails.getString("BDReason"));
                txt_ProductReqDate.setText(mJsnRecordDetails.getString("ProductReqDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("ProductReqEmpName"));
                // Both the machine code and machine name views are filled from the same
                // SubCostCenterDesc key.
                txtMachineCode.setText(mJsnRecordDetails.getString("SubCostCenterDesc"));
                txtMachineName.setText(mJsnRecordDetails.getString("SubCostCenterDesc"));
                txtMainReciDate.setText(mJsnRecordDetails.getString("MainReciDate"));
                txtHDEmpName.setText(mJsnRecordDetails.getString("HDMainEmpName"));
                txtShift.setText(mJsnRecordDetails.getString("Shift"));
                txtMainReciEmpName.setText(mJsnRecordDetails.getString("MainReciEmpName"));
                txtWorkCarriedOut.setText(mJsnRecordDetails.getString("WorkCarriedOut"));
                txtSpareReplaced.setText(mJsnRecordDetails.getString("SpareReplaced"));
                txtCausesOfBD.setText(mJsnRecordDetails.getString("CausesOfBD"));
                txtWActionPlan.setText(mJsnRecordDetails.getString("ActionPlan"));
                txtBDReason.setText(mJsnRecordDetails.getString("BDReason"));
                txtHDMainDate.setText(mJsnRecordDetails.getString("HDMainDate"));

                // The date and the two ids read here are the lookup keys for the attachment
                // request started at the end of onCreate and for both update requests.
                lStrTrnDate = mJsnRecordDetails.getString("TrnDate");
                lStrMachineCode  = mJsnRecordDetails.getString("SubCostCenterDesc");
                txtRemark.setText(mJsnRecordDetails.getString("Remark"));
                // getInt throws if the key is missing or not numeric; because these reads come
                // after the text fields, a missing earlier key leaves all three ids at 0 and the
                // requests send 0.
                lntProductReuiredEmpCode = mJsnRecordDetails.getInt("ProductReqEmpCode");
                lIntCostCenterId = mJsnRecordDetails.getInt("CostCenterId");
                lIntSubCostCenterId = mJsnRecordDetails.getInt("SubCostCenterId");
                // The ready-machine label and lyt_final are made visible only when Status equals
                // 3; for any other value they keep their layout visibility.
                if(mJsnRecordDetails.getInt("Status") == 3){
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                }
                String BDImage = mJsnRecordDetails.getString("BDImg");
                // A Base64 image of 10 characters or fewer, for example "" or "null", is treated
                // as absent and shows the noimage drawable; invalid Base64 makes decode throw,
                // which the outer catch absorbs.
                if (BDImage.length() > 10) {
                    byte[] decodedString = Base64.decode(BDImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    background_img.setImageBitmap(decodedByte);
                } else {
                    background_img.setBackgroundResource(R.drawable.noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at each click rather than once, so a connection that
                // returns later lets a second tap go through.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Accepting posts the record with status 2; the task leaves this screen only
                    // when the server reports Success.
                    new UPDateAssyNuggetData().execute();
                } else {
                    showAlertDialog(NewRequDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                }
            }
        });
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater li = LayoutInflater.from(context);
                // Inflated with no parent because the dialog builder owns the view once setView is
                // called.
                View promptsView = li.inflate(R.layout.not_ok, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final EditText EdtNotOk = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The reason is trimmed, so input of only spaces counts as
                                        // empty and shows the toast; the dialog still closes on
                                        // OK, so the user must press Not OK again.
                                        lstrNotOk = EdtNotOk.getText().toString().trim();
                                        if (!lstrNotOk.equalsIgnoreCase("")) {
                                            isInternetPresent = cd.isConnectingToInternet();
                                            if (isInternetPresent) {
                                                // RejectData reads the reason from lstrNotOk, which
                                                // is set just above, so it must be assigned before
                                                // the task starts.
                                                new RejectData().execute();
                                            } else {
                                                showAlertDialog(NewRequDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                                            }

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Enter Reason For Rejection ", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built over listmulit, so it is a valid index
                // into the same list.
                MultipleImageArray lImageItem = listmulit.get(position);
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.image_layout, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final ImageView selectedImage = (ImageView) promptsView.findViewById(R.id.dailog_img);
                // Same rule as the breakdown image: 10 characters or fewer shows noimage, longer
                // text is decoded as Base64.
                if (lImageItem.getImages().length() > 10) {
                    byte[] decodedString = Base64.decode(lImageItem.getImages(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    selectedImage.setImageBitmap(decodedByte);
                } else {
                    selectedImage.setBackgroundResource(R.drawable.noimage);
                }
                alertDialogBuilder
                        .setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // OK has no action of its own; the button press simply
                                    // dismisses the preview like Cancel does.
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        // Started last so that lStrTrnDate and both cost center ids have already been parsed from
        // the record before the request reads them.
        new MaintenanceAttDocs_Select().execute();
    }
    private class MaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the dialog in the shared pDailgog field, which onPostExecute dismisses and
            // onDestroy dismisses if the activity closes first.
            pDailgog = new ProgressDialog(NewRequDetailsActivity.this);
            pDailgog.setMessage("Loading....");
            pDailgog.setCancelable(false);
            pDailgog.show();
        }
        protected Void doInBackground(Void... unused) {
            try {
                String siteCode = LoginInfo.gStrSiteCode;
                // Parameter names and values are paired by position: site code, transaction date,
                // cost center id and sub cost center id.
                JSONObject json = WSPSAPI.Instance().GetData("MaintenanceAttDocs_Select", new String[]{"pstrSiteCode", "pstrTrnDate", "pintCCId", "pintSCCId"},
                        new Object[]{siteCode, lStrTrnDate, lIntCostCenterId, lIntSubCostCenterId});

                // Any Status other than Success leaves listmulit empty without setting errorMsg,
                // so the grid shows nothing and no message appears.
                String lStrStatus = json.getString("Status");
                if (lStrStatus.equalsIgnoreCase("Success")) {
                    // The Data field holds a JSON array encoded as a string, so it is parsed a
                    // second time here.
                    JSONArray ljsnArryAttDocs = new JSONArray(json.getString("Data"));
                    Log.d("Rowan Response: ", "> " + ljsnArryAttDocs.toString());
                    if (ljsnArryAttDocs.length() > 0) {
                        for (int i = 0; i < ljsnArryAttDocs.length(); i++) {
                            JSONObject object = ljsnArryAttDocs.getJSONObject(i);
                            String ImageName = object.getString("DocName");
                            // Takes the text after the last dot; "scan.JPG" gives "JPG", which
                            // matches case-insensitively, while a name with no dot such as "photo"
                            // gives lastIndexOf -1 plus 1 = 0, the whole name, which matches no
                            // extension.
                            String Extention = ImageName.substring(ImageName.lastIndexOf(".") + 1);
                            System.out.println("Image name " + Extention);
                            // Only image attachments are shown in the grid
                            if (Extention.equalsIgnoreCase("png") || Extention.equalsIgnoreCase("jpeg") || Extention.equalsIgnoreCase("jpg")) {
                                // AttDocument holds the image as Base64 text, later decoded by the
                                // adapter and by the grid click preview.
                                String lStrDocument = object.getString("AttDocument");
                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(lStrDocument);
                                listmulit.add(imageArraymuilt);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text is kept so onPostExecute can show it on the UI thread, since
                // a Toast is not shown from this background thread.
                errorMsg = e.toString();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(NewRequDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // The adapter is set even after an error or an empty result, giving an empty grid in
            // that case.
            if (ImageArray != null) {
                MultipleImageAdpater adapter = new MultipleImageAdpater(NewRequDetailsActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(adapter);
            }
        }
    }
    private class RejectData extends AsyncTask<Void, Void, Void> {
        /**
         * lIntStauts 6 is the value sent as pIntStatus for a rejection; lIntTemp and lStrTemp fill
         * the parameters this request leaves blank with 0 and "".
         */
        int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 6;
        String status, msg, lStrStagename = "", lStrGunNo = "", lStrTemp = "",
                lStrRemarks = "", lStrRetestMachine = "", lStrReTestTrnDate = "01/01/0001 00:00", lStrCarbonImage = "", lStrIsSetupApp = "true", lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";

        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(NewRequDetailsActivity.this);
            pDailgog.setMessage("Please Wait....");
            pDailgog.setCancelable(false);
            pDailgog.show();
            try {
                // When lStrGunNo is shorter than four characters substring throws and the catch
                // keeps the value unchanged.
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... unused) {
            try {
                lStrProductionRequestDate = txt_ProductReqDate.getText().toString().trim();
                String site_Code = LoginInfo.gStrSiteCode;
                // The 21 names and 21 values are matched by index: the receipt date is the
                // device's current time, the receiving employee is the logged-in user code, the
                // image is "", status is 6 and the typed reason goes to pStrRemark while pStrShift
                // gets "".
                JSONObject json = WSPSAPI.Instance().InsertData("NewMaintainenceInsertUpdate", new String[]{"pStrTrnDate", "pIntCostCenterId", "pStrProductReqDate", "pIntProductReqEmpCode", "pStrMainReciDate",
                                "pIntMainReciEmpCode", "pStrHDProductDate", "pIntHDEmpCode", "pStrHDMainDate", "pIntHDMainEmpCode", "pStrBDImg", "pStrBDReason", "pStrWorkCarriedOut", "pStrSpareReplaced", "pStrActionPlan",
                                "pStrCausesOfBD", "pIntStatus", "pStrRemark","pStrShift","pIntSubCostCenterId", "pStrSiteCode"},
                        new Object[]{lStrTrnDate, lIntCostCenterId, lStrTemp, lntProductReuiredEmpCode, common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode, lStrTemp, lIntTemp, lStrTemp,
                                lIntTemp, "", lStrTemp, lStrTemp, lStrTemp, lStrTemp, lStrTemp, lIntStauts, lstrNotOk,lStrRemarks,lIntSubCostCenterId,site_Code});
                // 16 parameter for status
                status = json.getString("Status");
                // Both branches read ErrorMessage, so msg holds the server's message whether or
                // not the call succeeded, and only status decides the outcome.
                if (status.equalsIgnoreCase("Success"))
                    msg = json.getString("ErrorMessage");
                else
                    msg = json.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception status stays null and msg carries the exception text for the
                // toast.
                msg = e.toString();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            pDailgog.dismiss();
            // Putting the constant first makes a null status from a failed request compare false
            // instead of throwing.
            if ("Success".equalsIgnoreCase(status)) {
                // The dashboard is started and this activity finished so that Back from the
                // dashboard does not return to the processed request.
                Intent theIntent = new Intent(getApplicationContext(), MachineBreakDownDashboardActivity.class);
                startActivity(theIntent);
                NewRequDetailsActivity.this.finish();
            } else {
                Toast.makeText(NewRequDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    }
    class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {
        /**
         * lIntStauts 2 is the value sent as pIntStatus when the request is accepted.
         */
        int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 2;
        /**
         * These four start as "" and are sent as the work carried out, spares replaced, action
         * plan and causes fields.
         */
        String lStrWorkCarriedOut = "", lStrSpareReplaced = "", lStrActionPlan = "", lStrCausesOfBD = "";
        String status, msg, lStrStagename = "", lStrGunNo = "", lStrTemp = "",
                lStrRemarks = "", lStrRetestMachine = "", lStrReTestTrnDate = "01/01/0001 00:00", lStrCarbonImage = "", lStrIsSetupApp = "true", lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";

        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(NewRequDetailsActivity.this);
            pDailgog.setMessage("Please Wait....");
            pDailgog.setCancelable(false);
            pDailgog.show();
            try {
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... unused) {
            try {
                lStrProductionRequestDate = txt_ProductReqDate.getText().toString().trim();
                String site_Code = LoginInfo.gStrSiteCode;
                // Same 21 index-paired parameters as RejectData, except status is 2, the four work
                // fields come from this task's strings and pStrRemark and pStrShift both get
                // lStrRemarks, which is "".
                JSONObject json = WSPSAPI.Instance().InsertData("NewMaintainenceInsertUpdate", new String[]{"pStrTrnDate", "pIntCostCenterId", "pStrProductReqDate", "pIntProductReqEmpCode", "pStrMainReciDate",
                                "pIntMainReciEmpCode", "pStrHDProductDate", "pIntHDEmpCode", "pStrHDMainDate", "pIntHDMainEmpCode", "pStrBDImg", "pStrBDReason", "pStrWorkCarriedOut", "pStrSpareReplaced", "pStrActionPlan",
                                "pStrCausesOfBD", "pIntStatus", "pStrRemark","pStrShift","pIntSubCostCenterId", "pStrSiteCode"},
                        new Object[]{lStrTrnDate, lIntCostCenterId, lStrTemp, lntProductReuiredEmpCode, common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode, lStrTemp, lIntTemp, lStrTemp,
                                lIntTemp, "", lStrTemp, lStrWorkCarriedOut, lStrSpareReplaced, lStrActionPlan, lStrCausesOfBD, lIntStauts, lStrRemarks,lStrRemarks,lIntSubCostCenterId,site_Code});
                // 16 parameter for status
                status = json.getString("Status");
                // As in RejectData, msg is the server's ErrorMessage on either branch; only status
                // selects success.
                if (status.equalsIgnoreCase("Success"))
                    msg = json.getString("ErrorMessage");
                else
                    msg = json.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
                msg = e.toString();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            pDailgog.dismiss();
            // On success opens the dashboard and finishes this screen; otherwise the toast shows
            // the server message or exception text.
            if ("Success".equalsIgnoreCase(status)) {
                Intent theIntent = new Intent(getApplicationContext(), MachineBreakDownDashboardActivity.class);
                startActivity(theIntent);
                NewRequDetailsActivity.this.finish();
            } else {
                Toast.makeText(NewRequDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    }
    @Override
    public void onBackPressed() {
        // Finishes directly without the default back handling, so any back stack entries from
        // loadFragment are not popped first.
        NewRequDetailsActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog still showing when the activity is destroyed during a
        // request, so its window does not outlive the activity.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }
    private void loadFragment(Fragment fragment) {
        // Begins a fresh transaction each call because a committed FragmentTransaction cannot be
        // reused.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        // Adding to the back stack lets a back press undo the replacement instead of closing the
        // container content.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // status picks the success or fail icon; the callers in this class pass false.
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        // The empty listener means OK only dismisses the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
