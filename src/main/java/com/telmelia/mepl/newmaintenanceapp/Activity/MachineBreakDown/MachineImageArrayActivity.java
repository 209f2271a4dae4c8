/*
 * Lists the image attachments for the cost center, sub cost center and transaction date passed in
 * the launching intent, and enlarges one in a dialog when it is tapped. onCreate reads the intent
 * extras and starts a background task that calls the MaintenanceAttDocs_Select web service. The
 * task keeps only the documents whose name ends in png, jpeg or jpg, storing each Base64 document
 * string in listmulit. When it finishes, it closes the progress dialog, shows any error as a toast
 * and binds listmulit to the grid. The grid's click listener then decodes the tapped item's string
 * into a bitmap.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity.MachineBreakDown;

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

public class MachineImageArrayActivity extends AppCompatActivity {

    GridView gridView;
    ArrayList<String> ImageArray;
    List<MultipleImageArray> listmulit;
    private ProgressDialog pDailgog;
    private Commons common;
    Boolean isInternetPresent=false;
    ConnectionDetector cd;
    MultipleImageArray imageArraymuilt = null;
    public ProgressDialog barProgressDialog;
    String lStrTrnDate = "";
    /**
     * Kept so the anonymous listeners below can reach the activity, since inside them this refers
     * to the listener.
     */
    final Context context = this;
    int lIntCostCenterId = 0, lIntSubCostCenterId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_image_array);

        common = new Commons(this);
        cd = new ConnectionDetector(getApplicationContext());
        gridView=(GridView)findViewById(R.id.gridview);
        ImageArray=new ArrayList<String>();
        listmulit=new ArrayList<>();


        // Missing extras fall back to 0, and a missing date stays null; both are sent to the
        // service as they are.
        lIntCostCenterId = getIntent().getIntExtra("CostCenterId",0);
        lIntSubCostCenterId = getIntent().getIntExtra("SubCostCenterId",0);
        lStrTrnDate = getIntent().getStringExtra("lStrTrnDate");


        new MaintenanceAttDocs_Select().execute();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long id) {

                // The position matches listmulit because the grid's adapter is built over that
                // same list.
                MultipleImageArray lImageItem = listmulit.get(i);

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.image_layout, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);

                ImageView dailog_img = (ImageView) promptsView.findViewById(R.id.dailog_img);
                // Strings of 10 characters or fewer, including an empty one, skip decoding and
                // show the placeholder drawable instead.
                if(lImageItem.getImages().length()>10) {
                    // If the bytes are not a readable image,
                    // decodeByteArray returns null and the view is simply left empty.
                    byte[] decodedByte = Base64.decode(lImageItem.getImages(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    dailog_img.setImageBitmap(bitmap);
                }

                else{

                    dailog_img.setBackgroundResource(R.drawable.noimage);
                }

                // Because the dialog is not cancelable, back or an outside touch does not close
                // it; only OK or Cancel does, and both end up dismissing it.
                alertDialogBuilder.setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {


                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();



            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing a progress dialog that is still showing when the activity is destroyed avoids
        // a leaked-window error.
        if (pDailgog != null) pDailgog.dismiss();
        super.onDestroy();
    }


    /**
     * Runs the service call off the main thread; onPreExecute and onPostExecute run on the UI
     * thread around it.
     */
    private class MaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        String errorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDailgog = new ProgressDialog(MachineImageArrayActivity.this);
            pDailgog.setMessage("Loading....");
            pDailgog.setCancelable(false);
            pDailgog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            JSONObject json;

            try {
                // Parameter names and values are parallel arrays, so their order must match
                // position by position.
                json= WSPSAPI.Instance().GetData("MaintenanceAttDocs_Select",new String[]{"pstrSiteCode","pstrTrnDate","pintCCId","pintSCCId"},new Object[]{LoginInfo.gStrSiteCode,lStrTrnDate,lIntCostCenterId,lIntSubCostCenterId});
                // Any status other than Success leaves listmulit empty without setting errorMsg,
                // so the grid simply shows nothing.
                if(json.getString("Status").equalsIgnoreCase("Success"))
                {
                    // Data arrives as a string holding a JSON array and is parsed a second time
                    // here.
                    JSONArray json_array=new JSONArray(json.getString("Data"));
                    Log.d("Devan Response: ", "> " + json_array.toString());
                    if(json_array.length()>0) {
                        for (int m = 0; m < json_array.length(); m++) {
                            JSONObject subObj = json_array.getJSONObject(m);
                            String lstrdocName = subObj.getString("DocName");

                            // For example, "pump.JPG" has its last dot at index 4, so the
                            // substring from 5 is "JPG", which passes the case-insensitive check;
                            // a name with no dot gives index -1 + 1 = 0, so the whole name is
                            // compared.
                            String  lStrExtension= lstrdocName.substring(lstrdocName.lastIndexOf(".") + 1);
                            System.out.println("Image name "+lStrExtension);
                            // keep only image attachments
                            if(lStrExtension.equalsIgnoreCase("png") || lStrExtension.equalsIgnoreCase("jpeg") || lStrExtension.equalsIgnoreCase("jpg")){
                                String lstrImgPath = subObj.getString("AttDocument");
                                imageArraymuilt=new MultipleImageArray();
                                imageArraymuilt.setImages(lstrImgPath);
                                // Items are added on the background thread, but the adapter only
                                // reads the list in onPostExecute, after doInBackground has
                                // returned.
                                listmulit.add(imageArraymuilt);
                            }


                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
                // Set only when an exception is thrown; items added before the failure stay in
                // listmulit and are still shown.
                errorMsg = e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pDailgog.dismiss();
            if (errorMsg != null)
                Toast.makeText(MachineImageArrayActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            if (ImageArray != null) {
                // The adapter wraps listmulit itself, which the click listener also indexes, so
                // both see the same items.
                MultipleImageAdpater newAdap = new MultipleImageAdpater(MachineImageArrayActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(newAdap);
            }
        }
    }

}
