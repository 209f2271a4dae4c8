/*
 * Holds the service link as mutable static state that WSPSAPI reads on each call.
 */
package com.telmelia.mepl.newmaintenanceapp.glvars;

public class GlVars {
    public static String Api_Link = "";
}
