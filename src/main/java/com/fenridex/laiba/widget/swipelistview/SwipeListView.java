/*
 * Turns a ListView into rows that open by swiping. trackSwipe watches each touch. Once a drag is
 * clearly horizontal, it takes the gesture from the list, moves that row's front view, and on
 * release snaps the row open or closed. Open rows are kept in opened by adapter position.
 * layoutChildren applies that state again whenever rows are laid out or recycled, so a reused row
 * view never keeps another row's offset.
 */
package com.fenridex.laiba.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.fenridex.laiba.R;

/**
 * ListView whose rows open to the left by a swipe: each row holds a back view under a front view,
 * and the front view slides left until only offsetLeft pixels of it remain, showing the back view.
 */
public class SwipeListView extends ListView {

    /**
     * The action passed to onStartOpen: the swipe reveals the back view.
     */
    public static final int SWIPE_ACTION_REVEAL = 0;

    private static final long ANIMATION_TIME = 200;

    // the ids of the front and back view in the rows of this app's list
    private int frontViewId = R.id.adapter_receive_info_front;
    private int backViewId = R.id.adapter_receive_info_back;

    /**
     * Pixels of the front view left showing when a row is open; it stays 0 until setOffsetLeft is
     * called, so an open row then slides by its full width.
     */
    private float offsetLeft;
    BaseSwipeListViewListener listener;
    /**
     * Keys are adapter positions, not views, because row views are reused while the list scrolls.
     */
    private SparseBooleanArray opened = new SparseBooleanArray();

    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * swipingFront and swiping describe the gesture in progress and are cleared when it ends;
     * downPosition keeps its last value.
     */
    private int downPosition = INVALID_POSITION;
    private View swipingFront;
    private boolean swiping;

    public SwipeListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the row at position back to closed.
     */
    public void closeAnimate(int position) {
        // The state is dropped first, so a row that is off screen is closed as well:
        // layoutChildren puts its front view at 0 when it is shown again.
        opened.delete(position);
        // getChildAt takes an index among the shown rows, hence the subtraction; for a row that is
        // not shown it returns null.
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = row == null ? null : row.findViewById(frontViewId);
        if (front != null) {
            front.animate().translationX(0).setDuration(ANIMATION_TIME);
        }
    }

    public void closeOpenedItems() {
        while (opened.size() > 0) {
            // closeAnimate deletes the key, so each pass shrinks opened by one and the loop ends.
            closeAnimate(opened.keyAt(0));
        }
    }

    /**
     * Gives each shown row the click listeners of its front and back view, and puts its front view
     * where the row's open state says.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            View front = getChildAt(i).findViewById(frontViewId);
            View back = getChildAt(i).findViewById(backViewId);
            if (front != null) {
                front.setOnClickListener(new SwipeItemClickListener(this, position, true));
                // The row under the finger is skipped, so a layout pass during a drag does not
                // make it jump back.
                if (front != swipingFront) {
                    // Example: a width of 400 with offsetLeft 100 puts an open row at translationX
                    // -300.
                    front.setTranslationX(opened.get(position) ? -openDistance(front) : 0);
                }
            }
            if (back != null) {
                back.setOnClickListener(new SwipeItemClickListener(this, position, false));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag on a row. Returns true while the drag moves a front view, so that
     * the list takes the touch events from the row and does not scroll.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!swiping) {
                    downX = ev.getX();
                    downY = ev.getY();
                    // pointToPosition gives INVALID_POSITION off the rows; getChildAt then returns
                    // null and no front view is tracked.
                    downPosition = pointToPosition((int) downX, (int) downY);
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    swipingFront = row == null ? null : row.findViewById(frontViewId);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The swipe starts only after a move past the slop that is more horizontal than
                // vertical; a mostly vertical drag stays a list scroll.
                if (!swiping && swipingFront != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // onStartOpen is sent only for a leftward drag on a closed row, the one
                    // direction that opens it.
                    if (!opened.get(downPosition) && dx < 0 && listener != null) {
                        listener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, false);
                    }
                    // the list stops tracking this touch as a tap or a scroll
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float distance = openDistance(swipingFront);
                    // The row follows the finger from its starting place and is clamped between
                    // fully open and closed. Example: with distance 300 on an open row, dx 120
                    // gives -180, while dx 400 gives 100, which is clamped to 0.
                    float x = (opened.get(downPosition) ? -distance : 0) + dx;
                    swipingFront.setTranslationX(Math.max(-distance, Math.min(0, x)));
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    swipingFront = null;
                    return false;
                }
                // the row ends open when its front view moved past half the way
                float distance = openDistance(swipingFront);
                // Example: with distance 300, a release at -160 stays open because -160 < -150; a
                // release at -140 closes.
                boolean open = swipingFront.getTranslationX() < -distance / 2;
                if (open) {
                    opened.put(downPosition, true);
                } else {
                    opened.delete(downPosition);
                }
                swipingFront.animate().translationX(open ? -distance : 0).setDuration(ANIMATION_TIME);
                swiping = false;
                swipingFront = null;
                // Returning true keeps onTouchEvent from passing the end of a swipe to ListView,
                // which would treat it as a tap.
                return true;
        }
        return swiping;
    }

    private float openDistance(View front) {
        // A front view that is not yet laid out has width 0, and the maximum then gives 0 instead
        // of a negative distance.
        return Math.max(0, front.getWidth() - offsetLeft);
    }
}
