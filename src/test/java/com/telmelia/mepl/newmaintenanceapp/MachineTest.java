/*
 * Robolectric tests that walk the machine-breakdown screens from the menu through the
 * bottom-navigation dashboard into each detail screen, and check both what they show and what they
 * write back to the service tables. Each test logs in through AppTestBase and reaches the
 * dashboard through dashboard(). It drives taps and dialogs, runs queued work with idle(), and
 * then reads the MachineEntries row by its TrnDate key through entry(). The helpers here locate
 * the fragment in the frame container, open list rows after checking their title, and count grid
 * images. Tests that need the service to fail change its table or stop it within the test itself.
 */
package com.telmelia.mepl.newmaintenanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.DeliveryDeatilsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.HistoryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.HistoryListActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.MachineBreakDownDashboardActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.MachineImageArrayActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewPendingDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewRequDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineDeliveredFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineHistoryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineNewRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachinePendingRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.Utils.cCtrlDateTimePicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MachineTest extends AppTestBase {
    /**
     * TrnDate keys of the seeded new and pending entries, used by entry() to look up the row each
     * flow updates.
     */
    static final String NEW = "05/03/2026 08:15:00", PENDING = "02/03/2026 10:05:00";

    /**
     * Logs in, then taps the menu card that opens the machine dashboard, whose first tab is the
     * new-request list.
     */
    MachineBreakDownDashboardActivity dashboard() {
        Activity menu = login();
        click(menu, R.id.crd_assignmanpower);
        return next(menu, MachineBreakDownDashboardActivity.class);
    }

    /**
     * Selecting the item fires the same listener as a tap; idle() lets the fragment transaction
     * and its load finish before the frame container is read.
     */
    static Fragment tab(MachineBreakDownDashboardActivity dash, int id) {
        ((BottomNavigationView) dash.findViewById(R.id.navigation)).setSelectedItemId(id);
        idle();
        return shown(dash);
    }

    static Fragment shown(MachineBreakDownDashboardActivity dash) {
        // Returns whatever fragment currently fills frame_container, so it reflects the last
        // committed tab switch only.
        return dash.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static ListView list(Fragment fragment) {
        // Needs the fragment's view to exist; calling it before the tab is shown would fail on a
        // null view.
        return (ListView) fragment.getView().findViewById(R.id.list_records);
    }

    static <T extends Activity> T openRow(Fragment fragment, int pos, String title, Class<T> type) {
        // Uses the fragment's host activity as the source whose next started activity is read.
        return openRow(fragment.getActivity(), list(fragment), pos, title, type);
    }

    /** Taps row pos of the list, after checking the title the row shows. */
    static <T extends Activity> T openRow(Activity from, ListView list, int pos, String title, Class<T> type) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so this
        // works even when the ListView was never laid out; pos doubles as the item id passed to
        // the click.
        View row = list.getAdapter().getView(pos, null, list);
        assertEquals(title, text(row.findViewById(R.id.tvtitle)));
        list.performItemClick(row, pos, pos);
        return next(from, type);
    }

    static String text(Object view) {
        // Casts the view, so it fails fast if an id points at something other than a TextView.
        return ((TextView) view).getText().toString();
    }

    static int images(Activity activity) {
        // Counts adapter entries, not drawn cells, so it reports how many images the screen
        // loaded.
        return ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    JSONObject entry(String trnDate) throws Exception {
        // Reads the live row from the service, so a status written by the app shows up here at
        // once.
        return row("MachineEntries", "TrnDate", trnDate);
    }

    @Test
    public void dashboardSwitchesTabs() {
        MachineBreakDownDashboardActivity dash = dashboard();
        // The new-request fragment is the default tab; the cycle ends back on it to show that
        // returning to a tab replaces the fragment again.
        assertTrue(shown(dash) instanceof MachineNewRequestFragment);
        assertTrue(tab(dash, R.id.navigation_pending) instanceof MachinePendingRequestFragment);
        assertTrue(tab(dash, R.id.navigation_delivered) instanceof MachineDeliveredFragment);
        assertTrue(tab(dash, R.id.navigation_history) instanceof MachineHistoryFragment);
        assertTrue(tab(dash, R.id.navigation_notification) instanceof MachineNotificationFragment);
        assertTrue(tab(dash, R.id.navigation_new) instanceof MachineNewRequestFragment);
    }

    @Test
    public void newRequestIsAccepted() throws Exception {
        Fragment requests = shown(dashboard());
        // Two new entries are seeded; row 0 is the one keyed by NEW.
        assertEquals(2, list(requests).getAdapter().getCount());
        NewRequDetailsActivity details = openRow(requests, 0, "PRS-01 Press 250T", NewRequDetailsActivity.class);
        assertEquals("Ram not returning", text(details.findViewById(R.id.txtBDReason)));
        assertEquals("Suresh Patil", text(details.findViewById(R.id.txt_ProductReqEmpName)));
        assertEquals(2, images(details));
        click(details, R.id.btn_ok);
        // Accepting moves Status from the value 1 checked in the reject test to 2 and records the
        // logged-in user as receiver.
        JSONObject e = entry(NEW);
        assertEquals(2, e.getInt("Status"));
        assertEquals("Ravi Kumar", e.getString("MainReciEmpName"));
        next(details, MachineBreakDownDashboardActivity.class);
    }

    @Test
    public void newRequestIsRejectedOnlyWithAReason() throws Exception {
        NewRequDetailsActivity details = openRow(shown(dashboard()), 0, "PRS-01 Press 250T", NewRequDetailsActivity.class);
        click(details, R.id.btn_Not_Ok);
        // The rejection reason is typed into this dialog's input field; pressing OK with it empty
        // must not reach the service.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please Enter Reason For Rejection ", ShadowToast.getTextOfLatestToast());
        // The toast alone is the outcome: Status is untouched and no screen is started.
        assertEquals(1, entry(NEW).getInt("Status"));
        assertNull(shadowOf(details).getNextStartedActivity());

        click(details, R.id.btn_Not_Ok);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("  Not a machine fault ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject e = entry(NEW);
        assertEquals(6, e.getInt("Status"));
        assertEquals("Not a machine fault", e.getString("Remark"));
        next(details, MachineBreakDownDashboardActivity.class);
    }

    @Test
    public void pendingRequestIsMadeReady() throws Exception {
        MachineBreakDownDashboardActivity dash = dashboard();
        // Row 0 of the pending tab is the entry keyed by PENDING.
        NewPendingDetailsActivity details = openRow(tab(dash, R.id.navigation_pending), 0, "PRS-02 Press 400T", NewPendingDetailsActivity.class);
        assertEquals("Hydraulic oil leak", text(details.findViewById(R.id.txtBDReason)));
        assertEquals("Ravi Kumar", text(details.findViewById(R.id.txtMainReciEmpName)));
        assertEquals(1, images(details));
        type(details, R.id.txtWorkCarriedOut, "Seal replaced");
        type(details, R.id.txtSpareReplaced, "Seal kit");
        type(details, R.id.txtCausesOfBD, "Worn seal");
        type(details, R.id.txtWActionPlan, "Check seals monthly");
        click(details, R.id.btn_ok);
        JSONObject e = entry(PENDING);
        // Saving the four work texts moves Status from 2 to 3.
        assertEquals(3, e.getInt("Status"));
        assertEquals("Seal replaced", e.getString("WorkCarriedOut"));
        assertEquals("Seal kit", e.getString("SpareReplaced"));
        assertEquals("Worn seal", e.getString("CausesOfBD"));
        assertEquals("Check seals monthly", e.getString("ActionPlan"));
        next(details, MachineBreakDownDashboardActivity.class);
    }

    @Test
    public void pendingRequestNeedsAllFourWorkTexts() throws Exception {
        NewPendingDetailsActivity details = openRow(tab(dashboard(), R.id.navigation_pending), 0, "PRS-02 Press 400T", NewPendingDetailsActivity.class);
        // Each pass blanks one field with spaces and fills the other three, so each field is
        // checked on its own and whitespace alone counts as empty.
        int[] ids = {R.id.txtWorkCarriedOut, R.id.txtSpareReplaced, R.id.txtCausesOfBD, R.id.txtWActionPlan};
        for (int empty : ids) {
            for (int id : ids) {
                type(details, id, id == empty ? "  " : "done");
            }
            click(details, R.id.btn_ok);
            // getError() returns a CharSequence; String.valueOf turns a missing error into "null",
            // so the assert fails cleanly instead of throwing.
            assertEquals("Required", String.valueOf(((EditText) details.findViewById(empty)).getError()));
            assertEquals(2, entry(PENDING).getInt("Status"));
        }
        // The second button only closes the screen and writes nothing.
        click(details, R.id.btn_Not_Ok);
        assertTrue(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void deliveredRequestShowsItsDetailsAndImages() {
        // Read-only screen: the test only checks the shown fields and the image count.
        DeliveryDeatilsActivity details = openRow(tab(dashboard(), R.id.navigation_delivered), 0, "PRS-02 Press 400T", DeliveryDeatilsActivity.class);
        assertEquals("Die clamp loose", text(details.findViewById(R.id.txtBDReason)));
        assertEquals("Bolt replaced", text(details.findViewById(R.id.txtWorkCarriedOut)));
        assertEquals(1, images(details));
    }

    /** Opens the date picker from the given button, picks the day and presses Set. */
    static void pickDate(Fragment history, int button, int year, int month, int day) {
        // The button opens a cCtrlDateTimePicker dialog, taken here as the latest dialog shown.
        history.getView().findViewById(button).performClick();
        cCtrlDateTimePicker picker = (cCtrlDateTimePicker) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dtp_date)).updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void choose(Fragment history, int id, String text) {
        AutoCompleteTextView field = (AutoCompleteTextView) history.getView().findViewById(id);
        // Showing the drop-down and idling lets the adapter finish filtering before its items are
        // read.
        field.showDropDown();
        idle();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // Every matching item is selected in turn, so the last match wins; the assert below
            // catches a value that was never found.
            if (text.equals(field.getAdapter().getItem(i))) {
                field.setListSelection(i);
            }
        }
        // performCompletion applies the list selection as if the suggestion had been tapped.
        field.performCompletion();
        idle();
        assertEquals(text, field.getText().toString());
    }

    @Test
    public void historyListsClosedEntriesAndTheirImages() {
        MachineBreakDownDashboardActivity dash = dashboard();
        Fragment history = tab(dash, R.id.navigation_history);
        choose(history, R.id.spn_costcenter, "Press Shop");
        choose(history, R.id.spn_subcostcenter, "PRS-01 Press 250T");
        // From and To are set to the same day, which the order check accepts.
        pickDate(history, R.id.btn_Date_Picker, 2026, 2, 10);
        pickDate(history, R.id.btn_TO_Date_Picker, 2026, 2, 10);
        assertEquals("10/02/2026", text(history.getView().findViewById(R.id.btn_Date_Picker)));
        assertEquals("10/02/2026", text(history.getView().findViewById(R.id.btn_TO_Date_Picker)));
        history.getView().findViewById(R.id.btn_Submit).performClick();
        HistoryListActivity list = next(dash, HistoryListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list_records);
        // Only one closed entry falls in that cost centre, machine and day.
        assertEquals(1, rows.getAdapter().getCount());
        HistoryDetailsActivity details = openRow(list, rows, 0, "PRS-01 Press 250T", HistoryDetailsActivity.class);
        assertEquals("Clutch adjusted", text(details.findViewById(R.id.txtWorkCarriedOut)));
        assertEquals("3:30", text(details.findViewById(R.id.txt_LossTime)));
        click(details, R.id.btn_view_image);
        assertEquals(2, images(next(details, MachineImageArrayActivity.class)));
        // The chosen cost centre (stored as CostId) now scopes the request lists.
        Fragment requests = tab(dash, R.id.navigation_new);
        assertEquals(1, list(requests).getAdapter().getCount());
        openRow(requests, 0, "PRS-01 Press 250T", NewRequDetailsActivity.class);
    }

    @Test
    public void historyNeedsDatesInOrderAndACostCentre() {
        MachineBreakDownDashboardActivity dash = dashboard();
        Fragment history = tab(dash, R.id.navigation_history);
        // A From date one day after the To date must be refused with a toast and no screen
        // started.
        pickDate(history, R.id.btn_Date_Picker, 2026, 3, 2);
        pickDate(history, R.id.btn_TO_Date_Picker, 2026, 3, 1);
        history.getView().findViewById(R.id.btn_Submit).performClick();
        assertEquals("From-Date Should Be Less than or Equal To To-Date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());

        // A picker opened with a value writes into the view that its id names, not the one picked last.
        pickDate(history, R.id.btn_Date_Picker, 2026, 3, 2);
        ((MachineHistoryFragment) history).DateTimePickerShow(1, "dd/MM/yyyy", R.layout.fragment_machine_history, R.id.btn_TO_Date_Picker, "05/03/2026");
        ((cCtrlDateTimePicker) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05/03/2026", text(history.getView().findViewById(R.id.btn_TO_Date_Picker)));
        assertEquals("02/03/2026", text(history.getView().findViewById(R.id.btn_Date_Picker)));

        // With both dates now on the same day, the order check passes, so only the cost-centre
        // check is left.
        pickDate(history, R.id.btn_TO_Date_Picker, 2026, 3, 2);
        history.getView().findViewById(R.id.btn_Submit).performClick();
        AutoCompleteTextView costCentre = (AutoCompleteTextView) history.getView().findViewById(R.id.spn_costcenter);
        // The missing cost centre is reported as an error on its field, not as a toast.
        assertEquals("Please Select Cost Center", String.valueOf(costCentre.getError()));
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void failedAcceptOrRejectIsShownAndKeepsTheScreen() throws Exception {
        NewRequDetailsActivity details = openRow(shown(dashboard()), 0, "PRS-01 Press 250T", NewRequDetailsActivity.class);
        // The row is taken out of the table only after the details screen has loaded its data.
        service.table("MachineEntries").remove(0); // the entry is gone from the service
        click(details, R.id.btn_ok);
        assertEquals("Entry not found", ShadowToast.getTextOfLatestToast());
        // With the service stopped, both the accept and the reject calls fail at the transport.
        service.stop();
        click(details, R.id.btn_ok);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        // Clears the toast so the next check cannot pass on the accept failure.
        ShadowToast.reset();
        click(details, R.id.btn_Not_Ok);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("Not a machine fault");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        // On failure the screen stays open, so the user can retry.
        assertFalse(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void loadingDialogsGoWithTheirScreens() throws Exception {
        MachineBreakDownDashboardActivity dash = dashboard();
        List<Runnable> loads = new ArrayList<>();
        // Captures each AsyncTask runnable instead of running it, so every loading dialog is still
        // up when its screen goes away.
        ShadowPausedAsyncTask.overrideExecutor(loads::add); // the loads finish only after their screens are gone
        for (int id : new int[]{R.id.navigation_pending, R.id.navigation_delivered, R.id.navigation_history, R.id.navigation_new}) {
            tab(dash, id);
            Dialog loading = ShadowDialog.getLatestDialog();
            // Leaving the tab must dismiss the loading dialog it opened.
            tab(dash, R.id.navigation_notification);
            assertFalse(loading.isShowing());
        }
        // Detail screens read their entry as JSON text from the DataPassing extra.
        Intent data = new Intent().putExtra("DataPassing", entry(NEW).toString());
        for (Class<? extends Activity> type : new Class[]{NewRequDetailsActivity.class, DeliveryDeatilsActivity.class,
                HistoryListActivity.class, MachineImageArrayActivity.class}) {
            // setup() runs the lifecycle through resume, which is where each screen opens its
            // loading dialog.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, data).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            screen.pause().stop().destroy(); // as a rotation does
            assertFalse(loading.isShowing());
        }
        // Running the held loads only after their screens are destroyed, then idling, makes the
        // test fail on any exception their completion raises.
        loads.forEach(Runnable::run);
        idle();
    }

    @Test
    public void historyDropsTheSubCostCentreOfAnotherCostCentre() {
        MachineBreakDownDashboardActivity dash = dashboard();
        Fragment history = tab(dash, R.id.navigation_history);
        choose(history, R.id.spn_costcenter, "Press Shop");
        choose(history, R.id.spn_subcostcenter, "PRS-01 Press 250T");
        // Changing the cost centre after a sub cost centre was chosen must clear that sub choice.
        choose(history, R.id.spn_costcenter, "Weld Shop");
        pickDate(history, R.id.btn_Date_Picker, 2026, 1, 20);
        pickDate(history, R.id.btn_TO_Date_Picker, 2026, 1, 20);
        history.getView().findViewById(R.id.btn_Submit).performClick();
        HistoryListActivity list = next(dash, HistoryListActivity.class);
        // The one result belongs to the second cost centre, which shows the earlier sub cost
        // centre was not sent with the search.
        openRow(list, (ListView) list.findViewById(R.id.list_records), 0, "WLD-01 Spot Welder", HistoryDetailsActivity.class);
    }
}
