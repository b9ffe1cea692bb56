/*
 * Lets the user drag a text view around, kept within the area of a bitmap shown below a header
 * strip. applyListener installs a touch listener that forwards every event to drag. On touch-down,
 * drag records the start position; on each move, it shifts the view by changing its RelativeLayout
 * margins.
 */
package elnoria.pencilcamerasketch.listeners;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MixedTextviewListerner {

	private final TextView textview;
	private int startMarginLeft = 0,startMarginTop = 0;
	private int startingTouchX = 0,startingTouchY = 0;
	private int dx,dy;
	private int headerHeight;
	private final Bitmap croped_bitmap;
	public MixedTextviewListerner(TextView tv,int headerHeight,Bitmap croped_bitmap)
	{
		textview = tv;
		this.headerHeight = headerHeight;
		this.croped_bitmap = croped_bitmap;
	}
	
	public void applyListener()
	{
		textview.setOnTouchListener(new View.OnTouchListener() {
	public boolean onTouch(View v, MotionEvent event) {
	
	drag(event,v);
	
	// Returning true claims the gesture, so the move events that follow ACTION_DOWN keep arriving
	// here.
	return true;
			}
		});	
	}
	// Moves the view with the finger, keeping it inside the bitmap area below the header
	public void drag(MotionEvent event ,View v) {
	    // A fresh params object is built for each event, and only the margins set below take
	    // effect.
	    RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(v.getLayoutParams());
	   
	    switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN :
	            	params.topMargin = textview.getTop();
	    	        params.leftMargin = textview.getLeft();
	    	        params.rightMargin = textview.getRight();
	               startMarginLeft= params.leftMargin;
	               startMarginTop=params.topMargin;
	               v.setLayoutParams(params);
	              // Raw screen coordinates are used so the offset stays correct while the view
	              // moves under the finger.
	              startingTouchX= (int) event.getRawX();
	              startingTouchY= (int) event.getRawY();
	             break;

	            case MotionEvent.ACTION_MOVE :
	              int x_cord = (int) event.getRawX();
	              int y_cord = (int) event.getRawY();

	             dx = x_cord - startingTouchX;
	             dy =y_cord - startingTouchY;
	            // The horizontal range is 0 to bitmap width minus view width. The right-edge check
	            // runs last, so a view wider than the bitmap ends up with a negative margin.
	            params.leftMargin = startMarginLeft + dx;
	            if(params.leftMargin<0)
	            	params.leftMargin = 0;
	            if(params.leftMargin + textview.getWidth()> croped_bitmap.getWidth())
	            {
	            	params.leftMargin = croped_bitmap.getWidth() - textview.getWidth();
	            }
	            // The vertical range is headerHeight to headerHeight plus bitmap height minus view
	            // height; with a header of 50, a bitmap of 400 and a view of 30, the margin can
	            // run from 50 to 420. The header check runs last, so it wins when the view is
	            // taller than the bitmap.
	            params.topMargin =startMarginTop + dy;
	            if(params.topMargin + textview.getHeight() > croped_bitmap.getHeight()+headerHeight)
	            	params.topMargin = croped_bitmap.getHeight()+headerHeight - textview.getHeight();
	            if(params.topMargin < headerHeight)
	            {
	            	params.topMargin = headerHeight;
	            }
	          v.setLayoutParams(params);
	            break;
	            default :
	            break;
	
	    }
	   
	   }//end of drag method
}
