/*
 * Lets the user pick a date range, a cost center and optionally a sub cost center, then stores
 * them in the session and opens the machine history list. When the view is created, GetCostCenter
 * fetches the cost centers for the logged-in site and fills the lists behind the cost center
 * drop-down. Choosing a cost center finds its id in the cached JSON reply and starts
 * GetSubCostCenter, which refills the sub cost center drop-down for that id. Both tasks share one
 * progress dialog field and store their replies in fields that the item-click handlers later read,
 * so each selection handler needs its task to have finished. Submit checks the date order and that
 * a cost center was chosen before it opens the next screen.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.HistoryListActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.CustomDatePickerFragment;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both date buttons use DateTimePickerShow, which this class gets from its date-picker base
 * fragment.
 */
public class MachineHistoryFragment extends CustomDatePickerFragment {
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    ConnectionDetector cd;
    String lStrStationCode, lStrBBreakDownReason;
    View v;
    private Commons common;
    private DataHolder session;
    private ProgressDialog pDailgog;
    private Button btn_Date_Picker, btn_TO_Date_Picker;
    private AutoCompleteTextView spn_costcenter, spn_subcostcenter;
    Button btn_Submit;
    JSONObject jsnCostCenter, jsnSubCostCenter;
    JSONArray ljsnArryCostCenter, ljsnArrySubCostCenter, ljsnArryBreakDownReaon;
    String lStrCostCenterSpn, lStrSubCCSpn,lStrStatus, lStrstartDate;
    /**
     * The description lists back the two drop-down adapters directly, so the tasks change them in
     * place and then notify the adapters; each id list is filled in the same order as its
     * description list.
     */
    ArrayList<String> mLstCCDesc, mLstSubCCDesc, mLstCostCenterID, mLstSubCostCenterID;

    int month_x;

