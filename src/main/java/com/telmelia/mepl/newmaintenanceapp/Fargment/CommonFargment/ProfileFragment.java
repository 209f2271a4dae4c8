/*
 * Shows an employee profile: name, designation and photo come at once from values cached in
 * DataHolder, and the other details are fetched from the server. onCreateView binds every TextView
 * and loads the photo with Glide, either from Base64-decoded bytes or from a fixed remote
 * placeholder image. When a network connection is reported, it starts GetEmpInfo. That task calls
 * WSPSAPI with the cached UserCode on a background thread and keeps the first record of the Data
 * array. Back on the UI thread, it copies that record's fields into the views or shows a toast
 * with the error.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    View rootView;
    public static final String NAME = "ProfileFragment";
    private TextView txt_title;
    private TextView txt_sub_des;
    private TextView txt_Dealer_Code;
    private TextView txt_phoneno;
    private TextView txt_MSPIN;
    private TextView txt_Empecode;
    private TextView txt_EmpName;
    private TextView txt_EmpDptName;
    private TextView txt_EmpDesgName;
    private TextView txt_EmpWorkEmail;
    private TextView txt_EmpWorkMobile;
    private TextView txt_EmpPersonalMobile;
    private TextView txt_EmpReportsToName;

    private TextView txt_lblname;
    private Commons common;
    ConnectionDetector connectionDetector;

    private DataHolder mDataHolder;

    String lStrDesignationName="";
    String lStrName="";
    String UserCode="";
    String lStrDeptName="";
    String EmpImage="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Both helpers are built from the hosting activity each time the view is created.
        mDataHolder =new DataHolder(getActivity());
        connectionDetector=new ConnectionDetector(getActivity());

        lStrName= mDataHolder.getData("EmpName");
        EmpImage= mDataHolder.getData("EmpImage");
        lStrDeptName= mDataHolder.getData("DeptName");
        lStrDesignationName= mDataHolder.getData("DesgName");
        // UserCode is read before the task starts and becomes its pStrEmpCode argument.
        UserCode= mDataHolder.getData("UserCode");
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        txt_sub_des = (TextView) rootView.findViewById(R.id.txt_sub_des);
        txt_Dealer_Code = (TextView) rootView.findViewById(R.id.txt_Dealer_Code);
        txt_phoneno = (TextView) rootView.findViewById(R.id.txt_phoneno);
        txt_MSPIN = (TextView) rootView.findViewById(R.id.txt_MSPIN);
        txt_Empecode = (TextView) rootView.findViewById(R.id.txt_Empecode);
        txt_EmpName = (TextView) rootView.findViewById(R.id.txt_EmpName);
        txt_EmpDptName = (TextView) rootView.findViewById(R.id.txt_EmpDptName);
        txt_EmpDesgName = (TextView) rootView.findViewById(R.id.txt_EmpDesgName);
        txt_EmpWorkEmail = (TextView) rootView.findViewById(R.id.txt_EmpWorkEmail);
        txt_EmpWorkMobile = (TextView) rootView.findViewById(R.id.txt_EmpWorkMobile);
        txt_EmpPersonalMobile = (TextView) rootView.findViewById(R.id.txt_EmpPersonalMobile);
        txt_EmpReportsToName = (TextView) rootView.findViewById(R.id.txt_EmpReportsToName);

        ImageView img = (ImageView) rootView.findViewById(R.id.img_profilepic);

        // These two labels show cached values straight away, without waiting for the network
        // request.
        txt_title.setText(lStrName);
        txt_sub_des.setText(lStrDesignationName);

        // An empty cached image loads the remote placeholder picture, with the local drawable
        // shown while it loads.
        if(EmpImage.equalsIgnoreCase("")){
            String url = "https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png";

            Glide.with(getActivity())
                    .load(url)
                    .asBitmap().placeholder(R.drawable.employye_place)
                    .into(img);
        }
        else {
            // Base64.decode throws IllegalArgumentException on bad padding, which is not caught
            // here; Glide then decodes the bytes as an image.
            byte[] decodedString = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(getActivity())
                    .load(decodedString)
                    .asBitmap().placeholder(R.drawable.employye_place)
                    .into(img);
        }
        // Without a connection only a short toast appears and the detail fields keep their layout
        // text; the fetch runs again each time the view is recreated.
        if (connectionDetector.isConnectingToInternet()) {
            new GetEmpInfo().execute();
        } else {
            Toast toast = Toast.makeText(getActivity(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT);
            toast.show();
        }
        return rootView;

    }

    /**
     * status, msg and jsonEmpInfo are written in doInBackground and read in onPostExecute;
     * AsyncTask makes the background writes visible on the UI thread.
     */
    private class GetEmpInfo extends AsyncTask<Void, Void, Void> {
        String status, msg;
        private ProgressDialog pDailgog;
        JSONObject jsonEmpInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // It cannot be cancelled, so it stays until onPostExecute dismisses it, whatever the
            // outcome.
            pDailgog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            pDailgog.setIndeterminate(true);
            pDailgog.setCancelable(false);
            pDailgog.setMessage("Loading ...");
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Any failure in the call or parsing leaves status null, and onPostExecute then
                // shows the exception's message.
                JSONObject jsonReport = WSPSAPI.Instance().GetData("GetEmpInfo", "pStrEmpCode", UserCode);
                status = jsonReport.getString("Status");

                // Case-insensitive, so SUCCESS or success also count; any other status reads
                // ErrorMessage instead.
                if (status.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = jsonReport.getJSONArray("Data");
                    // Only the first record is kept; an empty Data array leaves jsonEmpInfo null,
                    // and onPostExecute then changes nothing and shows no message.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        jsonEmpInfo = jsonArray.getJSONObject(0);
                    }
                } else {
                    // A missing ErrorMessage throws JSONException, so msg becomes the exception
                    // text while status keeps the server's value.
                    msg = jsonReport.getString("ErrorMessage");
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed first so the dialog closes on every branch below.
            pDailgog.dismiss();

            // A null or empty status means the request failed with an exception; its message is
            // shown.
            if (status != null && !status.equals("")) {

                if (status.equalsIgnoreCase("Success")) {
                    try {
                        // Each getString throws JSONException when its key is absent, so views set
                        // before the missing key keep the new text, later ones keep the old, and
                        // the catch only logs.
                        if (jsonEmpInfo != null && jsonEmpInfo.length() > 0) {

                            /**
                             * Here Load Data (Empcode,EmpName,DeptName,DesgName,WorkEmail,PersonalMobile,ReportsToName)
                             */

                            txt_Empecode.setText(jsonEmpInfo.getString("EmpCode"));
                            txt_EmpName.setText(jsonEmpInfo.getString("EmpName"));
                            txt_EmpDptName.setText(jsonEmpInfo.getString("DeptName"));
                            txt_EmpDesgName.setText(jsonEmpInfo.getString("DesgName"));
                            txt_EmpWorkEmail.setText(jsonEmpInfo.getString("WorkEmail"));
                            txt_EmpPersonalMobile.setText(jsonEmpInfo.getString("PersonalMobile"));
                            txt_EmpReportsToName.setText(jsonEmpInfo.getString("ReportsToName"));
                            // These two reuse the EmpCode and PersonalMobile values already shown
                            // above, so both pairs match.
                            txt_Dealer_Code.setText(jsonEmpInfo.getString("EmpCode"));
                            txt_phoneno.setText(jsonEmpInfo.getString("PersonalMobile"));
                            // An empty WorkMobile shows Not Available in both work-mobile views;
                            // otherwise both get the same number. A WorkMobile key absent
                            // altogether throws JSONException instead.
                            if(jsonEmpInfo.getString("WorkMobile").equalsIgnoreCase("")){
                                txt_MSPIN.setText("Not Available");
                                txt_EmpWorkMobile.setText("Not Available");
                            }else {
                                txt_EmpWorkMobile.setText(jsonEmpInfo.getString("WorkMobile"));
                                txt_MSPIN.setText(jsonEmpInfo.getString("WorkMobile"));
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    // msg here is the server's ErrorMessage, or the JSONException text if that key
                    // was missing.
                    Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                // An empty Status from the server also lands here, with msg set from ErrorMessage.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

}
