/*
 * Shows the fragment_tool_notification layout as is, with no data loading, listeners or state of
 * its own.
 */
package com.telmelia.mepl.newmaintenanceapp.Fargment.ToolFargment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelia.mepl.newmaintenanceapp.R;

public class ToolNotificationFragment extends Fragment {

    public ToolNotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Passing false to inflate leaves attaching the view to the container up to the fragment
     * manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tool_notification, container, false);

    }

}
