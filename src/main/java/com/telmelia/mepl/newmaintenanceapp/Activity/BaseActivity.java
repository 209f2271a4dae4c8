/*
 * Gives activities shared dialog helpers: a one-button alert whose icon shows success or failure,
 * and a progress dialog kept in a field. showProgressDialog stores the dialog it opens and
 * closeProgressDialog dismisses and clears it, so the two are used as a pair.
 */
package com.telmelia.mepl.newmaintenanceapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telmelia.mepl.newmaintenanceapp.R;

public class BaseActivity extends AppCompatActivity{

    /**
     * Holds the dialog from the latest showProgressDialog call; null before any call and after
     * closeProgressDialog.
     */
    ProgressDialog barProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The empty listener means OK only closes the dialog, which AlertDialog does after any
            // button click.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    public void showProgressDialog(Context context, String message, int progressStyle, boolean isCancelable){
        barProgressDialog = new ProgressDialog(context);

        barProgressDialog.setMessage(message);
        barProgressDialog.setProgressStyle(progressStyle);
        barProgressDialog.setCancelable(isCancelable);
        barProgressDialog.show();
    }

    public void closeProgressDialog(){
        // Clearing the field after dismissing makes a repeated call do nothing.
        if(barProgressDialog != null){
            barProgressDialog.dismiss();
            barProgressDialog = null;
        }
    }

}
