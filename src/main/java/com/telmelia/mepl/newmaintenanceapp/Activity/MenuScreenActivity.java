/*
 * Home menu shown after login. It shows the employee name and picture that DataHolder stored under
 * "EmpName" and "EmpImage". It styles the collapsing toolbar, loads a remote backdrop image, and
 * routes three cards to dashboards. crd_assignmanpower opens the machine breakdown dashboard;
 * crd_machine_report and crd_line_report both open the tool breakdown dashboard.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.MachineBreakDownDashboardActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolBreakDownDasboradActivity;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.Utils.RoundedImageView;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;

public class MenuScreenActivity extends AppCompatActivity {

    private static final String TAG = "MenuActivity";
    private TextToSpeech tts;
    private TextToSpeech mTts;
    private ProgressDialog pdialog;
    private ProgressDialog dialog;

    TextView  Txt_WelocmeInFo,txt_Emp_Name,txt_hdr_info, txt_hdr_desc,
            txt_header_mid1, txt_header_mid2,txt_desc_mid1, txt_desc_mid2;
    ImageView imageView, floating_action_button;
    private DataHolder datHandler;
    private DataHolder mDataHolder;
    String lStrEmployeeName = "";
    String message = "";
    String lStrRegistration_Id = "",lStrregId = "",lStrAuthA12 ="",lStrAuthA15 ="",lStrRegIdDB = "";
    String lStrName = "",lStrDeptName = "";
    Typeface Font, FontBold;
    CardView crd_assignmanpower,crd_line_report,crd_machine_report;
    RoundedImageView roundedImageView;
    AlertDialog.Builder builder;
    private ConnectionDetector connectionDetector;
    String EmpImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);

        // Reads values stored by DataHolder elsewhere; the application context is used, not the
        // activity.
        mDataHolder = new DataHolder(getApplicationContext());
        roundedImageView = (RoundedImageView) findViewById(R.id.img_selected_iamge);
        txt_Emp_Name = (TextView) findViewById(R.id.txt_Emp_Name);
        lStrName = mDataHolder.getData("EmpName");
        EmpImage = mDataHolder.getData("EmpImage");

        txt_Emp_Name.setText(lStrName);


        // An empty stored picture loads a fixed remote placeholder; otherwise the base64 text is
        // decoded and Glide builds the bitmap from the bytes, showing user_placeholder while it
        // loads.
        if (EmpImage.equalsIgnoreCase("")) {
            Glide.with(MenuScreenActivity.this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap()
                    .placeholder(R.drawable.user_placeholder).into(roundedImageView);
        } else {
            byte[] decodedString = Base64.decode(EmpImage, Base64.DEFAULT);
            Glide.with(MenuScreenActivity.this).load(decodedString).asBitmap()
                    .placeholder(R.drawable.user_placeholder).into(roundedImageView);
        }


        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Each later call replaces the text appearance set by an earlier one. After the PlusOne
        // styles here, the calls after setTitle below set ExpandedAppBar and CollapsedAppBar
        // again, so those are the styles that finally apply.
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setExpandedTitleTypeface(Font);
        collapsingToolbar.setCollapsedTitleTypeface(Font);



        crd_assignmanpower = (CardView)findViewById(R.id.crd_assignmanpower);
        crd_line_report = (CardView)findViewById(R.id.crd_line_report);
        crd_machine_report = (CardView)findViewById(R.id.crd_machine_report);

        imageView = (ImageView)findViewById(R.id.backdrop);
        floating_action_button = (ImageView)findViewById(R.id.floating_action_button);
        Txt_WelocmeInFo = (TextView) findViewById(R.id.Txt_WelocmeInFo);
        txt_hdr_info = (TextView) findViewById(R.id.txt_hdr_info);
        txt_hdr_desc = (TextView) findViewById(R.id.txt_hdr_desc);
        txt_header_mid1 = (TextView) findViewById(R.id.txt_header_mid1);
        txt_header_mid2 = (TextView) findViewById(R.id.txt_header_mid2);
        txt_desc_mid1 = (TextView) findViewById(R.id.txt_desc_mid1);
        txt_desc_mid2 = (TextView) findViewById(R.id.txt_desc_mid2);

        // With a CollapsingToolbarLayout the title is set on the layout, not on a Toolbar, so that
        // it can animate between the expanded and collapsed styles.
        collapsingToolbar.setTitle("Maintenance Breakdown");


        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);


        // Only these two header texts are set in code; the other header and description views keep
        // their layout text.
        txt_hdr_info.setText("Machine Maintenance Breakdown Entry");
        txt_header_mid1.setText("Tool Maintenance Breakdown Entry");



        // Must run after imageView is looked up above, since loadBackdrop loads straight into that
        // field.
        loadBackdrop();

        crd_assignmanpower.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The manpower card leads to the machine breakdown dashboard.
                Intent lIntent = new Intent(getApplicationContext(), MachineBreakDownDashboardActivity.class);
                startActivity(lIntent);

            }
        });

        crd_machine_report.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the same tool breakdown dashboard as crd_line_report below.
                Intent lIntent = new Intent(getApplicationContext(), ToolBreakDownDasboradActivity.class);
                startActivity(lIntent);

            }
        });


        crd_line_report.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent lIntent = new Intent(getApplicationContext(), ToolBreakDownDasboradActivity.class);
                startActivity(lIntent);

            }
        });

    }


    /**
     * Loads a fixed remote image, cropped to fill the backdrop view. With no placeholder set, the
     * view stays as the layout defines it until the download finishes, or if it fails.
     */
    private void loadBackdrop() {


        Glide.with(this).load("https://www.consiliumglobalbusinessadvisors.com/hubfs/images/should_manufacturing_revenue_growth_have_retooling_just_like_the_plant.jpg?t=1534446719778").centerCrop().into(imageView);

    }
}
