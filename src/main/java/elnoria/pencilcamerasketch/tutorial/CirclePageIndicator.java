/*
 * Draws page dots for a ViewPager. setViewPager binds a pager, makes this view its page listener
 * and jumps to the starting page. onPageSelected then moves the filled dot, and onDraw lays out
 * one circle per adapter page across the middle of the view. All three pager callbacks are
 * forwarded to the outside listener.
 */
package elnoria.pencilcamerasketch.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, the current page's filled. It listens to the pager
 * and hands the callbacks on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements MixedPageIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a third of the height and circles sit 3 radii apart, centred as a row.
		// Height 30 and width 200 with 3 pages give radius 10 and centres at 70, 100 and 130.
		float radius = getHeight() / 3f;
		float step = radius * 3;
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a bound pager, since viewPager is used directly; setViewPager calls this only
		// after binding.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setViewPager(ViewPager view) {
		setViewPager(view, view.getCurrentItem());
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		viewPager = view;
		// This replaces any page listener already on the pager, so other code has to listen
		// through setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		setCurrentItem(initialPosition);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
