/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.telmelia.mepl.newmaintenanceapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telmelia.mepl.newmaintenanceapp.permission.C2D_MESSAGE";
    }
}
