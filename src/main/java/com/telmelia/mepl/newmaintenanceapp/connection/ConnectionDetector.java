/*
 * Asks ConnectivityManager on every call whether the active network is connected, with nothing
 * cached.
 */
package com.telmelia.mepl.newmaintenanceapp.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private Context mContext;

    public ConnectionDetector(Context context) {
        mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager lConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo lInfo = lConnMgr == null ? null : lConnMgr.getActiveNetworkInfo();
        return lInfo != null && lInfo.isConnected();
    }
}
