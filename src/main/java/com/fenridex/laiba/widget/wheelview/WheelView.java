/*
 * Draws a vertical picker and turns it by hand. scrollOffset holds how far the items sit from
 * rest, and scrollItems moves whole items of that offset into currentItem. Drags call scrollItems
 * directly. Flings and the final snap run through the Scroller, whose steps computeScroll feeds to
 * the same method. When a touch ends or a fling stops, justify slides the offset back to zero.
 */
package com.fenridex.laiba.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the current item sits in the middle between two lines, with
 * visibleItems rows shown. Dragging or flinging turns the wheel; each change of the current item
 * is reported to the scroll listeners.
 */
public class WheelView extends View {

    private static final int JUSTIFY_TIME = 300;

    private WheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private List<WheelScrollListener> listeners = new ArrayList<WheelScrollListener>();

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    /**
     * Twice the text size, so 18sp text gives rows 36sp high.
     */
    private int itemHeight;

    // how far the items are moved from their rest place, in pixels (positive: downwards)
    private float scrollOffset;
    /**
     * The Scroller reports positions counted from 0; this keeps the last one so that only the step
     * since then is applied.
     */
    private int lastScrollerY;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
    }

    public void setViewAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // the old index means nothing in the new items
        currentItem = 0;
        scrollOffset = 0;
        // Otherwise a running fling would go on moving through the new items.
        scroller.forceFinished(true);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Listeners are told only if index differs from the current item.
        changeCurrentItem(index);
        invalidate();
    }

    public void addScrollListener(WheelScrollListener listener) {
        listeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelScrollListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * Moves the items by dy pixels; each time they pass half an item the current item changes.
     * At the first and the last item they move at most half an item further.
     */
    void scrollItems(float dy) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollOffset += dy;
        // Example: with itemHeight 72, currentItem 3 and an offset of 100, the offset rounds to 1
        // step and index becomes 2; the offset becomes 100 - 72 = 28, so the items sit 28 pixels
        // below rest around item 2.
        int steps = Math.round(scrollOffset / itemHeight);
        // Downward movement shows earlier items, so positive steps lower the index, which is kept
        // within the items.
        int index = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
        scrollOffset -= (currentItem - index) * itemHeight;
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        changeCurrentItem(index);
        invalidate();
    }

    void fling(float velocityY) {
        lastScrollerY = 0;
        // Only y moves. The very wide bounds mean the fling is never stopped by limits;
        // scrollItems clamps at the ends instead.
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        invalidate();
    }

    /**
     * Brings the items back to their rest place, with the current item in the middle.
     */
    private void justify() {
        // An offset under one pixel is set to zero directly, because rounding it would give
        // startScroll a distance of zero.
        if (Math.abs(scrollOffset) < 1) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        lastScrollerY = 0;
        // Scrolling by minus the offset brings it back to zero, with each step applied through
        // scrollItems by computeScroll.
        scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), JUSTIFY_TIME);
        invalidate();
    }

    void stopScrolling() {
        scroller.forceFinished(true);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY);
            lastScrollerY = y;
            // When a snap itself ends, justify runs again, finds the offset under a pixel and sets
            // it to zero, which ends the cycle.
            if (scroller.isFinished()) {
                justify();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keeps a parent such as a ScrollView from taking the drag away once it has started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release without a fling leaves the scroller finished, since onDown stopped it, so the
        // snap starts here; after a fling, computeScroll starts the snap when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Example: 5 visible items of 72 pixels ask for a height of 360, unless the parent demands
        // otherwise.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // Half of ascent plus descent is the baseline shift that centres the text on y.
        float textCenter = (textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row on each side fills the gap that the offset opens at the edges; with 5
        // visible items, half is 3 and 7 rows are tried.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // the farther from the middle, the paler the text
            float distance = Math.min(1, Math.abs(y - centerY) / (half * itemHeight));
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // setColor also sets the alpha, so the alpha comes after it; it runs from 255 in the
            // middle down to 76 at half rows away or more.
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(adapter.getItemText(index).toString(), centerX, y - textCenter, textPaint);
        }
    }
}
