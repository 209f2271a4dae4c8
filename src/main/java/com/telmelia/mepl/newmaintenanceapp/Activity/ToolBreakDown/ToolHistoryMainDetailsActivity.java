/*
 * Displays the tool history main details layout; it adds no behaviour beyond setting that content
 * view when created.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telmelia.mepl.newmaintenanceapp.R;

public class ToolHistoryMainDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_history_main_details);
    }
}
