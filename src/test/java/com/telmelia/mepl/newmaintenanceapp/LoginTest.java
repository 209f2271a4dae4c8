/*
 * Robolectric tests that drive the login screen, the menu and both dashboards through typed text
 * and clicks against the local service started by AppTestBase. They check screens, dialogs, stored
 * DataHolder values and the service's tables. The private helpers read back what a user would see:
 * a field's error, the latest alert title, text anywhere in a view tree, the fragment in
 * frame_container and whether a photo loaded. Because AsyncTasks run inline and click idles the
 * main looper, each step's service call and screen update finish before the next assertion runs.
 */
package com.telmelia.mepl.newmaintenanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.MachineBreakDownDashboardActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown.NewRequDetailsActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown.ToolBreakDownDasboradActivity;
import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.ProfileFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.SettingsFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment.MachineNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment.ToolNotificationFragment;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;
import com.telmelia.mepl.newmaintenanceapp.glvars.GlVars;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Reads the same preferences store the app writes, so tests can check what login and settings
     * saved.
     */
    private final DataHolder holder = new DataHolder(RuntimeEnvironment.getApplication());

    /** Opens the login screen, types the three codes and clicks Login. */
    private static LoginActivity signIn(String site, String user, String password) {
        // setup() runs create, start and resume, so the fields exist and can be typed into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_SiteCode, site);
        type(login, R.id.edt_Username, user);
        type(login, R.id.edt_Password, password);
        // click idles the main looper, so the login call and its outcome are complete when this
        // returns.
        click(login, R.id.btn_Login_Sining);
        return login;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String errorOf(View field) {
        CharSequence error = ((EditText) field).getError();
        // null means the field shows no error.
        return error == null ? null : error.toString();
    }

    private static String alertTitle() {
        // Returns the last alert shown during this test, or null if none was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    private static boolean showsText(View view, String text) {
        // Searches the tree depth-first with contains, so a message inside longer text, such as a
        // Snackbar's, still matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static Fragment shown(AppCompatActivity dashboard) {
        // Idles first so a pending replace committed by loadFragment is applied before the lookup.
        idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Waits for Glide to put a picture that is not a resource (such as the placeholder) into the view. */
    private static boolean showsPhoto(ImageView image) throws InterruptedException {
        // Polls up to 100 times with 20 ms pauses, about two seconds, because the picture loads
        // off the main thread.
        for (int i = 0; i < 100; i++) {
            idle();
            if (image.getDrawable() instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() <= 0) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void settingsDialogNeedsEachPieceStoresTheLinkAndHidesTheFab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.fab).getVisibility());
        click(login, R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] pieces = {"localhost:" + service.port(), "API", "Handler"};
        int[] fields = {R.id.edt_ipaddress, R.id.edt_api_name, R.id.edt_Handler};
        String[] errors = {"Enter IP Address", "Enter API Name", "Enter Handler Name"};
        // Each pass clicks Save with only the earlier fields filled. The error moves to the next
        // empty field in order, and nothing is stored until all three are set. For example, pass 0
        // expects "Enter IP Address" on the IP field.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.btnSave).performClick();
            assertEquals(errors[i], errorOf(dialog.findViewById(fields[i])));
            assertEquals("", holder.getData("websrevicelink"));
            ((EditText) dialog.findViewById(fields[i])).setText(pieces[i]);
        }
        dialog.findViewById(R.id.btnSave).performClick();
        String link = "http://localhost:" + service.port() + "/API/Handler.ashx";
        assertFalse(dialog.isShowing());
        assertEquals(link, holder.getData("websrevicelink"));
        // Saving also updates the static link that WSPSAPI posts to.
        assertEquals(link, GlVars.Api_Link);

        LoginActivity again = signIn(SITE, USER, PASSWORD);
        // Once a link is stored, a new login screen hides the settings button.
        assertEquals(View.GONE, again.findViewById(R.id.fab).getVisibility());
        next(again, MenuScreenActivity.class);
    }

    @Test
    public void loginOpensTheMenuAndAStoredPasswordLogsInAgainAtTheNextStart() {
        MenuScreenActivity menu = login();
        assertEquals("Ravi Kumar", text(menu.findViewById(android.R.id.content), R.id.txt_Emp_Name));
        assertEquals(PASSWORD, holder.getData("Password"));
        assertEquals(SITE, holder.getData("SiteCode"));

        // A fresh login screen with a stored password starts the menu by itself after idle, with
        // no clicks.
        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        next(restarted, MenuScreenActivity.class);
    }

    @Test
    public void loginChecksTheCodesAndTheStoredSettingsBeforeCallingTheService() {
        // No link is stored yet, so the settings alert appears and nothing is started.
        LoginActivity login = signIn(SITE, USER, PASSWORD);
        assertEquals(" Please Insert Settings", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());

        storeLink();
        // Each value is rejected on the screen itself, so every field gets its error and the
        // service is never called.
        login = signIn("MEPL12", "10000", "123456789012345");
        assertEquals("Enter Site Code", errorOf(login.findViewById(R.id.edt_SiteCode)));
        assertEquals("Enter Employee Code", errorOf(login.findViewById(R.id.edt_Username)));
        assertEquals("Enter Password", errorOf(login.findViewById(R.id.edt_Password)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // SiteCode reads as unset, which shows validation stopped before anything was saved.
        assertEquals("", holder.getData("SiteCode"));
    }

    @Test
    public void aWrongPasswordAndAnUnknownSiteShowTheServiceMessage() {
        storeLink();
        // One character longer than the real password.
        LoginActivity login = signIn(SITE, USER, "pass12345");
        assertEquals(" Invalid Password", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same screen is reused, so only the site code and password are typed again.
        type(login, R.id.edt_SiteCode, "MEPL9");
        type(login, R.id.edt_Password, PASSWORD);
        click(login, R.id.btn_Login_Sining);
        assertEquals(" Invalid Site Code", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves Password unset, so no automatic login follows at the next start.
        assertEquals("", holder.getData("Password"));
    }

    @Test
    public void employeeInfoWithoutAPhotoOpensTheMenuAndWithoutARecordShowsTheMessage() throws Exception {
        // Edits the row returned by row(), and the test expects the service's next employee reply
        // to lack the photo field.
        row("Employees", "EmpCode", USER).remove("EmpImage");
        login();
        // EmpImage reads as empty, whether it was left unset or stored empty.
        assertEquals("", holder.getData("EmpImage"));

        // Clears the stored password so the next login screen does not sign in automatically.
        holder.addData("Password", "");
        // Renaming the row's EmpCode leaves no employee record for USER, so the lookup after the
        // credential check finds nothing.
        row("Employees", "EmpCode", USER).put("EmpCode", "-");
        LoginActivity login = signIn(SITE, USER, PASSWORD);
        assertEquals(" Invalid Employee Code", alertTitle());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithoutAConnectionShowsTheSnackbar() {
        storeLink();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectionDetector report no connection, so login shows a
        // Snackbar and does not call the service.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity login = signIn(SITE, USER, PASSWORD);
        // The Snackbar is a view inside coordinatorLayout rather than a dialog, so its text is
        // searched for in the tree.
        assertTrue(showsText(login.findViewById(R.id.coordinatorLayout), "No Internet Connection"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void menuShowsThePhotoAndItsCardsOpenBothDashboards() throws Exception {
        MenuScreenActivity menu = login();
        assertTrue(showsPhoto((ImageView) menu.findViewById(R.id.img_selected_iamge)));
        // Each next() consumes the intent started last, so every card is checked on its own.
        click(menu, R.id.crd_assignmanpower);
        next(menu, MachineBreakDownDashboardActivity.class);
        click(menu, R.id.crd_machine_report);
        next(menu, ToolBreakDownDasboradActivity.class);
        // Both the machine-report and line-report cards open the tool dashboard.
        click(menu, R.id.crd_line_report);
        next(menu, ToolBreakDownDasboradActivity.class);
    }

    @Test
    public void profileShowsTheEmployeeDetailsFromTheService() {
        storeLink();
        // A second user with different details shows the profile comes from the service, not from
        // an earlier login.
        MenuScreenActivity menu = next(signIn(SITE, "100002", "tool5678"), MenuScreenActivity.class);
        click(menu, R.id.crd_line_report);
        ToolBreakDownDasboradActivity dashboard = next(menu, ToolBreakDownDasboradActivity.class);
        // clickMenuItem goes through onOptionsItemSelected, which loads ProfileFragment directly.
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        View profile = ((ProfileFragment) shown(dashboard)).getView();
        assertEquals("Meena Iyer", text(profile, R.id.txt_title));
        assertEquals("100002", text(profile, R.id.txt_Empecode));
        assertEquals("Tool Room", text(profile, R.id.txt_EmpDptName));
        assertEquals("Supervisor", text(profile, R.id.txt_EmpDesgName));
        assertEquals("meena.iyer@example.com", text(profile, R.id.txt_EmpWorkEmail));
        assertEquals("9800000002", text(profile, R.id.txt_EmpPersonalMobile));
        assertEquals("Anil Shah", text(profile, R.id.txt_EmpReportsToName));
        // A detail with no value is shown as "Not Available".
        assertEquals("Not Available", text(profile, R.id.txt_EmpWorkMobile));

        // With the service stopped, the next profile load cannot connect, and the fragment reports
        // the exception in a toast.
        service.stop();
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        shown(dashboard);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void settingsShowTheLinkPiecesAndSaveReturnsToLogin() {
        MenuScreenActivity menu = login();
        click(menu, R.id.crd_assignmanpower);
        MachineBreakDownDashboardActivity dashboard = next(menu, MachineBreakDownDashboardActivity.class);
        // Any options item other than profile loads SettingsFragment.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        View settings = ((SettingsFragment) shown(dashboard)).getView();
        assertEquals(holder.getData("websrevicelink"), text(settings, R.id.txt_currnetApilink));
        assertEquals(holder.getData("IpAddress"), text(settings, R.id.txt_ipaddress));
        assertEquals("API", text(settings, R.id.txt_api_name));
        assertEquals("Handler", text(settings, R.id.txt_Handler));
        // The version name and code come from the build of the app under test.
        assertEquals("1.0", text(settings, R.id.txt_versionname));
        assertEquals("1", text(settings, R.id.txt_version_code));
        // Tapping the IP icon reveals the edit field for the address.
        click(dashboard, R.id.Img_ipaddress);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.edt_ipaddress).getVisibility());
        type(dashboard, R.id.edt_ipaddress, "localhost:" + service.port());
        click(dashboard, R.id.btnSave);
        String link = "http://localhost:" + service.port() + "/API/Handler.ashx";
        assertEquals(link, holder.getData("websrevicelink"));
        assertEquals("localhost:" + service.port(), holder.getData("IpAddress"));
        // Saving finishes the dashboard and returns to login with the new link.
        assertTrue(dashboard.isFinishing());
        LoginActivity login = next(dashboard, LoginActivity.class);
        assertEquals(link, GlVars.Api_Link);
        // The password is still stored, so the new login screen signs in on its own.
        next(login, MenuScreenActivity.class);
    }

    @Test
    public void theOverflowIconOfADetailScreenLogsOut() {
        MenuScreenActivity menu = login();
        click(menu, R.id.crd_assignmanpower);
        MachineBreakDownDashboardActivity dashboard = next(menu, MachineBreakDownDashboardActivity.class);
        ListView list = (ListView) shown(dashboard).getView().findViewById(R.id.list_records);
        // Clicking the first row of the first tab's list opens its details screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        NewRequDetailsActivity details = next(dashboard, NewRequDetailsActivity.class);
        // On a detail screen, the overflow icon logs out: it clears the password, finishes the
        // screen and opens login.
        click(details, R.id.img_Overflow);
        assertTrue(details.isFinishing());
        assertEquals("", holder.getData("Password"));
        LoginActivity login = next(details, LoginActivity.class);
        // With the password cleared, the login screen does not sign in automatically.
        assertNull(shadowOf(login).getNextStartedActivity());
        View screen = login.findViewById(android.R.id.content);
        // The site and employee codes are prefilled from storage, but the password is not.
        assertEquals(SITE, text(screen, R.id.edt_SiteCode));
        assertEquals(USER, text(screen, R.id.edt_Username));
        assertEquals("", text(screen, R.id.edt_Password));
    }

    @Test
    public void notificationTabsShowTheirLayouts() {
        MenuScreenActivity menu = login();
        click(menu, R.id.crd_assignmanpower);
        // setSelectedItemId fires the navigation listener as a tap would, so the dashboard loads
        // the class at that item's order.
        AppCompatActivity machine = next(menu, MachineBreakDownDashboardActivity.class);
        ((BottomNavigationView) machine.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notification);
        assertTrue(showsText(((MachineNotificationFragment) shown(machine)).getView(), "No notifications"));
        // The menu activity is still alive in the test, so its cards can be clicked again.
        click(menu, R.id.crd_machine_report);
        AppCompatActivity tool = next(menu, ToolBreakDownDasboradActivity.class);
        ((BottomNavigationView) tool.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notification);
        assertTrue(showsText(((ToolNotificationFragment) shown(tool)).getView(), "No notifications"));
    }
}
