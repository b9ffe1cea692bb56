/*
 * Robolectric tests for the sketch editor screen. open puts a 320x320 picture and its blurred copy
 * into the two cache slots before it builds the activity. Every helper that taps or clicks then
 * runs the main looper, so posted work is done before the asserts. expected rebuilds an effect by
 * calling NdkSketchProcess directly on the cached original, and the tests compare that result with
 * what sketch_picture shows.
 */
package elnoria.pencilcamerasketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.valtebex.tasks.free.MixedCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MixedPhotoSKetchActivityTest {

    private ActivityController<MixedPhotoSKetchActivity> controller;
    private MixedPhotoSKetchActivity activity;
    private TextView text;

    /** Fills the slots that the crop screen fills, with a dark square on light grey, and opens the editor. */
    @Before
    public void open() {
        // Storage is reported as mounted because the save test writes its file under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFC8C8C8);
        // The square covers pixels 100 to 219 on both axes, so its centre (160, 160) is the pixel
        // the save test reads back as 0xFF282878.
        for (int y = 100; y < 220; y++) {
            for (int x = 100; x < 220; x++) {
                picture.setPixel(x, y, 0xFF282878);
            }
        }
        MixedCacheManager cache = new MixedCacheManager();
        cache.saveFileToCache(picture, MixedCacheManager.ORIGNALPICTURE);
        // The picture is blurred only after the original slot has been saved, so the second slot
        // gets the blurred version. Radius 15 matches the blur that the crop screen test checks
        // against.
        new NdkSketchProcess().applyGaussBlur(picture, 15);
        cache.saveFileToCache(picture, MixedCacheManager.GAUSSBLURIMAGE);
        controller = Robolectric.buildActivity(MixedPhotoSKetchActivity.class).setup();
        activity = controller.get();
        text = (TextView) activity.findViewById(R.id.sketch_text);
    }

    /**
     * The cell is returned because the highlight drawable is swapped on the very view passed to
     * the click, and the filter test reads it from there.
     */
    private View tap(int galleryId, int position) {
        Gallery gallery = (Gallery) activity.findViewById(galleryId);
        View cell = gallery.getAdapter().getView(position, null, gallery);
        gallery.performItemClick(cell, position, position);
        idle();
        return cell;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int[] shownPixels() {
        return pixels(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sketch_picture)).getDrawable()).getBitmap());
    }

    /**
     * The copy is row-major with a stride equal to the width, so pixel (x, y) sits at index y *
     * width + x.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** What the effect gives on slot ORIGNALPICTURE, with the blur and a texture when given. */
    private int[] expected(int effectNo, boolean gauss, int textureRes) {
        MixedCacheManager cache = new MixedCacheManager();
        Bitmap pic = cache.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap texture = textureRes == 0 ? null : Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(activity.getResources(), textureRes), 320, 320, false).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blur = gauss ? cache.fetchFileFromCache(MixedCacheManager.GAUSSBLURIMAGE).copy(Bitmap.Config.ARGB_8888, true) : null;
        new NdkSketchProcess().applySketchEffectWithGauss(pic, blur, texture, effectNo, texture == null ? 0 : 1);
        return pixels(pic);
    }

    private void type(String words) {
        activity.findViewById(R.id.sketch_text_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /**
     * Position 14 is checked as effect 20 with the blur and texture_10, and 15 as effect 9 with
     * texture_1 and no blur. Position 1 is checked as effect 14 with the blur and no texture, and
     * 0 as the untouched original. The tapped cell takes its _hover drawable, and the cell tapped
     * before it returns to its plain drawable.
     */
    @Test
    public void filterTapsRunTheirPositionsCodeAndMoveTheHighlight() {
        int[] original = shownPixels();
        ImageView pencil = (ImageView) tap(R.id.sketch_filter_gallery, 14);
        assertEquals(R.drawable.aps_dsc_effect_pencil_hover, resId(pencil));
        assertArrayEquals(expected(20, true, R.drawable.aps_dsc_texture_10), shownPixels());

        ImageView mono = (ImageView) tap(R.id.sketch_filter_gallery, 15);
        assertEquals(R.drawable.aps_dsc_effect_pencil, resId(pencil));
        assertEquals(R.drawable.aps_dsc_effect_mono_hover, resId(mono));
        assertArrayEquals(expected(9, false, R.drawable.aps_dsc_texture_1), shownPixels());

        tap(R.id.sketch_filter_gallery, 1);
        assertArrayEquals(expected(14, true, 0), shownPixels());
        tap(R.id.sketch_filter_gallery, 0);
        assertArrayEquals(original, shownPixels());
    }

    /**
     * The dialog may appear after tap returns, so the loop polls up to 500 times at 10 ms each.
     * Dialog's private mHandler belongs to the looper of the thread that built the dialog, and
     * that thread must end within 5 seconds with the dialog closed.
     */
    @Test
    public void filterProgressDialogClosesAndItsThreadEnds() throws Exception {
        tap(R.id.sketch_filter_gallery, 15);
        for (int wait = 0; !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && wait < 500; wait++) {
            Thread.sleep(10);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        Thread thread = ((Handler) ReflectionHelpers.getField(progress, "mHandler")).getLooper().getThread();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(progress.isShowing());
    }

    @Test
    public void frameTapShowsThatFrameAndCellZeroHidesIt() {
        ImageView frame = (ImageView) activity.findViewById(R.id.sketch_frame);
        tap(R.id.sketch_frame_gallery, 5);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(R.drawable.aps_dsc_frames_5, resId(frame));
        tap(R.id.sketch_frame_gallery, 0);
        assertEquals(View.GONE, frame.getVisibility());
    }

    /**
     * assertSame needs createFromAsset to return the same cached Typeface object that the activity
     * set.
     */
    @Test
    public void typedTextTakesThePickedFontAndOnlyAnOkdColour() {
        type("Hello");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hello", text.getText().toString());

        activity.findViewById(R.id.sketch_font).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertSame(Typeface.createFromAsset(activity.getAssets(), "CaviarDreams.ttf"), text.getTypeface());

        // The top right of the saturation-brightness square is full saturation and brightness, so
        // OK there must give pure red 0xFFFF0000. The second pass touches half height, which is a
        // darker red, and presses Cancel, which must keep the red.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            activity.findViewById(R.id.sketch_colour).performClick();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View satVal = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            float y = button == DialogInterface.BUTTON_POSITIVE ? 0 : satVal.getHeight() / 2f;
            touch(satVal, MotionEvent.ACTION_DOWN, satVal.getWidth(), y);
            touch(satVal, MotionEvent.ACTION_UP, satVal.getWidth(), y);
            dialog.getButton(button).performClick();
            idle();
            assertEquals(0xFFFF0000, text.getCurrentTextColor());
        }
    }

    /**
     * Touches are relative to the text, which starts at left 0 and top header_height. Moving from
     * (10, 60) to (50, 90) shifts it by 40 and 30. Far moves clamp it to 320 - width and header +
     * 320 - height, or to 0 and header, and its size stays unchanged.
     */
    @Test
    public void draggedTextStopsAtThePicturesEdges() {
        type("Hello");
        int header = activity.getResources().getDimensionPixelSize(R.dimen.header_height);
        int width = text.getWidth(), height = text.getHeight();
        touch(text, MotionEvent.ACTION_DOWN, 10, 60);
        touch(text, MotionEvent.ACTION_MOVE, 50, 90);
        assertEquals(40, text.getLeft());
        assertEquals(header + 30, text.getTop());
        touch(text, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(320 - width, text.getLeft());
        assertEquals(header + 320 - height, text.getTop());
        assertEquals(width, text.getWidth());
        touch(text, MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(0, text.getLeft());
        assertEquals(header, text.getTop());
    }

    @Test
    public void saveStoresThePictureWithItsFrameAndTextThenFinishingClearsTheCache() {
        tap(R.id.sketch_frame_gallery, 5);
        type("Hello");
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Sketch");
        activity.findViewById(R.id.sketch_save).performClick();
        idle();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getAbsolutePath()));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        Bitmap cached = new MixedCacheManager().fetchFileFromCache(MixedCacheManager.FINALPIC);
        assertArrayEquals(pixels(file), pixels(cached));
        int border = BitmapFactory.decodeResource(activity.getResources(), R.drawable.aps_dsc_frames_5).getPixel(0, 0);
        // The corner (319, 319) must have the frame drawable's top-left colour. The centre keeps
        // 0xFF282878 because no filter was tapped.
        assertEquals(border, file.getPixel(319, 319));
        assertEquals(0xFF282878, file.getPixel(160, 160));
        boolean dark = false;
        // The scan covers a box the size of the text from (0, 0), where the text starts. The
        // packed RGB is compared as one number, so any pixel with red below 0x30 counts as dark.
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                dark |= (file.getPixel(x, y) & 0xFFFFFF) < 0x303030;
            }
        }
        assertTrue(dark);

        // Destroying without finish must keep the cache folder, and a second activity that
        // finishes before it is destroyed must delete that folder.
        controller.pause().stop().destroy();
        assertTrue(new File(MixedCacheManager.cacheUri).exists());
        ActivityController<MixedPhotoSKetchActivity> again = Robolectric.buildActivity(MixedPhotoSKetchActivity.class).setup();
        again.get().finish();
        again.pause().stop().destroy();
        assertFalse(new File(MixedCacheManager.cacheUri).exists());
    }
}
