/*
 * Shows one tool breakdown record passed in as a JSON string, lets the user accept or reject it,
 * and lists the record's image attachments. onCreate parses the "DataPassing" extra into
 * mJsnRecordDetails and fills the text views. It also keeps TrnDate, StoreId, ProductId and ToolId
 * in fields that the tasks read later. It then starts TMMaintenanceAttDocs_Select, which fetches
 * the attachments for that TrnDate, keeps the image files in listmulit and binds them to the grid,
 * where a tap opens the picture in a dialog. OK and Not OK each post a one-record JSON array to
 * ToolMaintainenceInsertUpdate, through UPDateAssyNuggetData with Status "R" or RejectData with
 * Status "Z". A "Success" reply from either returns to the dashboard.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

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

public class ToolNewReqDetailsActivity extends AppCompatActivity {
    /**
     * JSONMTJsonArray is rebuilt from scratch by each update task just before sending, so it only
     * ever holds the latest single record.
     */
    JSONArray JSONMTJsonArray,JSONDTJsonArray;
    /**
     * lStrTrnDate starts empty and is filled from the record's TrnDate. The attachment query and
     * both update payloads send it, so if the record fails to parse they all send an empty date.
     */
    String lStrTrnDate = "", lStrMachineCode, lStrProductionRequestDate;
    int lIntStoreId = 0;
    int lIntProductId = 0;
    int lntProductReuiredEmpCode;
    /**
     * These are the ids sent in both update payloads. They stay 0 unless the record fill below
     * reaches the lines that set them.
     */
    int StoreId=0, ProductId=0, ToolId=0;
    String lStrMainRecEmpCode = "", lStrBDImage;
    /**
     * One progress dialog field is shared by all three tasks. Each onPreExecute replaces it with a
     * new dialog, and each onPostExecute dismisses whichever dialog it holds at that moment.
     */
    private ProgressDialog pDailgog;
    TextView txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode, txtRemark, txtMainReciDate, txtMachineName, txtHDEmpName, txt_readymachine, txtShift;
    ImageView background_img;
    LinearLayout lyt_final;
    Button btn_Not_Ok, btn_ok;
    TextView txtMainReciEmpName;
    TextView txtWorkCarriedOut;
    TextView txtSpareReplaced;
    TextView txtCausesOfBD;
    TextView txtWActionPlan;
    TextView txtBDReason;
    TextView txtHDMainDate;
    TextView txtBreakdownReason;
    private DataHolder session;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    final Context context = this;
    /**
     * Holds the trimmed rejection reason typed in the Not OK dialog. RejectData reads it on its
     * worker thread and sends it as the Remark.
     */
    String lstrNotOk = "";
    private Commons common;
    private FragmentManager fragmentManager;

    /**
     * Stays null if the extra cannot be parsed, which skips the whole fill block below.
     */
    JSONObject mJsnRecordDetails;
    LinearLayout panelIconLeft;
    TextView txtHeading;

    ArrayList<String> ImageArray;
    GridView gridView;
    String EmpImage = "";

    FragmentTransaction transaction;
    Fragment fragment = null;
    RoundedImageView img_profilepic;
    ImageView img_Overflow;
    MultipleImageArray imageArraymuilt = null;
    /**
     * Holds the image attachments from the last query, in the order the service returned them. The
     * grid adapter and the tap handler both index this same list, so a tapped position maps
     * straight to its item.
     */
    List<MultipleImageArray> listmulit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_new_req_details);
        // Key-value session store, used here for the stored employee photo and for the Key_Freg
        // and Password entries.
        session = new DataHolder(ToolNewReqDetailsActivity.this);
        common = new Commons(ToolNewReqDetailsActivity.this);

        cd = new ConnectionDetector(getApplicationContext());

        gridView = (GridView) findViewById(R.id.gridview);
        ImageArray=new ArrayList<>();
        listmulit=new ArrayList<>();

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

        //Footer Buttons
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);

        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("New Memo Request Details");

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        EmpImage = session.getData("EmpImage");
        // An empty stored photo loads a remote placeholder. Otherwise the stored value is Base64
        // text.
        if (EmpImage.equalsIgnoreCase("")) {
            // user_placeholder is what shows while the remote image is still loading.
            Glide.with(this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        } else {
            // The decoded bytes go to Glide, which turns them into a bitmap for the rounded
            // profile view away from the UI thread.
            byte[] lBytEmpImage = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(this).load(lBytEmpImage).asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        }

        Intent intent = getIntent();
        try {
            // A JSONException here is only logged, and mJsnRecordDetails keeps its null default.
            mJsnRecordDetails = new JSONObject(intent.getStringExtra("DataPassing"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The header back arrow opens the dashboard as a new activity and finishes this one.
        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(ToolNewReqDetailsActivity.this, ToolBreakDownDasboradActivity.class);
                startActivity(ii);
                finish();

            }
        });

        // The overflow icon signs the user out. It blanks the saved Password and Key_Freg, then
        // opens the login screen with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
        // existing login instance in the task.
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent it = new Intent(ToolNewReqDetailsActivity.this, LoginActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();

            }
        });  //closing the setOnClickListener method


        // An empty object (length 0) is treated like a failed parse. All reads below share one
        // try, so the first missing key stops the rest. For example, with no "ToolId" key, getInt
        // throws and the StoreId and ProductId copies are never reached. Both update payloads then
        // send 0 for all three ids, while the views set earlier keep their text.
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() > 0) {
            try {

                txtRemark.setText(mJsnRecordDetails.getString("Remark"));
                txt_ProductReqDate.setText(mJsnRecordDetails.getString("RequestedDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("RequestedByName"));
                // Shows product and machine together. ProductDesc "Drill" and MachineDesc "M12"
                // give "Drill ( M12 ) ".
                txtMachineCode.setText(mJsnRecordDetails.getString("ProductDesc") + " ( " + mJsnRecordDetails.getString("MachineDesc") + " ) ");
                txtMainReciDate.setText(mJsnRecordDetails.getString("ReceivedDate"));
                txtHDEmpName.setText(mJsnRecordDetails.getString("WorkDoneByName"));
                txtShift.setText(mJsnRecordDetails.getString("Shift"));
                txtMainReciEmpName.setText(mJsnRecordDetails.getString("ReveivedByName"));
                txtWorkCarriedOut.setText(mJsnRecordDetails.getString("WorkCarriedOut"));
                txtSpareReplaced.setText(mJsnRecordDetails.getString("SpareReplaced"));

                txtCausesOfBD.setText(mJsnRecordDetails.getString("CauseOfBD"));
                txtWActionPlan.setText(mJsnRecordDetails.getString("ActionPlan"));
                txtBreakdownReason.setText(mJsnRecordDetails.getString("BDReason"));
                txtHDMainDate.setText(mJsnRecordDetails.getString("WorkDoneDate"));
                // TrnDate is kept as text and passed unchanged to the attachment query and to both
                // update payloads.
                lStrTrnDate = mJsnRecordDetails.getString("TrnDate");
                lStrMachineCode = mJsnRecordDetails.getString("ProductDesc");
                // StoreId and ProductId are held in lIntStoreId/lIntProductId first and copied into
                // StoreId/ProductId further down. Those copies are what both update payloads send.
                lIntStoreId = mJsnRecordDetails.getInt("StoreId");
                lIntProductId = mJsnRecordDetails.getInt("ProductId");
                lStrMainRecEmpCode = mJsnRecordDetails.getString("ReceivedBy");

                txtMachineName.setText(mJsnRecordDetails.getString("ProductDesc"));
                ToolId = mJsnRecordDetails.getInt("ToolId");
                StoreId = lIntStoreId;
                ProductId = lIntProductId;



                // Only a record whose Status is "W", in any letter case, reveals the ready-machine
                // label and the lyt_final section. Other statuses leave both as the layout defines
                // them.
                if(mJsnRecordDetails.getString("Status").equalsIgnoreCase("W"))
                {
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                }

                lStrBDImage = mJsnRecordDetails.getString("BDImage");
                // Values of 10 characters or fewer, such as an empty string, count as no image and
                // show the noimage background. Longer values are Base64-decoded and then decoded
                // as a bitmap on the UI thread. If the bytes are not a supported image,
                // decodeByteArray returns null and the view gets no bitmap.
                if (lStrBDImage.length() > 10) {
                    byte[] lBytBDImage = Base64.decode(lStrBDImage, Base64.DEFAULT);
                    Bitmap lBmpBDImage = BitmapFactory.decodeByteArray(lBytBDImage, 0, lBytBDImage.length);
                    background_img.setImageBitmap(lBmpBDImage);

                } else {
                    background_img.setBackgroundResource(R.drawable.noimage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Connectivity is checked at each tap, so a retry works once a connection returns. Without
        // a connection, only the alert is shown and nothing is sent.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();

                // check for Internet status
                if (isInternetPresent) {
                    // A new task instance is made on each tap, because an AsyncTask can run only
                    // once.
                    new UPDateAssyNuggetData().execute();

                } else {
                    showAlertDialog(ToolNewReqDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                }

            }
        });

        // Not OK asks for a reason in a non-cancelable dialog inflated from R.layout.not_ok.
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View mView = layoutInflaterAndroid.inflate(R.layout.not_ok, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);

                final EditText EdtNotOk = (EditText) mView.findViewById(R.id.editTextDialogUserInput);
                alertDialogBuilderUserInput
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {

                                // The reason is trimmed, so "  worn edge  " is stored and later
                                // sent as "worn edge".
                                lstrNotOk = EdtNotOk.getText().toString().trim();
                                    // A blank or whitespace-only reason sends nothing. The
                                    // builder's buttons close the dialog anyway, so the user must
                                    // tap Not OK again to retry.
                                    if (!lstrNotOk.equalsIgnoreCase(""))
                                {
                                    isInternetPresent = cd.isConnectingToInternet();

                                    // check for Internet status
                                    if (isInternetPresent) {
                                        new RejectData().execute();
                                    } else {
                                        showAlertDialog(ToolNewReqDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Please Enter Reason For Rejection ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        dialogBox.cancel();
                                    }
                                });

                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                alertDialogAndroid.show();
            }
        });


        // Started after the record fill because its worker thread reads lStrTrnDate, which must
        // already hold the record's TrnDate. Started earlier, the query could send an empty date.
        new TMMaintenanceAttDocs_Select().execute();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Show Selected Image
                MultipleImageArray multipleImageArray=listmulit.get(position);
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View mView = layoutInflaterAndroid.inflate(R.layout.image_layout, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);

                final ImageView dailog_img = (ImageView) mView.findViewById(R.id.dailog_img);
                // Uses the same 10-character threshold as the breakdown image: shorter strings
                // show the noimage background.
                if (multipleImageArray.getImages().length() > 10) {
                    byte[] lBytImage = Base64.decode(multipleImageArray.getImages(), Base64.DEFAULT);
                    Bitmap lBmpImage = BitmapFactory.decodeByteArray(lBytImage, 0, lBytImage.length);
                    dailog_img.setImageBitmap(lBmpImage);

                } else {
                    dailog_img.setBackgroundResource(R.drawable.noimage);
                }


                alertDialogBuilderUserInput.setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // OK has no action of its own, so both buttons only close the picture
                            // dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                alertDialogAndroid.show();
            }
        });






    }

    @Override
    public void onBackPressed() {
        // Only finishes, without starting any screen, so the user returns to whatever activity
        // lies below in the task.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A task's progress dialog may still be showing when the activity is destroyed. Dismissing
        // it here keeps its window from outliving the activity.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }

    /**
     * status picks the icon: true shows success and false shows fail, and both calls in this class
     * pass false. The OK button has an empty handler, so tapping it only closes the alert.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Fetches the attachment list for the record's TrnDate and keeps only the image files for the
     * grid.
     */
    private class TMMaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when the worker throws; null means no toast is shown.
         */
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDailgog = new ProgressDialog(ToolNewReqDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Please Wait....");
            pDailgog.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Parameter names and values are parallel arrays: the name at index i pairs with
                // the value at index i, so both arrays must grow together if a parameter is added.
                String[] ArrayParamData = new String[2];

                ArrayParamData[0] = "pstrSiteCode";
                ArrayParamData[1] = "pstrTrnDate";

                // The site code comes from static login state and is read here on the worker
                // thread.
                String pstrSiteCode = LoginInfo.gStrSiteCode;


                Object objectArray[] = new Object[2];

                objectArray[0] = pstrSiteCode;
                objectArray[1] = lStrTrnDate;

                JSONObject lJsnResponse = WSPSAPI.Instance().GetData("TMMaintenanceAttDocs_Select", ArrayParamData, objectArray);

                String Finalstatus = lJsnResponse.getString("Status");

                // Any other Status, for example "Failed", leaves listmulit empty without setting
                // errorMsg. The grid then gets an empty adapter and no toast appears.
                if (Finalstatus.equalsIgnoreCase("Success")) {
                    // Data arrives as a string that holds a JSON array, so it is parsed a second
                    // time here.
                    JSONArray lJsnArrDocs = new JSONArray(lJsnResponse.getString("Data"));
                    Log.d("Devon Response: ", "> " + lJsnArrDocs.toString());
                    if (lJsnArrDocs.length() > 0) {

                        for (int i = 0; i < lJsnArrDocs.length(); i++) {
                            JSONObject c = lJsnArrDocs.getJSONObject(i);
                            String DocName=c.getString("DocName");
                            // The extension is everything after the last dot: "a.b.JPG" gives
                            // "JPG", which passes the case-insensitive check below. A name with no
                            // dot, such as "scan", makes lastIndexOf return -1, so the substring
                            // starts at 0 and the whole name "scan" fails the check.
                            String extension = DocName.substring(DocName.lastIndexOf(".") + 1);
                            System.out.println("Image name "+extension);
                            // Only image attachments are shown in the grid
                            if(extension.equalsIgnoreCase("png")||extension.equalsIgnoreCase("jpeg")||extension.equalsIgnoreCase("jpg"))
                            {

                                // AttDocument holds the file as Base64 text, which the grid tap
                                // handler decodes into a bitmap.
                                String AttDocument=c.getString("AttDocument");
                                imageArraymuilt=new MultipleImageArray();
                                imageArraymuilt.setImages(AttDocument);
                                // The list is only appended to on the worker thread, and the
                                // adapter is created from it afterwards on the UI thread. An
                                // exception part way keeps the items added so far and is shown.
                                listmulit.add(imageArraymuilt);

                            }


                        }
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
            // Runs on the UI thread after the worker ends. An error text is shown as a long toast,
            // but the grid is still bound to the items collected.
            pDailgog.dismiss();
            if (errorMsg != null) Toast.makeText(ToolNewReqDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();


            if (ImageArray!=null)
            {
                // The adapter is given listmulit itself, with each cell inflated from
                // R.layout.custom_images.
                MultipleImageAdpater adapter = new  MultipleImageAdpater(ToolNewReqDetailsActivity.this, R.layout.custom_images,listmulit);
                gridView.setAdapter(adapter);
            }

        }

    }

    /**
     * Swaps the given fragment into R.id.frame_container and adds the change to the back stack, so
     * the back key can undo it. commit schedules the transaction rather than running it at once.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentTransaction
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        // save the changes
        transaction.commit();
    }


    /**
     * Accepts the record by sending it to ToolMaintainenceInsertUpdate with Status "R" and an
     * empty Remark.
     */
    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {
        String status, msg;
        int lIntBatchId = 0;
        int lIntTemp = 0;
        int lIntStauts = 2;
        String lStrStagename = "";
        String lStrGunNo = "";
        String lStrTemp = "";
        String lStrRemarks = "";
        String lStrRetestMachine = "";
        String lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "";
        String lStrIsSetupApp = "true";
        String lStrMT1 = "1";
        String lStrMT2 = "2";
        String lStrMT3 = "3";
        String lStrMT4 = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDailgog = new ProgressDialog(ToolNewReqDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Please Wait....");
            pDailgog.show();

            try {
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                lStrProductionRequestDate = txt_ProductReqDate.getText().toString().trim();
                String pstrSiteCode = LoginInfo.gStrSiteCode;


                JSONMTJsonArray = new JSONArray();


                // Only SiteCode, TrnDate, StoreId, ProductId, ToolId, Status, EmpCode and DeviceId
                // carry data. Every other text field is sent as the empty lStrTemp or lStrRemarks,
                // so the details shown on screen are not echoed back.
                JSONObject mtObject = new JSONObject();
                mtObject.put("SiteCode", pstrSiteCode);
                mtObject.put("TrnDate",lStrTrnDate);
                mtObject.put("StoreId",StoreId);
                mtObject.put("ProductId",ProductId);
                mtObject.put("OprCode",lStrTemp);
                mtObject.put("ToolId",ToolId);
                mtObject.put("BDImage",lStrTemp);
                mtObject.put("BDReason",lStrTemp);
                mtObject.put("WorkCarriedOut",lStrTemp);
                mtObject.put("SpareReplaced",lStrTemp);
                mtObject.put("ActionPlan",lStrTemp);
                mtObject.put("CauseOfBD",lStrTemp);
                mtObject.put("Status","R");
                mtObject.put("Remark",lStrRemarks);
                mtObject.put("Shift",lStrTemp);
                mtObject.put("EmpCode", LoginInfo.gStrUserCode);
                mtObject.put("DeviceId", LoginInfo.gStrDeviceID);
                JSONMTJsonArray.put(mtObject);

                String[] ArrayParamData = new String[1];
                ArrayParamData[0] = "pStrJSON";

                Object objectArray[] = new Object[1];
                // The service takes one parameter, pStrJSON, whose value is the array serialized
                // as text, for example [{"SiteCode":...,"Status":"R",...}].
                objectArray[0] = JSONMTJsonArray.toString();

                JSONObject MachineJSON = WSPSAPI.Instance().GetData("ToolMaintainenceInsertUpdate", ArrayParamData, objectArray);
                // If the reply has "Status" but no "ErrorMessage", the getString below throws
                // after status is already set. msg then becomes the exception text, while a
                // "Success" status still leads back to the dashboard.
                status = MachineJSON.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    msg = MachineJSON.getString("ErrorMessage");
                } else {
                    msg = MachineJSON.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg = e.toString();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Only a "Success" status returns to the dashboard. Any failure is shown and the
            // screen stays open.
            pDailgog.dismiss();

                // The literal comes first, so a null status counts as failure instead of throwing.
                // status stays null when GetData or the Status read throws, and msg then holds the
                // exception text for the toast.
                if ("Success".equalsIgnoreCase(status)) {
                    // Stores a fixed string under Key_Freg before leaving; the sign-out handler
                    // blanks this same key.
                    session.addData("Key_Freg","YOUR_FCM_SERVER_KEY");
                    Intent i = new Intent(ToolNewReqDetailsActivity.this, ToolBreakDownDasboradActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(ToolNewReqDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
                }


        }

    }

    /**
     * Rejects the record with the same request as UPDateAssyNuggetData, except that Status is "Z"
     * and the typed reason is sent as Remark.
     */
    private class RejectData extends AsyncTask<Void, Void, Void> {
        String status, msg;
        int lIntBatchId = 0;
        int lIntTemp = 0;
        int lIntStauts = 6;
        String lStrStagename = "";
        String lStrGunNo = "";
        String lStrTemp = "";
        String lStrRemarks = "";
        String lStrRetestMachine = "";
        String lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "";
        String lStrIsSetupApp = "true";
        String lStrMT1 = "1";
        String lStrMT2 = "2";
        String lStrMT3 = "3";
        String lStrMT4 = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDailgog = new ProgressDialog(ToolNewReqDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Please Wait....");
            pDailgog.show();

            try {
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                lStrProductionRequestDate = txt_ProductReqDate.getText().toString().trim();
                String pstrSiteCode = LoginInfo.gStrSiteCode;


                JSONMTJsonArray = new JSONArray();


                JSONObject mtObject = new JSONObject();
                mtObject.put("SiteCode", pstrSiteCode);
                mtObject.put("TrnDate",lStrTrnDate);
                mtObject.put("StoreId",StoreId);
                mtObject.put("ProductId",ProductId);
                mtObject.put("OprCode",lStrTemp);
                mtObject.put("ToolId",ToolId);
                mtObject.put("BDImage",lStrTemp);
                mtObject.put("BDReason",lStrTemp);
                mtObject.put("WorkCarriedOut",lStrTemp);
                mtObject.put("SpareReplaced",lStrTemp);
                mtObject.put("ActionPlan",lStrTemp);
                mtObject.put("CauseOfBD",lStrTemp);
                mtObject.put("Status","Z");
                // RejectData is only started after lstrNotOk passed the non-blank check, so Remark
                // is never empty here.
                mtObject.put("Remark",lstrNotOk);
                mtObject.put("Shift",lStrTemp);
                mtObject.put("EmpCode", LoginInfo.gStrUserCode);
                mtObject.put("DeviceId", LoginInfo.gStrDeviceID);
                JSONMTJsonArray.put(mtObject);

                String[] ArrayParamData = new String[1];
                ArrayParamData[0] = "pStrJSON";

                Object objectArray[] = new Object[1];
                objectArray[0] = JSONMTJsonArray.toString();

                JSONObject MachineJSON = WSPSAPI.Instance().GetData("ToolMaintainenceInsertUpdate", ArrayParamData, objectArray);
                status = MachineJSON.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    msg = MachineJSON.getString("ErrorMessage");
                } else {
                    msg = MachineJSON.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg = e.toString();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // As with OK, only a "Success" status returns to the dashboard; a failure is shown and
            // the screen stays open.
            pDailgog.dismiss();

            if ("Success".equalsIgnoreCase(status)) {
                // Makes the same Key_Freg write as the OK path before returning to the dashboard.
                session.addData("Key_Freg","YOUR_FCM_SERVER_KEY");
                Intent i = new Intent(ToolNewReqDetailsActivity.this, ToolBreakDownDasboradActivity.class);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(ToolNewReqDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }


        }

    }

}
