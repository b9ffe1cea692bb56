/*
 * Checks the Java sketch effects on a 96 by 32 picture split into a light half and a dark half.
 * Each test blurs a copy with radius 15, as the crop screen does, and passes that copy as gauss.
 */
package com.example.sketchesndkimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NdkSketchProcessTest {

    private final NdkSketchProcess process = new NdkSketchProcess();

    /** Light grey left of x = 48 and dark grey right of it; with colour, a gradient besides. */
    private static Bitmap picture(boolean colour) {
        Bitmap b = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 96; x++) {
                int grey = x < 48 ? 0xFFE6E6E6 : 0xFF282828;
                // The gradient XORs 2x into red and 7y into blue. Both stay below 256, at most 190
                // and 217, so no channel spills into another.
                b.setPixel(x, y, colour ? grey ^ (x * 2 << 16 | y * 7) : grey);
            }
        }
        return b;
    }

    private Bitmap blurOf(Bitmap b) {
        Bitmap blur = b.copy(Bitmap.Config.ARGB_8888, true);
        process.applyGaussBlur(blur, 15);
        return blur;
    }

    @Test
    public void pencilSketchIsLightWhereFlatDarkAtEdgesAndTintedOnlyWithTexon() {
        Bitmap texture = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
        texture.eraseColor(0xFFC8DCFF);
        Bitmap pic = picture(false);
        process.applySketchEffectWithGauss(pic, blurOf(picture(false)), texture, 20, 0);
        // Far from the split the picture equals its blur, so the dodge gives white on both sides.
        assertEquals(0xFFFFFFFF, pic.getPixel(5, 16));
        assertEquals(0xFFFFFFFF, pic.getPixel(90, 16));
        // Just right of the split the blur is lighter than the pixel, so the line there is dark.
        assertTrue((pic.getPixel(49, 16) & 0xFF) < 100);

        Bitmap tinted = picture(false);
        process.applySketchEffectWithGauss(tinted, blurOf(picture(false)), texture, 20, 1);
        // White multiplied by the texture is the texture itself.
        assertEquals(0xFFC8DCFF, tinted.getPixel(5, 16));
    }

    @Test
    public void effect14GivesTheBlurAndEachEffectLooksDifferent() {
        Bitmap blur = blurOf(picture(true));
        Bitmap pic = picture(true);
        process.applySketchEffectWithGauss(pic, blur, null, 14, 0);
        assertTrue(pic.sameAs(blur));

        int[] effects = {1, 2, 3, 6, 9, 10, 14, 15, 20, 21, 22, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37};
        Set<IntBuffer> results = new HashSet<>();
        for (int effect : effects) {
            Bitmap b = picture(true);
            process.applySketchEffectWithGauss(b, blur, null, effect, 0);
            int[] p = new int[96 * 32];
            b.getPixels(p, 0, 96, 0, 0, 96, 32);
            // IntBuffer compares contents, so the set's size counts distinct outputs; every effect
            // must change the picture differently.
            results.add(IntBuffer.wrap(p));
        }
        assertEquals(effects.length, results.size());
    }
}
