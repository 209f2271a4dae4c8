/*
 * Hosts a tabbed dashboard. Each subclass passes its layout and an ordered list of fragment
 * classes through a no-argument constructor. onCreate wires the bottom navigation so that an
 * item's order selects the class at that index. Both loadFragment overloads end in one replace
 * transaction on frame_container, so the container holds one fragment at a time. The options menu
 * builds Profile or Settings directly instead of going through the index.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.ProfileFragment;
import com.telmelia.mepl.newmaintenanceapp.Fargment.CommonFargment.SettingsFragment;
import com.telmelia.mepl.newmaintenanceapp.R;

/**
 * A dashboard: the layout's bottom navigation (items ordered 0..n by orderInCategory) picks one of
 * the given fragments for frame_container, the first shown at start; the options menu adds Profile
 * and Settings.
 */
public abstract class BaseDashboardActivity extends AppCompatActivity {
    final int mIntLayoutId;
    /**
     * Kept in the order given to the constructor, because navigation items look up their fragment
     * class by position.
     */
    final Class<?>[] mFragments;

    protected BaseDashboardActivity(int pIntLayoutId, Class<?>... pFragments) {
        mIntLayoutId = pIntLayoutId;
        mFragments = pFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mIntLayoutId);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The item's order is used as an array index, so it must lie in
                // 0..mFragments.length-1. For example, order 4 in a five-class dashboard loads the
                // fifth class, and order 5 throws ArrayIndexOutOfBoundsException.
                loadFragment(item.getOrder());
                return true;
            }
        });
        // Runs on every onCreate, so the first class is shown each time the activity is created.
        loadFragment(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than action_profile loads SettingsFragment.
        loadFragment(item.getItemId() == R.id.action_profile ? new ProfileFragment() : new SettingsFragment());
        return true;
    }

    void loadFragment(int pIntIndex) {
        // Fragment.instantiate builds the fragment by class name through its public no-argument
        // constructor, so each listed class needs one.
        loadFragment(Fragment.instantiate(this, mFragments[pIntIndex].getName()));
    }

    void loadFragment(Fragment fragment) {
        // commit() only schedules the replace, and the fragment appears once the main looper runs
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
