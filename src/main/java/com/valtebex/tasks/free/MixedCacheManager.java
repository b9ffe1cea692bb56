package com.valtebex.tasks.free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the working images of one sketch as fixed-name files under cacheUri, one file per slot
 * index.
 */
public class MixedCacheManager {

    public MixedCacheManager() {
        // The folder is created only when external storage is mounted; otherwise later saves throw
        // inside their try and return false.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            File directory = new File(cacheUri);
            if (!directory.exists()) {
                directory.mkdirs();
            }

        }
    }

    public static final int ORIGNALPICTURE = 0;
    public static final int GAUSSBLURIMAGE = 1;
    public static final int FINALPIC = 2;
    public static final String cacheUri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TempPhotoSketch/";

    /**
     * Indexed by ORIGNALPICTURE, GAUSSBLURIMAGE and FINALPIC, so those constants must stay 0, 1
     * and 2 in this order.
     */
    private final String[] FileNames = {"Orignal.jpg", "Gauss15.jpg", "Final.jpg"};

    /**
     * Fetch File from Cache
     *
     * @param i Integer value from ORIGNALPICTURE, GAUSSBLURIMAGE, FINALPIC
     * @return Bitmap of Specified File
     */
    public Bitmap fetchFileFromCache(int i) {
        File f = new File(cacheUri + FileNames[i]);
        Bitmap imageBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        return imageBitmap;
    }

    /**
     * Save the picture of a file Uri to Cache as ORIGNALPICTURE
     *
     * @return true or false depending on operation success
     */
    public boolean saveFileToCache(Uri uri) {
        Bitmap b = BitmapFactory.decodeFile(uri.getPath());
        return b != null && saveFileToCache(b, ORIGNALPICTURE);
    }

    /**
     * Save File from Bitmap to Cache
     *
     * @param i i is Integer value from {ORIGNALPICTURE, GAUSSBLURIMAGE, FINALPIC}
     * @return true or false depending on operation success
     */
    public boolean saveFileToCache(Bitmap b, int i) {
        boolean bool = false;

        try {
            // An existing file for the slot is deleted and recreated, so each save replaces the
            // previous image.
            File f = new File(cacheUri, FileNames[i]);
            if (!f.createNewFile()) {
                f.delete();
                f.createNewFile();
            }
            FileOutputStream writeToFile = new FileOutputStream(f);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Always encoded as PNG whatever the file name says; the quality value has no
                // effect for PNG.
                b.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b2Array = baos.toByteArray();
                writeToFile.write(b2Array);
                writeToFile.flush();
            } finally {
                writeToFile.close();
            }
            bool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bool;
    }

    public static void clearCache() {
        File folder = new File(cacheUri);
        deleteRecursive(folder);
    }

    /**
     * Children are deleted before their folder because File.delete only removes empty directories.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
