/*
 * Handles taps in the filter gallery: it swaps the tapped thumbnail to its highlighted version,
 * restores the previous one, and renders the chosen effect onto the preview image. A tap maps
 * through callOrder to a short code string, which effectSecretCodeDecryption parses into a gauss
 * flag, an optional texture index and an effect number before calling NdkSketchProcess. Each
 * render starts from the cached original, so effects replace each other rather than stack. A
 * progress dialog is shown and dismissed on a separate looper thread, while the render runs on the
 * thread that delivered the click.
 */
package elnoria.pencilcamerasketch.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.valtebex.tasks.free.MixedCacheManager;

import java.util.Vector;

import elnoria.pencilcamerasketch.MixedPhotoSKetchActivity;
import elnoria.pencilcamerasketch.R;

public class MixedFilterListener implements AdapterView.OnItemClickListener {

	
	/**
	 * Normal thumbnails in gallery order. This array must stay aligned with
	 * filter_selected_thumbnail and with the adapter's array, because one position indexes all
	 * three.
	 */
	private final int[] filter_thumbnail = {
			R.drawable.aps_dsc_effect_normal,R.drawable.aps_dsc_effect_blur,R.drawable.aps_dsc_effect_cartoon,R.drawable.aps_dsc_effect_colordraw,R.drawable.aps_dsc_effect_febric,
			R.drawable.aps_dsc_effect_canvas,R.drawable.aps_dsc_effect_colorsketch,R.drawable.aps_dsc_effect_variation,
			R.drawable.aps_dsc_effect_film,R.drawable.aps_dsc_effect_vintage,R.drawable.aps_dsc_effect_old_movie,
			R.drawable.aps_dsc_effect_oilpaint,R.drawable.aps_dsc_effect_print,R.drawable.aps_dsc_effect_magazine,
			R.drawable.aps_dsc_effect_pencil,R.drawable.aps_dsc_effect_mono,R.drawable.aps_dsc_effect_texturized,
			R.drawable.aps_dsc_effect_bw_film,R.drawable.aps_dsc_effect_lightsketch,
			R.drawable.aps_dsc_effect_oldcomic,R.drawable.aps_dsc_effect_newspaper,
			R.drawable.aps_dsc_effect_dot_print,R.drawable.aps_dsc_effect_water_color,R.drawable.aps_dsc_effect_distort
	};
	
	/**
	 * Maps a gallery position to an index in effectEncryptCode; for example, position 1 selects
	 * entry 7. Position 0 maps to the empty code, which is never parsed because position 0 is
	 * handled separately.
	 */
	private final int[] callOrder = {
			0,7,19,23,20,17,8,6,10,22,
			18,15,13,12,9,5,1,2,3,4,
			11,21,14,16
	};
	
	/**
	 * Effect codes in the layout described above effectSecretCodeDecryption. Entry 0 is empty and
	 * is reached only from position 0.
	 */
	private final String[] effectEncryptCode = {
			"","GT061","T012","GN/A3","GT026","T019",
			"T0110","GN/A14","GT0715","GT1020","GT1121",
			"T1222","T1526","GT1627","GN/A28",
			"GT1729","GT1730","GT1831",
			"GT1932","GT2033","GT2134",
			"GT2235","GT2336","GT2437"
			};
	
	private final int[] filter_selected_thumbnail = {
			R.drawable.aps_dsc_effect_normal_hover,R.drawable.aps_dsc_effect_blur_hover,R.drawable.aps_dsc_effect_cartoon_hover,R.drawable.aps_dsc_effect_colordraw_hover,R.drawable.aps_dsc_effect_febric_hover,
			R.drawable.aps_dsc_effect_canvas_hover,R.drawable.aps_dsc_effect_colorsketch_hover,R.drawable.aps_dsc_effect_variation_hover,
			R.drawable.aps_dsc_effect_film_hover,R.drawable.aps_dsc_effect_vintage_hover,R.drawable.aps_dsc_effect_old_movie_hover,
			R.drawable.aps_dsc_effect_oilpaint_hover,R.drawable.aps_dsc_effect_print_hover,R.drawable.aps_dsc_effect_magazine_hover,
			R.drawable.aps_dsc_effect_pencil_hover,R.drawable.aps_dsc_effect_mono_hover,R.drawable.aps_dsc_effect_texturized_hover,
			R.drawable.aps_dsc_effect_bw_film_hover,R.drawable.aps_dsc_effect_lightsketch_hover,
			R.drawable.aps_dsc_effect_oldcomic_hover,R.drawable.aps_dsc_effect_newspaper_hover,
			R.drawable.aps_dsc_effect_dot_print_hover,R.drawable.aps_dsc_effect_water_color_hover,R.drawable.aps_dsc_effect_distort_hover
	};
	
