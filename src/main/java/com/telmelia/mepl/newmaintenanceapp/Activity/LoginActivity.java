/*
 * Runs the login screen. It restores the saved site and user codes and offers a settings dialog
 * for the web-service link while none is stored. It validates the typed codes and then
 * authenticates through two chained background tasks: LaunchStartActivity fetches the site's
 * connection details and checks the credentials, and on success GetEmpInfo loads the employee
 * profile and opens MenuScreenActivity. The click handler and the tasks share state through the
 * activity fields: the input strings, lStrLoginStatus, mBlIsLoginSuccessful and progressDialog.
 * When a password is already stored, the same task chain starts on its own as soon as the screen
 * is created.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.glvars.GlVars;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;
import com.telmelia.mepl.newmaintenanceapp.parameter.WebServicesParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * mBlIsLoginSuccessful is written in LaunchStartActivity.doInBackground and read in its
     * onPostExecute. It is only assigned when connection details come back non-null.
     */
    Boolean mBlIsLoginSuccessful = false, isInternetPresent = false;
    /**
     * The site code, user code and password fields hold trimmed input, and the background tasks
     * read them. They must be filled before a task is executed.
     */
    String lStrSiteCode, lStrUserCode, lStrPassword, lStrSettingLink, lStrApiLink, lStrName;
    /**
     * Both tasks store their dialog here, and each onPreExecute replaces the previous one. Only
     * the dialog created last can be dismissed through this field.
     */
    ProgressDialog progressDialog;
    /**
     * lStrLoginStatus becomes the title of the error dialog. lStrAndroidDeviceId is the raw
     * ANDROID_ID that is sent along with the site code to fetch connection details.
     */
    public String lStrLoginStatus = "", lStrAndroidDeviceId = "";
    /**
     * Two detectors exist. cd makes the first internet check in the login click, and
     * connectionDetector makes the auto-login check and the second check just before the task
     * starts.
     */
    ConnectionDetector cd;
    ConnectionDetector connectionDetector;
    private EditText mEdt_SiteCode, mEdt_Username, mEdt_Password;

    private Commons common;
    private DataHolder mDataHolder;

    private CoordinatorLayout coordinatorLayout;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Typeface tfn = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        final Typeface tfb = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        // requestWindowFeature has to come before setContentView, or the platform throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);

        // The permit-all thread policy lets disk and network work run on the main thread without
        // StrictMode penalties.
        StrictMode.ThreadPolicy lThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(lThreadPolicy);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        mDataHolder = new DataHolder(getApplicationContext());
        common = new Commons(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        cd = new ConnectionDetector(getApplicationContext());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The raw id is read once here. The task later builds and stores a trimmed, upper-cased
        // copy of it.
        lStrAndroidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        TextView mTxt_Header = (TextView) findViewById(R.id.txt_header);

        mEdt_SiteCode = (EditText) findViewById((R.id.edt_SiteCode));
        mEdt_Username = (EditText) findViewById((R.id.edt_Username));
        mEdt_Password = (EditText) findViewById((R.id.edt_Password));
        Button mBtn_Login_Sining = (Button) findViewById((R.id.btn_Login_Sining));

        //Font
        mTxt_Header.setTypeface(tfb);
        mBtn_Login_Sining.setTypeface(tfn);
        mEdt_SiteCode.setTypeface(tfn);
        mEdt_Username.setTypeface(tfn);
        mEdt_Password.setTypeface(tfn);

        // The fields are cleared first, so only the values restored below can fill them.
        mEdt_SiteCode.setText(null);
        mEdt_Username.setText(null);
        mEdt_Password.setText(null);

        final String SiteCode = mDataHolder.getData("SiteCode");
        final String UserCode = mDataHolder.getData("UserCode");

        // Focus moves to the first field that is still empty. With both codes stored, the second
        // block runs last and focus ends on the password.
        if (!SiteCode.equalsIgnoreCase("")) {
            mEdt_SiteCode.setText(SiteCode);
            mEdt_Username.requestFocus();
        }

        if (!UserCode.equalsIgnoreCase("")) {
            mEdt_Username.setText(UserCode);
            mEdt_Password.requestFocus();
        }

        // The key is spelled "websrevicelink", and it must match the key written by the settings
        // save handler.
        lStrSettingLink = mDataHolder.getData("websrevicelink");

        // GlVars.Api_Link takes the stored link at startup, and it is overwritten whenever the
        // settings are saved.
        GlVars.Api_Link = lStrSettingLink;

        // The settings button is hidden once a link is stored, so the settings dialog can only be
        // reached while no link is saved.
        if (!lStrSettingLink.equalsIgnoreCase("")) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new dialog with fresh views is built on each click, so nothing is kept from a
                // previous opening.
                final Dialog login_settings = new Dialog(LoginActivity.this, R.style.AppTheme);


                final Typeface tfn = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
                final Typeface tfb = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");

                login_settings.setContentView(R.layout.login_setting);

                TextView mTxt_Settings = (TextView) login_settings.findViewById(R.id.txt_Settings);

                Button mBtnSave = (Button) login_settings.findViewById(R.id.btnSave);
                Button mBtnCancel = (Button) login_settings.findViewById(R.id.btnCancel);

                final EditText edt_ipaddress = (EditText) login_settings.findViewById((R.id.edt_ipaddress));
                final EditText edt_api_name = (EditText) login_settings.findViewById((R.id.edt_api_name));
                final EditText edt_Handler = (EditText) login_settings.findViewById((R.id.edt_Handler));

                mBtnSave.setTypeface(tfn);
                mBtnCancel.setTypeface(tfn);
                edt_ipaddress.setTypeface(tfn);
                edt_Handler.setTypeface(tfn);
                edt_api_name.setTypeface(tfn);
                mTxt_Settings.setTypeface(tfb);


                mBtnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The fields are checked in order, and only the first empty one gets an
                        // error. Saving happens only when all three are non-empty after trimming.
                        if (edt_ipaddress.getText().toString().trim().length() <= 0) {
                            edt_ipaddress.setError("Enter IP Address");
                        } else if (edt_api_name.getText().toString().trim().length() <= 0) {
                            edt_api_name.setError("Enter API Name");
                        } else if (edt_Handler.getText().toString().trim().length() <= 0) {
                            edt_Handler.setError("Enter Handler Name");
                        } else {
                            String StrIpnumber = edt_ipaddress.getText().toString().trim();
                            String StrApiname = edt_api_name.getText().toString().trim();
                            String StrHandler = edt_Handler.getText().toString().trim();

                            lStrApiLink = "http://" + StrIpnumber + "/" + StrApiname + "/" + StrHandler + ".ashx";

                            GlVars.Api_Link = lStrApiLink;

                            // IpAddress is stored separately because the login click treats its
                            // presence as the sign that the settings exist.
                            mDataHolder.addData("websrevicelink", lStrApiLink);
                            mDataHolder.addData("IpAddress", StrIpnumber);
                            mDataHolder.addData("ApiName", StrApiname);
                            mDataHolder.addData("Handler", StrHandler);

                            Toast.makeText(getApplicationContext(), "Settings Save SucessFully " + lStrApiLink, Toast.LENGTH_SHORT).show();

                            login_settings.dismiss();
                        }
                    }
                });

                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login_settings.dismiss();
                    }
                });

                login_settings.show();
            }
        });

        // These reads run after the restore, so for auto-login the fields hold the stored site and
        // user codes.
        lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
        lStrUserCode = mEdt_Username.getText().toString().trim();
        lStrPassword = mEdt_Password.getText().toString().trim();


        // A password is written to storage only after a successful login in LaunchStartActivity. A
        // non-empty value therefore means an earlier login succeeded.
        String loginpassword = mDataHolder.getData("Password");

        mEdt_Password.setText(loginpassword);

        // A stored password means the user logged in before: log in again automatically
        if (loginpassword.length() > 0) {
            // The password is taken back from the field, so the task uses the stored value.
            lStrPassword = mEdt_Password.getText().toString().trim();

            if (connectionDetector.isConnectingToInternet()) {
                // Auto-login goes straight to the task and skips the click handler's checks on
                // settings, site code length and credential length.
                new LaunchStartActivity().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }

        mBtn_Login_Sining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The inputs are read again on every click, so edits made after startup are used.
                lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
                lStrUserCode = mEdt_Username.getText().toString().trim();
                lStrPassword = mEdt_Password.getText().toString().trim();
                isInternetPresent = cd.isConnectingToInternet();

                // A non-empty IpAddress is how the handler knows the settings dialog has been
                // saved.
                final String ipaddress = mDataHolder.getData("IpAddress");

                if (isInternetPresent) {
                    try {
                        boolean lBlIsValidationFailed = false;

                        if (ipaddress.equalsIgnoreCase("")) {
                            lBlIsValidationFailed = true;
                            lStrLoginStatus = "Please Insert Settings";
                            // A missing-settings dialog appears, but the field checks below still
                            // run, so every bad field is marked in the same click.
                            ErrorMessgaesMthd();
                        } else {
                            lBlIsValidationFailed = false;
                        }

                        // The site code must be exactly 5 characters after trimming. For example,
                        // "AB12" fails and "AB123" passes.
                        if (lStrSiteCode.length() != 5) {
                            mEdt_SiteCode.setError("Enter Site Code");
                            lBlIsValidationFailed = true;
                        }
                        // isValid requires 6 to 14 characters, for the user code as well as the
                        // password.
                        if (!isValid(lStrUserCode)) {
                            mEdt_Username.setError("Enter Employee Code");
                            lBlIsValidationFailed = true;
                        }
                        if (!isValid(lStrPassword)) {
                            mEdt_Password.setError("Enter Password");
                            lBlIsValidationFailed = true;
                        }

                        if (lBlIsValidationFailed == false) {

                            if (connectionDetector.isConnectingToInternet()) {
                                // SiteCode is saved right away, so the next launch pre-fills it
                                // even if this login attempt fails.
                                new LaunchStartActivity().execute();
                                mDataHolder.addData("SiteCode", lStrSiteCode);
                            } else {
                                Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception nfe) {
                        // Any exception during validation is only printed, and no dialog or task
                        // follows.
                        nfe.printStackTrace();
                    }
                }
                else
                {
                    // With no connection, a long snackbar offers a Wi-Fi action that opens the
                    // system network picker.
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "    No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Wifi  ", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK));
                                }
                            });

                    View snackbarView = snackbar.getView();
                    // The support library's snackbar_text view is looked up to grey its text and
                    // put the Wi-Fi-off icon on its left.
                    TextView mainTextView = (TextView) (snackbarView).findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.GRAY);


                    mainTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signal_wifi_off_red_700_24dp, 0, 0, 0);
                    mainTextView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));

                    snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                    snackbar.show();
                }
            }
        });
    }

        @Override
        public void onBackPressed() {
            // Back never leaves at once; it asks for confirmation first.
            backButtonHandler();
        }

        public void backButtonHandler() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle("Example Engineering Ltd");
            alertDialog.setMessage("Are you sure you want to leave the application?");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                    // YES ends the whole process through System.exit.
                    System.exit(0);

                    finishAffinity();
                    finish();
                }
            });
            // Setting Negative "NO" Button

            alertDialog.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // NO only closes the dialog and keeps the login screen open.
                            dialog.cancel();
                        }
                    });
            // Showing Alert Message
            alertDialog.show();
        }

        /**
         * Shows lStrLoginStatus as the title, with a leading space, above a fixed retry message.
         * Callers must set lStrLoginStatus first. Both buttons only close the dialog.
         */
        public void ErrorMessgaesMthd() {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(" " + lStrLoginStatus);
            alertDialog.setMessage("Please try again ");
            alertDialog.setIcon(R.drawable.error);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
            // Setting Negative "Cancel" Button

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            // Showing Alert Message
            alertDialog.show();
        }


        /**
         * Authenticates in three steps. onPreExecute shows a non-cancelable progress dialog on the
         * UI thread, doInBackground makes the network calls and fills the shared fields, and
         * onPostExecute either chains to GetEmpInfo or shows the error dialog.
         */
        private class LaunchStartActivity extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Authenticating...");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    common.ConvertDateToString(common.GetDeviceDateString(), "yyyyMMdd");
                    // Connection details are requested with the site code and the raw device id.
                    JSONObject obj = common.GetSiteConnectionDetails(lStrSiteCode, lStrAndroidDeviceId);

                    // A null result takes its message from the stored "ErrorMessageResult" value,
                    // and the login flag is left untouched.
                    if (obj == null) {
                        lStrLoginStatus = mDataHolder.getData("ErrorMessageResult");
                    }

                    if (obj != null) {
                        // The connection JSON is saved and made the static WSPSAPI.JsonConnObj
                        // before the login call. After a successful check it is replaced again by
                        // the enriched object.
                        mDataHolder.addData("MyDbDetails", obj.toString());

                        WSPSAPI.JsonConnObj = obj;

                        // The name and value arrays are parallel, so entry i of one pairs with
                        // entry i of the other. The password is sent only after passing through
                        // common.EntryptPassword.
                        String[] lStrArrParamName = new String[]{WebServicesParameter.pStrUserCode, WebServicesParameter.pStrPassword};
                        Object[] lObjArrParamValue = new Object[]{lStrUserCode, common.EntryptPassword(lStrPassword)};
                        JSONObject objIsLoginSuccessful = WSPSAPI.Instance()
                                .GetData(WebServicesParameter.mThdNameIsLoginSuccessful, lStrArrParamName, lObjArrParamValue);
                        // Status is compared case-insensitively. Any other status copies
                        // ErrorMessage into lStrLoginStatus for the error dialog.
                        if (objIsLoginSuccessful.getString("Status").equalsIgnoreCase("Success")) {
                            mBlIsLoginSuccessful = true;
                        } else {
                            mBlIsLoginSuccessful = false;
                            lStrLoginStatus = objIsLoginSuccessful.getString("ErrorMessage");
                        }

                        if (mBlIsLoginSuccessful) {
                            String lStrAndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            // A null id becomes an empty string. Otherwise the id is trimmed and
                            // upper-cased, so " ab12 " becomes "AB12".
                            String lStrDeviceID = (lStrAndroidId == null ? "" : lStrAndroidId.trim().toUpperCase());

                            // The connection object gains the site, device and user codes before
                            // it becomes the static connection object again.
                            obj.put("SiteCode", lStrSiteCode);
                            obj.put("DeviceID", lStrDeviceID);
                            obj.put("UserCode", lStrUserCode);

                            mDataHolder.addData("SiteCode", lStrSiteCode);
                            mDataHolder.addData("UserCode", lStrUserCode);
                            // Storing the password here is what makes the next launch log in on
                            // its own.
                            mDataHolder.addData("Password", lStrPassword);
                            mDataHolder.addData("DeviceID", lStrDeviceID);

                            WSPSAPI.JsonConnObj = obj;

                            // LoginInfo holds the session codes as static values for other screens
                            // to read.
                            LoginInfo.gStrSiteCode = lStrSiteCode;
                            LoginInfo.gStrUserCode = lStrUserCode;
                            LoginInfo.gStrDeviceID = lStrDeviceID;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // String.valueOf turns a null exception message into the text "null", so the
                    // dialog title is never null here.
                    lStrLoginStatus = String.valueOf(ex.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressDialog.dismiss();
                // Success chains the profile load. Failure shows the error dialog in both
                // branches, with whatever lStrLoginStatus holds.
                if (mBlIsLoginSuccessful) {
                    new GetEmpInfo().execute();
                } else {
                    if (lStrLoginStatus.equalsIgnoreCase("")) {
                        ErrorMessgaesMthd();
                    } else {
                        ErrorMessgaesMthd();
                    }
                }
            }
        }

        /**
         * Loads the employee profile. status, msg and jsonEmpInfo are filled in the background and
         * read in onPostExecute to decide between opening the menu and showing an error.
         */
        private class GetEmpInfo extends AsyncTask<Void, Void, Void> {
            String status, msg;
            JSONObject jsonEmpInfo;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading Employee Info...");
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The profile is fetched with the single parameter pStrEmpCode set to the
                    // logged-in user code.
                    JSONObject objEmpInfo = WSPSAPI.Instance().GetData("GetEmpInfo", "pStrEmpCode", lStrUserCode);
                    status = objEmpInfo.getString("Status");
                    progressDialog.dismiss();
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = objEmpInfo.getJSONArray("Data");
                        // Only the first element of Data is used. An empty or absent array leaves
                        // jsonEmpInfo null.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            jsonEmpInfo = jsonArray.getJSONObject(0);
                        }
                    } else {
                        // On a non-success status, ErrorMessage becomes the text later shown in
                        // the error dialog.
                        msg = objEmpInfo.getString("ErrorMessage");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = String.valueOf(ex.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressDialog.dismiss();
                // status stays null when an exception happens before Status is read, and then the
                // menu is not opened.
                if (status != null && !status.equals("")) {
                    if (status.equalsIgnoreCase("Success")) {
                        try {
                            // When the profile is missing, the menu still opens, but no profile
                            // values are stored.
                            if (jsonEmpInfo != null && jsonEmpInfo.length() > 0) {
                                lStrName = jsonEmpInfo.getString("EmpName");
                                String lStrDepartmentName = jsonEmpInfo.getString("DeptName");
                                String lStrDesignationName = jsonEmpInfo.getString("DesgName");
                                String lStrImagePath = "";
                                // isNull is true for both an absent key and a JSON null. In either
                                // case the stored and global image path is empty.
                                if (!jsonEmpInfo.isNull("EmpImage")) {
                                    lStrImagePath = jsonEmpInfo.getString("EmpImage");
                                    LoginInfo.gStrEmployeeImage = lStrImagePath;
                                } else
                                    LoginInfo.gStrEmployeeImage = "";

                                mDataHolder.addData("EmpName", lStrName);
                                mDataHolder.addData("DeptName", lStrDepartmentName);
                                mDataHolder.addData("DesgName", lStrDesignationName);
                                mDataHolder.addData("EmpImage", lStrImagePath);
                            }
                            // Calling finish removes the login screen, so back from the menu does
                            // not return here.
                            Intent i = new Intent(LoginActivity.this, MenuScreenActivity.class);
                            startActivity(i);
                            finish();

                            String strCompanyName = getString(R.string.app_name);
                            Toast.makeText(getApplicationContext(), "WELCOME TO " + strCompanyName.toUpperCase() + " APPLICATION", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any status other than success, including null, shows the error dialog with msg.
                // "Success".equalsIgnoreCase(null) returns false, so a null status also lands
                // here.
                if (!"Success".equalsIgnoreCase(status)) {
                    lStrLoginStatus = msg;
                    ErrorMessgaesMthd();
                }
            }
        }

        /**
         * Both bounds are inclusive. For example, "abc12" with 5 characters fails, "abc123" with 6
         * passes, and a 15-character value fails.
         */
        private boolean isValid(String passwordhere) {
            return passwordhere != null && passwordhere.length() >= 6 && passwordhere.length() <= 14;
        }
    }
