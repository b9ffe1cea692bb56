/*
 * Fragment for one tutorial page: it reads its page position from its arguments and shows the
 * matching walkthrough image in an inflated layout.
 */
package elnoria.pencilcamerasketch.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import elnoria.pencilcamerasketch.R;

public class MixedTutorialFragment extends Fragment{
	
	private int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An arguments bundle must be set before the view is created; a missing position key reads
		// as 0, which shows the first image.
		pos = getArguments().getInt("position");
		
		View view = inflater.inflate(R.layout.fragment_howitworks, container, false);
		
		ImageView imgHowItWorks = (ImageView) view.findViewById(R.id.image_how_it_works);
		
		// Positions above 2 or below 0 leave the image view as the layout defines it.
		if(pos == 0) {
			imgHowItWorks.setImageResource(R.drawable.aps_dsc_tut_1);
		}else if(pos == 1) {
			imgHowItWorks.setImageResource(R.drawable.aps_dsc_tut_2);
		}else if(pos == 2) {
			imgHowItWorks.setImageResource(R.drawable.aps_dsc_tut_3);
		}
		return view;
	}

}
