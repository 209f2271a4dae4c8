package com.telmelia.mepl.newmaintenanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telmelia.mepl.newmaintenanceapp.Activity.LoginActivity;
import com.telmelia.mepl.newmaintenanceapp.Activity.MenuScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void loginScreenShowsItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_SiteCode).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_Username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_Password).getVisibility());
    }

    @Test
    public void loginOpensTheMenuWithTheEmployeeName() {
        MenuScreenActivity menu = login();
        assertEquals("Ravi Kumar", ((android.widget.TextView) menu.findViewById(R.id.txt_Emp_Name)).getText().toString());
    }
}
