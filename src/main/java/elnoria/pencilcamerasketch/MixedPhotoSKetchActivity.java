/*
 * Editing screen for the cropped picture. onCreate copies ORIGNALPICTURE into a mutable ARGB_8888
 * bitmap and hands that same bitmap to the filter listener, and on each text edit to
 * MixedTextviewListerner. The two galleries and the six buttons route through onClick. save
 * flattens the picture, frame and text views onto one canvas, writes the result to cache slot
 * FINALPIC and to a PNG file, then shows an ad if one is loaded. The cache is cleared only when
 * the activity finishes.
 */
package elnoria.pencilcamerasketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtebex.tasks.free.MixedCacheManager;

import java.io.File;
import java.io.FileOutputStream;

import elnoria.pencilcamerasketch.adapters.MixedFilterAdapter;
import elnoria.pencilcamerasketch.adapters.MixedFontAdapter;
import elnoria.pencilcamerasketch.adapters.MixedFrameAdapter;
import elnoria.pencilcamerasketch.listeners.MixedColorChooser;
import elnoria.pencilcamerasketch.listeners.MixedFilterListener;
import elnoria.pencilcamerasketch.listeners.MixedFrameListener;
import elnoria.pencilcamerasketch.listeners.MixedTextviewListerner;
import elnoria.pencilcamerasketch.util.MixedAdmobCahce;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor: applies a filter, a frame and a text to the cropped picture in cache slot
 * ORIGNALPICTURE, and saves the result.
 */
public class MixedPhotoSKetchActivity extends Activity implements OnClickListener {

    private Bitmap bitmap;
    private ImageView picture;
    private ImageView frameImage;
    private TextView text;
    private Gallery filterGallery;
    private Gallery frameGallery;
    private MixedFontAdapter fontAdapter;
    private MixedCacheManager cacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sketch);
        cacheManager = new MixedCacheManager();
        // The copy is mutable; picture, the filter listener and the text listener all hold this
        // one instance.
        bitmap = cacheManager.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE).copy(Bitmap.Config.ARGB_8888, true);
        picture = (ImageView) findViewById(R.id.sketch_picture);
        picture.setImageBitmap(bitmap);
        frameImage = (ImageView) findViewById(R.id.sketch_frame);
        text = (TextView) findViewById(R.id.sketch_text);
        fontAdapter = new MixedFontAdapter(this);

        filterGallery = (Gallery) findViewById(R.id.sketch_filter_gallery);
        filterGallery.setAdapter(new MixedFilterAdapter(this));
        filterGallery.setOnItemClickListener(new MixedFilterListener(bitmap, getResources(), picture, this));
        frameGallery = (Gallery) findViewById(R.id.sketch_frame_gallery);
        frameGallery.setAdapter(new MixedFrameAdapter(this));
        frameGallery.setOnItemClickListener(new MixedFrameListener(this, frameImage));

        // All six buttons share onClick, which switches on the view id.
        for (int id : new int[]{R.id.sketch_filters, R.id.sketch_frames, R.id.sketch_text_button,
                R.id.sketch_font, R.id.sketch_colour, R.id.sketch_save}) {
            findViewById(id).setOnClickListener(this);
        }
        MixedAdmobCahce.loadAd(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sketch_filters:
            case R.id.sketch_frames:
                // Exactly one gallery is visible after either button: filters shows the filter
                // gallery, frames shows the frame gallery.
                boolean filters = v.getId() == R.id.sketch_filters;
                filterGallery.setVisibility(filters ? View.VISIBLE : View.GONE);
                frameGallery.setVisibility(filters ? View.GONE : View.VISIBLE);
                break;
            case R.id.sketch_text_button:
                final EditText input = new EditText(this);
                // The field is prefilled with the current text, so OK edits it rather than
                // starting from empty.
                input.setText(text.getText());
                new AlertDialog.Builder(this).setTitle("Text").setView(input)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                text.setText(input.getText());
                                text.setVisibility(View.VISIBLE);
                                // A fresh MixedTextviewListerner is made on every OK, given the
                                // header height and the shared bitmap.
                                new MixedTextviewListerner(text, getResources().getDimensionPixelSize(R.dimen.header_height), bitmap).applyListener();
                            }
                        })
                        .setNegativeButton("Cancel", null).show();
                break;
            case R.id.sketch_font:
                new AlertDialog.Builder(this).setTitle("Font")
                        .setAdapter(fontAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds a new row for the chosen position, with no view to reuse,
                                // only to read the typeface the adapter set on its fontTextType
                                // view.
                                View row = fontAdapter.getView(which, null, null);
                                text.setTypeface(((TextView) row.findViewById(R.id.fontTextType)).getTypeface());
                            }
                        }).show();
                break;
            case R.id.sketch_colour:
                // The picker opens at the text's current colour, and MixedColorChooser receives
                // the text view.
                new AmbilWarnaDialog(this, text.getCurrentTextColor(), new MixedColorChooser(text)).show();
                break;
            case R.id.sketch_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the picture with the frame and text over it into one bitmap, then stores it in cache
     * slot FINALPIC and as a new file in the "Photo Sketch" folder.
     */
    private void save() {
        // The output has the picture view's size, so any part of the frame or text outside it is
        // cut off.
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Layers are drawn in this order, so the frame covers the picture and the text covers
        // both.
        for (View layer : new View[]{picture, frameImage, text}) {
            if (layer.getVisibility() == View.VISIBLE) {
                canvas.save();
                // Views draw in their own coordinates. Moving the origin by each layer's offset
                // from the picture's top-left keeps every layer where it appears on screen.
                canvas.translate(layer.getLeft() - picture.getLeft(), layer.getTop() - picture.getTop());
                layer.draw(canvas);
                canvas.restore();
            }
        }
        // The cache slot is written before the file, so it holds the result even when writing the
        // file fails.
        cacheManager.saveFileToCache(result, MixedCacheManager.FINALPIC);
        File folder = new File(MixedLauncherActivity.FOLDER_PATH);
        // The current time in milliseconds gives each save its own file name.
        File file = new File(folder, "sketch_" + System.currentTimeMillis() + ".png");
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
        if (MixedAdmobCahce.isAdAlreadyLoaded()) {
            MixedAdmobCahce.showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped when the activity is only being recreated, for instance on rotation. The new
        // instance reads ORIGNALPICTURE from the cache again in onCreate, so the cache must
        // survive.
        if (isFinishing()) {
            MixedCacheManager.clearCache();
        }
        super.onDestroy();
    }
}
