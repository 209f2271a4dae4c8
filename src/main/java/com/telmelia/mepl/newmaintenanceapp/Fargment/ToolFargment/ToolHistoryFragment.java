/*
 * Drives a cascading tool-history filter screen. A list of work stations (shown in the store
 * field) is fetched when the view is built. Picking one loads its bill-of-materials part numbers,
 * picking a part loads that product's operations and tools, and picking an operation loads
 * breakdown reasons. Each lookup is an AsyncTask that calls WSPSAPI in the background, keeps the
 * raw JSON response in a field, and fills an ArrayList that backs a dropdown adapter on the UI
 * thread. Click handlers later re-parse those stored responses to turn the chosen row into
 * StoreId, ProductId, ToolId and OprCode. Submit checks the date range and the three picks, saves
 * the dates to the DataHolder session and opens ToolHistoryDetailsActivity.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolHistoryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.BaseDFragment;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole selection state as instance fields, shared between the UI thread and the
 * background threads of its inner tasks.
 */
public class ToolHistoryFragment extends BaseDFragment {

    private static final int PICK_IMAGE = 1;
    private static final int PICK_Camera_IMAGE = 2;
    public static String lStrMachineParam = "";
    public static String lStrStationParam = "";
    Button btn_NuggestTestReport_Submit;
    private Button btn_Date_Picker,btn_From_Date_Picker;
    private AutoCompleteTextView spn_Shift,spn_store, spn_partno,spn_Operation,spn_breakdown_reason;
    private EditText txt_RemarkResons;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "MemotPicture";
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Work-station names from GetWorkStations, used as the data of the store dropdown's adapter.
     */
    ArrayList<String> mLstWorkStation;
    ArrayList<String> mLstProductCode;
    ArrayList<String> mLstProductDesc;
    ArrayList<String> mLstProductId;
    ArrayList<String> mLstProductPartNo;
    ArrayList<String> mLstStoreId;
    ArrayList<String> mLstToolRefCode;
    ArrayList<String> mLstOprCode;
    ArrayList<String> mLstOprDesc;
    ArrayList<String> mLstToolDesc;
    ArrayList<String> mLstToolCode;
    ArrayList<String> mLstToolId;
    ArrayList<String> mLstShift;
    ArrayList<String> mLstBreakDownReaon;
    ArrayList<String> mLstCostCenterID;
    public ProgressDialog barProgressDialog;
    ConnectionDetector cd;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    Boolean isInternetPresent = false;
    TextView txt_toolcode, txt_partdesc;
    TextView txt_toolDesc;
    String lStrShift = "";
     String lStrValidationString = "";
    /**
     * Work-station response, assigned on a background thread and read again by the part-number and
     * operation click handlers.
     */
    JSONObject jsnWorkStation;
    /**
     * Raw responses of the BoM and tool-operation lookups, kept so the click handlers can re-parse
     * them and find the row the user picked.
     */
    JSONObject jsnGetOutputItemsFromBoMr,jsnGetToolOprFromItem;
     JSONArray ljsnArryWorkStation, ljsnArryGetOutputItemsFromBoM,ljsnArryGetToolOprFromItem,ljsnArryBreakDownReaon;
    JSONArray JSONDTJsonArray;
    JSONArray JSONMTJsonArray;
  String lStrBBreakDownReason;
    String lStrMachineFamilyes = "";
    String lStWrokStation= "";
    String lStrSelectedPartNo= "";
    String lStrStationCode;
    private Uri fileUri;
    Bitmap b, c;
    public ByteArrayOutputStream bos;
    public byte[] bitmapdata;
    private DataHolder session;
    LinearLayout lyt_bdkreason;
    LinearLayout get_more;
    EditText Edit_BDReason;
    View v;
    String lStrSubCCSpn,lStrCostCenterSpn;
    String TempImagetTEXT = "NO Data";
    int pressed = 0;
    ImageView user_photo;
    private Button btn_camera;
    Button btn_previuous_test;
    int IntCostCenterPKId = 0;
    int IntCostCenter = 0,IntSubCC = 0;
    int IntEMPID = 0;

