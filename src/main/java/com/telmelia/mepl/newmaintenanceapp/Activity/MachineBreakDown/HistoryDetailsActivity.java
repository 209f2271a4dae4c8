/*
 * Shows one breakdown history record without editing it. onCreate parses the JSON string from the
 * "DataPassing" extra, copies its fields into the text views and decodes a Base64 image into the
 * background view. It also keeps the record's cost center ids and transaction date in fields, so
 * the view-image button can pass them to MachineImageArrayActivity. The header shows the session's
 * stored employee image, or a remote placeholder when none is stored. The lifecycle methods write
 * "AppState" to the session, so it reads "true" only while this screen is resumed.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.RoundedImageView;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailsActivity extends AppCompatActivity {

    LinearLayout lyt_final;
    TextView
             txt_ProductReqDate, txt_ProductReqEmpName
            ,txtMachineCode
            ,txtMainReciDate
            ,txtHDEmpName
            ,txtShift
            ,txtMainReciEmpName
            ,txtWorkCarriedOut
            ,txtSpareReplaced
            ,txtCausesOfBD
            ,txtWActionPlan
            ,txtBDReason
            ,txtHDMainDate
            ,txtRemark
            ,txtHeading
            ,txt_LossTime
            ,txt_Verified
            ,txt_readymachine;

    /**
     * Holds the record parsed from the intent. It stays null when the extra is not valid JSON, and
     * then no view is filled.
     */
    JSONObject mJsnRecordDetails;
    LinearLayout panelIconLeft;
    ImageView background_img,img_Overflow;
    Button btn_Not_Ok,btn_ok,btn_view_image;
    private DataHolder session;
    RoundedImageView img_profilepic;
    private Commons common;
    final Context context = this;
    protected static boolean isVisible;
    /**
     * These strings start as "" so the image-array intent still carries empty values when the
     * record cannot be read. lStrImageCode keeps the raw Base64 "BDImg" text.
     */
    String lStrMachineCode,lStrTrnDate = "",lStrImageCode = "", lStrHeader="";
    String lstrNotOk = "";
    String EmpImage = "";
    /**
     * Both ids stay 0 when there is no record, or when an earlier getString throws before getInt
     * is reached.
     */
    int lIntCostCenterId = 0;
    int lIntSubCostCenterId = 0;
    int ImageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        // get user data from session
        session = new DataHolder(this);
        common = new Commons(HistoryDetailsActivity.this);
        lyt_final = (LinearLayout)findViewById(R.id.lyt_final);
        background_img = (ImageView)findViewById(R.id.background_img);
        txt_ProductReqDate = (TextView)findViewById(R.id.txt_ProductReqDate);
        txt_ProductReqEmpName = (TextView)findViewById(R.id.txt_ProductReqEmpName);
        txtMachineCode = (TextView)findViewById(R.id.txtMachineCode);
        txtMainReciDate  = (TextView)findViewById(R.id.txtMainReciDate);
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
        txtRemark = (TextView)findViewById(R.id.txtRemark);
        txt_LossTime = (TextView)findViewById(R.id.txt_LossTime);
        btn_Not_Ok  = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_view_image = (Button)findViewById(R.id.btn_view_image);
        txt_Verified = (TextView)findViewById(R.id.txt_Verified);
        panelIconLeft = (LinearLayout)findViewById(R.id.panelIconLeft);
        txtHeading = (TextView)findViewById(R.id.txtHeading);
        txtHeading.setText("History Details");
        img_profilepic = (RoundedImageView)findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView)findViewById(R.id.img_Overflow);

        // EmpImage
        EmpImage = session.getData("EmpImage");
        // The back panel only finishes this activity, which returns to whatever screen launched
        // it.
        panelIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryDetailsActivity.this.finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the stored Key_Freg and Password happens before LoginActivity opens.
                // CLEAR_TOP removes any activities above an existing LoginActivity in the task,
                // and finish() closes this screen.
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // An empty stored image loads the fixed remote placeholder. Any other value is
        // Base64-decoded to bytes, and Glide decodes those as a bitmap, showing user_placeholder
        // while it loads.
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(getApplicationContext()).
                    load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        } else {
            byte[] imageAsBytes = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(getApplicationContext()).load(imageAsBytes).asBitmap().placeholder(R.drawable.user_placeholder).into(img_profilepic);
        }

        // get record passed from the list
        Intent mIntent = getIntent();
        try {
            // Malformed JSON throws JSONException. The exception is caught, so mJsnRecordDetails
            // stays null and the screen keeps its layout defaults.
            mJsnRecordDetails = new JSONObject(mIntent.getStringExtra("DataPassing"));

        } catch (JSONException error) {
            error.printStackTrace();
        }

        // Set Data to UI
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() > 0) {
            // Every read sits in one try. getString and getInt throw on a missing key, so the
            // first missing key stops all later assignments, including the image, while views set
            // earlier keep their text.
            try {
                txt_ProductReqDate.setText(mJsnRecordDetails.getString("ProductReqDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("ProductReqEmpName"));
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
                // org.json getInt also accepts a numeric string, so "12" gives 12. A non-numeric
                // value throws into the catch below.
                lIntCostCenterId =  mJsnRecordDetails.getInt("CostCenterId");
                lIntSubCostCenterId =  mJsnRecordDetails.getInt("SubCostCenterId");
                // The header text is the machine description after trimming, so " M-01 " becomes
                // "M-01".
                lStrHeader = txtMachineCode.getText().toString().trim();
                txt_LossTime.setText(mJsnRecordDetails.getString("TotalLoss"));
                // The verified date replaces the layout's default text only when HDProductDate is
                // non-empty.
                if(!mJsnRecordDetails.getString("HDProductDate").equalsIgnoreCase("")){
                    txt_Verified.setText(mJsnRecordDetails.getString("HDProductDate"));
                }

                // Get Machine Image if Available
                lStrImageCode = mJsnRecordDetails.getString("BDImg");
                // Any value of 10 characters or fewer counts as no image. For example, "" or a
                // JSON null (read as "null", 4 characters) shows the noimage drawable. Invalid
                // Base64 makes decode throw into the outer catch. BitmapFactory returns null for
                // bytes it cannot decode, which leaves the view without a bitmap.
                if (lStrImageCode.length() > 10) {
                    byte[] decodedString = Base64.decode(lStrImageCode, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    background_img.setImageBitmap(decodedByte);

                } else {
                    // The fallback is set as the background, not the image content, so it shows
                    // behind whatever the view's image is.
                    background_img.setBackgroundResource(R.drawable.noimage);
                }

            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not OK" only closes the screen and records nothing.
                HistoryDetailsActivity.this.finish();
            }
        });

        btn_view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goto Image Array
                Intent innext = new Intent(HistoryDetailsActivity.this, MachineImageArrayActivity.class);
                // When the record never loaded, these extras are ids 0 and an empty date.
                innext.putExtra("CostCenterId",lIntCostCenterId);
                innext.putExtra("SubCostCenterId",lIntSubCostCenterId);
                innext.putExtra("lStrTrnDate",lStrTrnDate);
                innext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(innext);
                // Finishing here means pressing back on the image screen skips this detail screen.
                HistoryDetailsActivity.this.finish();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity.setVisible shows the window. The session flag is set "true" here and "false" in
        // onPause and onDestroy, so it tracks whether this screen is in the foreground.
        setVisible(true);
        session.addData("AppState", "true");
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
        session.addData("AppState", "false");
    }

    @Override
    public void onDestroy() {
        // Writing "false" again here covers destruction without a matching pause write.
        super.onDestroy();
        setVisible(false);
        session.addData("AppState","false");
    }

}
