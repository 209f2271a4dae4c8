/*
 * Static strings holding the current login's details, shared across the whole process.
 */
package com.telmelia.mepl.newmaintenanceapp.info;

public class LoginInfo {
    public static String gStrSiteCode = "", gStrUserCode = "", gStrDeviceID = "", gStrEmployeeImage = "", gStrLaunchActivity = "";
}