    /**
     * Ids and operation code of the current choice. The background tasks also write StoreId,
     * ProductId and ToolId inside their loops, so until a row is picked they hold the last
     * received row's values.
     */
    int StoreId=0;
    int ProductId=0;
    int ToolId=0;
    String OprCode="";
    Uri imageUri;
    TextView textView3;
    /**
     * lStrDAteVal records which date button was pressed last. The three validation strings stay
     * empty until an entry is picked from the matching dropdown, and Submit blocks the request
     * while any is empty.
     */
    String lStrDAteVal = "",lStrOperationValidationString="",lStrSubCCValidationString="",lStrCOstCenterValidationString="";
    String lStrValidationBBreakDownReason = "";
    String lStrstartDate = "",lStrendDate = "";
    TextView txt_ReuestSendToMaint ;
    Button btn_show_history;
    Button btn_EditMasterUser;
    private Commons common;
    public ToolHistoryFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v= inflater.inflate(R.layout.fragment_tool_history, container, false);
        // Connectivity is checked here for the first lookup and again on Submit.
        cd = new ConnectionDetector(getActivity());
        lyt_bdkreason = (LinearLayout)v.findViewById(R.id.lyt_bdkreason);
        Edit_BDReason = (EditText)v.findViewById(R.id.Edit_BDReason);
        txt_ReuestSendToMaint = (TextView)v.findViewById(R.id.txt_ReuestSendToMaint);
        textView3  = (TextView)v.findViewById(R.id.textView3);
        txt_toolDesc   = (TextView)v.findViewById(R.id.txt_toolDesc12);
        // The lists are created before GetWorkStations starts, so the background thread always
        // fills a non-null list.
        mLstBreakDownReaon = new ArrayList<String>();
        mLstCostCenterID = new ArrayList<String>();
        mLstWorkStation = new ArrayList<String>();
        mLstProductCode = new ArrayList<String>();
        mLstProductDesc = new ArrayList<String>();
        mLstStoreId = new ArrayList<String>();
        mLstProductId = new ArrayList<String>();
        mLstProductPartNo = new ArrayList<String>();
        mLstToolId = new ArrayList<String>();
        mLstOprDesc = new ArrayList<String>();
        mLstToolRefCode = new ArrayList<String>();
        mLstToolDesc = new ArrayList<String>();
        mLstOprCode = new ArrayList<String>();
        mLstToolCode = new ArrayList<String>();

        session = new DataHolder(getActivity());
        user_photo = (ImageView) v.findViewById(R.id.user_photo);
        btn_camera = (Button) v.findViewById(R.id.btn_camera);
        common = new Commons(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // Only the first lookup starts here; every later lookup is started by a dropdown pick, so
        // without a connection all four lists stay empty.
        if (isInternetPresent) {
            GetWorkStations getWorkStations = new GetWorkStations();
            getWorkStations.execute();

        } else {

            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }

        spn_Shift = (AutoCompleteTextView) v.findViewById(R.id.spn_Shift);
        spn_store= (AutoCompleteTextView) v.findViewById(R.id.spn_costcenter);
        spn_partno = (AutoCompleteTextView) v.findViewById(R.id.spn_subcostcenter);
        spn_Operation = (AutoCompleteTextView) v.findViewById(R.id.spn_Operation);
        spn_breakdown_reason = (AutoCompleteTextView) v.findViewById(R.id.spn_breakdown_reason);
        txt_RemarkResons = (EditText) v.findViewById(R.id.txt_RemarkResons);
        btn_NuggestTestReport_Submit = (Button) v.findViewById(R.id.btn_NuggestTestReport_Submit);
        btn_Date_Picker = (Button) v.findViewById(R.id.btn_Date_Picker);
        btn_From_Date_Picker = (Button) v.findViewById(R.id.btn_From_Date_Picker);
        btn_previuous_test = (Button) v.findViewById(R.id.btn_previuous_test);
        btn_show_history = (Button) v.findViewById(R.id.btn_show_history);
        btn_EditMasterUser = (Button) v.findViewById(R.id.btn_EditMasterUser);
        txt_toolcode   = (TextView)v.findViewById(R.id.txt_toolcode);
        txt_partdesc   = (TextView)v.findViewById(R.id.txt_partdesc);

        // Fixed three-entry shift list; ShiftOnItemClick reads it by position.
        mLstShift = new ArrayList<String>();
        mLstShift.add("First Shift");
        mLstShift.add("Second Shift");
        mLstShift.add("Third Shift");

        ArrayAdapter<String> adapterShift = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstShift);
        adapterShift.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Shift.setAdapter(adapterShift);

