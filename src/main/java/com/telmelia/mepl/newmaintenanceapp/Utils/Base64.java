/*
 * Encodes bytes with Android's Base64 DEFAULT flags, which pad and wrap lines.
 */
package com.telmelia.mepl.newmaintenanceapp.Utils;

public class Base64 {
    public static String encodeBytes(byte[] pBytes) {
        return android.util.Base64.encodeToString(pBytes, android.util.Base64.DEFAULT);
    }
}
