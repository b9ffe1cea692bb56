/*
 * Declares a page indicator that listens for ViewPager page changes and is bound to a pager,
 * optionally starting at a given position.
 */
package elnoria.pencilcamerasketch.tutorial;

import android.support.v4.view.ViewPager;

public interface MixedPageIndicator extends ViewPager.OnPageChangeListener {

	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);
    
}
