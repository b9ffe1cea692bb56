/*
 * Feeds the frame gallery with 41 icon thumbnails: entry 0 is the no-frame choice and entries 1 to
 * 40 are frame previews. Each view is a fresh 60 dp square ImageView with 5 dp padding. Positions
 * must match the frame array in MixedFrameListener, which picks the full-size frame by the same
 * index, so the two lists change together.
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

public class MixedFrameAdapter extends BaseAdapter {
	private final int[] frame_icon = {
			R.drawable.aps_dsc_no_frame,R.drawable.aps_dsc_frameicon_1,R.drawable.aps_dsc_frameicon_2,R.drawable.aps_dsc_frameicon_3,
			R.drawable.aps_dsc_frameicon_4,R.drawable.aps_dsc_frameicon_5,R.drawable.aps_dsc_frameicon_6,R.drawable.aps_dsc_frameicon_7,
			R.drawable.aps_dsc_frameicon_8,R.drawable.aps_dsc_frameicon_9,R.drawable.aps_dsc_frameicon_10,R.drawable.aps_dsc_frameicon_11,
			R.drawable.aps_dsc_frameicon_12,R.drawable.aps_dsc_frameicon_13,R.drawable.aps_dsc_frameicon_14,R.drawable.aps_dsc_frameicon_15,
			R.drawable.aps_dsc_frameicon_16,R.drawable.aps_dsc_frameicon_17,R.drawable.aps_dsc_frameicon_18,R.drawable.aps_dsc_frameicon_19,
			R.drawable.aps_dsc_frameicon_20,R.drawable.aps_dsc_frameicon_21,R.drawable.aps_dsc_frameicon_22,R.drawable.aps_dsc_frameicon_23,
			R.drawable.aps_dsc_frameicon_24,R.drawable.aps_dsc_frameicon_25,R.drawable.aps_dsc_frameicon_26,R.drawable.aps_dsc_frameicon_27,
			R.drawable.aps_dsc_frameicon_28,R.drawable.aps_dsc_frameicon_29,R.drawable.aps_dsc_frameicon_30,R.drawable.aps_dsc_frameicon_31,
			R.drawable.aps_dsc_frameicon_32,R.drawable.aps_dsc_frameicon_33,R.drawable.aps_dsc_frameicon_34,R.drawable.aps_dsc_frameicon_35,
			R.drawable.aps_dsc_frameicon_36,R.drawable.aps_dsc_frameicon_37,R.drawable.aps_dsc_frameicon_38,R.drawable.aps_dsc_frameicon_39,
			R.drawable.aps_dsc_frameicon_40	
		};
	
	/**
	 * Used only to build the views and to read display metrics for the dp conversion.
	 */
	Context context;
	public MixedFrameAdapter(Context context)
	{
		this.context = context;
	}
	@Override
	public int getCount() {
		
		return frame_icon.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Every position returns a null item and id 0; clicks are handled by position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new ImageView is created for every position shown.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new Gallery.LayoutParams(getPixel(60), getPixel(60)));
		iv.setPadding(getPixel(5), getPixel(5), getPixel(5), getPixel(5));
		iv.setImageResource(frame_icon[position]);
		return iv;
	}

	/**
	 * Same dp-to-px conversion as the filter adapter. At density 1.5, 5 dp becomes 7.5, and the
	 * int cast truncates it to 7 px.
	 */
	int getPixel(float dip)
	{
		return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	
	}
}
