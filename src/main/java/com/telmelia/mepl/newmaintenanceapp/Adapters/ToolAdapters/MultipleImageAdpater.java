/*
 * Shows a list of images that arrive as Base64 text, one row per MultipleImageArray entry. Each
 * getView call inflates a fresh row, decodes that entry's string into a Bitmap for the row's
 * ImageView, or falls back to a placeholder drawable.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telmelia.mepl.newmaintenanceapp.Model.MultipleImageArray;
import com.telmelia.mepl.newmaintenanceapp.R;

import java.util.List;

public class MultipleImageAdpater extends ArrayAdapter {

    List<MultipleImageArray> imagesArraylist;
    /**
     * Scratch holder for the current row's image string; each getView call overwrites it, so it
     * carries nothing from one row to the next.
     */
    String lStrImageCode ="";


    public MultipleImageAdpater(Context context, int resource, List<MultipleImageArray> imagesArraylist) {
        super(context, resource, imagesArraylist);

        this.imagesArraylist = imagesArraylist;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater lLayoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root layout params of custom_images are not applied; convertView
        // is ignored, so every row is built anew.
        View rowView = lLayoutInflater.inflate(R.layout.custom_images, null);

        ImageView lImageView = rowView.findViewById(R.id.selectedImage);

       lStrImageCode = imagesArraylist.get(position).getImages();

        // short codes are treated as "no image"
        if (lStrImageCode.length()>10)
        {
            // If the decoded bytes are not an image, BitmapFactory returns null and the ImageView
            // gets no bitmap.
            byte[] decodedString = Base64.decode(lStrImageCode, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            lImageView.setImageBitmap(decodedByte);

        }else
            {
                lImageView.setBackgroundResource(R.drawable.noimage);
            }

        return rowView;


    }
}
