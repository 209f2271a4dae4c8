/*
 * Shows one delivered machine breakdown record and its image attachments. The record arrives as a
 * JSON string in the launching Intent's "DataPassing" extra. onCreate fills the text views from
 * that record, decodes its base64 breakdown image, and keeps the transaction date and cost-center
 * ids. It then starts MaintenanceAttDocs_Select, which reads those same fields on a background
 * thread and asks WSPSAPI for the record's attachments. The task collects the image attachments
 * into listmulit and binds them to the grid. Tapping a grid cell opens that image in a dialog, and
 * the progress dialog field is shared between the task and onDestroy.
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

public class DeliveryDeatilsActivity extends AppCompatActivity {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, and again in onDestroy if the screen
     * closes while loading.
     */
    private ProgressDialog pDailgog;
    private Commons common;
    TextView txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode,txt_readymachine, txtMainReciDate, txtHDEmpName, txtShift, txtMainReciEmpName, txtRemark,
            txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD, txtWActionPlan, txtBDReason, txtHDMainDate,txtHeading;
    LinearLayout panelIconLeft,lyt_final;
    RoundedImageView img_profilepic;
    ImageView img_Overflow,background_img;
    /**
     * Stays null when the extra cannot be parsed; the record fields are then never filled.
     */
    JSONObject mJsnRecordDetails=null;
    Button btn_Not_Ok,btn_ok;
    /**
     * Default to "" and 0 so the attachment query still runs with these values when the record is
     * missing or lacks a key.
     */
    String lStrTrnDate = "",lStrMachineCode;
    final Context context = this;
    private DataHolder session;
    int flag=0;
    GridView gridView;
    ArrayList<String> ImageArray;
    /**
     * Filled by the background task and read both by the grid adapter and by the item click
     * handler, so grid positions index straight into it.
     */
    List<MultipleImageArray> listmulit;
    String lstrNotOk ="";
    String EmpImage = "";
    /**
     * Reassigned for each image attachment found; each list entry is a separate instance.
     */
    MultipleImageArray imageArraymuilt = null;
    int lIntCostCenterId=0,lIntSubCostCenterId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_deatils);
        gridView = (GridView)findViewById(R.id.gridview) ;
        ImageArray=new ArrayList<>();
        listmulit = new ArrayList<>();
        session = new DataHolder(this);
        common = new Commons(this);
        lyt_final =(LinearLayout)findViewById(R.id.lyt_final) ;
        background_img =(ImageView) findViewById(R.id.background_img) ;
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
        txtRemark = (TextView) findViewById(R.id.txtRemark);
        btn_Not_Ok = (Button)findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button)findViewById(R.id.btn_ok);

        Intent lIntent = getIntent();
        try {
            // The extra must hold a JSON object as text; a parse failure is caught below and
            // leaves mJsnRecordDetails null.
            mJsnRecordDetails = new JSONObject(lIntent.getStringExtra("DataPassing"));
        } catch (JSONException lJsonEx) {
            lJsonEx.printStackTrace();
        }


        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setText("Delivered Details");

        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);


        // The stored picture is either an empty string or base64 text.
        EmpImage = session.getData("EmpImage");

        // With no stored picture, a fixed remote placeholder image is loaded; otherwise the base64
        // text is decoded to bytes and Glide builds the bitmap from them.
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(getApplicationContext()).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap()
                    .placeholder(R.drawable.user_placeholder).into(img_profilepic);
        } else {
            byte[] decodedString = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(getApplicationContext()).load(decodedString).asBitmap()
                    .placeholder(R.drawable.user_placeholder).into(img_profilepic);
        }




        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout blanks the stored Key_Freg and Password entries before going back to the
                // login screen.
                session.addData("Key_Freg", "");
                session.addData("Password", "");

                Intent logoutIntent = new Intent(getApplicationContext(), LoginActivity.class);
                // CLEAR_TOP finishes any activities above an existing LoginActivity in the task
                // instead of stacking a new one on top of them.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoutIntent);
                finish();

            }
        });


        // A null record or an empty JSON object skips all field filling.
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() >0){
            // getString and getInt throw on a missing key, and the exception is caught below.
            // Fields set before the missing key keep their values. Those after it keep their
            // defaults, including the date and ids the attachment query uses.
            try {


                txt_ProductReqDate.setText(mJsnRecordDetails.getString("ProductReqDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("ProductReqEmpName"));
                // SubCostCenterDesc is shown in the machine code view and also kept as
                // lStrMachineCode.
                txtMachineCode.setText(mJsnRecordDetails.getString("SubCostCenterDesc"));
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
                txtRemark.setText(mJsnRecordDetails.getString("Remark"));
                lStrTrnDate = mJsnRecordDetails.getString("TrnDate");
                lStrMachineCode = mJsnRecordDetails.getString("SubCostCenterDesc");
                // org.json getInt also accepts a numeric string such as "12"; non-numeric text
                // throws and ends the try block here.
                lIntCostCenterId = mJsnRecordDetails.getInt("CostCenterId");
                lIntSubCostCenterId = mJsnRecordDetails.getInt("SubCostCenterId");
                String  lStrBDImage  =mJsnRecordDetails.getString("BDImg");
                // Only strings longer than 10 characters are treated as image data. For example,
                // "" or "null" (length 4) shows the noimage drawable instead.
                if (lStrBDImage.length() > 10) {

                    byte[] decodedString = Base64.decode(lStrBDImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    background_img.setImageBitmap(decodedByte);
                }
                else{
                    background_img.setBackgroundResource(R.drawable.noimage);
                }



            } catch(Exception lEx) {
                lEx.printStackTrace();
            }
        }




        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Not OK simply closes this screen and returns to the previous one.
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // position comes from the adapter built over listmulit, so it is a valid index into that
        // list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MultipleImageArray image= listmulit.get(position);

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View mView = layoutInflaterAndroid.inflate(R.layout.image_layout, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setView(mView);

                ImageView lImgDialog = (ImageView) mView.findViewById(R.id.dailog_img);
                // Uses the same length-over-10 rule as the breakdown image: short strings show the
                // noimage drawable.
                if(image.getImages().length() > 10) {

                    byte[] decodedString = Base64.decode(image.getImages(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    lImgDialog.setImageBitmap(decodedByte);
                }
                else{
                    lImgDialog.setBackgroundResource(R.drawable.noimage);
                }
                // setCancelable(false) means back or an outside tap won't close the dialog; only
                // OK or Cancel close it, and OK does nothing beyond closing.
                alertDialogBuilderUserInput.setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                            }
                        })

                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilderUserInput.create();

                alertDialog.show();

            }
        });
        // Started last, after the record fields are read, because doInBackground reads lStrTrnDate
        // and the two ids from this activity.
        new MaintenanceAttDocs_Select().execute();


    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked-window error when the activity is destroyed while the
        // dialog is still showing.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }

    private class MaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when the request or parsing throws; stays null on success or a non-Success
         * status.
         */
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is showing before the
            // network call starts.
            pDailgog = new ProgressDialog(DeliveryDeatilsActivity.this);
            pDailgog.setMessage("Loading....");
            pDailgog.setCancelable(false);
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // The site code is read from LoginInfo's static field, which is filled elsewhere.
            String lStrSiteCode = LoginInfo.gStrSiteCode;

            String lStrImageName ="";
            try {
                // Names and values are matched by index, so both arrays must keep the same order
                // and length (four each here).
                String[] lstrParaName = new String[]{"pstrSiteCode","pstrTrnDate","pintCCId","pintSCCId"};
                Object[] lObjArrParaValue = new Object[]{lStrSiteCode ,lStrTrnDate,lIntCostCenterId,lIntSubCostCenterId};
                // Blocking call, made here because doInBackground runs off the UI thread.
                JSONObject ljsnResponse  = WSPSAPI.Instance().GetData("MaintenanceAttDocs_Select", lstrParaName, lObjArrParaValue);
                // Any status other than "Success" leaves listmulit empty; a network or JSON error
                // does too, and its message is shown once loading ends.
                if (ljsnResponse.getString("Status").equalsIgnoreCase("Success")){

                    // "Data" holds the array as a JSON string, so it is parsed a second time into
                    // a JSONArray.
                    JSONArray ljsnArryAttDocs = new JSONArray(ljsnResponse.getString("Data"));

                    Log.d("Alden Response: ", "> " + ljsnArryAttDocs.toString());
                    if (ljsnArryAttDocs.length() > 0) {

                        for (int i = 0; i < ljsnArryAttDocs.length(); i++) {

                            JSONObject ljsnAttDoc = ljsnArryAttDocs.getJSONObject(i);
                            String lStrImageVideoName = ljsnAttDoc.getString("DocName");
                            // Takes the text after the last dot, for example "a.b.JPG" gives
                            // "JPG", which then matches case-insensitively. A name with no dot
                            // gives index -1 + 1 = 0, so the whole name is used and fails the
                            // image check below.
                            String extension = lStrImageVideoName.substring(lStrImageVideoName.lastIndexOf(".")+1);
                            System.out.println("Image name "+extension);
                            // only image attachments are shown in the grid
                            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpeg") ||  extension.equalsIgnoreCase("jpg")){
                                // AttDocument holds the base64 image text that the grid click
                                // handler later decodes.
                                lStrImageName = ljsnAttDoc.getString("AttDocument");
                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(lStrImageName);
                                listmulit.add(imageArraymuilt);

                            }
                        }
                    }


                }


            } catch(Exception exception) {
                exception.printStackTrace();
                errorMsg = exception.toString();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so the dialog and grid can be touched here.
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(DeliveryDeatilsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            if (ImageArray != null ){

                // The adapter is built only after loading, so the grid stays empty until then. It
                // wraps listmulit, the same list the click handler indexes.
                MultipleImageAdpater adapter=new MultipleImageAdpater(DeliveryDeatilsActivity.this, R.layout.custom_images,listmulit);
                gridView.setAdapter(adapter);
            }
        }
    }
}
