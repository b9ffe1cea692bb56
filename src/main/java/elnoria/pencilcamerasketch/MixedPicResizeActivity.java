/*
 * Crop step between picking a picture and editing it. onCreate sets the static sizes, decodes the
 * Uri at a reduced sample size and gives the bitmap to the crop view. onClick maps the view's pan
 * and zoom back to a square of the bitmap and scales it to the screen width. It then caches the
 * square both plain and blurred before starting the editor.
 */
package elnoria.pencilcamerasketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.valtebex.tasks.free.MixedCacheManager;

import java.io.InputStream;

/**
 * Crop screen: shows the picture of the intent's Uri in a MixedMyResizeView; Next stores the
 * shown square and its blur in the cache and opens the editor.
 */
public class MixedPicResizeActivity extends Activity implements OnClickListener {

    /**
     * Read by MixedMyResizeView when it is built, so both are set before it.
     */
    public static int screenWidth;
    public static int padding;
    private MixedMyResizeView resizeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_resize);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        padding = 4;
        resizeView = new MixedMyResizeView(this);
        // bmp is null when the Uri cannot be decoded, and onClick then does nothing.
        resizeView.bmp = readPicture(getIntent().getData());
        resizeView.setImageBitmap();
        ((FrameLayout) findViewById(R.id.resize_container)).addView(resizeView);
        findViewById(R.id.resize_next).setOnClickListener(this);
    }

    /**
     * Decodes the picture, halving it while its shorter side stays at least twice the screen's
     * width. Returns null when the Uri gives no picture.
     */
    private Bitmap readPicture(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            int shorter = Math.min(options.outWidth, options.outHeight);
            // Doubles the sample size only while the halved shorter side still reaches twice the
            // screen width. With width 1080, a shorter side of 8000 gives 2, since 8000 / 4 = 2000
            // is below 2160.
            while (shorter / (options.inSampleSize * 2) >= screenWidth * 2) {
                options.inSampleSize *= 2;
            }
            return decode(uri, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        // A new stream is opened for each decode, because the bounds pass has already read the
        // first one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        Bitmap bmp = resizeView.bmp;
        if (bmp == null) {
            return;
        }
        // The view draws bmp at (curX, curY) after scaling by scaleFactor, so the viewport shows
        // the square from (-curX, -curY) of side availableWidth / scaleFactor.
        int size = Math.min((int) (resizeView.availableWidth / resizeView.scaleFactor),
                Math.min(bmp.getWidth(), bmp.getHeight()));
        // Clamps so the square lies inside bmp: with a 1000-pixel-wide bitmap and size 600, a curX
        // of -700 gives left 400.
        int left = Math.max(0, Math.min((int) -resizeView.curX, bmp.getWidth() - size));
        int top = Math.max(0, Math.min((int) -resizeView.curY, bmp.getHeight() - size));
        // Scaled to a screenWidth square and copied as mutable, because applyGaussBlur below
        // rewrites its pixels.
        Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(bmp, left, top, size, size),
                screenWidth, screenWidth, true).copy(Bitmap.Config.ARGB_8888, true);

        MixedCacheManager cacheManager = new MixedCacheManager();
        // Cached before the blur, which changes square in place; the blurred square is then cached
        // as GAUSSBLURIMAGE.
        cacheManager.saveFileToCache(square, MixedCacheManager.ORIGNALPICTURE);
        new NdkSketchProcess().applyGaussBlur(square, 15);
        cacheManager.saveFileToCache(square, MixedCacheManager.GAUSSBLURIMAGE);

        startActivity(new Intent(this, MixedPhotoSKetchActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
