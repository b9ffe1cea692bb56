/*
 * Checks that a picture file given as a file: Uri is stored unchanged as cache slot
 * ORIGNALPICTURE. It also checks that a Uri giving no picture is rejected with false.
 */
package com.valtebex.tasks.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MixedCacheManagerTest {

    @Test
    public void fileUriPictureBecomesTheOriginalAndANonPictureIsRefused() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MixedCacheManager cache = new MixedCacheManager();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture is one flat colour saved as lossless PNG, so the stored pixel must match
        // exactly.
        b.eraseColor(0xFF3366CC);
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(cache.saveFileToCache(Uri.fromFile(photo)));
        Bitmap stored = cache.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE);
        assertEquals(40, stored.getWidth());
        assertEquals(0xFF3366CC, stored.getPixel(20, 15));

        // notes.txt is never written, so this Uri points to no file at all.
        assertFalse(cache.saveFileToCache(Uri.fromFile(new File(photo.getParent(), "notes.txt"))));
    }
}
