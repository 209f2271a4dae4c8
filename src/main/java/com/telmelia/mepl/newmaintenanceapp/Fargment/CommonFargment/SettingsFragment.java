/*
 * Shows the three stored parts of the server address (IP address, API name and handler) and lets
 * the user edit them, along with the app's version name and code. Stored values are read from
 * DataHolder into labels and prefilled edit boxes, and tapping an image swaps a label for its edit
 * box. Save trims the three fields and joins them into an http link ending in ".ashx". It puts
 * that link in GlVars.Api_Link and writes the link and its parts back to DataHolder under the keys
 * read at start-up. It then relaunches LoginActivity and finishes the host activity.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.glvars.GlVars;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

public class SettingsFragment extends Fragment {
    Button btnSave, btnCancel;
    private DataHolder mDataHolder;
    /**
     * Hold the values loaded from DataHolder when the view is created; the save handler builds its
     * link from the edit boxes, not from these.
     */
    String lStrApiLink, lStrIpAdress, lStrAPIName, lStrHandlerName;
    EditText edt_Handler, edt_api_name, edt_ipaddress;
    ImageView Img_Handler,Img_api_name,Img_ipaddress;
    TextView handlername,txt_version_code,txt_versionname,txt_vcode,txt_version,apiname,ipaddress, txt_Handler,txt_api_name,txt_ipaddress,txt_apilink,txt_currnetApilink;

    ImageView img_Home, img_action_overflow, img_Overflow;
    TextView txtHeading;
    private PopupWindow pw;
    private View popupView;
    Boolean mBlIsLoginSuccessful = false;
    /**
     * Scheme prefix placed in front of the IP address when the save handler builds the link.
     */
    String lStrHTTP = "http://";
    private Commons common;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fonts are loaded from the app assets each time the view is created, so these file
        // names must match files under assets.
        Typeface faceplain = Typeface.createFromAsset(getActivity().getAssets(),"DroidSerif-Regular.ttf");
        Typeface facebold = Typeface.createFromAsset(getActivity().getAssets(),"DroidSerif-Bold.ttf");
        v =  inflater.inflate(R.layout.fragment_settings, container, false );

        mDataHolder  = new DataHolder(getActivity());
        //Buttons
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);

        //Image view
        Img_Handler = (ImageView) v.findViewById(R.id.Img_Handler);
        Img_api_name = (ImageView) v.findViewById(R.id.Img_api_name);
        Img_ipaddress = (ImageView) v.findViewById(R.id.Img_ipaddress);

        //TextView
        ipaddress = (TextView) v.findViewById(R.id.ipaddress);
        txt_ipaddress = (TextView) v.findViewById(R.id.txt_ipaddress);
        apiname = (TextView) v.findViewById(R.id.apiname);
        txt_api_name = (TextView) v.findViewById(R.id.txt_api_name);
        handlername = (TextView) v.findViewById(R.id.handlername);
        txt_Handler = (TextView) v.findViewById(R.id.txt_Handler);
        txt_version = (TextView) v.findViewById(R.id.txt_version);
        txt_versionname = (TextView) v.findViewById(R.id.txt_versionname);
        txt_version_code = (TextView) v.findViewById(R.id.txt_version_code);
        txt_vcode = (TextView) v.findViewById(R.id.txt_vcode);
        txt_currnetApilink = (TextView) v.findViewById(R.id.txt_currnetApilink);
         txt_apilink = (TextView) v.findViewById(R.id.txt_apilink);
        //EditText
        edt_ipaddress = (EditText) v.findViewById(R.id.edt_ipaddress);
        edt_Handler = (EditText) v.findViewById(R.id.edt_Handler);
        edt_api_name = (EditText) v.findViewById(R.id.edt_api_name);

        ipaddress.setTypeface(faceplain);
        txt_ipaddress.setTypeface(faceplain);
        apiname.setTypeface(faceplain);
        txt_api_name.setTypeface(faceplain);
        handlername.setTypeface(faceplain);
        txt_Handler.setTypeface(faceplain);
        txt_version.setTypeface(faceplain);
        txt_versionname.setTypeface(faceplain);
        txt_version_code.setTypeface(faceplain);
        txt_vcode.setTypeface(faceplain);
         txt_apilink.setTypeface(faceplain);
        txt_currnetApilink.setTypeface(faceplain);


        // Fonts setup
        edt_ipaddress.setTypeface(faceplain);
        edt_Handler.setTypeface(faceplain);
        edt_api_name.setTypeface(faceplain);
        btnSave.setTypeface(facebold);
        btnCancel.setTypeface(facebold);

        //Stored settings

        lStrApiLink = mDataHolder.getData("websrevicelink");
        lStrIpAdress = mDataHolder.getData("IpAddress");
        lStrAPIName = mDataHolder.getData("ApiName");
        lStrHandlerName = mDataHolder.getData("Handler");
        // The current link is shown exactly as stored, not rebuilt from the three parts below.
        txt_currnetApilink.setText(lStrApiLink);
        txt_ipaddress.setText(lStrIpAdress);
        // Each value goes to both its label and its edit box, so a field the user never opens
        // still saves its stored value unchanged.
        edt_ipaddress.setText(lStrIpAdress);
        txt_api_name.setText(lStrAPIName);
        edt_api_name.setText(lStrAPIName);
        txt_Handler.setText(lStrHandlerName);
        edt_Handler.setText(lStrHandlerName);


        try {
            // Asks the package manager about this app's own package; if the lookup throws
            // NameNotFoundException, only the stack trace is printed and both version views keep
            // their layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            txt_versionname.setText(version);
            // Appending "" turns the int into a String; passing the int itself to setText would
            // make Android treat it as a string resource id.
            txt_version_code.setText(verCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the host activity without writing anything, so edits made in the
                // boxes are discarded.
                getActivity().finish();
            }
        });
        Img_ipaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap goes one way only: no handler here hides the edit box or shows the
                // label and image again.
                edt_ipaddress.setVisibility(View.VISIBLE);
                txt_ipaddress.setVisibility(View.GONE);
                Img_ipaddress.setVisibility(View.GONE);
            }
        });
        Img_api_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_api_name.setVisibility(View.VISIBLE);
                txt_api_name.setVisibility(View.GONE);
                Img_api_name.setVisibility(View.GONE);
            }
        });
        Img_Handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_Handler.setVisibility(View.VISIBLE);
                txt_Handler.setVisibility(View.GONE);
                Img_Handler.setVisibility(View.GONE);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three boxes are read whether or not they were revealed, because each one was
                // prefilled from storage.
                String strIp = edt_ipaddress.getText().toString().trim();
                String strApiName = edt_api_name.getText().toString().trim();
                String strHanderName = edt_Handler.getText().toString().trim();
                String strApiLink = lStrHTTP+strIp+"/"+strApiName+"/"+strHanderName+".ashx";
                // Setting the global as well as storage means code reading GlVars.Api_Link in this
                // process sees the new link immediately.
                GlVars.Api_Link = strApiLink;
                mDataHolder.addData("websrevicelink",strApiLink);
                mDataHolder.addData("IpAddress",strIp);
                mDataHolder.addData("ApiName",strApiName);
                mDataHolder.addData("Handler",strHanderName);
                Toast.makeText(getActivity(),"Settings Save SucessFully "+strApiLink,Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("LaunchActivity", LoginInfo.gStrLaunchActivity);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity
                // in the task, and the launch target from LoginInfo is passed along as an extra.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
            }
        });
        return v;
    }
}
