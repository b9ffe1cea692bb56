/*
 * Shows the frame picked in the frame gallery as an overlay image, or hides the overlay when the
 * first entry is picked. The frame array holds full-size drawables in the same order as
 * MixedFrameAdapter's icons, so a gallery position selects the matching frame directly.
 */
package elnoria.pencilcamerasketch.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import elnoria.pencilcamerasketch.R;

public class MixedFrameListener implements AdapterView.OnItemClickListener {

	/**
	 * 41 entries. Index 0 is the no-frame slot and is never drawn, because position 0 hides the
	 * overlay instead.
	 */
	private final int[] frame={
			R.drawable.aps_dsc_no_frame,R.drawable.aps_dsc_frames_1,R.drawable.aps_dsc_frames_2,R.drawable.aps_dsc_frames_3,
			R.drawable.aps_dsc_frames_4,R.drawable.aps_dsc_frames_5,R.drawable.aps_dsc_frames_6,R.drawable.aps_dsc_frames_7,
			R.drawable.aps_dsc_frames_8,R.drawable.aps_dsc_frames_9,R.drawable.aps_dsc_frames_10,R.drawable.aps_dsc_frames_11,
			R.drawable.aps_dsc_frames_12,R.drawable.aps_dsc_frames_13,R.drawable.aps_dsc_frames_14,R.drawable.aps_dsc_frames_15,
			R.drawable.aps_dsc_frames_16,R.drawable.aps_dsc_frames_17,R.drawable.aps_dsc_frames_18,R.drawable.aps_dsc_frames_19,
			R.drawable.aps_dsc_frames_20,R.drawable.aps_dsc_frames_21,R.drawable.aps_dsc_frames_22,R.drawable.aps_dsc_frames_23,
			R.drawable.aps_dsc_frames_24,R.drawable.aps_dsc_frames_25,R.drawable.aps_dsc_frames_26,R.drawable.aps_dsc_frames_27,
			R.drawable.aps_dsc_frames_28,R.drawable.aps_dsc_frames_29,R.drawable.aps_dsc_frames_30,R.drawable.aps_dsc_frames_31,
			R.drawable.aps_dsc_frames_32,R.drawable.aps_dsc_frames_33,R.drawable.aps_dsc_frames_34,R.drawable.aps_dsc_frames_35,
			R.drawable.aps_dsc_frames_36,R.drawable.aps_dsc_frames_37,R.drawable.aps_dsc_frames_38,R.drawable.aps_dsc_frames_39,
			R.drawable.aps_dsc_frames_40
	};
	private ImageView frame_img;
	public MixedFrameListener(Context context,ImageView frame_img)
	{
		this.frame_img = frame_img;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if(position == 0)
		{
			// GONE rather than INVISIBLE, so the hidden overlay also takes no layout space.
			frame_img.setVisibility(View.GONE);
		}
		else
		{
			// Visibility is restored first because an earlier tap on position 0 may have hidden
			// the overlay.
			frame_img.setVisibility(View.VISIBLE);
			frame_img.setImageResource(frame[position]);
			frame_img.invalidate();
		}

	}

}
