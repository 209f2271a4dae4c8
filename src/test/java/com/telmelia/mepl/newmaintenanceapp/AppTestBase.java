package com.telmelia.mepl.newmaintenanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;
import com.telmelia.mepl.newmaintenanceapp.dataholder.DataHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import maintenance.MaintenanceService;

/** Starts the stand-in service for each test and drives the app the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String SITE = "MEPL1", USER = "100001", PASSWORD = "pass1234";

    protected MaintenanceService service;

    @Before
    public void startService() throws Exception {
        // AsyncTasks run their background work at once, so each click finishes before the test reads the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = MaintenanceService.start(0, "stubs/maintenance/data.json");
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Stores the service link as the login settings dialog does. */
    protected void storeLink() {
        DataHolder holder = new DataHolder(RuntimeEnvironment.getApplication());
        holder.addData("websrevicelink", "http://127.0.0.1:" + service.port() + "/API/Handler.ashx");
        holder.addData("IpAddress", "127.0.0.1:" + service.port());
        holder.addData("ApiName", "API");
        holder.addData("Handler", "Handler");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Logs in from the login screen and returns the menu screen that opens. */
    protected MenuScreenActivity login() {
        storeLink();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_SiteCode, SITE);
        type(login, R.id.edt_Username, USER);
        type(login, R.id.edt_Password, PASSWORD);
        click(login, R.id.btn_Login_Sining);
        return next(login, MenuScreenActivity.class);
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected JSONObject row(String table, String key, Object value) throws Exception {
        JSONArray rows = service.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(value).equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
