/*
 * Shows one pending tool breakdown memo and lets a maintainer record work carried out, spare
 * replaced, cause of breakdown and action plan, attach up to five photos, and submit the result.
 * The memo arrives as JSON text in the "DataPassing" intent extra, and onCreate copies it into
 * read-only fields. onCreate also starts a chain of AsyncTasks that loads the four reason lists
 * from the GetMaintainenceReasons service one after another, each of the first three starting the
 * next from its onPostExecute. The dropdown item-click listeners store the chosen texts in fields
 * that the OK handler validates and that UPDateAssyNuggetData sends to
 * ToolMaintainenceInsertUpdateV1 with status "W". Photos flow from captureImage through
 * onActivityResult into previewCapturedImage, which adds a Base64 JPEG to listmulit for both the
 * grid and the upload. Every task opens the single shared barProgressDialog in onPreExecute and
 * closes it in onPostExecute.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.telmelia.mepl.newmaintenanceapp.Utils.Base64;
import com.telmelia.mepl.newmaintenanceapp.Utils.RoundedImageView;
import com.telmelia.mepl.newmaintenanceapp.Utils.Utility;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private state shared between the listeners set up in onCreate, the inner
 * AsyncTasks and the camera callbacks. A few more (user_photo, lStrTrnDate, the store and product
 * ids) are declared further down, before Image_Picker_Dialog.
 */
public class ToolPendingDetailsActivity extends AppCompatActivity {
    /**
     * Subfolder of the public Pictures directory where getOutputMediaFile creates capture files;
     * it is also the log tag used when that folder cannot be created.
     */
    private static final String IMAGE_DIRECTORY_NAME = "MemotPicture";
    /**
     * Type selectors for getOutputMediaFileUri: MEDIA_TYPE_IMAGE yields an IMG_*.jpg file,
     * MEDIA_TYPE_VIDEO a VID_*.mp4 file, and any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final int PICK_Camera_IMAGE = 2;
    private static final int PICK_IMAGE = 1;
    TextView txtHDEmpName;
    TextView txt_ProductReqEmpName, txt_ProductReqDate;
    TextView txtMachineName, txtRemark;
    TextView txtBDReason;
    TextView txtMachineCode, txtHeading, textView3;
    LinearLayout lyt_final;
    TextView txtMainReciDate, txtHDMainDate, txt_readymachine;
    TextView txtShift, txtMainReciEmpName;
    TextView txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD, txtWActionPlan;
    ImageView background_img, img_Overflow;
    EditText Edit_WorkReason, Edit_SpareReplaced, Edit_ActionPlan, Edit_CBDReason;
    private DataHolder session;
    /**
     * Set by captureImage before the camera starts, and saved and restored with the instance
     * state, so previewCapturedImage can still read the captured file if the activity is recreated
     * while the camera app is in front.
     */
    private Uri fileUri; // file url to store image/video
    /**
     * Holds the progress dialog currently on screen. showProgressDialog overwrites it with a new
     * dialog, and closeProgressDialog dismisses it and sets it back to null.
     */
    public ProgressDialog barProgressDialog;
    Button btn_ok, btn_camera, btn_view_image, btn_Not_Ok;
    String lStrMachineCode;
    RoundedImageView img_profilepic;
    ConnectionDetector cd;
    /**
     * Request codes that onActivityResult switches on. Only the image code is ever passed to
     * startActivityForResult here, by captureImage.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    private Commons common;
    LinearLayout lyt_sparereason, lyt_workreason, lyt_CbRreason, lyt_ActionPlan, panelIconLeft;
    String lStrProductionRequestDate;
    /**
     * Reason texts chosen in the four dropdowns. They start as "" (nothing chosen), are set only
     * by the item-click listeners, and "Other" is replaced by the typed text when OK is pressed.
     */
    String lStrHeader = "", lStrWActionPlan = "", lStrCausesOfBD = "", lStrWorkCarriedOut = "";
    String lStrShift = "";
    /**
     * Record keys copied from the memo JSON in onCreate and sent unchanged in the upload. They
     * stay 0 if parsing fails before they are assigned.
     */
    int StoreId = 0, ProductId = 0, ToolId = 0;
    /**
     * Backing lists for the four dropdown adapters. The adapters keep references to these exact
     * objects, so the load tasks refill them in place (clear then addAll) and then call
     * notifyDataSetChanged, instead of assigning new lists.
     */
    ArrayList<String> mLstrWActionPlan, mLstrCausesOfBD, mLstSpareReplaced, mLstWorkCarriedOut;
    /**
     * Raw "Data" arrays from the last reason load of each type. The dropdowns are fed from the
     * string lists, not from these.
     */
    JSONArray ljsnArryWActionPlan, ljsnArrySpareReplaced, ljsnArryCausesOfBD, ljsnArryWorkCarriedOuts;
    String lStrSpareReplaced = "";
    /**
     * Starts as "NO Data" and becomes "imageset" after the first successful capture in
     * previewCapturedImage.
     */
    String TempImagetTEXT = "NO Data";
    /**
     * Quality-60 JPEG bytes of the most recent capture, written by previewCapturedImage. bos is
     * the stream that produced them.
     */
    public byte[] bitmapdata;
    public ByteArrayOutputStream bos;
    GridView gridView;
    Bitmap mBmpPhoto;
    String EmpImage = "";
    int flag = 0;
    Bitmap mBmpScaledPhoto;
    /**
     * Mirrors listmulit.size() after each capture. The camera button refuses a new capture once it
     * equals 5.
     */
    int ImageCount = 0;
    /**
     * Refreshed from ConnectionDetector right before each network step (initial load, each chain
     * step, and OK), so a stale value is never used to decide.
     */
    Boolean isInternetPresent = false;
    /**
     * Parsed "DataPassing" record. It stays null when the extra is missing or is not valid JSON,
     * and then none of the record-dependent setup runs.
     */
    JSONObject mJsnRecordDetails;
    /**
     * One entry per captured photo, in capture order, each holding a Base64 JPEG. The grid adapter
     * displays it and the OK handler turns it into imageJsonObject.
     */
    List<MultipleImageArray> listmulit;
    /**
     * Rebuilt on every valid OK press and sent as pLstBDImg. The keys are image1.png, image2.png
     * and so on, following listmulit order.
     */
    JSONObject imageJsonObject;
    JSONArray JSONMTJsonArray, JSONDTJsonArray;
    /**
     * Gets one string per capture, made by concatenating the decimal values of the quality-60 JPEG
     * bytes. Here it is only checked for null before the grid adapter is set.
     */
    ArrayList<String> ImageArray;
    Uri imageUri;

