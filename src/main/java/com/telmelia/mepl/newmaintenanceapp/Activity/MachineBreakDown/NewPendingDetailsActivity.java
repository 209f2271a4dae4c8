/*
 * Reuses the new-request details screen for a pending entry, swapping in its own layout and
 * rewiring the two buttons. OK reads the four work texts, stops if any is blank, then runs the
 * update task only when a network is connected. Not OK just closes the screen.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.R;

/**
 * A pending (status 2) entry, shown as NewRequDetailsActivity shows a new one. Its layout has
 * EditTexts under the ids of the four work texts; OK sends them with status 3, Not OK closes.
 */
public class NewPendingDetailsActivity extends NewRequDetailsActivity {
    @Override
    public void setContentView(int layoutResID) {
        // Whatever id a caller passes is replaced by the pending layout, so an inherited
        // setContentView call inflates this screen and the later view lookups resolve against it.
        super.setContentView(R.layout.activity_new_pending_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtHeading.setText("Pending Request Details");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPDateAssyNuggetData lTask = new UPDateAssyNuggetData();
                lTask.lIntStauts = 3;
                // All four fields are read before the check, so every blank one gets its
                // "Required" mark at once rather than only the first.
                lTask.lStrWorkCarriedOut = getRequiredText(txtWorkCarriedOut);
                lTask.lStrSpareReplaced = getRequiredText(txtSpareReplaced);
                lTask.lStrCausesOfBD = getRequiredText(txtCausesOfBD);
                lTask.lStrActionPlan = getRequiredText(txtWActionPlan);
                // Text that is empty after trimming counts as missing, and the task is not run.
                if (lTask.lStrWorkCarriedOut.isEmpty() || lTask.lStrSpareReplaced.isEmpty() || lTask.lStrCausesOfBD.isEmpty() || lTask.lStrActionPlan.isEmpty()) {
                    return;
                }
                // The connection is checked only after the fields pass, so an offline user first
                // sees the field errors.
                if (cd.isConnectingToInternet()) {
                    lTask.execute();
                } else {
                    showAlertDialog(NewPendingDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
                }
            }
        });
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the trimmed text and marks the view when it is blank. For example, "  " returns ""
     * and sets the "Required" error.
     */
    String getRequiredText(TextView pTxtView) {
        String lStrText = pTxtView.getText().toString().trim();
        if (lStrText.isEmpty()) {
            pTxtView.setError("Required");
        }
        return lStrText;
    }
}