	/**
	 * Texture drawables indexed by the two-digit number inside a code. Every index a code names
	 * must therefore be below this array's length of 25.
	 */
	private final int[] textures = {
			R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_2,
			R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_1,
			R.drawable.aps_dsc_texture_6,R.drawable.aps_dsc_texture_7,R.drawable.aps_dsc_texture_1,
			R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_10,R.drawable.aps_dsc_texture_11,
			R.drawable.aps_dsc_texture_12,R.drawable.aps_dsc_texture_1,R.drawable.aps_dsc_texture_1,
			R.drawable.aps_dsc_texture_15,R.drawable.aps_dsc_texture_22,R.drawable.aps_dsc_texture_16,
			R.drawable.aps_dsc_texture_21,R.drawable.aps_dsc_texture_19,R.drawable.aps_dsc_papertexture_1,
			R.drawable.aps_dsc_papertexture_2,R.drawable.aps_dsc_papertexture_3,R.drawable.aps_dsc_papertexture_6,
			R.drawable.aps_dsc_papertexture_7
	};
	/**
	 * The previous selection, used to restore its normal thumbnail on the next tap. It starts with
	 * no view, so the first tap restores nothing.
	 */
	private int position_previous = 0;
	private View v_previous = null;
	private Vector<Integer> lockedFilter = new Vector<Integer>();
	/**
	 * The working bitmap that the effect is applied to and that the preview shows; it is replaced
	 * on each render.
	 */
	private Bitmap croped_bitmap;
	/**
	 * The texture for the current render. It is recycled and cleared after each tap, so the next
	 * render starts without one.
	 */
	private Bitmap texture;
	private NdkSketchProcess ndkProcess;
	private MixedCacheManager cacheManager;
	private final Resources resources;
	private ProgressDialog effProgDialog;
 	private MixedPhotoSKetchActivity main_activity;
 	private ImageView croped_image;
 	
