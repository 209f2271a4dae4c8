/*
 * Sets up the tool breakdown dashboard by giving BaseDashboardActivity its layout and five tab
 * fragments, in the order of the layout's navigation items.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

import com.telmelia.mepl.newmaintenanceapp.Activity.BaseDashboardActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolDeliveryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolHistoryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolNewRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolPendingFragment;
import com.telmelia.mepl.newmaintenanceapp.R;

public class ToolBreakDownDasboradActivity extends BaseDashboardActivity {
    public ToolBreakDownDasboradActivity() {
        // The no-argument constructor is the one the system calls, so the tab classes are bound
        // here.
        super(R.layout.activity_tool_break_down_dasborad, ToolNewRequestFragment.class, ToolPendingFragment.class,
                ToolDeliveryFragment.class, ToolHistoryFragment.class, ToolNotificationFragment.class);
    }
}
