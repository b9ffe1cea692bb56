/*
 * Shows a bitmap in a square view, one screen width on each side, which the user can pan by
 * dragging or flinging and zoom by pinching. The owner sets bmp and then calls setImageBitmap,
 * which derives the zoom range from the bitmap size and clamps the offsets. Drawing scales the
 * canvas and then draws the bitmap at curX, curY, so the offsets are in bitmap pixels and the pan
 * limits depend on the current scale.
 */
package elnoria.pencilcamerasketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class MixedMyResizeView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    private GestureDetector gd;
    private ScaleGestureDetector sgd;

    public MixedMyResizeView(Context context) {
        super(context);
        gd = new GestureDetector(context, this);
        sgd = new ScaleGestureDetector(context, this);
        initializePositions();
    }

    float min_zoom = 0.25f;
    float max_zoom = 1.0f;


    float scaleFactor;
    float curX;
    float curY;
    float availableWidth;
    float availableHeight;

    float min_limit_x;
    float max_limit_x;
    float min_limit_y;
    float max_limit_y;



    Bitmap bmp;


    void initializePositions() {
        availableWidth = MixedPicResizeActivity.screenWidth;
        // Height is also the screen width, so the view is square.
        availableHeight = MixedPicResizeActivity.screenWidth;
        scaleFactor = 1.0f;
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        // The measure specs are ignored; the view always takes the square size.
        setMeasuredDimension((int) availableWidth, (int) availableHeight);
    }


    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (bmp != null) {
            if (bmp.isRecycled()) {
                Log.w("ResizeView", "I got a recycled Bitmap to Draw");
                bmp = null;
                return;
            }
            c.scale(scaleFactor, scaleFactor);
            c.drawBitmap(bmp, curX, curY, null);
        }
    }

    void setLimits() {
        max_limit_x = -MixedPicResizeActivity.padding;
        max_limit_y = -MixedPicResizeActivity.padding;

        // The lower limit puts the bitmap's far edge padding beyond the view's far edge. For
        // example, a view width of 1000, scale 0.5, bitmap width 3000 and padding 10 give a range
        // of -990 to -10.
        min_limit_x = ((availableWidth / scaleFactor) - bmp.getWidth()) - max_limit_x;
        min_limit_y = ((availableHeight / scaleFactor) - bmp.getHeight()) - max_limit_y;

        // keep the lower limits from exceeding the upper ones
        if (min_limit_x > max_limit_x) min_limit_x = max_limit_x;
        if (min_limit_y > max_limit_y) min_limit_y = max_limit_y;

        curX = Math.min(Math.max(min_limit_x, curX), max_limit_x);
        curY = Math.min(Math.max(curY, min_limit_y), max_limit_y);
    }

    boolean scaling = false;
    boolean scrolling = false;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        // Returning false on a down event with no bitmap means the rest of that gesture is not
        // delivered to this view.
        if (e.getAction() == MotionEvent.ACTION_DOWN && bmp == null) {
            return false;
        }

        sgd.onTouchEvent(e);
        // Panning is skipped while a pinch is in progress, so the two gestures do not act at the
        // same time.
        if (!scaling) gd.onTouchEvent(e);

        if (e.getAction() == MotionEvent.ACTION_UP) {
            scaling = false;

            scrolling = false;
        }

        return true;
    }

    /**
     * Must be called after bmp is set. The zoom range is set before the limits because the limits
     * depend on scaleFactor. A recycled bitmap is dropped instead.
     */
    synchronized void setImageBitmap() {
        if (bmp != null && !bmp.isRecycled()) {
            setScaleZoom();
            setLimits();
            invalidate();
        }
        else {
            bmp=null;
        }
    }


    void setScaleZoom() {
        float scalex;
        float scaley;
        scalex = bmp.getWidth();
        scaley = bmp.getHeight();

        scalex = MixedPicResizeActivity.screenWidth / scalex;
        scaley = MixedPicResizeActivity.screenWidth / scaley;

        // The larger ratio makes the bitmap's shorter side fill the view. A 2000 by 4000 bitmap on
        // a 1000-wide screen gives 0.5 and 0.25, so the range is 0.5 to 1.0 and zoom starts at
        // 0.75.
        float min = Math.max(scalex, scaley);
        this.min_zoom = min;
        this.max_zoom = 2.0f * min;


        scaleFactor = (min_zoom + max_zoom) / 2.0f;
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return true;//required to make other touch events work i think
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        scrolling = true;
        // The event time and each velocity are divided by 10 until each is at most 1 in size; for
        // example, a velocity of 2500 becomes 0.25. Their product is then added to the offset and
        // clamped to the limits.
        float time = e2.getEventTime();
        while (time > 1) time = time / 10f;
        while (Math.abs(velX) > 1) velX = velX / 10f;
        while (Math.abs(velY) > 1) velY = velY / 10f;
        float dstX = time * velX;
        float dstY = time * velY;

        if (dstX < 0.0f) curX = Math.max(min_limit_x, curX + dstX);
        else curX = Math.min(max_limit_x, curX + dstX);
        if (dstY < 0.0f) curY = Math.max(min_limit_y, curY + dstY);
        else curY = Math.min(max_limit_y, curY + dstY);

        invalidate();
        return true;
    }

    public void animateStart() {
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (bmp == null || scrolling || !scaling) return;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dstX, float dstY) {
        scrolling = true;

        // The scroll distances are the old position minus the new one, so subtracting them moves
        // the image with the finger, clamped to the limits.
        if (dstX > 0.0f) curX = Math.max(min_limit_x, curX - dstX);
        else curX = Math.min(max_limit_x, curX - dstX);
        if (dstY > 0.0f) curY = Math.max(min_limit_y, curY - dstY);
        else curY = Math.min(max_limit_y, curY - dstY);

        invalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleFactor *= detector.getScaleFactor();

        // The pinch factor is applied on top of the current scale and clamped to the zoom range;
        // setLimits then re-clamps the offsets for the new scale.
        scaleFactor = Math.max(min_zoom, Math.min(scaleFactor, max_zoom));
        setLimits();

        invalidate();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    public void onFinish() {
    }
}
