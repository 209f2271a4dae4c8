/*
 * Names the login method and its two parameter keys as constants for service calls.
 */
package com.telmelia.mepl.newmaintenanceapp.parameter;

public class WebServicesParameter {
    public static final String mThdNameIsLoginSuccessful = "IsLoginSuccessful";
    public static final String pStrUserCode = "pStrUserCode";
    public static final String pStrPassword = "pStrPassword";
}
