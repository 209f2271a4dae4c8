/*
 * Keeps static state for picking a photo: the pick's intent and uri, the app's image folder on
 * external storage, and the path of the last copy. Create_MY_IMAGES_DIR sets the folder, copyFile
 * copies a picked file into a directory and records where the copy went, and decodeFile loads a
 * file as a Bitmap. Every field is public and static, so all callers share one pick at a time.
 */
package com.telmelia.mepl.newmaintenanceapp.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture picking state: the picked file (Default_DIR) is copied into MY_IMG_DIR, and the copy
 * (Paste_Target_Location) is decoded.
 */
public class Utility {
    public static Intent pictureActionIntent;
    public static Uri uri;
    public static File Default_DIR, MY_IMG_DIR, Paste_Target_Location;

    public static void Create_MY_IMAGES_DIR() {
        MY_IMG_DIR = new File(Environment.getExternalStorageDirectory(), "MaintenanceImages");
        // A folder that already exists is left as it is.
        MY_IMG_DIR.mkdirs();
    }

    public static void copyFile(File pSource, File pTargetDir) throws IOException {
        // The target path is recorded before any bytes move, so it is set even if the copy then
        // fails. A file of the same name in the target directory is overwritten.
        Paste_Target_Location = new File(pTargetDir, pSource.getName());
        InputStream lIn = new FileInputStream(pSource);
        OutputStream lOut = new FileOutputStream(Paste_Target_Location);
        try {
            byte[] lBuf = new byte[8192];
            // Copies in 8 KB blocks until read returns -1 at the end of the file.
            for (int n; (n = lIn.read(lBuf)) != -1; )
                lOut.write(lBuf, 0, n);
        } finally {
            lIn.close();
            lOut.close();
        }
    }

    public static Bitmap decodeFile(File pFile) {
        // BitmapFactory returns null when the file is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(pFile.getPath());
    }
}