        // The part-number and operation adapters wrap the same list objects the tasks later refill
        // in place, so clear, addAll and notifyDataSetChanged update the dropdown; assigning a new
        // list to the field would leave the adapter showing the old one.
        ArrayAdapter<String> adapterpartNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstProductPartNo);
        adapterpartNo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_partno.setAdapter(adapterpartNo);

        ArrayAdapter<String> adapterOPRDesc = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstOprDesc);
        adapterOPRDesc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Operation.setAdapter(adapterOPRDesc);

        btn_NuggestTestReport_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The start date is read from btn_Date_Picker and the end date from
                    // btn_From_Date_Picker. Both go into the session before any check, so they are
                    // saved even when a check then fails.
                    lStrstartDate = btn_Date_Picker.getText().toString();
                    lStrendDate   = btn_From_Date_Picker.getText().toString();
                    // Pass Start Date and End Date
                    session.addData("BreakDownStartDate", lStrstartDate);
                    session.addData("BreakDownEndDate", lStrendDate);
                    // Button text is parsed with pattern dd/MM/yyyy; text that does not match
                    // throws ParseException, which is only printed, so nothing appears on screen.
                    SimpleDateFormat sdfo = new SimpleDateFormat("dd/MM/yyyy");
                    Date lDateStart = sdfo.parse(lStrstartDate);
                    Date lDateEnd = sdfo.parse(lStrendDate);

                    // after() is strict, so equal dates pass; a start one day later than the end
                    // shows this toast and stops.
                    if (lDateStart.after(lDateEnd)) {
                        Toast.makeText(getActivity(), "From-Date Should Be Lessthan or Equal To To-Date", Toast.LENGTH_SHORT).show();
                    }
                    else if (lStrCOstCenterValidationString.equalsIgnoreCase("")) {
                        spn_store.setError("Please Select Store");
                    }
                    else if(lStrSubCCValidationString.equalsIgnoreCase("")){
                        spn_partno.setError("Please Select PartNo");
                    }
                    else if (lStrOperationValidationString.equalsIgnoreCase("")) {
                        spn_Operation.setError("Please Select Operation");
                    } else {
                        // Connectivity is read again because it can change after the lists were
                        // loaded.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {

                            Intent obj_Intent;
                            // The intent carries no extras; the dates and ToolId were placed in
                            // the session beforehand.
                            obj_Intent = new Intent(getActivity(),  ToolHistoryDetailsActivity.class);
                            startActivity(obj_Intent);
                        } else {
                            // Internet Connection is not present
                            showAlertDialog(getActivity(), "No Internet Connection",
                                    "You don't have internet connection.", false);

                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }
        });

        // Both buttons start with the same text from Commons, so the order check passes on a first
        // Submit as long as that text parses.
        btn_Date_Picker .setText(common.GetDeviceDateString());
        btn_From_Date_Picker.setText(common.GetDeviceDateString());

        btn_From_Date_Picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes pattern dd/MM/yyyy, the same one Submit uses to parse the button text.
                DateTimePickerShow(1, "dd/MM/yyyy", R.layout.fragment_tool_history, R.id.btn_From_Date_Picker);
                lStrDAteVal = "From";
            }
        });

        btn_Date_Picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerShow(1, "dd/MM/yyyy", R.layout.fragment_tool_history, R.id.btn_Date_Picker);
                lStrDAteVal = "To";
            }
        });
        // Opens the details screen with no checks and no session update, so it works from whatever
        // the session already holds.
        btn_show_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj_Intent = new Intent(getActivity(),  ToolHistoryDetailsActivity.class);
                startActivity(obj_Intent);
            }
        });

        // Opens the list on any touch so the user can pick without typing; returning false leaves
        // the event to the view's own handling, such as focus and cursor.
        spn_store.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_store.showDropDown();
                return false;
            }
        });
        spn_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                spn_store.setError(null);
                spn_partno.clearFocus();
                // Store text is trimmed; a blank result leaves the validation string empty and
                // starts no lookup.
                lStWrokStation = spn_store.getText().toString().trim();

                lStrCOstCenterValidationString = lStWrokStation;

                if (lStWrokStation.equalsIgnoreCase("")) {
                } else {
                    // Each pick starts a new BoM task, which replaces the part-number list for the
                    // newly chosen store.
                    GetOutputItemsFromBoM getOutputItemsFromBoM = new GetOutputItemsFromBoM();
                    getOutputItemsFromBoM.execute();
                }
            }
        });

        spn_partno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_partno.showDropDown();
                return false;
            }
        });
        spn_partno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    spn_partno.setError(null);
                    spn_partno.clearFocus();
                    // The part number comes from the field text. The validation value is the
                    // description at the clicked position, which pairs with the part number
                    // because the BoM task adds both per row in the same order.
                    lStrSelectedPartNo = spn_partno.getText().toString().trim();
                    lStrSubCCSpn= mLstProductDesc.get(position);
                    lStrSubCCValidationString = lStrSubCCSpn;
                        try {
                        if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")) {
                            // Re-parses the stored BoM response and scans every row. A row whose
                            // ProductPartNo equals the picked text, ignoring case, sets StoreId,
                            // ProductId and the description label; with duplicate part numbers the
                            // last match wins.
                            ljsnArryGetOutputItemsFromBoM = new JSONArray(jsnGetOutputItemsFromBoMr.getString("Data"));
                            Log.d("Service Response: ", "> " + ljsnArryGetOutputItemsFromBoM.toString());
                            if (ljsnArryGetOutputItemsFromBoM != null  && ljsnArryGetOutputItemsFromBoM.length() > 0) {
                                // Find the selected part number and keep its store and product ids
                                for (int i = 0; i < ljsnArryGetOutputItemsFromBoM.length(); i++) {
                                    JSONObject ljsnObjBoMItem = ljsnArryGetOutputItemsFromBoM.getJSONObject(i);
                                    String lStrPartNo = ljsnObjBoMItem.getString("ProductPartNo");
                                    if (lStrPartNo.equalsIgnoreCase(lStrSelectedPartNo)) {
                                        StoreId = ljsnObjBoMItem.getInt("StoreId");
                                        ProductId = ljsnObjBoMItem.getInt("ProductId");
                                        txt_partdesc.setText(ljsnObjBoMItem.getString("ProductDesc"));
                                    }
                                }
                            }
                        }

                            // If no row matched, ProductId keeps its earlier value, which after a
                            // BoM load is the last row's id. The tool lookup runs whenever it is
                            // above zero.
                            if(ProductId > 0){
                                GetToolOprFromItem getToolOprFromItem = new GetToolOprFromItem();
                                getToolOprFromItem.execute();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        });
        spn_breakdown_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spn_breakdown_reason.setError(null);
                spn_breakdown_reason.clearFocus();
                // The picked reason is kept as trimmed field text and drives the layout visibility
                // below.
                lStrBBreakDownReason = spn_breakdown_reason.getText().toString().trim();
                try {
                    Log.d("Service Response: ", "> " + ljsnArryBreakDownReaon.toString());
                    if (ljsnArryBreakDownReaon != null && ljsnArryBreakDownReaon.length() > 0) {
                        // The reasons are listed afresh, so a click adds no duplicates.
                        mLstBreakDownReaon.clear();
                        // Rebuilds the reason list from the array stored by GetBreakDownReason,
                        // one NatureOfBD per row.
                        for (int i = 0; i < ljsnArryBreakDownReaon.length(); i++) {
                            JSONObject ljsnObjBreakDownReason = ljsnArryBreakDownReaon.getJSONObject(i);
                            mLstBreakDownReaon.add(ljsnObjBreakDownReason.getString("NatureOfBD"));
                            lStrValidationBBreakDownReason = ljsnObjBreakDownReason.getString("NatureOfBD");
                            if(lStrValidationBBreakDownReason.equalsIgnoreCase(lStrBBreakDownReason)){
                                lStrValidationBBreakDownReason = ljsnObjBreakDownReason.getString("NatureOfBD");
                            }

                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Visibility depends only on the picked text: choosing Other, in any letter case,
                // shows the free-text reason layout, and any other pick hides it.
                lStrValidationBBreakDownReason = lStrBBreakDownReason;
                if(lStrValidationBBreakDownReason.equalsIgnoreCase("Other")){
                    lyt_bdkreason.setVisibility(View.VISIBLE);
                }
                else{
                    lyt_bdkreason.setVisibility(View.GONE);
                }

            }
        });

        spn_Operation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_Operation.showDropDown();
                return false;
            }
        });

        spn_Operation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spn_Operation.setError(null);
                spn_Operation.clearFocus();
                String lStrSelectedOprDesc = spn_Operation.getText().toString().trim();
                // The validation value is the description at the clicked position, while the tool
                // match below compares against the field text.
                lStrOperationValidationString = mLstOprDesc.get(position);
                try {
                    if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")) {
                        // Re-parses the stored tool-operation response. The row whose OprDesc
                        // equals the picked text, ignoring case, sets OprCode, ToolId and both
                        // tool labels, and stores ToolId in the session as text, e.g. 42 becomes
                        // "42"; the last match wins.
                        ljsnArryGetToolOprFromItem = new JSONArray(jsnGetToolOprFromItem.getString("Data"));
                        Log.d("Service Response: ", "> " + ljsnArryGetToolOprFromItem.toString());
                        if (ljsnArryGetToolOprFromItem != null && ljsnArryGetToolOprFromItem.length() > 0) {
                            // Find the selected operation and show its tool
                            for (int i = 0; i < ljsnArryGetToolOprFromItem.length(); i++) {
                                JSONObject ljsnObjToolOpr = ljsnArryGetToolOprFromItem.getJSONObject(i);
                                String lStrOprDesc = ljsnObjToolOpr.getString("OprDesc");
                                if (lStrOprDesc.equalsIgnoreCase(lStrSelectedOprDesc)) {
                                  OprCode   = ljsnObjToolOpr.getString("OprCode");
                                  ToolId   = ljsnObjToolOpr.getInt("ToolId");
                                  txt_toolcode.setText(ljsnObjToolOpr.getString("ToolCode"));
                                  txt_toolDesc.setText(ljsnObjToolOpr.getString("ToolDesc"));
                                    session.addData("ToolId", ToolId+"");
                                }

                            }
                        }
                    }
                    // While ProductId is above zero, every operation pick reloads the breakdown
                    // reasons; that task clears and refills the reason list.
                    if(ProductId > 0){
                        GetBreakDownReason getBreakDownReason = new GetBreakDownReason();
                        getBreakDownReason.execute();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return v;
    }

    /**
     * A task that ends after the fragment is detached returns from onPostExecute before its
     * closeProgressDialog call, so the dialog is closed here instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeProgressDialog();
    }

    /**
     * Maps a shift position to its name, e.g. position 1 gives "Second Shift". An out-of-range
     * position throws, is caught and printed, and leaves the previous values.
     */
    public void ShiftOnItemClick(View v, int position, long id){
        try {
            lStrMachineFamilyes = mLstShift.get(position);
            lStrValidationString = lStrMachineFamilyes;
            spn_Shift.setError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the picked date in year_x, month_x and day_x and shows it in a toast.
     */
    private DatePickerDialog.OnDateSetListener datepickerdailog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year_x, int monthOfYear, int dayOfMonth) {
            // The parameter year_x hides the field of the same name, so the qualified form is
            // needed to write the field.
            ToolHistoryFragment.this.year_x = year_x;
            // DatePicker months start at 0, so a picked March arrives as 2 and is stored as 3.
            month_x = (monthOfYear + 1);
            day_x = dayOfMonth;
            Toast.makeText(getActivity(), year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
        }
    };
    int year_x, month_x, day_x;

    /**
     * Both flags return true in all cases.
     */
    private boolean isVibrate() {
        return true;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    /**
     * Loads breakdown reason names into mLstBreakDownReaon and sets them as the reason dropdown's
     * adapter.
     */
    private class GetBreakDownReason extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getActivity(), "Loading ....", 0, false);
            // Clearing on the UI thread before the background fill makes each run start from an
            // empty reason list.
            mLstBreakDownReaon.clear();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
                final String lStrSiteCode =  LoginInfo.gStrSiteCode;
                try {
                        // Sends fixed values 8 for pIntType and -1 for pIntCCId with the login
                        // site code. Only a Status of Success, in any case, fills the list.
                        JSONObject jsnBreakDownReason = WSPSAPI.Instance().GetData("GetMaintainenceReasons", new String[]{"pIntType", "pIntCCId",
                                        "pStrSiteCode"}, new Object[]{8, -1, lStrSiteCode});

                        if (jsnBreakDownReason.getString("Status").equalsIgnoreCase("Success")) {
                            ljsnArryBreakDownReaon = new JSONArray(jsnBreakDownReason.getString("Data"));
                            Log.d("Service Response: ", "> " + ljsnArryBreakDownReaon.toString());
                            if (ljsnArryBreakDownReaon != null && ljsnArryBreakDownReaon.length() > 0) {
                                for (int i = 0; i < ljsnArryBreakDownReaon.length(); i++) {
                                    JSONObject ljsnObjBreakDownReason = ljsnArryBreakDownReaon.getJSONObject(i);
                                    mLstBreakDownReaon.add(ljsnObjBreakDownReason.getString("NatureOfBD"));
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
            // Skips all UI work when the fragment is no longer attached.
            if (getActivity() == null) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            // A new adapter is built over whatever was collected, an empty list when the call
            // failed.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstBreakDownReaon);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_breakdown_reason.setAdapter(adapter);
        }
    }

    /**
     * Loads work-station names once, when the view is created, and sets them as the store
     * dropdown's adapter.
     */
    private class GetWorkStations extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getActivity(), "Loading ....", 0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            final String lStrSiteCode =  LoginInfo.gStrSiteCode;
            try {
                // Asks for work stations under the fixed parent id 190 and appends each row's
                // WorkStation name. The list needs no clearing because onCreateView created it
                // empty just before starting this task.
                jsnWorkStation = WSPSAPI.Instance().GetData("GetWorkStationsTM", new String[]{"pIntParentId"}, new Object[]{190});
                if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryWorkStation = new JSONArray(jsnWorkStation.getString("Data"));
                    Log.d("Service Response: ", "> " + ljsnArryWorkStation.toString());
                    if (ljsnArryWorkStation != null && ljsnArryWorkStation.length() > 0) {
                        for (int i = 0; i < ljsnArryWorkStation.length(); i++) {
                            JSONObject ljsnObjWorkStation = ljsnArryWorkStation.getJSONObject(i);
                            mLstWorkStation.add(ljsnObjWorkStation.getString("WorkStation"));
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
            if (getActivity() == null) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            // The store adapter exists only after this point; before the task ends, touching the
            // store field opens no list.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstWorkStation);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_store.setAdapter(adapter);
        }
    }

    /**
     * Loads the bill-of-materials rows for the chosen store and rebuilds the part-number list.
     */
    private class GetOutputItemsFromBoM extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        /**
         * Per-task buffer filled off the UI thread.
         */
        ArrayList<String> lLstPartNo = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getActivity(), "Loading ....", 0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The part numbers the adapter shows are collected in lLstPartNo and moved into
            // mLstProductPartNo on the UI thread in onPostExecute.
            mLstProductDesc.clear();
            mLstProductCode.clear();
            mLstStoreId.clear();
            final String lStrSiteCode =  LoginInfo.gStrSiteCode;
            try {
                // Uses lStWrokStation as it stands when the background work starts, i.e. the text
                // of the latest store pick.
                jsnGetOutputItemsFromBoMr = WSPSAPI.Instance().GetData("GetOutputItemsFromBoM", new String[]{"pstrStoreCode"}, new Object[]{lStWrokStation});
                if (jsnGetOutputItemsFromBoMr.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetOutputItemsFromBoM = new JSONArray(jsnGetOutputItemsFromBoMr.getString("Data"));
                    Log.d("Service Response: ", "> " + ljsnArryGetOutputItemsFromBoM.toString());
                    if (ljsnArryGetOutputItemsFromBoM != null && ljsnArryGetOutputItemsFromBoM.length() > 0) {
                        for (int i = 0; i < ljsnArryGetOutputItemsFromBoM.length(); i++) {
                            JSONObject ljsnObjBoMItem = ljsnArryGetOutputItemsFromBoM.getJSONObject(i);
                            mLstProductDesc.add(ljsnObjBoMItem.getString("ProductDesc"));
                            mLstProductCode.add(ljsnObjBoMItem.getString("ProductCode"));
                            lLstPartNo.add(ljsnObjBoMItem.getString("ProductPartNo"));
                            // These fields are overwritten for every row, so after the loop they
                            // hold the last row's ids until a part number is picked.
                            StoreId = ljsnObjBoMItem.getInt("StoreId");
                            ProductId = ljsnObjBoMItem.getInt("ProductId");
                            mLstStoreId.add(StoreId+"");
                            mLstProductId.add(ProductId+"");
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
            if (getActivity() == null) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            // Clearing first drops the previous store's part numbers, so a second store pick does
            // not append to the first store's list.
            mLstProductPartNo.clear();
            mLstProductPartNo.addAll(lLstPartNo);
            ((ArrayAdapter<?>) spn_partno.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Loads the operations and tools for the current ProductId and rebuilds the operation list.
     */
    private class GetToolOprFromItem extends AsyncTask<Void, Void, Void> {
        String errorMsg;
        ArrayList<String> lLstOprDesc = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getActivity(), "Loading ....", 0, false);
            // All six lists are cleared on the UI thread before the background fill, so each run
            // starts empty.
            mLstOprDesc.clear();
            mLstToolRefCode.clear();
            mLstToolDesc.clear();
            mLstOprCode.clear();
            mLstToolCode.clear();
            mLstToolId.clear();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Sends ProductId as it stands when the background work starts, normally the id
                // set by the latest part-number pick.
                jsnGetToolOprFromItem = WSPSAPI.Instance().GetData("GetToolOprFromItem", new String[]{"pintItemId"}, new Object[]{ProductId});
                if (jsnGetToolOprFromItem.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetToolOprFromItem = new JSONArray(jsnGetToolOprFromItem.getString("Data"));
                    Log.d("Service Response: ", "> " + ljsnArryGetToolOprFromItem.toString());
                    if (ljsnArryGetToolOprFromItem != null && ljsnArryGetToolOprFromItem.length() > 0) {
                        for (int i = 0; i < ljsnArryGetToolOprFromItem.length(); i++) {
                            JSONObject ljsnObjToolOpr = ljsnArryGetToolOprFromItem.getJSONObject(i);
                            // Only the descriptions go through the per-task buffer; the tool, code
                            // and id lists are filled directly on the background thread.
                            lLstOprDesc.add(ljsnObjToolOpr.getString("OprDesc"));
                            mLstToolRefCode.add(ljsnObjToolOpr.getString("ToolRefCode"));
                            mLstToolDesc.add(ljsnObjToolOpr.getString("ToolDesc"));
                            mLstOprCode.add(ljsnObjToolOpr.getString("OprCode"));
                            mLstToolCode.add(ljsnObjToolOpr.getString("ToolCode"));
                            // ToolId is overwritten per row, so after the loop it holds the last
                            // row's id until an operation is picked.
                            ToolId = ljsnObjToolOpr.getInt("ToolId");
                            mLstToolId.add(ToolId+"");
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
            if (getActivity() == null) return;
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            // The operation adapter wraps mLstOprDesc, so refilling it in place and then notifying
            // shows the new operations.
            mLstOprDesc.clear();
            mLstOprDesc.addAll(lLstOprDesc);
            ((ArrayAdapter<?>) spn_Operation.getAdapter()).notifyDataSetChanged();
        }
    }
}
