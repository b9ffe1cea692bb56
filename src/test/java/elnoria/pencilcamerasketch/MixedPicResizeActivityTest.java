/*
 * Robolectric tests for the crop screen. writePhoto clears the cache and writes an 800x600
 * gradient PNG. open starts the activity with that file's URI, and drag sends one down, one move
 * and one up to the resize view. After Next, the tests read the 320x320 crop and its blur back
 * from the cache and check which activity was started.
 */
package elnoria.pencilcamerasketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.valtebex.tasks.free.MixedCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MixedPicResizeActivityTest {

    private File photo;

    /** An 800x600 picture whose red grows with x and green with y. */
    @Before
    public void writePhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache is cleared so that a slot left by an earlier test cannot make the
        // missing-picture test fail.
        MixedCacheManager.clearCache();
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                // Red is x * 255 / 799 and green is y * 255 / 599 in integer steps, so x = 396
                // gives red 126 and x = 799 gives 255.
                b.setPixel(x, y, 0xFF000000 | (x * 255 / 799) << 16 | (y * 255 / 599) << 8);
            }
        }
        photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static MixedPicResizeActivity open(Uri uri) {
        return Robolectric.buildActivity(MixedPicResizeActivity.class, new Intent().setData(uri)).setup().get();
    }

    private static void drag(MixedMyResizeView view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Blue, green and red are compared within 3 each, and alpha, at shift 24, is never checked.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 3);
        }
    }

    @Test
    public void pannedPictureIsCroppedIntoBothSlotsAndTheEditorOpens() {
        MixedPicResizeActivity activity = open(Uri.fromFile(photo));
        MixedMyResizeView view = (MixedMyResizeView) ((ViewGroup) activity.findViewById(R.id.resize_container)).getChildAt(0);
        assertEquals(320, MixedPicResizeActivity.screenWidth);
        assertEquals(800, view.bmp.getWidth());
        // setScaleZoom: min zoom 320/600, max twice that, start halfway.
        assertEquals(0.8f, view.scaleFactor, 1e-4f);

        // Dragging far up-left pins the picture at min_limit_x and min_limit_y, and dragging far
        // down-right pins it at minus padding on both axes. The last drag leaves it at the
        // bottom-right end.
        drag(view, 300, 300, -3000, -3000);
        assertEquals(view.min_limit_x, view.curX, 0);
        assertEquals(view.min_limit_y, view.curY, 0);
        drag(view, 10, 10, 3000, 3000);
        assertEquals(-MixedPicResizeActivity.padding, view.curX, 0);
        assertEquals(-MixedPicResizeActivity.padding, view.curY, 0);
        drag(view, 300, 300, -3000, -3000);

        activity.findViewById(R.id.resize_next).performClick();
        MixedCacheManager cache = new MixedCacheManager();
        Bitmap square = cache.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE);
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        // The view shows 400x400 picture pixels, from x = 396 and y = 196.
        assertNear(0xFF000000 | (396 * 255 / 799) << 16 | (196 * 255 / 599) << 8, square.getPixel(0, 0));
        // Since 400 = 320 / 0.8, the last pixel read is 396 + 399 = 795 across and 196 + 399 = 595
        // down.
        assertNear(0xFF000000 | (795 * 255 / 799) << 16 | (595 * 255 / 599) << 8, square.getPixel(319, 319));

        // The test blurs a copy with the same radius 15 and expects the stored slot to match it
        // exactly.
        Bitmap blur = square.copy(Bitmap.Config.ARGB_8888, true);
        new NdkSketchProcess().applyGaussBlur(blur, 15);
        int[] expected = new int[320 * 320], stored = new int[320 * 320];
        blur.getPixels(expected, 0, 320, 0, 0, 320, 320);
        cache.fetchFileFromCache(MixedCacheManager.GAUSSBLURIMAGE).getPixels(stored, 0, 320, 0, 0, 320, 320);
        assertArrayEquals(expected, stored);
        assertEquals(MixedPhotoSKetchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When the URI points at no file, Next must start nothing and must write no Orignal.jpg into
     * the cache folder.
     */
    @Test
    public void uriWithNoPictureLeavesTheViewEmptyAndNextDoesNothing() {
        MixedPicResizeActivity activity = open(Uri.fromFile(new File(photo.getParent(), "missing.jpg")));
        activity.findViewById(R.id.resize_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(MixedCacheManager.cacheUri, "Orignal.jpg").exists());
    }
}
