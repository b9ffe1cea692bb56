/*
 * The app's launch intent from the package manager starts MixedLauncherActivity through create,
 * start and resume. Its decor view is then drawn into a bitmap the size of the window and written
 * out as a lossless PNG.
 */
package elnoria.pencilcamerasketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, as the README says (not a test): Robolectric plays the device,
 * the launcher intent opens the home screen, and its window is drawn into
 * target/screens/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Storage is reported as mounted before the activity starts, as in the other tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("elnoria.pencilcamerasketch");
        Activity home = Robolectric.buildActivity(MixedLauncherActivity.class, launch).setup().get();
        View window = home.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/launcher.png");
        // The path is relative to the working directory, and mkdirs creates any missing folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to " + file.getAbsolutePath());
    }
}
