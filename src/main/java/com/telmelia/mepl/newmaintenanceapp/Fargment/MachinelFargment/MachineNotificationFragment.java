/*
 * Inflates and shows the fragment_machine_notification layout, without loading data or attaching
 * any listeners.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.MachinelFargment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelia.mepl.newmaintenanceapp.R;

public class MachineNotificationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_machine_notification, container, false);
    }

}
