/*
 * Supplies a gallery with one thumbnail per filter, taken from a constant array of 24 drawable
 * ids. Each thumbnail is a 60 dp square with 5 dp padding. The gallery position is the array
 * index. MixedFilterListener keeps its own normal and highlighted thumbnail arrays in the same
 * order, so any entry added or moved here must be changed there too.
 */
package elnoria.pencilcamerasketch.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import elnoria.pencilcamerasketch.R;

public class MixedFilterAdapter extends BaseAdapter {
	/**
	 * Order matters: position 0 is the untouched-image entry, and each index must line up with the
	 * normal and hover thumbnails in the click listener.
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
	private Context context;
	public MixedFilterAdapter(Context c)
	{
		context = c;
	}
	@Override
	public int getCount() {
		
		return filter_thumbnail.length;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	/**
	 * Converts density-independent pixels to device pixels and truncates the result; for example,
	 * 60 dp on a screen with density 2.0 gives 120 px.
	 */
	int getPixel(float dip)
	{
		return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is not reused.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new Gallery.LayoutParams(getPixel(60), getPixel(60)));
		iv.setPadding(getPixel(5), getPixel(5), getPixel(5), getPixel(5));
		iv.setImageResource(filter_thumbnail[position]);
		return iv;
	}

}
