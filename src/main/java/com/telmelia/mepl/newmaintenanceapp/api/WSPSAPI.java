/*
 * Sends each call as one form-encoded POST to GlVars.Api_Link. The body carries MethodName first,
 * then JsonConnObj when it is set, then the named pairs. The whole reply body is parsed as one
 * JSON object. The single-parameter GetData and InsertData both forward to the array form, so
 * every call goes through one code path.
 */
package com.telmelia.mepl.newmaintenanceapp.api;

import com.telmelia.mepl.newmaintenanceapp.glvars.GlVars;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a method name and its named values to GlVars.Api_Link and returns the service's JSON
 * reply. A failed call throws; the callers catch it and keep their status null.
 */
public class WSPSAPI {
    /**
     * Static and shared: once set, its JSON text is sent with every later call from any caller.
     */
    public static JSONObject JsonConnObj;
    /**
     * Created eagerly once, and Instance() always returns this same object.
     */
    private static final WSPSAPI mObjInstance = new WSPSAPI();

    public static WSPSAPI Instance() {
        return mObjInstance;
    }

    public JSONObject GetData(String pStrMethodName, String pStrParamName, Object pObjParamValue) throws IOException, JSONException {
        return GetData(pStrMethodName, new String[]{pStrParamName}, new Object[]{pObjParamValue});
    }

    public JSONObject InsertData(String pStrMethodName, String[] pStrParamNames, Object[] pObjParamValues) throws IOException, JSONException {
        return GetData(pStrMethodName, pStrParamNames, pObjParamValues);
    }

    public JSONObject GetData(String pStrMethodName, String[] pStrParamNames, Object[] pObjParamValues) throws IOException, JSONException {
        // Every part is URL-encoded as UTF-8. For example, "a b&c" is sent as "a+b%26c".
        StringBuilder lSbBody = new StringBuilder("MethodName=").append(URLEncoder.encode(pStrMethodName, "UTF-8"));
        if (JsonConnObj != null)
            lSbBody.append("&JsonConnObj=").append(URLEncoder.encode(JsonConnObj.toString(), "UTF-8"));
        // Names and values pair up by index, and the names array drives the loop. Extra values are
        // ignored, and too few values throw ArrayIndexOutOfBoundsException. A null value is sent
        // as the text "null".
        for (int i = 0; i < pStrParamNames.length; i++)
            lSbBody.append('&').append(URLEncoder.encode(pStrParamNames[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(pObjParamValues[i]), "UTF-8"));
        // The link is read on each call, so a change to GlVars.Api_Link applies to the next
        // request.
        HttpURLConnection lConn = (HttpURLConnection) new URL(GlVars.Api_Link).openConnection();
        try {
            lConn.setRequestMethod("POST");
            lConn.setDoOutput(true);
            lConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream lOut = lConn.getOutputStream();
            lOut.write(lSbBody.toString().getBytes("UTF-8"));
            lOut.close();
            // Any status other than 200, including another 2xx code, throws before the body is
            // read.
            if (lConn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + lConn.getResponseCode() + " from " + pStrMethodName);
            InputStream lIn = lConn.getInputStream();
            ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
            byte[] lBuf = new byte[8192];
            for (int n; (n = lIn.read(lBuf)) != -1; )
                lBytes.write(lBuf, 0, n);
            lIn.close();
            // The reply must be a JSON object. An array or non-JSON text makes the constructor
            // throw JSONException.
            return new JSONObject(lBytes.toString("UTF-8"));
        } finally {
            // Runs after success and after every exception thrown above.
            lConn.disconnect();
        }
    }
}