	public MixedFilterListener(Bitmap bit,Resources res,ImageView ci, Context context)
	{
		croped_bitmap = bit;
		resources = res;
		croped_image = ci;
		cacheManager = new MixedCacheManager();
		ndkProcess = new NdkSketchProcess();
		// The context must be a MixedPhotoSKetchActivity or this cast throws ClassCastException.
		// The activity becomes the progress dialog's owner.
		main_activity = (MixedPhotoSKetchActivity)context;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
		// Highlighting relies on the gallery handing back the same view objects: the previous view
		// is reset before the new one is marked.
		if(v_previous != null)
		{
			((ImageView)v_previous).setImageResource(filter_thumbnail[position_previous]);
			v_previous.invalidate();
		}
			((ImageView)v).setImageResource(filter_selected_thumbnail[position]);
			v.invalidate();
			 
		v_previous = v;
		position_previous = position;
		{
			// Position 0 never reaches the code parser; it just shows the untouched image from
			// cache slot ORIGNALPICTURE.
			if(position != 0)
			{
				if(lockedFilter.contains(position))
				{
					effectSecretCodeDecryption(effectEncryptCode[callOrder[position]]);
				}
				else
				{
					effectSecretCodeDecryption(effectEncryptCode[callOrder[position]]);
				}
			}
			else
			{
				
				croped_image.setImageBitmap(cacheManager.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE));
				croped_image.invalidate();
			}
			// Runs after every tap, including position 0, so a texture bitmap never outlives one
			// render.
			if(texture != null)
			{
				texture.recycle();
				texture = null;
			}
			
		}
	
	
}
	// Code layout: optional 'G' (gauss pass), optional 'T' followed by a two-digit texture index, then the effect number
	private void effectSecretCodeDecryption(String encryptCode)
	{
	
		// The progress dialog is shown from its own looper thread while the filter runs on this
		// one. The show and, at the end, the dismiss are queued on that thread in this order, and
		// the thread quits after the dismiss.
		final HandlerThread progressThread = new HandlerThread("Applying Filter");
		// The thread must be started before getLooper is called.
		progressThread.start();
		final Handler progressHandler = new Handler(progressThread.getLooper());
		// effProgDialog is written here and read only by the dismiss runnable on this same looper
		// thread.
		progressHandler.post(new Runnable(){
			  public void run(){
				  effProgDialog = ProgressDialog.show(main_activity, "", "Applying Filter..", true,true);
			  }
			});
		
		int gauss = 0;
		int texon=0;
		int textureNumber = 0;
		int effectNo = 0,idx = 0;
		
		// Trace for GT0715: the leading 'G' sets gauss to 1 and moves idx to 1.
		if(encryptCode.charAt(idx)=='G')
		{
			gauss=1;
			idx++;
		}
		// The effect number is everything after the optional G plus three characters; for GT0715
		// that is substring(4), giving 15. An empty code would already throw at charAt(0) above.
		effectNo = Integer.parseInt(encryptCode.substring(3+gauss));
		// For GT0715 the character at idx 1 is 'T', so the next two characters, 07, become texture
		// index 7. If that character isn't 'T', the three characters are skipped and no texture is
		// used.
		if(encryptCode.charAt(idx)=='T')
		{
		
			textureNumber=Integer.parseInt(encryptCode.substring(idx+1,idx+1+2));
			texon = 1;
		}
		{
			if(texon == 1)
			{

				// The texture is scaled to the working bitmap's size, read here before that bitmap
				// is recycled below. The cached original is expected to have the same dimensions.
				texture = BitmapFactory.decodeResource(resources, textures[textureNumber]);
				texture = Bitmap.createScaledBitmap(texture, croped_bitmap.getWidth(), croped_bitmap.getHeight(), false);
				
				// Each input to the effect calls is turned into a mutable ARGB_8888 copy when it
				// arrives in another format.
				if(texture.getConfig() != Bitmap.Config.ARGB_8888)
				{
					texture = texture.copy(Bitmap.Config.ARGB_8888, true);
					if(texture == null)
					{
						Log.i("check", "texture not configed right");
					}
				}
			}
		}
			// Recycling frees the previous result's pixels before the bitmap is replaced; the
			// preview is pointed at the new bitmap further down.
			croped_bitmap.recycle();
			// Each filter starts again from the original in cache slot ORIGNALPICTURE instead of
			// stacking on the last result.
			croped_bitmap = cacheManager.fetchFileFromCache(MixedCacheManager.ORIGNALPICTURE);
			
			if(croped_bitmap.getConfig() != Bitmap.Config.ARGB_8888)
			{
				croped_bitmap = croped_bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			if(gauss != 1)
			{
				// The effect calls return nothing, and the bitmap shown afterwards is
				// croped_bitmap itself. The texture is null here when texon is 0.
				ndkProcess.applySketchEffect(croped_bitmap, texture, effectNo, texon);
				
			}
			else
			{ 
				// Cache slot GAUSSBLURIMAGE supplies the second input for gauss effects and is
				// released after the call.
				Bitmap gauss_bitmap = cacheManager.fetchFileFromCache(MixedCacheManager.GAUSSBLURIMAGE);
				if(gauss_bitmap.getConfig() != Bitmap.Config.ARGB_8888)
				{
					gauss_bitmap = gauss_bitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
				Log.i("call","right");
				Log.i("check","effectno "+effectNo+" texon "+texon);
				ndkProcess.applySketchEffectWithGauss(croped_bitmap,gauss_bitmap, texture, effectNo,texon);
				gauss_bitmap.recycle();
			}
			      
			// The preview is updated before the dismiss is queued.
			croped_image.setImageBitmap(croped_bitmap);
			progressHandler.post(new Runnable(){
				  public void run(){
					  if(effProgDialog != null) if(effProgDialog.isShowing()){effProgDialog.dismiss();}
					  // Quitting ends this per-render thread; a new HandlerThread is created on
					  // every render.
					  progressThread.quit();
				  }
				});
		
	}

}
