/*
 * Shows the image attachments of one maintenance transaction, which is identified by the
 * "lStrTrnDate" intent extra. A background task sends the site code and that value to the
 * "TMMaintenanceAttDocs_Select" web service. It keeps only documents whose names end in png, jpeg
 * or jpg, and stores their Base64 content in listmulit, which backs a MultipleImageAdpater grid.
 * Tapping a grid cell decodes that entry and shows it full size in a dialog. A progress dialog
 * covers the request, from onPreExecute to onPostExecute.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.ToolBreakDown;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters.MultipleImageAdpater;
import com.telmelia.mepl.newmaintenanceapp.Model.MultipleImageArray;
import com.telmelia.mepl.newmaintenanceapp.R;
import com.telmelia.mepl.newmaintenanceapp.api.WSPSAPI;
import com.telmelia.mepl.newmaintenanceapp.connection.ConnectionDetector;
import com.telmelia.mepl.newmaintenanceapp.dataholder.Commons;
import com.telmelia.mepl.newmaintenanceapp.info.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolImageArrayDetailsActivity extends AppCompatActivity {

    ConnectionDetector cd;
    ArrayList<String> ImageArray;
    private Commons common;
    public ProgressDialog barProgressDialog;
    GridView gridView;
    Boolean isInternetPresent = false;
    /**
     * One model per accepted image, in response order; grid position i maps to index i here.
     */
    List<MultipleImageArray> listmulit;
    MultipleImageArray imageArraymuilt = null;
    String lStrTrnDate = "";
    /**
     * Captured once so that the anonymous listeners can inflate views and build dialogs against
     * this activity.
     */
    final Context context = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_image_array_details);
        common = new Commons(this);
        cd = new ConnectionDetector(getApplicationContext());
        gridView = (GridView)findViewById(R.id.gridview);
        ImageArray = new ArrayList<String>();
        listmulit =  new ArrayList<>();

        // The request runs only when the extra is present; without it the grid never receives an
        // adapter.
        if(getIntent().getStringExtra("lStrTrnDate")!=null) {
            lStrTrnDate = getIntent().getStringExtra("lStrTrnDate");
            new TMMaintenanceAttDocs_Select().execute();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes listmulit directly, which holds because the grid
                // adapter was built on this same list.
                MultipleImageArray lObjmodel =  listmulit.get(i);
                LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater.inflate(R.layout.image_layout, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(v);
                ImageView dailog_img = (ImageView) v.findViewById(R.id.dailog_img);
                // Content of 10 characters or fewer is treated as no image and gets the noimage
                // background; longer content is decoded from Base64 to a bitmap.
                if(lObjmodel.getImages().length()>10){
                    byte[] bytes = Base64.decode(lObjmodel.getImages(),Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    dailog_img.setImageBitmap(bitmap);
                }else {
                    dailog_img.setBackgroundResource(R.drawable.noimage);
                }

                alert.setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                //Creating dialog box
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

    }

    /**
     * Creates a new indeterminate, non-cancelable dialog on each call and stores it in
     * barProgressDialog, so that closeProgressDialog and onDestroy can dismiss it.
     */
    public void showProgressDialog(Context context, String spinnerText, int theme, boolean isCancelable) {

        barProgressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
        barProgressDialog.setIndeterminate(true);
        barProgressDialog.setCancelable(false);

        barProgressDialog.setMessage("Sending Data To Server ...");
        barProgressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the destroyed activity window.
        if (barProgressDialog != null) barProgressDialog.dismiss();
        super.onDestroy();
    }

    public void closeProgressDialog() {

        if (barProgressDialog != null) {
            barProgressDialog.dismiss();
            // Clearing the reference makes a second call, or a later onDestroy, do nothing.
            barProgressDialog = null;
        }
    }
    /**
     * Fetches the attachment list in the background and fills listmulit; onPostExecute then binds
     * the grid on the UI thread.
     */
    private class TMMaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(ToolImageArrayDetailsActivity.this, "Loading ....", 0, false);
        }

        @Override
        protected Void doInBackground(Void... params) {


            String pstrSiteCode = LoginInfo.gStrSiteCode;
            // The two field names and values pair up by index; the web service receives the site
            // code and the transaction value.
            Object[] lObjValueArray = new Object[2];

            String[] lStrFieldNamesArray = new String[2];

            lStrFieldNamesArray[0] = "pstrSiteCode";
            lStrFieldNamesArray[1] = "pstrTrnDate";

            lObjValueArray[0] = pstrSiteCode;
            lObjValueArray[1] = lStrTrnDate;
            try {
                JSONObject jsnobjt = WSPSAPI.Instance().GetData("TMMaintenanceAttDocs_Select", lStrFieldNamesArray, lObjValueArray);
                if (jsnobjt.getString("Status").equalsIgnoreCase("Success")) {

                    JSONArray jsnArry = new JSONArray(jsnobjt.getString("Data"));
                    Log.d("Ravel Response: ", "> " + jsnArry.toString());
                   if(jsnArry.length()>0) {
                       for (int i = 0; i < jsnArry.length(); i++) {
                           JSONObject json_data = jsnArry.getJSONObject(i);
                           String DocNameStr = json_data.getString("DocName");
                           // The extension is the text after the last dot: "a.JPG" gives "JPG",
                           // which matches because the test ignores case. A name with no dot gives
                           // lastIndexOf -1, so the whole name is used, as "photo" for "photo",
                           // and it is skipped.
                           String lStrExtension = DocNameStr.substring(DocNameStr.lastIndexOf(".") + 1);
                           System.out.println("Image name " + lStrExtension);
                           if(lStrExtension.equalsIgnoreCase("png") || lStrExtension.equalsIgnoreCase("jpeg") || lStrExtension.equalsIgnoreCase("jpg")){
                               String image = json_data.getString("AttDocument");
                               imageArraymuilt = new MultipleImageArray();
                               imageArraymuilt.setImages(image);
                               // Items are added on the background thread before the adapter
                               // exists; the grid reads them only after onPostExecute sets it.
                               listmulit.add(imageArraymuilt);
                           }
                       }
                   }
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Only the first error is kept, because the catch ends the loop; it is shown as a
                // toast after the dialog closes.
                errorMsg = e.toString();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            // The dialog is closed first, so the toast and the grid appear without it.
            closeProgressDialog();
            if (errorMsg != null) Toast.makeText(ToolImageArrayDetailsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
          if(ImageArray!=null) {
              // The adapter wraps listmulit, which is empty when the request fails or returns no
              // image documents.
              MultipleImageAdpater adpter = new MultipleImageAdpater(ToolImageArrayDetailsActivity.this,
                      R.layout.custom_images, listmulit);

              gridView.setAdapter(adpter);}
        }
    }
}
