/*
 * Turns a bitmap into one of the numbered sketch looks, working in Java on packed ARGB ints.
 * applySketchEffectWithGauss reads pic, an optional blurred copy and an optional texture into
 * arrays. It computes every pixel with effect into a fresh array and only then writes that array
 * back through store. Most effects build on sketch, a dodge of a pixel's luminance by its blur's
 * luminance. applyGaussBlur makes that blur and uses the same pixels and store path.
 */
package com.example.sketchesndkimplementation;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The sketch effects in plain Java over ARGB_8888 pixels. Each call rewrites pic in place. The
 * effect numbers are the ones that MixedFilterListener's codes carry; gauss is pic blurred by
 * applyGaussBlur, and with texon 1 the result is multiplied by texture, which has pic's size.
 */
public class NdkSketchProcess {

	public void applySketchEffect(Bitmap pic, Bitmap texture, int effectNo, int texon) {
		// With gauss null, g is p itself, so sketch is 255 for every pixel except pure black.
		// Effects that read g then see the unblurred colour.
		applySketchEffectWithGauss(pic, null, texture, effectNo, texon);
	}

	public void applySketchEffectWithGauss(Bitmap pic, Bitmap gauss, Bitmap texture, int effectNo, int texon) {
		int w = pic.getWidth(), h = pic.getHeight();
		int[] p = pixels(pic);
		// The effects called without a blur use none; for the others pic stands in for it.
		int[] g = gauss == null ? p : pixels(gauss);
		int[] t = texon == 1 ? pixels(texture) : null;
		// The output goes to a separate array because effects 22, 30 and 35 read other pixels of
		// p, and writing in place would change those pixels before they are read.
		int[] out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				int c = effect(effectNo, p, g, i, x, y, w, h);
				// A white texture leaves c unchanged; otherwise each channel scales by the
				// texture's, for example 255 under 0xC8 gives 255 * 200 / 255 = 200.
				out[i] = t == null ? c : rgb(ch(c, 16) * ch(t[i], 16) / 255, ch(c, 8) * ch(t[i], 8) / 255, ch(c, 0) * ch(t[i], 0) / 255);
			}
		}
		store(pic, out);
	}

	/**
	 * Blurs pic in place with a Gaussian that reaches radius pixels each way.
	 */
	public void applyGaussBlur(Bitmap pic, int radius) {
		int w = pic.getWidth(), h = pic.getHeight();
		store(pic, blurred(pixels(pic), w, h, radius));
	}

	private static int effect(int effectNo, int[] p, int[] g, int i, int x, int y, int w, int h) {
		int c = p[i];
		int r = ch(c, 16), gr = ch(c, 8), b = ch(c, 0), lum = lum(c);
		int sketch = dodge(lum, lum(g[i]));
		int v;
		switch (effectNo) {
			case 14: // blur
				return g[i];
			case 33: // cartoon: few colours, dark outlines
				return sketch < 180 ? rgb(0, 0, 0) : rgb(poster(r, 4), poster(gr, 4), poster(b, 4));
			case 37: // colour pencil: each channel dodged by its blur
				return rgb(dodge(r, ch(g[i], 16)), dodge(gr, ch(g[i], 8)), dodge(b, ch(g[i], 0)));
			case 34: // fabric: colour softened by the sketch
				return rgb((r + sketch) / 2, (gr + sketch) / 2, (b + sketch) / 2);
			case 31: // canvas: colour smoothed towards its blur
				return rgb((2 * r + ch(g[i], 16)) / 3, (2 * gr + ch(g[i], 8)) / 3, (2 * b + ch(g[i], 0)) / 3);
			case 15: // colour sketch
				return rgb(r * sketch / 255, gr * sketch / 255, b * sketch / 255);
			case 10: // variation: channels rotated
				return rgb(b, r, gr);
			case 21: // film: contrasty grey with a cold cast
				v = contrast(lum, 1.4f);
				return rgb(v * 9 / 10, v, Math.min(255, v * 11 / 10));
			case 36: // vintage: faded colour mixed with sepia
				v = sepia(lum);
				return rgb((r + ch(v, 16)) / 2 + 15, (gr + ch(v, 8)) / 2 + 10, (b + ch(v, 0)) / 2);
			case 32: // old movie: dark sepia
				return sepia(lum * 4 / 5);
			case 29: // oil paint: the blur in few colours
				return rgb(poster(ch(g[i], 16), 6), poster(ch(g[i], 8), 6), poster(ch(g[i], 0), 6));
			case 27: // print: black lines on white
				return sketch < 200 ? rgb(0, 0, 0) : rgb(255, 255, 255);
			case 26: // magazine: colour in three levels
				return rgb(poster(r, 3), poster(gr, 3), poster(b, 3));
			case 20: // pencil sketch
				return rgb(sketch, sketch, sketch);
			case 9: // mono
				return rgb(lum, lum, lum);
			case 1: // texturized: colour with half the sketch's lines
				return rgb(r * (sketch + 255) / 510, gr * (sketch + 255) / 510, b * (sketch + 255) / 510);
			case 2: // black and white film
				v = contrast(lum, 2.2f);
				return rgb(v, v, v);
			case 3: // light sketch
				v = 255 - (255 - sketch) / 2;
				return rgb(v, v, v);
			case 6: // old comic: sepia cartoon
				return sepia(sketch < 180 ? 0 : poster(lum, 4));
			case 22: // newspaper: grey halftone dots
				v = dot(p, x, y, w, h) ? 0 : 255;
				return rgb(v, v, v);
			case 35: // dot print: colour halftone dots
				return dot(p, x, y, w, h) ? p[centre(x, w) + centre(y, h) * w] : rgb(255, 255, 255);
			case 28: // water colour: soft colour patches with light lines
				v = 255 - (255 - sketch) / 2;
				return rgb(poster(ch(g[i], 16), 8) * v / 255, poster(ch(g[i], 8), 8) * v / 255, poster(ch(g[i], 0), 8) * v / 255);
			case 30: // distort: the colour sketch displaced along a small wave
				// Each coordinate shifts by at most 4 pixels along a sine of the other coordinate;
				// clamp keeps the source inside the picture.
				int sx = clamp(x + (int) (4 * Math.sin(y / 8.0)), w - 1);
				int sy = clamp(y + (int) (4 * Math.sin(x / 8.0)), h - 1);
				// Recurses once into the colour sketch, taking both colour and sketch wholly from
				// the displaced pixel.
				return effect(15, p, g, sy * w + sx, sx, sy, w, h);
			default:
				return c;
		}
	}

	/**
	 * Halftone in cells of 6 pixels: a pixel is inside its cell's dot when it lies closer to the
	 * centre than the dot radius, which grows with the darkness at the centre.
	 */
	private static boolean dot(int[] p, int x, int y, int w, int h) {
		int cx = centre(x, w), cy = centre(y, h);
		// A black centre gives radius 4.2, which almost fills the 6-pixel cell. A white centre
		// gives 0 and, because the test below is strict, no dot.
		float radius = 4.2f * (float) Math.sqrt(1 - lum(p[cy * w + cx]) / 255f);
		return (x - cx) * (x - cx) + (y - cy) * (y - cy) < radius * radius;
	}

	private static int centre(int x, int size) {
		// With size 32, y = 31 gives 30 + 3 = 33, clamped to 31, so the last partial cell still
		// has its centre inside the picture.
		return Math.min(x / 6 * 6 + 3, size - 1);
	}

	private static int[] pixels(Bitmap b) {
		if (b == null) {
			return null;
		}
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/**
	 * Writes the pixels into pic's own memory through a bitmap of the same kind, so that, like
	 * the pixel lock of native code, this also writes the immutable bitmaps that BitmapFactory
	 * decodes.
	 */
	private static void store(Bitmap pic, int[] argb) {
		Bitmap result = Bitmap.createBitmap(argb, pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
		ByteBuffer memory = ByteBuffer.allocate(result.getByteCount());
		result.copyPixelsToBuffer(memory);
		// copyPixelsToBuffer leaves the position at the end, and copyPixelsFromBuffer reads from
		// the current position, so the rewind is needed.
		memory.rewind();
		pic.copyPixelsFromBuffer(memory);
	}

	private static int[] blurred(int[] p, int w, int h, int radius) {
		float[] kernel = new float[2 * radius + 1];
		float sum = 0;
		for (int j = -radius; j <= radius; j++) {
			// The outermost taps get e^-2 of the centre weight, and radius 15 gives 31 taps.
			// Dividing by sum below makes the weights add to 1, so flat areas keep their colour.
			kernel[j + radius] = (float) Math.exp(-2.0 * j * j / (radius * radius));
			sum += kernel[j + radius];
		}
		for (int j = 0; j < kernel.length; j++) {
			kernel[j] /= sum;
		}
		// Blurring horizontally and then vertically costs 2 * (2 * radius + 1) reads per pixel
		// instead of the square of that.
		return blurPass(blurPass(p, w, h, kernel, 1, 0), w, h, kernel, 0, 1);
	}

	private static int[] blurPass(int[] p, int w, int h, float[] kernel, int dx, int dy) {
		int radius = kernel.length / 2;
		int[] out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int j = -radius; j <= radius; j++) {
					// Taps past the border repeat the edge pixel. Alpha is dropped, so the output
					// is opaque.
					int c = p[clamp(y + j * dy, h - 1) * w + clamp(x + j * dx, w - 1)];
					r += kernel[j + radius] * ch(c, 16);
					g += kernel[j + radius] * ch(c, 8);
					b += kernel[j + radius] * ch(c, 0);
				}
				out[y * w + x] = rgb(Math.round(r), Math.round(g), Math.round(b));
			}
		}
		return out;
	}

	private static int sepia(int v) {
		return rgb(v + 40, v + 20, v - 20);
	}

	private static int dodge(int c, int blur) {
		// Gives 255 wherever c equals its blur or is brighter; Math.max keeps a black blur from
		// dividing by zero.
		return Math.min(255, c * 255 / Math.max(1, blur));
	}

	private static int poster(int c, int levels) {
		// With 4 levels, 100 gives round(1.18) = 1, then 1 * 255 / 3 = 85.
		return Math.round(c * (levels - 1) / 255f) * 255 / (levels - 1);
	}

	private static int contrast(int v, float k) {
		// 200 with k = 1.4 gives 72 * 1.4 + 128 = 228.8, rounded to 229.
		return clamp(Math.round((v - 128) * k + 128), 255);
	}

	private static int lum(int c) {
		// The weights are in thousandths, so white stays 255 and pure red gives 76.
		return (299 * ch(c, 16) + 587 * ch(c, 8) + 114 * ch(c, 0)) / 1000;
	}

	private static int ch(int c, int shift) {
		return (c >> shift) & 0xFF;
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(v, max));
	}

	private static int rgb(int r, int g, int b) {
		// Clamping every channel and forcing alpha to 255 lets the effects pass raw sums and
		// offsets, such as sepia's v + 40 and v - 20.
		return 0xFF000000 | clamp(r, 255) << 16 | clamp(g, 255) << 8 | clamp(b, 255);
	}
}
