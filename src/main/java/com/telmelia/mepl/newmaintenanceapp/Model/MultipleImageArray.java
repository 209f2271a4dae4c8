/*
 * A plain bean holding one image string, read and set through its getter and setter.
 */
package com.telmelia.mepl.newmaintenanceapp.Model;

/** One image as Base64 text. */
public class MultipleImageArray {
    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
