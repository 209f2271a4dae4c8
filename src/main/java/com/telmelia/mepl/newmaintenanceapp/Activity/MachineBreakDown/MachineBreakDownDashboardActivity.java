/*
 * Sets up the machine breakdown dashboard by giving BaseDashboardActivity its layout and five tab
 * fragments. The order of the classes must match the orderInCategory of the layout's navigation
 * items, and the new-request tab at index 0 opens first.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

import com.telmelia.mepl.newmaintenanceapp.Activity.BaseDashboardActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineDeliveredFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineHistoryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineNewRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachinePendingRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.R;

public class MachineBreakDownDashboardActivity extends BaseDashboardActivity {
    public MachineBreakDownDashboardActivity() {
        // The system creates activities through this no-argument constructor, so the layout and
        // tab list are fixed here rather than read from the intent.
        super(R.layout.activity_machine_break_down_dashboard, MachineNewRequestFragment.class, MachinePendingRequestFragment.class,
                MachineDeliveredFragment.class, MachineHistoryFragment.class, MachineNotificationFragment.class);
    }
}
