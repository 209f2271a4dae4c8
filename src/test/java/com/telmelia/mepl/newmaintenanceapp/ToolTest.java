/*
 * Robolectric tests for the tool-breakdown screens: the dashboard tabs, new-request receive and
 * reject, pending-work entry with camera photos, delivered-tool acceptance, and the history search
 * with its cascading dropdowns. Each test reaches the dashboard from the menu and acts through
 * taps, dropdown picks and dialogs. It then reads ToolEntries and ToolAttachments rows back from
 * the service by TrnDate. MediaStandIn is a ContentProvider registered under the MediaStore
 * authority, and photo() answers the camera intent so that the test can see which gallery rows the
 * app queries or deletes. Several tests also remove entries, stop the service or destroy screens
 * during a load, to check that failures leave the screen open and that progress dialogs are
 * dismissed.
 */
package com.telmelia.mepl.newmaintenanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolBreakDownDasboradActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolDeliveryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolHistoryDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolImageArrayDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolNewReqDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolPendingDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolDeliveryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolHistoryFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolHistoryListActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolNewRequestFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolPendingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolTest extends AppTestBase {
    /**
     * Base64 image text: photo() decodes it into the capture file, and one test stores it as an
     * attachment's AttDocument.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mPQCDgBRwzEcQD+QxQBe9LLFQAAAABJRU5ErkJggg==";

    @Test
    public void dashboardShowsEachTab() {
        ToolBreakDownDasboradActivity dash = dashboard();
        assertTrue(shown(dash) instanceof ToolNewRequestFragment);
        assertTrue(tab(dash, R.id.navigation_pending) instanceof ToolPendingFragment);
        assertTrue(tab(dash, R.id.navigation_delivered) instanceof ToolDeliveryFragment);
        assertTrue(tab(dash, R.id.navigation_history) instanceof ToolHistoryFragment);
        Fragment note = tab(dash, R.id.navigation_notification);
        assertTrue(note instanceof ToolNotificationFragment);
        // The notification tab is also checked for a created view, not just for its fragment type.
        assertNotNull(note.getView());
        assertTrue(tab(dash, R.id.navigation_new) instanceof ToolNewRequestFragment);
    }

    @Test
    public void newRequestShowsDetailsAndIsReceivedOrRejected() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        // The dashboard opens on the new-request tab, so list(dash) finds that tab's list inside
        // the activity.
        assertEquals(2, list(dash).getAdapter().getCount());
        ToolNewReqDetailsActivity req = openRow(dash, 0, ToolNewReqDetailsActivity.class);
        // The machine code field shows the part name followed by the machine in brackets, with a
        // trailing space.
        assertEquals("Bracket LH ( PRS-01 Press 250T ) ", text(req, R.id.txtMachineCode));
        assertEquals("Burr above 0.2 mm", text(req, R.id.txtRemark));
        assertNotNull(((ImageView) req.findViewById(R.id.background_img)).getDrawable());
        assertEquals(1, grid(req));
        click(req, R.id.btn_ok);
        JSONObject row = row("ToolEntries", "TrnDate", "07/03/2026 09:10:00");
        // Receiving sets Status to "R" and stores the logged-in user as receiver, then the screen
        // finishes.
        assertEquals("R", row.getString("Status"));
        assertEquals("Ravi Kumar", row.getString("ReveivedByName"));
        assertTrue(req.isFinishing());

        // Row 0 is now the other entry, so the received one has left the reloaded list.
        ToolNewReqDetailsActivity other = openRow(next(req, ToolBreakDownDasboradActivity.class), 0, ToolNewReqDetailsActivity.class);
        assertEquals("Hinge Plate", text(other, R.id.txtMachineName));
        // The padded reason shows that the app trims the text before it stores Remark with Status
        // "Z".
        reject(other, "  Die cracked beyond repair ");
        row = row("ToolEntries", "TrnDate", "08/03/2026 13:25:00");
        assertEquals("Z", row.getString("Status"));
        assertEquals("Die cracked beyond repair", row.getString("Remark"));
    }

    @Test
    public void rejectWithoutReasonOnlyToasts() throws Exception {
        ToolNewReqDetailsActivity req = openRow(dashboard(), 0, ToolNewReqDetailsActivity.class);
        // A reason of spaces only counts as empty, so nothing is sent and the entry keeps Status
        // "E".
        reject(req, "   ");
        assertEquals("Please Enter Reason For Rejection ", ShadowToast.getTextOfLatestToast());
        assertEquals("E", row("ToolEntries", "TrnDate", "07/03/2026 09:10:00").getString("Status"));
        assertFalse(req.isFinishing());
    }

    @Test
    public void pendingWorkIsSubmittedWithUpToFivePhotos() throws Exception {
        // Seeds one stored attachment for the pending entry, so the image viewer has one image
        // before any photo is taken.
        service.table("ToolAttachments").put(new JSONObject().put("SiteCode", SITE).put("TrnDate", "03/03/2026 11:00:00")
                .put("DocName", "punch.jpg").put("AttDocument", PNG));
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_pending);
        ToolPendingDetailsActivity pend = openRow(dash, 0, ToolPendingDetailsActivity.class);
        assertEquals("Bracket LH ( PRS-01 Press 250T ) ", text(pend, R.id.txtMachineCode));
        // The causes dropdown adapter is filled with three choices when the screen loads.
        assertEquals(3, ((AutoCompleteTextView) pend.findViewById(R.id.spn_CausesOfBD)).getAdapter().getCount());
        click(pend, R.id.btn_view_image);
        assertEquals(1, grid(next(pend, ToolImageArrayDetailsActivity.class)));

        // Each photo adds one grid cell; the sixth camera press is refused before any intent is
        // started.
        for (int i = 1; i <= 5; i++) {
            photo(pend);
            assertEquals(i, grid(pend));
        }
        click(pend, R.id.btn_camera);
        assertEquals("You Can Not Capture More Than 5 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pend).getNextStartedActivity());

        pick(pend, R.id.spn_WorkCarriedOut, "Replaced punch");
        pick(pend, R.id.spn_SpareReplaced, "Punch");
        pick(pend, R.id.spn_CausesOfBD, "Misalignment");
        pick(pend, R.id.spn_WActionPlan, "Weekly inspection");
        click(pend, R.id.btn_ok);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject row = row("ToolEntries", "TrnDate", "03/03/2026 11:00:00");
        assertEquals("W", row.getString("Status"));
        assertEquals("Replaced punch|Punch|Misalignment|Weekly inspection", row.getString("WorkCarriedOut") + "|"
                + row.getString("SpareReplaced") + "|" + row.getString("CauseOfBD") + "|" + row.getString("ActionPlan"));
        assertEquals("Ravi Kumar", row.getString("WorkDoneByName"));
        // Six attachments: the seeded one plus the five photos sent with the save.
        assertEquals(6, attachments("03/03/2026 11:00:00"));
        // The photo saved as image5.png carries the pending entry's TrnDate.
        assertEquals("03/03/2026 11:00:00", row("ToolAttachments", "DocName", "image5.png").getString("TrnDate"));
        next(pend, ToolBreakDownDasboradActivity.class);
    }

    @Test
    public void pendingFormNeedsEveryChoiceAndTheOtherTexts() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_pending);
        ToolPendingDetailsActivity pend = openRow(dash, 0, ToolPendingDetailsActivity.class);
        // Submitting with nothing chosen flags all four dropdowns and leaves Status at "R".
        click(pend, R.id.btn_ok);
        for (int id : new int[]{R.id.spn_WorkCarriedOut, R.id.spn_SpareReplaced, R.id.spn_CausesOfBD, R.id.spn_WActionPlan})
            assertNotNull(((TextView) pend.findViewById(id)).getError());
        assertEquals("R", row("ToolEntries", "TrnDate", "03/03/2026 11:00:00").getString("Status"));

        pick(pend, R.id.spn_WorkCarriedOut, "Other");
        pick(pend, R.id.spn_SpareReplaced, "Other");
        pick(pend, R.id.spn_CausesOfBD, "Other");
        pick(pend, R.id.spn_WActionPlan, "Other");
        // Choosing "Other" reveals the matching free-text field; the others follow the same
        // pattern.
        assertTrue(pend.findViewById(R.id.Edit_WorkReason).isShown());
        type(pend, R.id.Edit_WorkReason, " Polished punch ");
        type(pend, R.id.Edit_SpareReplaced, "Guide bush");
        type(pend, R.id.Edit_CBDReason, "Slug pulling");
        // Only the action-plan text is still empty, so only it is flagged and nothing is saved.
        click(pend, R.id.btn_ok);
        assertNotNull(((EditText) pend.findViewById(R.id.Edit_ActionPlan)).getError());
        assertEquals("R", row("ToolEntries", "TrnDate", "03/03/2026 11:00:00").getString("Status"));

        type(pend, R.id.Edit_ActionPlan, "Check clearance");
        click(pend, R.id.btn_ok);
        JSONObject row = row("ToolEntries", "TrnDate", "03/03/2026 11:00:00");
        assertEquals("W", row.getString("Status"));
        // The typed texts replace the word "Other" in the saved row, and the surrounding spaces
        // are trimmed.
        assertEquals("Polished punch|Guide bush|Slug pulling|Check clearance", row.getString("WorkCarriedOut") + "|"
                + row.getString("SpareReplaced") + "|" + row.getString("CauseOfBD") + "|" + row.getString("ActionPlan"));
    }

    @Test
    public void deliveredToolShowsDetailsAndIsAccepted() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_delivered);
        // The delivered tab lists three entries; row 0 is the one accepted below.
        assertEquals(3, list(dash).getAdapter().getCount());
        ToolDeliveryDetailsActivity del = openRow(dash, 0, ToolDeliveryDetailsActivity.class);
        assertEquals("Reground die", text(del, R.id.txtWorkCarriedOut));
        assertEquals("Meena Iyer", text(del, R.id.txtHDEmpName));
        assertNotNull(((ImageView) del.findViewById(R.id.background_img)).getDrawable());
        assertEquals(2, grid(del));
        click(del, R.id.btn_ok);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject row = row("ToolEntries", "TrnDate", "27/02/2026 15:45:00");
        // Accepting sets Status to "A", records the verifier and finishes the screen.
        assertEquals("A", row.getString("Status"));
        assertEquals("Ravi Kumar", row.getString("VerifiedByName"));
        assertTrue(del.isFinishing());
    }

    @Test
    public void historyListsTheToolsRecordsInTheDateRange() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_history);
        pick(dash, R.id.spn_costcenter, "TOOL-ROOM-A");
        // Choosing a sub cost centre fills the part description, and choosing an operation fills
        // the tool code.
        pick(dash, R.id.spn_subcostcenter, "PN-7001");
        assertEquals("Bracket LH", text(dash, R.id.txt_partdesc));
        pick(dash, R.id.spn_Operation, "Blanking");
        assertEquals("T-9001", text(dash, R.id.txt_toolcode));
        date(dash, R.id.btn_Date_Picker, 2026, 1, 1);
        // date() takes a zero-based month, so month 1 with day 28 shows as "28/02/yyyy".
        date(dash, R.id.btn_From_Date_Picker, 2026, 1, 28);
        assertEquals("28/02/2026", text(dash, R.id.btn_From_Date_Picker));
        click(dash, R.id.btn_NuggestTestReport_Submit);
        ToolHistoryDetailsActivity hist = next(dash, ToolHistoryDetailsActivity.class);
        assertEquals(1, list(hist).getAdapter().getCount());
        ToolDeliveryDetailsActivity det = openRow(hist, 0, ToolDeliveryDetailsActivity.class);
        assertEquals("Part cracked", text(det, R.id.txtRemark));
        assertEquals(1, grid(det));
    }

    @Test
    public void historyChecksDateOrderAndChoices() {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_history);
        date(dash, R.id.btn_Date_Picker, 2026, 2, 5);
        date(dash, R.id.btn_From_Date_Picker, 2026, 2, 1);
        click(dash, R.id.btn_NuggestTestReport_Submit);
        // The order check refuses a btn_Date_Picker date later than the btn_From_Date_Picker date.
        assertEquals("From-Date Should Be Lessthan or Equal To To-Date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());

        date(dash, R.id.btn_From_Date_Picker, 2026, 2, 5);
        int[] ids = {R.id.spn_costcenter, R.id.spn_subcostcenter, R.id.spn_Operation};
        String[] picks = {"TOOL-ROOM-B", "PN-7003", "Forming"};
        // Each submit flags the first choice still missing and starts nothing; picking it then
        // moves the check on to the next one.
        for (int i = 0; i < ids.length; i++) {
            click(dash, R.id.btn_NuggestTestReport_Submit);
            assertNotNull(((TextView) dash.findViewById(ids[i])).getError());
            assertNull(shadowOf(dash).getNextStartedActivity());
            pick(dash, ids[i], picks[i]);
        }
        click(dash, R.id.btn_NuggestTestReport_Submit);
        next(dash, ToolHistoryDetailsActivity.class);
    }

    @Test
    public void failedUpdatesStayOnTheScreen() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        ToolNewReqDetailsActivity req = openRow(dash, 0, ToolNewReqDetailsActivity.class);
        // The rename happens after the screen has loaded, so the following update finds no entry.
        gone("07/03/2026 09:10:00");
        click(req, R.id.btn_ok);
        failed(req);
        // Reject is retried on the same screen, which shows that the failed receive left it
        // usable.
        reject(req, "Die cracked");
        failed(req);

        tab(dash, R.id.navigation_pending);
        ToolPendingDetailsActivity pend = openRow(dash, 0, ToolPendingDetailsActivity.class);
        gone("03/03/2026 11:00:00");
        // Every dropdown is set to "Other" and every text is typed, so the form passes validation
        // and the failure comes from the missing entry.
        for (int id : new int[]{R.id.spn_WorkCarriedOut, R.id.spn_SpareReplaced, R.id.spn_CausesOfBD, R.id.spn_WActionPlan})
            pick(pend, id, "Other");
        for (int id : new int[]{R.id.Edit_WorkReason, R.id.Edit_SpareReplaced, R.id.Edit_CBDReason, R.id.Edit_ActionPlan})
            type(pend, id, "Typed");
        click(pend, R.id.btn_ok);
        failed(pend);

        tab(dash, R.id.navigation_delivered);
        ToolDeliveryDetailsActivity del = openRow(dash, 0, ToolDeliveryDetailsActivity.class);
        gone("27/02/2026 15:45:00");
        click(del, R.id.btn_ok);
        failed(del);
    }

    @Test
    public void photoRemovesOnlyItsOwnGalleryEntry() throws Exception {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_pending);
        ToolPendingDetailsActivity pend = openRow(dash, 0, ToolPendingDetailsActivity.class);
        // Clears the shared static rows so that entries from earlier photo() calls cannot affect
        // the check.
        MediaStandIn.ROWS.clear();
        MediaStandIn.ROWS.add(new String[]{"1", "/sdcard/DCIM/family.jpg"});
        photo(pend);
        // The app deleted only the row whose path is its own capture, and the unrelated gallery
        // row survives.
        assertEquals("[/sdcard/DCIM/family.jpg]", Arrays.toString(MediaStandIn.ROWS.stream().map(r -> r[1]).toArray()));
    }

    @Test
    public void historyDropdownsAreToldOfNewRows() {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_history);
        int[] changes = new int[1];
        // One observer watches both adapters, so the count shows how many dropdowns were told of
        // new rows in total.
        DataSetObserver o = new DataSetObserver() {
            public void onChanged() { changes[0]++; }
        };
        for (int id : new int[]{R.id.spn_subcostcenter, R.id.spn_Operation})
            ((AutoCompleteTextView) dash.findViewById(id)).getAdapter().registerDataSetObserver(o);
        pick(dash, R.id.spn_costcenter, "TOOL-ROOM-A");
        // The cost-centre pick notifies only the sub-cost-centre adapter, once.
        assertEquals(1, changes[0]);
        pick(dash, R.id.spn_subcostcenter, "PN-7001");
        // The sub-cost-centre pick then notifies the operation adapter, once.
        assertEquals(2, changes[0]);
    }

    @Test
    public void tabsLeftWhileLoadingReleaseTheirDialogs() {
        ToolBreakDownDasboradActivity dash = dashboard();
        tab(dash, R.id.navigation_history);
        pick(dash, R.id.spn_costcenter, "TOOL-ROOM-A");
        pick(dash, R.id.spn_subcostcenter, "PN-7001");
        // choose() rather than pick() leaves the load started by the operation pick still pending
        // when the tab is left.
        choose(dash, R.id.spn_Operation, "Blanking");
        leave(dash, R.id.navigation_notification);
        idle();
        service.stop(); // the network goes: each load below ends in its failure after its tab is left
        for (int item : new int[]{R.id.navigation_pending, R.id.navigation_delivered, R.id.navigation_new, R.id.navigation_notification})
            leave(dash, item);
        idle();
    }

    @Test
    public void screensClosedWhileLoadingReleaseTheirDialogs() throws Exception {
        login();
        // The entry with Status "R" and the lStrTrnDate extra give each screen the data it reads
        // on create.
        Intent data = new Intent().putExtra("DataPassing", row("ToolEntries", "Status", "R").toString())
                .putExtra("lStrTrnDate", "03/03/2026 11:00:00");
        for (Class<? extends Activity> type : Arrays.asList(ToolHistoryDetailsActivity.class, ToolPendingDetailsActivity.class, ToolNewReqDetailsActivity.class,
                ToolDeliveryDetailsActivity.class, ToolImageArrayDetailsActivity.class, ToolHistoryListActivity.class)) {
            // create() alone runs onCreate, where each screen starts its load and shows its
            // dialog.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, data).create();
            Dialog d = ShadowDialog.getLatestDialog();
            int shown = ShadowDialog.getShownDialogs().size();
            screen.destroy();
            assertFalse(d.isShowing());
            idle();
            // The number of shown dialogs is unchanged after the pending work runs, so a load
            // finishing after destroy opens no new dialog.
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        }
    }

    /** The record changes on the server (another user, say), so the next update finds no entry. */
    private void gone(String trnDate) throws Exception {
        // Changing the key rather than deleting the row keeps the table size the same while
        // lookups by the old TrnDate find nothing.
        row("ToolEntries", "TrnDate", trnDate).put("TrnDate", "01/01/2026 00:00:00");
    }

    private static void failed(Activity a) {
        // showedToast checks every toast since the last reset, not only the latest one.
        assertTrue(ShadowToast.showedToast("Entry not found"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Resetting lets the next call check only the toasts from its own update.
        ShadowToast.reset();
    }

    /** Switches tab as a tap does; the left tab's progress dialog must go with it. */
    private static void leave(AppCompatActivity a, int item) {
        // Captures the left tab's dialog before the switch, while it is still the latest one
        // shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Runs only the fragment transaction, not the looper, so the dialog must be dismissed by
        // the tab switch itself rather than by a load that finishes later.
        a.getSupportFragmentManager().executePendingTransactions();
        assertFalse(d.isShowing());
    }

    private ToolBreakDownDasboradActivity dashboard() {
        MenuScreenActivity menu = login();
        // This menu card opens the tool dashboard.
        click(menu, R.id.crd_machine_report);
        return next(menu, ToolBreakDownDasboradActivity.class);
    }

    private static Fragment shown(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static Fragment tab(AppCompatActivity a, int item) {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(item);
        // idle() lets the new tab's fragment and its load settle before the frame container is
        // read.
        idle();
        return shown(a);
    }

    private int attachments(String trnDate) throws Exception {
        // Linear count over the attachment table; rows of other entries are skipped.
        int n = 0;
        for (int i = 0; i < service.table("ToolAttachments").length(); i++)
            n += trnDate.equals(service.table("ToolAttachments").getJSONObject(i).getString("TrnDate")) ? 1 : 0;
        return n;
    }

    private static ListView list(Activity a) {
        // Looks the list up on the activity, so it finds the list of whichever tab or screen is
        // showing.
        return (ListView) a.findViewById(R.id.list_records);
    }

    private static int grid(Activity a) {
        return ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T openRow(Activity a, int pos, Class<T> type) {
        ListView l = list(a);
        // Builds the row from the adapter, so it works without a layout pass; unlike MachineTest,
        // no title is checked.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        idle();
        return next(a, type);
    }

    /** Picks a dropdown entry the way a tap on the suggestion list does. */
    private static void pick(Activity a, int id, String value) {
        // The extra idle() runs whatever the tap started, such as the load of the next dropdown.
        choose(a, id, value);
        idle();
    }

    /** The same tap, with the results of what it starts still pending. */
    private static void choose(Activity a, int id, String value) {
        AutoCompleteTextView v = (AutoCompleteTextView) a.findViewById(id);
        // The index is found in the adapter before the popup is shown; a value not in the list
        // ends in an exception from getItem.
        ListAdapter ad = v.getAdapter();
        int i = 0;
        while (!value.equals(ad.getItem(i)))
            i++;
        v.showDropDown();
        idle();
        // The popup's ListView exists only while the popup is shown, so this guards the reflection
        // read below.
        assertTrue(v.isPopupShowing());
        // Reads the private mPopup field to click the real suggestion row, which fires the app's
        // item-click listener.
        ListView l = ((ListPopupWindow) ReflectionHelpers.getField(v, "mPopup")).getListView();
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    private static void reject(Activity req, String reason) {
        // The reason is typed into the dialog's input field, then OK is pressed.
        click(req, R.id.btn_Not_Ok);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(reason);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets a date in the picker the button opens and presses Set (month from 0). */
    private static void date(Activity a, int button, int year, int month, int day) {
        click(a, button);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.dtp_date)).updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The device's media store: rows {_id, _data}, selected by one "column=value" or "column=?" test. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Static, so the rows outlive a provider instance and are shared across tests unless a
         * test clears them.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        static boolean match(String[] r, String s, String[] a) {
            // A null selection matches every row; otherwise the text splits on "=" into column and
            // value.
            String[] cv = s == null ? null : s.split("=");
            // A column named _id compares r[0], and any other column compares r[1]; "?" takes
            // a[0], so "_id=?" with args {"9"} matches the row whose id is "9".
            return cv == null || r[cv[0].equals("_id") ? 0 : 1].equals(cv[1].equals("?") ? a[0] : cv[1]);
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor's columns follow the requested projection, and add(column, value) drops
            // any column it does not include.
            MatrixCursor c = new MatrixCursor(p);
            for (String[] r : ROWS)
                if (match(r, s, a)) c.newRow().add("_id", r[0]).add("_data", r[1]);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        /**
         * Returns the number of rows removed, found by comparing the size before and after.
         */
        public int delete(Uri u, String s, String[] a) {
            int n = ROWS.size();
            ROWS.removeIf(r -> match(r, s, a));
            return n - ROWS.size();
        }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Presses the camera button and answers as a camera does: the photo written to the EXTRA_OUTPUT file, listed first in the media store. */
    private static void photo(Activity a) throws Exception {
        // Registers the provider on each call so that the media authority resolves to it whenever
        // a photo is taken.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        click(a, R.id.btn_camera);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a file path; the decoded image is written there as the capture would
        // be.
        Files.write(new File(out.getPath()).toPath(), Base64.decode(PNG, 0));
        // Added first with id 9 plus the current size, so with one row already present the new id
        // is "10" and ids stay distinct.
        MediaStandIn.ROWS.add(0, new String[]{"" + (9 + MediaStandIn.ROWS.size()), out.getPath()});
        // RESULT_OK with no data intent, so the EXTRA_OUTPUT file and the provider rows are the
        // only record of the photo.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }
}
