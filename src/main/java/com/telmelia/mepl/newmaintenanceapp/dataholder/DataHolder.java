/*
 * Wraps the one SharedPreferences file named DataHolder, so every instance built from the same app
 * shares the same store.
 */
package com.telmelia.mepl.newmaintenanceapp.dataholder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value strings kept across starts; an unset key reads as "".
 */
public class DataHolder {
    private SharedPreferences mPreferences;

    public DataHolder(Context context) {
        mPreferences = context.getSharedPreferences("DataHolder", Context.MODE_PRIVATE);
    }

    public void addData(String pStrKey, String pStrValue) {
        // commit() writes synchronously, so the value is saved before addData returns.
        mPreferences.edit().putString(pStrKey, pStrValue).commit();
    }

    public String getData(String pStrKey) {
        return mPreferences.getString(pStrKey, "");
    }
}
