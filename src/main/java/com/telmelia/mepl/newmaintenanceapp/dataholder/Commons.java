/*
 * Collects helpers for device date strings, date re-formatting, password hashing and a
 * site-details lookup. The lookup stores any failure reason through DataHolder instead of
 * throwing. Each date formatter is built per call and uses the device's default locale and time
 * zone.
 */
package com.telmelia.mepl.newmaintenanceapp.dataholder;

import android.content.Context;

import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Commons {
    private DataHolder mDataHolder;

    public Commons(Context context) {
        mDataHolder = new DataHolder(context);
    }

    public String GetDeviceDateString() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    public String GetDeviceDateTimeString() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /** Re-formats a dd/MM/yyyy date with pStrFormat. */
    public String ConvertDateToString(String pStrDate, String pStrFormat) throws ParseException {
        // Text that does not begin with a dd/MM/yyyy date throws ParseException. Text after a
        // parsed date is ignored, and lenient parsing rolls an out-of-range day into the next
        // month.
        return new SimpleDateFormat(pStrFormat).format(new SimpleDateFormat("dd/MM/yyyy").parse(pStrDate));
    }

    /** SHA-256 of the password's UTF-8 bytes as 64 lowercase hex characters. */
    public String EntryptPassword(String pStrPassword) throws NoSuchAlgorithmException {
        StringBuilder lSbHex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(pStrPassword.getBytes(StandardCharsets.UTF_8)))
            lSbHex.append(String.format("%02x", b));
        return lSbHex.toString();
    }

    /**
     * Returns the site's connection details, or null after storing the reason under
     * "ErrorMessageResult".
     */
    public JSONObject GetSiteConnectionDetails(String pStrSiteCode, String pStrDeviceId) {
        String lStrMessage;
        try {
            JSONObject lObjReply = WSPSAPI.Instance().GetData("GetSiteConnectionDetails",
                    new String[]{"pStrSiteCode", "pStrDeviceId"}, new Object[]{pStrSiteCode, pStrDeviceId});
            // The status is compared ignoring case, and only "Success" takes the data path.
            if (lObjReply.getString("Status").equalsIgnoreCase("Success"))
                return new JSONArray(lObjReply.getString("Data")).getJSONObject(0);
            // A reply without ErrorMessage throws, so the exception text is stored instead.
            lStrMessage = lObjReply.getString("ErrorMessage");
        } catch (Exception ex) {
            ex.printStackTrace();
            // String.valueOf turns a null exception message into the text "null".
            lStrMessage = String.valueOf(ex.getMessage());
        }
        // Every failure overwrites the previous reason, while a success leaves the key untouched.
        mDataHolder.addData("ErrorMessageResult", lStrMessage);
        return null;
    }
}
