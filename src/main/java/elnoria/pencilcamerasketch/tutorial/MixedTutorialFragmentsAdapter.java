/*
 * Supplies the walkthrough pager with three pages, each told its index through its arguments.
 */
package elnoria.pencilcamerasketch.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The walkthrough's three pages; page i is a MixedTutorialFragment with "position" = i.
 */
public class MixedTutorialFragmentsAdapter extends FragmentPagerAdapter {

	public MixedTutorialFragmentsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
		// that position yet.
		Bundle args = new Bundle();
		args.putInt("position", position);
		Fragment fragment = new MixedTutorialFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
