/*
 * Shows the delivered details of one tool breakdown record, passed in as a JSON string in the
 * DataPassing extra, lists the record's image attachments in a grid, and on OK sends an update to
 * the server. onCreate fills the text views and sets lStrTrnDate and lStrMachineCode from the
 * record, then starts TMMaintenanceAttDocs_Select, which reads lStrTrnDate to fetch attachments
 * into listmulit on a background thread and binds the grid in onPostExecute. Grid taps read
 * listmulit by position and show the tapped image in a dialog. The OK button runs
 * UPDateAssyNuggetData, which sends lStrTrnDate and lStrMachineCode with the user and site codes.
 * Both tasks share pDailgog, and onDestroy dismisses it.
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
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolDeliveryDetailsActivity extends AppCompatActivity {


    RoundedImageView img_profilepic;
    ImageView img_Overflow;
    ImageView background_img;

    GridView gridView;
    ArrayList<String> ImageArray;
    /**
     * Attachment images in server order. TMMaintenanceAttDocs_Select fills it on the background
     * thread, then the grid adapter wraps it, so a grid position is also an index here.
     */
    List<MultipleImageArray> listmulit;
    /**
     * Holds only the last object built by the loading loop; each image gets a new object, and the
     * list keeps those.
     */
    MultipleImageArray imageArraymuilt = null;

    TextView txt_ProductReqDate;
    TextView txt_ProductReqEmpName;

    TextView txtMachineCode;

    TextView txt_readymachine;
    String EmpImage = "";
    TextView txtMainReciDate, txtMainReciEmpName;

    LinearLayout lyt_final;
    TextView txtHeading;
    LinearLayout panelIconLeft;
    TextView txtHDMainDate;
    TextView txtHDEmpName;
    TextView txtShift;
    TextView txtRemark;
    TextView txtWorkCarriedOut;
    TextView txtSpareReplaced;
    TextView txtCausesOfBD;
    TextView txtWActionPlan;
    TextView txtBDReason;

    /**
     * The record read from the DataPassing extra; it stays null when the extra fails to parse.
     */
    JSONObject mJsnRecordDetails;
    Button btn_Not_Ok, btn_ok;

    final Context context = this;
    private DataHolder session;


    /**
     * Set from the record's TrnDate. It is sent by both tasks, and it stays empty if the record is
     * missing or any field read before it in onCreate is missing.
     */
    String lStrTrnDate = "";
    /**
     * Set from ProductDesc and sent as pStrMachineCode by the update task.
     */
    String lStrMachineCode = "";


    /**
     * Shared by both background tasks: each onPreExecute replaces it with a new dialog, and
     * onDestroy dismisses whichever one is current.
     */
    private ProgressDialog pDailgog;


    private Commons common;


    int StoreId = 0;
    int ProductId = 0;
    int ToolId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_delivery_details);

        gridView = (GridView)findViewById(R.id.gridview);
        ImageArray = new ArrayList<>();
        listmulit = new ArrayList<>();

        this.session = new DataHolder(this);
        this.common = new Commons(this);

        lyt_final = (LinearLayout)findViewById(R.id.lyt_final);
        background_img = (ImageView)findViewById(R.id.background_img);
        txt_ProductReqDate = (TextView)findViewById(R.id.txt_ProductReqDate);
        txt_ProductReqEmpName = (TextView)findViewById(R.id.txt_ProductReqEmpName);
        txtMachineCode = (TextView)findViewById(R.id.txtMachineCode);
        txtMainReciDate = (TextView)findViewById(R.id.txtMainReciDate);
        txtHDEmpName = (TextView)findViewById(R.id.txtHDEmpName);
        txtShift = (TextView)findViewById(R.id.txtShift);
        txtMainReciEmpName = (TextView)findViewById(R.id.txtMainReciEmpName);
        txtWorkCarriedOut = (TextView)findViewById(R.id.txtWorkCarriedOut);
        txtSpareReplaced = (TextView)findViewById(R.id.txtSpareReplaced);
        txtCausesOfBD = (TextView)findViewById(R.id.txtCausesOfBD);
        txtWActionPlan = (TextView)findViewById(R.id.txtWActionPlan);
        txtBDReason = (TextView)findViewById(R.id.txtBDReason);
        txtHDMainDate = (TextView)findViewById(R.id.txtHDMainDate);
        txt_readymachine = (TextView)findViewById(R.id.txt_readymachine);
        txtRemark = (TextView) findViewById(R.id.txtRemark);

        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("");
        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        EmpImage =    session.getData("EmpImage");

        txtHeading.setText("Delivered Details");

        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the saved Key_Freg and Password values, then opens the login screen;
                // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing LoginActivity in the
                // task.
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent intent = new Intent(ToolDeliveryDetailsActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // An empty saved image loads a remote placeholder picture; any other value goes through
        // the Base64 branch below.
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(ToolDeliveryDetailsActivity.this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);
        } else {
            // The stored employee image is Base64 text, and Glide loads the decoded bytes.
            byte[] decodedString = Base64.decode(EmpImage, Base64.DEFAULT);

            Glide.with(ToolDeliveryDetailsActivity.this).load(decodedString).asBitmap()
                    .placeholder(R.drawable.user_placeholder)
                    .into(img_profilepic);

        }

        Intent i = getIntent();
        try {
            // If the extra cannot be parsed, mJsnRecordDetails stays null, and the check
            // below skips filling the screen.
            mJsnRecordDetails = new JSONObject(i.getStringExtra("DataPassing"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty JSON object is treated like a failed parse, and the text views keep their
        // layout text.
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() > 0) {
            // Every field is read inside this one try block, so the first missing key stops the
            // rest: later views keep their layout text, and lStrTrnDate, lStrMachineCode and
            // ToolId keep their defaults.
            try {
                txt_ProductReqDate.setText(mJsnRecordDetails.getString("RequestedDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("RequestedByName"));
                // For example, ProductDesc "Drill" and MachineDesc "M1" show as "Drill ( M1 ) ".
                txtMachineCode.setText(mJsnRecordDetails.getString("ProductDesc") + " ( " + mJsnRecordDetails.getString("MachineDesc") + " ) ");
                txtMainReciDate.setText(mJsnRecordDetails.getString("ReceivedDate"));
                txtHDEmpName.setText(mJsnRecordDetails.getString("WorkDoneByName"));
                txtShift.setText(mJsnRecordDetails.getString("Shift"));
                txtRemark.setText(mJsnRecordDetails.getString("Remark"));
                // The key is read as spelled, ReveivedByName; changing it here alone would make
                // getString throw and skip every field after it.
                txtMainReciEmpName.setText(mJsnRecordDetails.getString("ReveivedByName"));
                txtWorkCarriedOut.setText(mJsnRecordDetails.getString("WorkCarriedOut"));
                txtSpareReplaced.setText(mJsnRecordDetails.getString("SpareReplaced"));
                txtCausesOfBD.setText(mJsnRecordDetails.getString("CauseOfBD"));
                txtWActionPlan.setText(mJsnRecordDetails.getString("ActionPlan"));
                txtBDReason.setText(mJsnRecordDetails.getString("BDReason"));
                txtHDMainDate.setText(mJsnRecordDetails.getString("WorkDoneDate"));
                lStrTrnDate = mJsnRecordDetails.getString("TrnDate");
                // Only the product description is kept here, not the machine description shown
                // above.
                lStrMachineCode = mJsnRecordDetails.getString("ProductDesc");

                ToolId = mJsnRecordDetails.getInt("ToolId");
                String lStatus = mJsnRecordDetails.getString("Status");
                String lStrBDImage = mJsnRecordDetails.getString("BDImage");
                // A string of ten characters or fewer counts as no image. Bytes that BitmapFactory
                // cannot read give a null bitmap, and invalid Base64 throws into the catch below.
                if (lStrBDImage.length() > 10) {
                    byte[] decodedString = Base64.decode(lStrBDImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    background_img.setImageBitmap(decodedByte);
                } else {
                    // This sets the view's background, not its image source, so the placeholder
                    // sits behind any image.
                    background_img.setBackgroundResource(R.drawable.noimage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each tap starts a new update task; its progress dialog cannot be cancelled, which keeps
        // the screen blocked until the task ends.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UPDateAssyNuggetData().execute();
            }
        });

        // Closes the screen without sending anything to the server.
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Started only after the record is read, so the query uses the record's lStrTrnDate.
        // onCreate returns at once, and the grid gets its adapter later in onPostExecute.
        new TMMaintenanceAttDocs_Select().execute();

        /*
         * When Item Click
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter wraps listmulit itself, so the clicked position maps straight to the
                // same entry.
                final MultipleImageArray lObjImage = listmulit.get(position);

                LayoutInflater li = LayoutInflater.from(ToolDeliveryDetailsActivity.this.context);
                // Inflated with no parent because the AlertDialog hosts the view through setView.
                View promptsView = li.inflate(R.layout.image_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        ToolDeliveryDetailsActivity.this.context);
                alertDialogBuilder.setView(promptsView);
                ImageView img = (ImageView) promptsView
                        .findViewById(R.id.dailog_img);

                // Uses the same ten-character cutoff as the breakdown image, so short or empty
                // attachment text shows the no-image background.
                if (lObjImage.getImages().length() > 10) {
                    byte[] decodedString = Base64.decode(lObjImage.getImages(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    img.setImageBitmap(decodedByte);
                } else {
                    img.setBackgroundResource(R.drawable.noimage);
                }


                // set dialog message
                String strMsg = "Image";
                // Both buttons close the dialog, since AlertDialog dismisses itself after any
                // button click. setCancelable(false) stops the back key and outside touches from
                // closing it.
                alertDialogBuilder.setMessage(strMsg)
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
    }

    /**
     * Fetches the record's attachments by site code and transaction date, keeps only image files
     * and fills listmulit off the UI thread. Any exception is kept as text in errorMsg and shown
     * after the dialog closes.
     */
    private class TMMaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(ToolDeliveryDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Please Wait....");
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String strSiteCode = LoginInfo.gStrSiteCode;

            String status;

            // Names pair with pstrValues by position: pstrSiteCode takes the login site code and
            // pstrTrnDate takes lStrTrnDate.
            String[] pstrAttributes = { "pstrSiteCode", "pstrTrnDate"};    //"pstrAttributes" is  Parameters : Store Procedure

            Object[] pstrValues ={  strSiteCode, lStrTrnDate};
           try {
                JSONObject jObject = WSPSAPI.Instance().GetData("TMMaintenanceAttDocs_Select",pstrAttributes,pstrValues);
                // A status other than Success leaves the list empty and sets no error message, so
                // the grid is empty with no toast.
                status = jObject.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    // Data holds the rows as a JSON array in string form, so it is parsed a second
                    // time.
                    String dataArr = jObject.getString("Data");

                    JSONArray rootArray = new JSONArray(dataArr);
                    Log.d("Arlo Response: ", "> " + rootArray.toString());
                    if (rootArray.length() > 0) {

                        for (int a = 0; a < rootArray.length(); a++) {
                            JSONObject lJsnDoc =rootArray.getJSONObject(a);
                            String lStrDocName =lJsnDoc.getString("DocName");
                            // The extension is the text after the last dot. For example,
                            // "scan.JPG" gives "JPG", which passes the case-insensitive check. A
                            // name with no dot gives -1 + 1 = 0, so the whole name is used and is
                            // skipped.
                            String lStrExtension = lStrDocName.substring(lStrDocName.lastIndexOf(".")+1);
                            System.out.println("Image name "+lStrExtension);
                            // Only png, jpeg and jpg files are kept. Their AttDocument text is
                            // stored as it is and decoded as Base64 only when its grid item is
                            // tapped.
                            if (lStrExtension.equalsIgnoreCase("png") ||lStrExtension.equalsIgnoreCase("jpeg")||lStrExtension.equalsIgnoreCase("jpg") )
                            {
                                String imageValue =lJsnDoc.getString("AttDocument");
                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(imageValue);
                                listmulit.add(imageArraymuilt);
                            }
                        }
                    }
                }
            } catch (Exception t) {
                // An exception part way through the loop keeps the images already added, so the
                // grid shows that partial list along with the error toast.
                t.printStackTrace();
                errorMsg = t.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed first so the toast and grid are visible.
            pDailgog.dismiss();
            if (errorMsg != null) Toast.makeText(ToolDeliveryDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            if (ImageArray != null) {
                // The adapter is built even for an empty list, which leaves the grid empty.
                MultipleImageAdpater adapter = new MultipleImageAdpater(ToolDeliveryDetailsActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(adapter);
            }
        }
    }
    /**
     * Sends the record's transaction date and machine code to MaintainenceInsertUpdate with the
     * current user, device time and site code, then reports the server's message.
     */
    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {

        int lIntBatchId = 0;
        int lIntTemp = 0;
        /**
         * This value is sent unchanged as pIntStatus.
         */
        int lIntStauts = 4;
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

        String msg, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(ToolDeliveryDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Sending Data To Server....");
            pDailgog.show();
            try {
                lStrGunNo = lStrGunNo.substring(0,4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The names pair with pstrValues by position; both arrays hold twenty entries and
                // must keep the same order.
                String[] pstrAttributes = {
                        "pStrTrnDate","pStrMachineCode","pStrProductReqDate","pIntProductReqEmpCode",
                        "pStrMainReciDate","pIntMainReciEmpCode","pStrHDProductDate","pIntHDEmpCode",
                        "pStrHDMainDate","pIntHDMainEmpCode","pStrBDImg","pStrBDReason","pStrWorkCarriedOut",
                        "pStrSpareReplaced","pStrActionPlan","pStrCausesOfBD","pIntStatus","pStrRemark","pStrShift","pStrSiteCode"
                };
                String lStrSiteCode= LoginInfo.gStrSiteCode;
                // Only the transaction date, machine code, two device timestamps, the user code
                // twice, the status and the site code carry values here. The other entries are
                // empty strings or zero, so the texts shown on screen are not sent.
                Object[] pstrValues = {
                        lStrTrnDate, lStrMachineCode, common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode,
                        lStrTemp, lIntTemp, common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode,
                        lStrTemp, lIntTemp, "", lStrTemp,
                        lStrTemp, lStrTemp, lStrTemp, lStrTemp,
                        lIntStauts,lStrRemarks,lStrRemarks,lStrSiteCode
                };

                JSONObject jObject = WSPSAPI.Instance().InsertData("MaintainenceInsertUpdate",pstrAttributes,pstrValues);


                // If an exception is thrown before this line, status stays null and onPostExecute
                // keeps the screen open.
                status = jObject.getString("Status");


                // Both branches show the server's ErrorMessage text, so the toast carries whatever
                // message the server returns.
                if (status.equalsIgnoreCase("Success")) {
                    msg = jObject.getString("ErrorMessage");
                } else {
                    msg = jObject.getString("ErrorMessage");

                }
            } catch (Exception t) {
                t.printStackTrace();
                // The exception text replaces msg, so the toast shows the failure instead of a
                // server message.
                msg = t.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pDailgog.dismiss();
            // The message is shown before the status check, so it appears on success as well, just
            // before the screen closes.
            Toast.makeText(ToolDeliveryDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            // Only a "Success" status closes the screen. A failure status or an exception keeps
            // it open, with the message shown.
            if ("Success".equalsIgnoreCase(status)) {
                finish();
            } else {
                Toast.makeText(ToolDeliveryDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Either task may still have its progress dialog open when the activity ends, so it is
        // dismissed here before the window goes away.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }

}