    static String lStrVal;
    String lStrendDate;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * IntCostCenter and IntSubCC hold the selected ids, and 0 means nothing is chosen;
     * IntCostCenter decides whether the sub cost center request is sent, and on submit both go to
     * the session as strings, e.g. "0" when no sub cost center was picked.
     */
    int IntCostCenter =0, IntSubCC=0,IntEMPID=0;
    /**
     * lStrCOstCenterValidationString stays empty until a cost center is picked from the list, and
     * Submit will not continue while it is empty; lStrDAteVal records which date button opened the
     * picker last.
     */
    String lStrShift ="",lStrValidationString ="", lStrValidationBBreakDownReason="", lStrSubCCValidationString ="",lStrCOstCenterValidationString ="",lStrDAteVal ="";
    int day_x;
    int year_x;
    String TempImagetTEXT = "NO Data";
    String lStrMachineFamilyes = "";
    int IntCostCenterPKId =0;
    View mview = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_machine_history, container, false);
        cd = new ConnectionDetector(getActivity());
        mview = v;
        // The lists are created before the adapters below wrap them and before the cost center
        // task can deliver rows into them.
        mLstCostCenterID = new ArrayList<String>();
        mLstCCDesc = new ArrayList<String>();
        mLstSubCostCenterID = new ArrayList<String>();
        mLstSubCCDesc = new ArrayList<String>();

        common = new Commons(getActivity());
        session = new DataHolder(getActivity());
        btn_Submit = (Button) v.findViewById(R.id.btn_Submit);
        btn_Date_Picker = (Button) v.findViewById(R.id.btn_Date_Picker);
        btn_TO_Date_Picker = (Button) v.findViewById(R.id.btn_TO_Date_Picker);
        spn_subcostcenter = (AutoCompleteTextView) v.findViewById(R.id.spn_subcostcenter);
        spn_costcenter = (AutoCompleteTextView) v.findViewById(R.id.spn_costcenter);

        // Both buttons start with the device's current date as text; Submit parses that text with
        // the dd/MM/yyyy pattern, so if GetDeviceDateString returns another format, submitting
        // does nothing.
        btn_Date_Picker.setText(common.GetDeviceDateString());
        btn_TO_Date_Picker.setText(common.GetDeviceDateString());

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lStrstartDate = btn_Date_Picker.getText().toString();
                    lStrendDate = btn_TO_Date_Picker.getText().toString();
                    // The selection and both dates are saved to the session before the checks, so
                    // they are stored even when a check below stops the launch; the Intent itself
                    // carries no extras.
                    session.addData("CostId", "" + IntCostCenter);
                    session.addData("SubCostId", "" + IntSubCC);
                    session.addData("StartDate", lStrstartDate);
                    session.addData("EndDate", lStrendDate);
                    // The pattern matches the one passed to the date pickers. Text that does not
                    // parse raises ParseException, which is only logged, so neither a message nor
                    // the next screen appears.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date convertedDate = dateFormat.parse(lStrstartDate);
                    Date convertedDateEnd = dateFormat.parse(lStrendDate);

                    // after() is strict, so equal dates pass: a From-Date one day later than the
                    // To-Date shows the toast, while the same date in both moves on to the cost
                    // center check.
                    if (convertedDate.after((convertedDateEnd))) {
                        Toast.makeText(getActivity(), "From-Date Should Be Less than or Equal To To-Date", Toast.LENGTH_SHORT).show();
                    }else if(lStrCOstCenterValidationString.equalsIgnoreCase("")){
                        spn_costcenter.setError("Please Select Cost Center");
                    }
                    else{
                        // This runs only with ordered dates and a chosen cost center; a sub cost
                        // center is optional and may be stored as 0.
                        Intent intent = new Intent(getActivity(),HistoryListActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_Date_Picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base class's picker gets the date pattern and the id of the button it
                // belongs to; lStrDAteVal is set after the call returns to mark which end of the
                // range was asked for.
                DateTimePickerShow(1, "dd/MM/yyyy", R.layout.fragment_machine_history, R.id.btn_Date_Picker, v);
                lStrDAteVal="From";
            }
        });
        btn_TO_Date_Picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerShow(1, "dd/MM/yyyy", R.layout.fragment_machine_history, R.id.btn_TO_Date_Picker, v);
                lStrDAteVal="To";
            }
        });
        // The cost center request runs only when online; otherwise both drop-downs stay empty, and
        // this fragment only tries again when its view is created anew.
        if (cd.isConnectingToInternet()) {
            new GetCostCenter().execute();
        } else {
            Toast.makeText(getActivity(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
        }
        // The adapters are attached after the task starts, which works because onPostExecute runs
        // on the UI thread only after onCreateView has returned, so the adapters exist by then.
        ArrayAdapter<String> dataAdapterCC = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstCCDesc);
        dataAdapterCC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_costcenter.setAdapter(dataAdapterCC);
        ArrayAdapter<String> dataAdapterSubCC = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mLstSubCCDesc);
        dataAdapterSubCC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_subcostcenter.setAdapter(dataAdapterSubCC);
        spn_costcenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching shows the whole list even with no text typed; returning false lets the
                // touch go on to normal handling such as focus and the keyboard.
                spn_costcenter.showDropDown();
                return false;
            }
        });
        spn_costcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                spn_costcenter.setError(null);
                spn_subcostcenter.clearFocus();
                // A sub cost center chosen under the previous cost center no longer applies.
                IntSubCC = 0;
                spn_subcostcenter.setText("", false);
                // The id is looked up by the text now in the field, not by pos, by reading the
                // Data array of the reply that GetCostCenter cached.
                String selection = spn_costcenter.getText().toString().trim();
                lStrCostCenterSpn = mLstCCDesc.get(pos);
               lStrCOstCenterValidationString = lStrCostCenterSpn;
                try {
                    // If the cached Status is not Success, no id is found, but the sub request
                    // still runs when IntCostCenter is already above 0 from an earlier choice.
                    lStrStatus = jsnCostCenter.getString("Status");
                    if (lStrStatus.equalsIgnoreCase("Success")) {
                        ljsnArryCostCenter = new JSONArray(jsnCostCenter.getString("Data"));
                        Log.d("Alex Response: ", "> " + ljsnArryCostCenter.toString());
                        if (ljsnArryCostCenter != null && ljsnArryCostCenter.length() > 0) {
                            // Look up the id of the selected cost center by its description
                            for (int i = 0; i < ljsnArryCostCenter.length(); i++) {
                                JSONObject ljsnObjCostCenter = ljsnArryCostCenter.getJSONObject(i);
                                // Matching ignores case and the loop does not stop at a hit, so
                                // with duplicate descriptions the last matching row's PKId is
                                // used; if no row matches, IntCostCenter keeps its earlier value.
                                if (ljsnObjCostCenter.getString("CCDesc").equalsIgnoreCase(selection)) {
                                    IntCostCenterPKId = ljsnObjCostCenter.getInt("PKId");
                                    IntCostCenter = IntCostCenterPKId;
                                }
                            }
                        }
                    }
                    // The sub cost center request is sent only once an id above 0 is known.
                    if (IntCostCenter > 0) {
                        new GetSubCostCenter().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        spn_subcostcenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spn_subcostcenter.showDropDown();
                return false;
            }
        });
        spn_subcostcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                spn_subcostcenter.setError(null);
                spn_subcostcenter.clearFocus();
                // As with cost centers, the lookup uses the field's text against the reply that
                // GetSubCostCenter cached.
                String selection = spn_subcostcenter.getText().toString().trim();
                lStrSubCCSpn = mLstSubCCDesc.get(pos);
                lStrSubCCValidationString = lStrSubCCSpn;
                try {
                    lStrStatus = jsnSubCostCenter.getString("Status");
                    if (lStrStatus.equalsIgnoreCase("Success")) {
                        ljsnArrySubCostCenter = new JSONArray(jsnSubCostCenter.getString("Data"));
                        Log.d("Alex Response: ", "> " + ljsnArrySubCostCenter.toString());
                        if (ljsnArrySubCostCenter != null && ljsnArrySubCostCenter.length() > 0) {
                            // Look up the ids of the selected sub cost center by its description
                            for (int i = 0; i < ljsnArrySubCostCenter.length(); i++) {
                                JSONObject ljsnObjSubCostCenter = ljsnArrySubCostCenter.getJSONObject(i);

                                // This is the same last-match-wins lookup; besides the sub cost
                                // center id, the row's EmpCode is kept in IntEMPID.
                                if (ljsnObjSubCostCenter.getString("CCDesc").equalsIgnoreCase(selection)) {
                                    IntSubCC = ljsnObjSubCostCenter.getInt("SubCostCenterId");
                                    String lStrEmpName = ljsnObjSubCostCenter.getString("EmpName");
                                    IntEMPID = ljsnObjSubCostCenter.getInt("EmpCode");
                                }
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This closes a progress dialog left open by an unfinished task, so the dialog does not
        // outlive the fragment's view.
        if (pDailgog != null) pDailgog.dismiss();
    }

    /**
     * Fetches the cost centers for the logged-in site. The reply is kept in jsnCostCenter for the
     * cost center click handler, and its rows are gathered in desc and ids on the background
     * thread so only onPostExecute touches the adapter's lists.
     */
    private class GetCostCenter extends AsyncTask<Void, Void, Void> {
        ArrayList<String> desc = new ArrayList<String>(), ids = new ArrayList<String>();
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task creates a fresh dialog that cannot be cancelled and puts it in the shared
            // pDailgog field, which onPostExecute and onDestroyView dismiss.
            pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading....");
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The service call takes named parameters as parallel key and value arrays; here there
            // is just the site code from the login.
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            String[] keyList = new String[]{"pStrSiteCode"};
            Object[] valueList = new Object[]{lStrSiteCode};


            try {
                jsnCostCenter = WSPSAPI.Instance().GetData("GetCostCenters",
                        keyList, valueList);
                // A Status other than Success leaves both lists empty without setting errorMsg, so
                // the drop-down stays empty and no message appears.
                lStrStatus = jsnCostCenter.getString("Status");
                if (lStrStatus.equalsIgnoreCase("Success")) {
                    ljsnArryCostCenter = new JSONArray(jsnCostCenter.getString("Data"));
                    Log.d("Alex Response: ", "> " + ljsnArryCostCenter.toString());
                    // The rows read here reach the drop-down's lists in onPostExecute, on the UI
                    // thread. Any exception, such as a missing key or a failed call, stops the
                    // reading and its message is shown.
                    if (ljsnArryCostCenter != null && ljsnArryCostCenter.length() > 0) {
                        for (int i = 0; i < ljsnArryCostCenter.length(); i++) {
                            JSONObject ljsnObjCostCenter = ljsnArryCostCenter.getJSONObject(i);
                            desc.add(ljsnObjCostCenter.getString("CCDesc"));
                            ids.add(ljsnObjCostCenter.getString("PKId"));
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
        protected void onPostExecute(Void aVoid) {
            // If the fragment is no longer attached, the results are dropped and no view is
            // touched.
            if (getActivity() == null) return;
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            // Rows are appended to lists that onCreateView created empty, so after one load they
            // hold exactly the returned rows, with ids in the same order as descriptions.
            mLstCCDesc.addAll(desc);
            mLstCostCenterID.addAll(ids);
            ((ArrayAdapter) spn_costcenter.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Fetches the sub cost centers of the chosen cost center. It reads IntCostCenter when it runs,
     * and its reply in jsnSubCostCenter is what the sub cost center click handler searches.
     */
    private class GetSubCostCenter extends AsyncTask<Void, Void, Void> {
        ArrayList<String> desc = new ArrayList<String>(), ids = new ArrayList<String>();
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading....");
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The rows read here replace the lists in onPostExecute, on the UI thread, so entries
            // from a previously chosen cost center do not remain. They are left empty if the call
            // fails.
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            String[] keyList = new String[]{"pIntCostCenterID", "pStrSiteCode"};
            // Keys and values pair up by index: the cost center id first, then the site code.
            Object[] valueList = new Object[]{IntCostCenter, lStrSiteCode};
            try {
                jsnSubCostCenter = WSPSAPI.Instance().GetData("GetSubCostCenters",
                        keyList, valueList);
                // As with cost centers, a Status other than Success leaves the lists empty without
                // a message, and onPostExecute still clears the old entries.
                if (jsnSubCostCenter.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArrySubCostCenter = new JSONArray(jsnSubCostCenter.getString("Data"));
                    Log.d("Alex Response: ", "> " + ljsnArrySubCostCenter.toString());
                    if (ljsnArrySubCostCenter != null && ljsnArrySubCostCenter.length() > 0) {
                        for (int i = 0; i < ljsnArrySubCostCenter.length(); i++) {
                            JSONObject ljsnObjSubCostCenter = ljsnArrySubCostCenter.getJSONObject(i);
                            desc.add(ljsnObjSubCostCenter.getString("CCDesc"));
                            ids.add(ljsnObjSubCostCenter.getString("SubCostCenterId"));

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
        protected void onPostExecute(Void aVoid) {
            if (getActivity() == null) return;
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            mLstSubCCDesc.clear();
            mLstSubCCDesc.addAll(desc);
            mLstSubCostCenterID.clear();
            mLstSubCostCenterID.addAll(ids);
            ((ArrayAdapter) spn_subcostcenter.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * DatePicker counts months from 0, so one is added: monthOfYear 2 gives month_x 3. The values
     * are only kept in fields and shown in a toast; this listener does not update the date
     * buttons.
     */
    private DatePickerDialog.OnDateSetListener datepickerdailog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            year_x = year;
            month_x = monthOfYear + 1;
            day_x = dayOfMonth;
            Toast.makeText(getActivity(), year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Both flags are constants that always return true.
     */
    private boolean isVibrate() {
        return true;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

}