    ArrayAdapter<String> AdapterWorkCarriedOut;
    ArrayAdapter<String> AdapterSpareReplaced;
    ArrayAdapter<String> AdapterCausesOfBD;
    ArrayAdapter<String> AdapterWActionPlan;
    final Context context = this;
    private AutoCompleteTextView spn_WorkCarriedOut, spn_SpareReplaced, spn_CausesOfBD, spn_WActionPlan;
    protected static boolean isVisible;

    /**
     * Binds the views, wires the four reason dropdowns to their lists, reads the memo record, sets
     * the button handlers and starts the reason-loading chain. The adapters are attached before
     * the chain starts, so each task's notifyDataSetChanged has an adapter to refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_pending_details);
        textView3 = findViewById(R.id.textView3);
        // user_photo is kept hidden. Captured photos are shown as thumbnails in gridView through
        // MultipleImageAdpater instead.
        user_photo = (ImageView) findViewById(R.id.user_photo);
        user_photo.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.gridview);
        ImageArray = new ArrayList<>();
        listmulit = new ArrayList<>();
        mLstWorkCarriedOut = new ArrayList<>();
        mLstSpareReplaced = new ArrayList<>();
        mLstrCausesOfBD = new ArrayList<>();
        mLstrWActionPlan = new ArrayList<>();
        btn_camera = (Button) findViewById(R.id.btn_camera);
        cd = new ConnectionDetector(getApplicationContext());
        session = new DataHolder(this);
        common = new Commons(this);
        img_profilepic = (RoundedImageView) findViewById(R.id.img_profilepic);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        // Only an empty stored EmpImage loads the remote placeholder picture, with
        // user_placeholder shown while Glide fetches it. Any other value leaves img_profilepic
        // unchanged in this code.
        EmpImage = session.getData("EmpImage");
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(this)
                    .load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap()
                    .placeholder(R.drawable.user_placeholder).into(img_profilepic);
        }

        btn_view_image = (Button) findViewById(R.id.btn_view_image);

        panelIconLeft = (LinearLayout) findViewById(R.id.panelIconLeft);
        lyt_sparereason = (LinearLayout) findViewById(R.id.lyt_sparereason);
        lyt_workreason = (LinearLayout) findViewById(R.id.lyt_workreason);
        lyt_CbRreason = (LinearLayout) findViewById(R.id.lyt_CbRreason);
        lyt_ActionPlan = (LinearLayout) findViewById(R.id.lyt_ActionPlan);

        Edit_WorkReason = (EditText) findViewById(R.id.Edit_WorkReason);
        Edit_SpareReplaced = (EditText) findViewById(R.id.Edit_SpareReplaced);
        Edit_ActionPlan = (EditText) findViewById(R.id.Edit_ActionPlan);
        Edit_CBDReason = (EditText) findViewById(R.id.Edit_CBDReason);

        lyt_final = (LinearLayout) findViewById(R.id.lyt_final);
        background_img = (ImageView) findViewById(R.id.background_img);
        txt_ProductReqDate = (TextView) findViewById(R.id.txt_ProductReqDate);
        txt_ProductReqEmpName = (TextView) findViewById(R.id.txt_ProductReqEmpName);
        txtMachineCode = findViewById(R.id.txtMachineCode);
        txtHeading = findViewById(R.id.txtHeading);
        txtMainReciDate = findViewById(R.id.txtMainReciDate);
        txtHDEmpName = findViewById(R.id.txtHDEmpName);
        txtShift = findViewById(R.id.txtShift);
        txtMainReciEmpName = (TextView) findViewById(R.id.txtMainReciEmpName);
        txtHDMainDate = findViewById(R.id.txtHDMainDate);
        txt_readymachine = findViewById(R.id.txt_readymachine);
        txtMachineName = findViewById(R.id.txtMachineName);
        txtBDReason = findViewById(R.id.txtBDReason);
        txtRemark = findViewById(R.id.txtRemark);
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        spn_WorkCarriedOut = (AutoCompleteTextView) findViewById(R.id.spn_WorkCarriedOut);
        spn_SpareReplaced = (AutoCompleteTextView) findViewById(R.id.spn_SpareReplaced);
        spn_CausesOfBD = (AutoCompleteTextView) findViewById(R.id.spn_CausesOfBD);
        spn_WActionPlan = (AutoCompleteTextView) findViewById(R.id.spn_WActionPlan);



        txtHeading.setText("Pending Memo Details");

        // Clears any error indicator on the four free-text boxes and the four dropdowns, so the
        // screen opens without validation marks.
        Edit_WorkReason.setError(null);
        Edit_SpareReplaced.setError(null);
        Edit_ActionPlan.setError(null);
        Edit_CBDReason.setError(null);
        spn_WActionPlan.setError(null);
        spn_CausesOfBD.setError(null);
        spn_SpareReplaced.setError(null);
        spn_WorkCarriedOut.setError(null);

        // The back arrow reopens the dashboard and finishes this screen, so this screen does not
        // stay on the back stack beneath it.
        panelIconLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ToolPendingDetailsActivity.this, ToolBreakDownDasboradActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Logout: blanks the stored "Key_Freg" and "Password" entries in DataHolder, then opens
        // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        img_Overflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                session.addData("Key_Freg", "");
                session.addData("Password", "");
                Intent intent = new Intent(ToolPendingDetailsActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // The same system layout is used for both the field rows and the dropdown rows. Each
        // adapter wraps its list field directly, so these lists must not be replaced later.
        AdapterWorkCarriedOut = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mLstWorkCarriedOut);
        AdapterWorkCarriedOut.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_WorkCarriedOut.setAdapter(AdapterWorkCarriedOut);

        AdapterSpareReplaced = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mLstSpareReplaced);
        AdapterSpareReplaced.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_SpareReplaced.setAdapter(AdapterSpareReplaced);

        AdapterCausesOfBD = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mLstrCausesOfBD);
        AdapterCausesOfBD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_CausesOfBD.setAdapter(AdapterCausesOfBD);

        AdapterWActionPlan = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mLstrWActionPlan);
        AdapterWActionPlan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_WActionPlan.setAdapter(AdapterWActionPlan);

        Intent intent = getIntent();
        try {
            // getStringExtra returns null when "DataPassing" is absent. The JSONObject constructor
            // then throws, and the catch only prints the trace.
            mJsnRecordDetails = new JSONObject(intent.getStringExtra("DataPassing"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing extra makes new JSONObject throw, which leaves mJsnRecordDetails null and
        // skips this whole block.
        if (mJsnRecordDetails != null && mJsnRecordDetails.length() > 0) {
            try {
                lStrImageCode = mJsnRecordDetails.getString("BDImage");
                // A BDImage of 10 characters or fewer, for example "", is treated as no image and
                // the noimage drawable is shown. Longer values leave background_img unchanged
                // here.
                if (lStrImageCode.length() <= 10) {
                    background_img.setBackgroundResource(R.drawable.noimage);
                }

                // Every getString/getInt below throws JSONException when its key is missing, and
                // the catch at the end skips everything after the failing key. For example, a
                // record without "ToolId" never reaches the lines that copy StoreId and ProductId,
                // so both upload as 0.
                txt_ProductReqDate.setText(mJsnRecordDetails.getString("RequestedDate"));
                txt_ProductReqEmpName.setText(mJsnRecordDetails.getString("RequestedByName"));
                // Header text is built as "ProductDesc ( MachineDesc ) ", and lStrHeader later
                // keeps it trimmed.
                txtMachineCode.setText(mJsnRecordDetails.getString("ProductDesc") + " ( " + mJsnRecordDetails.getString("MachineDesc") + " ) ");
                txtBDReason.setText(mJsnRecordDetails.getString("BDReason"));
                // StoreId and ProductId are read into lIntStoreId/lIntProductId first and then
                // copied into the fields that UPDateAssyNuggetData uploads.
                lIntStoreId = mJsnRecordDetails.getInt("StoreId");
                lIntProductId = mJsnRecordDetails.getInt("ProductId");
                ToolId = mJsnRecordDetails.getInt("ToolId");

                StoreId = lIntStoreId;
                ProductId = lIntProductId;

                txtMainReciDate.setText(mJsnRecordDetails.getString("ReceivedDate"));
                txtHDEmpName.setText(mJsnRecordDetails.getString("WorkDoneByName"));
                txtShift.setText(mJsnRecordDetails.getString("Shift"));
                // The shift string is shown and also kept in lStrShift, which the upload sends as
                // "Shift".
                lStrShift = mJsnRecordDetails.getString("Shift");
                txtMainReciEmpName.setText(mJsnRecordDetails.getString("ReveivedByName"));
                txtHDMainDate.setText(mJsnRecordDetails.getString("VerifyDate"));

                // TrnDate identifies the memo. It is sent back as "TrnDate" in the upload and
                // passed to ToolImageArrayDetailsActivity by the view-image button.
                lStrTrnDate = mJsnRecordDetails.getString("TrnDate");

                lStrMachineCode = mJsnRecordDetails.getString("ToolDesc");
                txtRemark.setText(mJsnRecordDetails.getString("Remark"));
                lStrHeader = txtMachineCode.getText().toString().trim();
                lntProductReuiredEmpCode = mJsnRecordDetails.getInt("RequestBy");


                // Status is read as text, because tool records carry letter codes such as "W".
                if (mJsnRecordDetails.getString("Status").equals("3")) {
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                }

                String statusCode = mJsnRecordDetails.getString("Status");

                if (statusCode.equalsIgnoreCase("W")) {
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                }


                // This if/else sets both views again, so the final visibility depends only on
                // whether Status equals "W" ignoring case. For example, "3" ends GONE and "w" ends
                // VISIBLE.
                if (statusCode.equalsIgnoreCase("W")) {
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                } else {
                    lyt_final.setVisibility(View.GONE);
                    txt_readymachine.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The camera listener is only attached when a record was parsed. Without one, the
            // camera button does nothing.
            btn_camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Photos are added one per capture, so ImageCount passes through every value
                    // and stops the sixth attempt at exactly 5. The button text is also replaced
                    // with the limit message.
                    if (ImageCount == 5) {
                        Toast.makeText(getApplicationContext(), "You Can Not Capture More Than 5 Images", Toast.LENGTH_SHORT).show();
                        btn_camera.setText("You Can Not Capture More Than 5 Images");
                    } else {
                        captureImage();
                    }
                }
            });

        }

        // Validates the four reasons on every press before uploading. All four checks run, so
        // every missing field shows its error at once.
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    int error = 0;
                    // "Other" requires text in the matching box, and that text then replaces the
                    // field. A later press reads the field as that text, no longer "Other", so the
                    // box is not read again. Typing in a dropdown without picking an item leaves
                    // the field "" and triggers the empty-field error.
                    if (lStrWorkCarriedOut.equalsIgnoreCase("Other")) {
                        if (Edit_WorkReason.getText().toString().trim().equalsIgnoreCase("")) {
                            error = 1;
                            Edit_WorkReason.setError("Please Type Work Carried Out");
                        } else {
                            lStrWorkCarriedOut = Edit_WorkReason.getText().toString().trim();
                        }
                    } else if (lStrWorkCarriedOut.equalsIgnoreCase("")) {
                        error = 1;
                        spn_WorkCarriedOut.setError("Please Type Work Carried Out");
                    }
                    if (lStrSpareReplaced.equalsIgnoreCase("Other")) {
                        if (Edit_SpareReplaced.getText().toString().trim().equalsIgnoreCase("")) {
                            error = 1;
                            Edit_SpareReplaced.setError("Please Type SpareReplaced");
                        } else {
                            lStrSpareReplaced = Edit_SpareReplaced.getText().toString().trim();
                        }
                    } else if (lStrSpareReplaced.equalsIgnoreCase("")) {
                        error = 1;
                        spn_SpareReplaced.setError("Please Type SpareReplaced");
                    }
                    if (lStrWActionPlan.equalsIgnoreCase("Other")) {
                        if (Edit_ActionPlan.getText().toString().trim().equalsIgnoreCase("")) {
                            error = 1;
                            Edit_ActionPlan.setError("Please Type Action PLan Reason");
                        } else {
                            lStrWActionPlan = Edit_ActionPlan.getText().toString().trim();
                        }
                    } else if (lStrWActionPlan.equalsIgnoreCase("")) {
                        error = 1;
                        spn_WActionPlan.setError("Please Type Action PLan Reason");
                    }
                    if (lStrCausesOfBD.equalsIgnoreCase("Other")) {
                        if (Edit_CBDReason.getText().toString().trim().equalsIgnoreCase("")) {
                            error = 1;
                            Edit_CBDReason.setError("Please Type CBD Reason");
                        } else {
                            lStrCausesOfBD = Edit_CBDReason.getText().toString().trim();
                        }
                    } else if (lStrCausesOfBD.equalsIgnoreCase("")) {
                        error = 1;
                        spn_CausesOfBD.setError("Please Type CBD Reason");
                    }

                    // Each valid press builds a new image object from the photos captured so far.
                    // For example, 2 photos give keys image1.png and image2.png, and no photos
                    // give an empty object.
                    if (error == 0) {
                        imageJsonObject = new JSONObject();
                        if (listmulit != null && listmulit.size() > 0) {
                            for (int i = 0; i < listmulit.size(); i++) {
                                try {
                                    imageJsonObject.put("image" + (i + 1) + ".png", listmulit.get(i).getImages());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The task reads the lStr* fields, the ids and imageJsonObject when it
                        // runs, so they must be final before execute, as they are here.
                        UPDateAssyNuggetData task = new UPDateAssyNuggetData();
                        task.execute();
                    }

                } else {
                    showAlertDialog(ToolPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                }
            }
        });

        // Leaves without saving anything; the memo stays pending.
        btn_Not_Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_view_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the TrnDate is handed over; the image screen gets nothing else from this
                // record.
                Intent intent = new Intent(ToolPendingDetailsActivity.this, ToolImageArrayDetailsActivity.class);
                intent.putExtra("lStrTrnDate", lStrTrnDate);
                startActivity(intent);
            }
        });

        // The reason lists are loaded one after another, each task starting the next
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The chain order is WorkCarriedOut (type 1), SpareReplaced (type 2), CausesOfBD (type
            // 4), then WActionPlan (type 3). If the device is offline here, no list is loaded.
            GetWorkCarriedOut mndetails = new GetWorkCarriedOut();
            mndetails.execute();
        } else {
            showAlertDialog(ToolPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
        }

        // Opens the suggestion list on any touch. Returning false lets the view's own touch
        // handling (focus, cursor) continue.
        spn_WActionPlan.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_WActionPlan.showDropDown();
                return false;
            }
        });
        // On a pick, the keyboard is hidden, the chosen text is stored in lStrWActionPlan, and the
        // free-text row is shown only for "Other", compared ignoring case.
        spn_WActionPlan.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(),
                                0);
                    }
                    try {

                        // The view's text is used rather than the adapter item at position. After
                        // a pick, AutoCompleteTextView has already replaced its text with the
                        // chosen item.
                        lStrWActionPlan = spn_WActionPlan.getText().toString();

                        if (lStrWActionPlan.equalsIgnoreCase("Other")) {
                            lyt_ActionPlan.setVisibility(View.VISIBLE);
                        } else {
                            lyt_ActionPlan.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        spn_CausesOfBD.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_CausesOfBD.showDropDown();
                return false;
            }
        });
        // Same pattern as the action plan dropdown, storing into lStrCausesOfBD and toggling
        // lyt_CbRreason for "Other".
        spn_CausesOfBD.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(),
                                0);
                    }
                    try {

                        lStrCausesOfBD = spn_CausesOfBD.getText().toString();

                        if (lStrCausesOfBD.equalsIgnoreCase("Other")) {
                            lyt_CbRreason.setVisibility(View.VISIBLE);
                        } else {
                            lyt_CbRreason.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // Besides opening the list, this dropdown also requests focus on touch and again after a
        // pick.
        spn_SpareReplaced.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_SpareReplaced.showDropDown();
                spn_SpareReplaced.requestFocus();
                return false;
            }
        });
        // Stores the pick into lStrSpareReplaced and shows lyt_sparereason only for "Other",
        // ignoring case.
        spn_SpareReplaced.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(),
                                0);
                    }
                    spn_SpareReplaced.requestFocus();
                    try {
                        lStrSpareReplaced = spn_SpareReplaced.getText().toString();
                        if (lStrSpareReplaced.equalsIgnoreCase("Other")) {
                            lyt_sparereason.setVisibility(View.VISIBLE);
                        } else {
                            lyt_sparereason.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        spn_WorkCarriedOut.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_WorkCarriedOut.showDropDown();
                spn_WorkCarriedOut.requestFocus();
                return false;
            }
        });

        // Stores the pick into lStrWorkCarriedOut, the first reason the OK handler checks, and
        // shows lyt_workreason only for "Other".
        spn_WorkCarriedOut.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(),
                                0);
                    }
                    try {
                        spn_WorkCarriedOut.requestFocus();
                        lStrWorkCarriedOut = spn_WorkCarriedOut.getText().toString();
                        if (lStrWorkCarriedOut.equalsIgnoreCase("Other")) {
                            lyt_workreason.setVisibility(View.VISIBLE);
                        } else {
                            lyt_workreason.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Third step of the load chain: fetches reason type 4 and reads each row's "CauseOfBD" text,
     * then starts GetWActionPlan if the device is still online.
     */
    private class GetCausesOfBD extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        ArrayList<String> lLstReasons = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous step already closed its dialog in onPostExecute before starting this
            // task, so only one progress dialog is on screen at a time.
            showProgressDialog(ToolPendingDetailsActivity.this, "Sending Data To Server....",
                    0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            // Values are matched by position to the names in the next line: pIntType=4,
            // pIntCCId=-1, pStrSiteCode taken from the logged-in session.
            Object[] lObjOfParam = {4, -1, lStrSiteCode};
            String[] lArrStrParam = {"pIntType", "pIntCCId", "pStrSiteCode"};
            try {

                JSONObject lObjOfJsonRes = WSPSAPI.Instance().GetData("GetMaintainenceReasons", lArrStrParam, lObjOfParam);
                // Only a "Success" status is read. Any other status leaves the list empty, an error
                // is shown as a toast, and the chain still moves on in onPostExecute.
                if (lObjOfJsonRes.getString("Status").equalsIgnoreCase("Success")) {
                    // "Data" holds the array as JSON text, so it is parsed a second time into an
                    // array.
                    ljsnArryCausesOfBD = new JSONArray(lObjOfJsonRes.getString("Data"));
                    Log.d("MaintApp Response: ", "> " + ljsnArryCausesOfBD.toString());
                    if (ljsnArryCausesOfBD != null && ljsnArryCausesOfBD.length() > 0) {
                        for (int i = 0; i < ljsnArryCausesOfBD.length(); i++) {
                            JSONObject jsonObject = ljsnArryCausesOfBD.getJSONObject(i);

                            // Collected here and moved into the dropdown's list on the UI thread
                            // in onPostExecute.
                            lLstReasons.add(jsonObject.getString("CauseOfBD"));
                        }

                    }
                }
            } catch (Exception lObjException) {
                lObjException.printStackTrace();
                errorMsg = lObjException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When the activity is already destroyed, this returns before touching views or
            // starting the next step, and onDestroy has already dismissed the dialog.
            if (isDestroyed()) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(ToolPendingDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // The list is refilled in place because AdapterCausesOfBD holds this same object. A
            // failed load leaves lLstReasons empty, so the list is cleared.
            mLstrCausesOfBD.clear();
            mLstrCausesOfBD.addAll(lLstReasons);
            AdapterCausesOfBD.notifyDataSetChanged();
            // Connectivity is checked again before the next step. If the device is offline, the
            // chain stops with an alert and the action plan list stays empty.
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                GetWActionPlan mndetails = new GetWActionPlan();
                mndetails.execute();
            } else {
                showAlertDialog(ToolPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
            }
        }
    }

    /**
     * Loads action plans (reason type 3). It is the last step of the chain, so onPostExecute starts
     * no further load.
     */
    private class GetWActionPlan extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        ArrayList<String> lLstReasons = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(ToolPendingDetailsActivity.this, "Sending Data To Server....",
                    0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            // pIntType 3 selects action plans. The parameter names and site code are the same as
            // in the other three loads.
            Object[] lObjOfParam = {3, -1, lStrSiteCode};
            String[] lArrStrParam = {"pIntType", "pIntCCId", "pStrSiteCode"};
            try {

                JSONObject lObjOfJsonRes = WSPSAPI.Instance().GetData("GetMaintainenceReasons", lArrStrParam, lObjOfParam);
                if (lObjOfJsonRes.getString("Status").equalsIgnoreCase("Success")) {
                    // Rows are read by their "ActionPlan" key. A row without it throws, the catch
                    // reports the error, and the rows read before it are kept.
                    ljsnArryWActionPlan = new JSONArray(lObjOfJsonRes.getString("Data"));
                    Log.d("MaintApp Response: ", "> " + ljsnArryWActionPlan.toString());
                    if (ljsnArryWActionPlan != null && ljsnArryWActionPlan.length() > 0) {
                        for (int i = 0; i < ljsnArryWActionPlan.length(); i++) {
                            JSONObject jsonObject = ljsnArryWActionPlan.getJSONObject(i);

                            lLstReasons.add(jsonObject.getString("ActionPlan"));
                        }

                    }
                }
            } catch (Exception lObjException) {
                lObjException.printStackTrace();
                errorMsg = lObjException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(ToolPendingDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // Being the last step, it only refreshes the action plan dropdown and starts no
            // further task.
            mLstrWActionPlan.clear();
            mLstrWActionPlan.addAll(lLstReasons);
            AdapterWActionPlan.notifyDataSetChanged();
        }
    }

    /**
     * Second step of the load chain: fetches reason type 2, reads each row's "SpareReplaced" text,
     * then starts GetCausesOfBD if the device is still online.
     */
    private class GetSpareReplaced extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        ArrayList<String> lLstReasons = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(ToolPendingDetailsActivity.this, "Sending Data To Server....",
                    0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            Object[] lObjOfParam = {2, -1, lStrSiteCode};
            String[] lArrStrParam = {"pIntType", "pIntCCId", "pStrSiteCode"};
            try {

                JSONObject lObjOfJsonRes = WSPSAPI.Instance().GetData("GetMaintainenceReasons", lArrStrParam, lObjOfParam);
                if (lObjOfJsonRes.getString("Status").equalsIgnoreCase("Success")) {
                    // Parsed from the "Data" text only when Status is "Success". Any other status
                    // leaves the list empty without an error message.
                    ljsnArrySpareReplaced = new JSONArray(lObjOfJsonRes.getString("Data"));
                    Log.d("MaintApp Response: ", "> " + ljsnArrySpareReplaced.toString());
                    if (ljsnArrySpareReplaced != null && ljsnArrySpareReplaced.length() > 0) {
                        for (int i = 0; i < ljsnArrySpareReplaced.length(); i++) {
                            JSONObject jsonObject = ljsnArrySpareReplaced.getJSONObject(i);

                            lLstReasons.add(jsonObject.getString("SpareReplaced"));
                        }

                    }
                }
            } catch (Exception lObjException) {
                lObjException.printStackTrace();
                errorMsg = lObjException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestroyed()) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(ToolPendingDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // In-place refill keeps AdapterSpareReplaced pointing at the list it displays.
            mLstSpareReplaced.clear();
            mLstSpareReplaced.addAll(lLstReasons);
            AdapterSpareReplaced.notifyDataSetChanged();
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                GetCausesOfBD mndetails = new GetCausesOfBD();
                mndetails.execute();
            } else {
                showAlertDialog(ToolPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
            }
        }
    }

    /**
     * First step of the load chain, started from onCreate: fetches reason type 1, reads each row's
     * "WorkCarriedOut" text, then starts GetSpareReplaced if the device is still online.
     */
    private class GetWorkCarriedOut extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        ArrayList<String> lLstReasons = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(ToolPendingDetailsActivity.this, "Sending Data To Server....",
                    0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            Object[] lObjOfParam = {1, -1, lStrSiteCode};
            String[] lArrStrParam = {"pIntType", "pIntCCId", "pStrSiteCode"};
            try {

                JSONObject lObjOfJsonRes = WSPSAPI.Instance().GetData("GetMaintainenceReasons", lArrStrParam, lObjOfParam);
                if (lObjOfJsonRes.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryWorkCarriedOuts = new JSONArray(lObjOfJsonRes.getString("Data"));
                    Log.d("MaintApp Response: ", "> " + ljsnArryWorkCarriedOuts.toString());
                    if (ljsnArryWorkCarriedOuts != null && ljsnArryWorkCarriedOuts.length() > 0) {
                        for (int i = 0; i < ljsnArryWorkCarriedOuts.length(); i++) {
                            JSONObject jsonObject = ljsnArryWorkCarriedOuts.getJSONObject(i);
                            // Each row must have a "WorkCarriedOut" string. A missing key ends the
                            // loop through the catch, and errorMsg is then shown as a toast.
                            lLstReasons.add(jsonObject.getString("WorkCarriedOut"));
                        }

                    }
                }
            } catch (Exception lObjException) {
                lObjException.printStackTrace();
                errorMsg = lObjException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isDestroyed()) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(ToolPendingDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            // Filled on the UI thread here, since the adapter's list must not change from
            // doInBackground.
            mLstWorkCarriedOut.clear();
            mLstWorkCarriedOut.addAll(lLstReasons);
            AdapterWorkCarriedOut.notifyDataSetChanged();
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                GetSpareReplaced mndetails = new GetSpareReplaced();
                mndetails.execute();
            } else {
                showAlertDialog(ToolPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
            }
        }
    }

    /**
     * Posts the completed memo: one JSON record in an array as pStrJSON, plus the photo object as
     * pLstBDImg, to ToolMaintainenceInsertUpdateV1. On success it returns to the dashboard.
     * lStrTemp and lStrRemarks are "" and supply the OprCode, BDImage, BDReason and Remark values.
     */
    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {
        int lIntBatchId = 0;
        int lIntTemp = 0;
        int lIntStauts = 3;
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
        String status;
        String msg;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(ToolPendingDetailsActivity.this, "Sending Data To Server....",
                    0, false);

            try {
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            try {

                // The shared array is recreated on each run, so it never holds more than the one
                // record built here.
                JSONMTJsonArray = new JSONArray();
                JSONObject lJsnRecord = new JSONObject();
                lJsnRecord.put("SiteCode", lStrSiteCode);
                lJsnRecord.put("TrnDate", lStrTrnDate);
                // StoreId, ProductId and ToolId come from the parsed memo, and are 0 if parsing
                // stopped before they were set.
                lJsnRecord.put("StoreId", StoreId);
                lJsnRecord.put("ProductId", ProductId);
                lJsnRecord.put("OprCode", lStrTemp);
                lJsnRecord.put("ToolId", ToolId);
                lJsnRecord.put("BDImage", lStrTemp);
                lJsnRecord.put("BDReason", lStrTemp);
                // These four hold either the picked dropdown text or, for "Other", the typed text
                // that the OK handler substituted.
                lJsnRecord.put("WorkCarriedOut", lStrWorkCarriedOut);
                lJsnRecord.put("SpareReplaced", lStrSpareReplaced);
                lJsnRecord.put("ActionPlan", lStrWActionPlan);
                lJsnRecord.put("CauseOfBD", lStrCausesOfBD);
                // The status sent is always "W", the same code for which onCreate shows lyt_final
                // and txt_readymachine.
                lJsnRecord.put("Status", "W");
                lJsnRecord.put("Remark", lStrRemarks);
                lJsnRecord.put("Shift", lStrShift);
                lJsnRecord.put("EmpCode", LoginInfo.gStrUserCode);
                lJsnRecord.put("DeviceId", LoginInfo.gStrDeviceID);

                JSONMTJsonArray.put(lJsnRecord);
                String[] lArrStrParamName = new String[]{"pStrJSON", "pLstBDImg"};
                // imageJsonObject is always built by the OK handler before this task runs, and is
                // "{}" when no photo was taken.
                Object[] lArrStrParamValues = new Object[]{JSONMTJsonArray.toString(), imageJsonObject.toString()};
                JSONObject lObjOfJsonRes = WSPSAPI.Instance().GetData("ToolMaintainenceInsertUpdateV1", lArrStrParamName, lArrStrParamValues);
                // Only a "Success" status counts as saved. If the call or JSON parsing throws, msg
                // holds the error and status stays null.
                status = lObjOfJsonRes.getString("Status");
                // Both branches read "ErrorMessage", so the server's message is what the user sees
                // whether or not the save succeeded.
                if (status.equalsIgnoreCase("Success")) {
                    msg = lObjOfJsonRes.getString("ErrorMessage");
                } else {
                    msg = lObjOfJsonRes.getString("ErrorMessage");
                }
            } catch (Exception lObjException) {

                lObjException.printStackTrace();
                msg = lObjException.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            closeProgressDialog();
            // msg is the server's ErrorMessage, or the exception text when the call failed. It is
            // shown before the status is checked.
            Toast.makeText(ToolPendingDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            // Only a "Success" status returns to the dashboard. Any failure stays on this screen,
            // so the entered data and photos are kept.
            if ("Success".equalsIgnoreCase(status)) {
                Intent intent = new Intent(ToolPendingDetailsActivity.this, ToolBreakDownDasboradActivity.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(ToolPendingDetailsActivity.this, "Record Not Insreted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a one-button alert. The OK listener is empty because an AlertDialog button dismisses
     * the dialog by default. status only picks the icon, and every call here passes false, which
     * shows the fail icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(title);
      alertDialog.setMessage(message);
      alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
      alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      });
       alertDialog.show();
    }


    /**
     * Creates a new indeterminate dialog that the user cannot cancel, with a fixed message, and
     * stores it in barProgressDialog, replacing any earlier reference.
     */
    public void showProgressDialog(Context context, String title, int style, boolean isCancelable) {
        barProgressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
        barProgressDialog.setIndeterminate(true);
        barProgressDialog.setCancelable(false);
        barProgressDialog.setMessage("Sending Data To Server ...");
        barProgressDialog.show();
    }

    /**
     * Dismisses a dialog still open from a running task, so it is not left attached to the window
     * of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (barProgressDialog != null) barProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Nulling the field makes a second call a no-op, so both a task's onPostExecute and onDestroy
     * can call dismiss without conflict.
     */
    public void closeProgressDialog() {
        if (barProgressDialog != null) {
            barProgressDialog.dismiss();
            barProgressDialog = null;
        }
    }

    ImageView user_photo;
    /**
     * Temporary holders for the record's StoreId and ProductId. lStrTrnDate stays "" until the
     * record is parsed, and is then both uploaded and passed to the image screen.
     */
    int lIntStoreId = 0, lIntProductId = 0;
    String lStrImageCode = "";
    String lStrTrnDate = "";
    int lntProductReuiredEmpCode;

    /**
     * Gallery uses request code 2 and camera uses 1. onActivityResult here handles only
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE and CAMERA_CAPTURE_VIDEO_REQUEST_CODE, so results from
     * this dialog are not processed.
     */
    public void Image_Picker_Dialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pictures Option");
        builder.setMessage("Select Picture Mode");
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utility.pictureActionIntent = new Intent("android.intent.action.GET_CONTENT", null);
                Utility.pictureActionIntent.setType("image/*");
                // "return-data" asks the picker to include the image in the result intent.
                // Image_Selecting_Task reads the content Uri from data.getData().
                Utility.pictureActionIntent.putExtra("return-data", true);
                startActivityForResult(Utility.pictureActionIntent, 2);
            }
        });
        builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utility.pictureActionIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(Utility.pictureActionIntent, 1);
            }
        });
        builder.show();
    }

    /**
     * Resolves the picked content Uri to its file path through the "_data" column, copies that
     * file into Utility's image folder, decodes the copy, and shows it scaled to 300x300 in
     * user_photo. A null Uri only shows a toast. A null intent or a failed query throws and ends
     * in the log-only catch.
     */
    public void Image_Selecting_Task(Intent data) {
        try {
            Utility.uri = data.getData();
            if (Utility.uri != null) {
                Cursor cursor = getContentResolver().query(Utility.uri, new String[]{"_data"}, null, null, null);
                cursor.moveToFirst();
                Utility.Default_DIR = new File(cursor.getString(0));
                Utility.Create_MY_IMAGES_DIR();
                Utility.copyFile(Utility.Default_DIR, Utility.MY_IMG_DIR);
                mBmpPhoto = Utility.decodeFile(Utility.Paste_Target_Location);
                Utility.Paste_Target_Location.toString();
                mBmpScaledPhoto = Bitmap.createScaledBitmap(mBmpPhoto, 300, 300, true);
                user_photo.setImageBitmap(mBmpScaledPhoto);
                // Closed only on the success path. An exception thrown earlier skips this line.
                cursor.close();
                return;
            }
            Toast.makeText(this, "Sorry!!! You haven't selecet any image.", Toast.LENGTH_LONG).show();
        } catch (Exception ioe) {
            Log.e("onActivityResult", "" + ioe);
        }
    }

    /**
     * Checks for the rear-camera feature string that PackageManager reports.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return true;
        }
        return false;
    }

    /**
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE and the "output" extra make the camera write to fileUri,
     * which previewCapturedImage reads back. No intent data is used.
     */
    private void captureImage() {
        // The "output" extra makes the camera app write the full-size photo to fileUri instead of
        // returning a thumbnail in the result intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra("output", fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }


    /**
     * Keeps the pending capture's file Uri across recreation, because fileUri is not otherwise
     * persisted and previewCapturedImage needs it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only called when a saved state exists, so savedInstanceState is non-null here.
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful image capture is processed. A video result only produces a toast,
        // and only when it is not OK.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE && resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled video recording", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the file at fileUri into one stored photo. It decodes the file, rotates it by EXIF,
     * scales it to 250x250, and encodes it twice: at quality 60 for bitmapdata and the text
     * preview, and at quality 90 as Base64 for the upload. It then adds the photo to listmulit,
     * refreshes the grid, and removes the original file from the gallery and from storage.
     */
    private void previewCapturedImage() {
        String path = null;
        try {
            path = fileUri.getPath();
            user_photo.setVisibility(View.GONE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded at full size with default options. If the file cannot be decoded, mBmpPhoto
            // is null.
            mBmpPhoto = BitmapFactory.decodeFile(fileUri.getPath(), options);
            try {
                Matrix matrix = new Matrix();
                ExifInterface exif = new ExifInterface(fileUri.getPath());
                // Any value other than the three rotations below, including the default
                // ORIENTATION_NORMAL, leaves the matrix as identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.d("EXIF", "Exif: " + orientation);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90.0f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180.0f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270.0f);
                }
                // Rebuilds the bitmap through the matrix. If EXIF reading or this call throws, the
                // empty catch keeps the unrotated bitmap.
                mBmpPhoto = Bitmap.createBitmap(mBmpPhoto, 0, 0, mBmpPhoto.getWidth(), mBmpPhoto.getHeight(), matrix, true);
            } catch (Exception e) {
            }
            // The size is fixed at 250x250 whatever the aspect ratio, so a 4000x3000 photo is
            // squeezed to a square. When decoding failed, this call throws NullPointerException,
            // the outer catch ends the method, and no photo is added.
            mBmpPhoto = Bitmap.createScaledBitmap(mBmpPhoto, 250, 250, false);
            user_photo.setImageBitmap(mBmpPhoto);
            bos = new ByteArrayOutputStream();
            if (mBmpPhoto != null) {
                mBmpPhoto.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                bitmapdata = bos.toByteArray();
                Log.w("Image Conversion", String.valueOf(bitmapdata.length));
                String TempImagetTEXTs = "";
                // Appends each signed byte in decimal with no separator, for example bytes -1 and
                // -40 give "-1-40", and logs every byte. The result is shown in textView3 and
                // added to ImageArray.
                for (int i = 0; i < bitmapdata.length; i++) {
                    Log.w("Image Conversion", String.valueOf(bitmapdata[i]));
                    TempImagetTEXTs = TempImagetTEXTs + bitmapdata[i];
                }
                textView3.setText(TempImagetTEXTs);
                btn_camera.setText("Image Captured");
                TempImagetTEXT = "imageset";
                ImageArray.add(TempImagetTEXTs);
                MultipleImageArray lObjImage = new MultipleImageArray();
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                String TempProfilepic = " ";
                if (mBmpPhoto != null) {
                    // A second, separate compression at quality 90 produces the bytes that are
                    // actually uploaded; bitmapdata keeps the quality-60 version.
                    mBmpPhoto.compress(Bitmap.CompressFormat.JPEG, 90, bytearrayoutputstream);
                    byte[] imagearray = bytearrayoutputstream.toByteArray();
                    // Base64 of the quality-90 JPEG becomes the value sent under "imageN.png". If
                    // mBmpPhoto were null, the value would stay " ".
                    TempProfilepic = Base64.encodeBytes(imagearray);
                }
                lObjImage.setImages(TempProfilepic);
                listmulit.add(lObjImage);
                // Kept equal to the list size so the camera button's limit of 5 counts stored
                // photos.
                ImageCount = listmulit.size();

                Toast.makeText(getApplicationContext(), "" + ImageCount, Toast.LENGTH_SHORT).show();
                if (ImageArray != null) {
                    // A new adapter over the whole listmulit is set after each capture, so the
                    // grid shows every photo taken so far.
                    MultipleImageAdpater imageAdpater = new MultipleImageAdpater(this, R.layout.custom_images, listmulit);
                    gridView.setAdapter(imageAdpater);
                }

                // The captured file is removed from the media store and deleted, and the scan
                // broadcast makes the media scanner re-check that path. Only the Base64 copy in
                // listmulit remains.
                deleteImageFromGallery(path);
                File file = new File(fileUri.getPath());
                file.delete();
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(fileUri.getPath()))));
            } else {
                Log.i("MaintApp", "Image: Data=" + textView3.getText().toString().trim());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * MEDIA_TYPE_IMAGE gives IMG_<yyyyMMdd_HHmmss>.jpg, MEDIA_TYPE_VIDEO gives VID_<...>.mp4, and
     * any other type gives null. The file goes under Pictures/MemotPicture. Two captures in the
     * same second get the same name.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // The directory is created on first use. When it neither exists nor can be created, the
        // method logs and returns null.
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            File mediaFile;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                return mediaFile;
            } else if (type != MEDIA_TYPE_VIDEO) {
                return null;
            } else {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                return mediaFile;
            }
        }
        Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create MemotPicture directory");
        return null;
    }

    /**
     * Removes the media-store rows for a captured file by its path. It first deletes every row
     * whose _data matches, then queries for any row still matching and deletes the last one by its
     * _id.
     */
    public void deleteImageFromGallery(String path) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes the gallery entry whose file path (_data) is the captured file.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        String[] projection = new String[]{"_size", "_display_name", "_data", "_id"};
        Log.i("InfoLog", "on activityresult Uri u " + uri.toString());
        Cursor cursor = null;
        try {
            if (uri != null) {
                // Only the captured file's own entries are queried, so no other image is touched.
                cursor = getContentResolver().query(uri, projection, "_data=?", new String[]{path}, null);
            }
            // Removes the captured file's remaining gallery entry as well
            if (cursor != null && cursor.moveToLast()) {
                // Logs how many rows the _id delete removed. This is 0 when the first delete
                // already cleared every matching row.
                Log.v("MaintApp", "Number of column deleted : " + getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + cursor.getString(3), null));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
