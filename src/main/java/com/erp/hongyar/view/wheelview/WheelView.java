/*
 * Draws rows from a WheelViewAdapter around a centre row, placing each row by currentItem and
 * scrollingOffset. A drag feeds pixel moves to doScroll, which shifts the offset and makes another
 * item current whenever one passes half a row. Flings, taps, snaps and animated setCurrentItem
 * calls run a Scroller that animationStep advances frame by frame, also through doScroll. After a
 * fling, justify snaps the nearest item into the centre. Adapter changes arrive through
 * dataObserver. Every change of the current item, from any path, reaches the listeners through
 * notifyChangingListeners.
 */
package com.erp.hongyar.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.erp.hongyar.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（按开源 android-wheel 的接口精简实现）：
 * 画出适配器中当前项及上下各几项，手指拖动或快速滑动滚动，松手后对齐到最近的一项；
 * 点击上下的某一项时滚动到该项。当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    /**
     * Used by onMeasure: the wanted height is the item height times this count, plus padding.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for snaps, tap scrolls and animated setCurrentItem; flings take the scroller's
     * own fling duration.
     */
    private static final int SCROLLING_DURATION = 300;
    private static final int LINE_COLOR = 0xFFD0D0D0;
    /**
     * The first colour is used at the outer edges, the second next to the centre row.
     */
    private static final int[] SHADOW_COLORS = {0xEEFFFFFF, 0x66FFFFFF};

    private WheelViewAdapter viewAdapter;
    /**
     * Stays within 0..count-1 while the adapter has items; setCurrentItem, doScroll and
     * onDataChanged move it.
     */
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Zero means not known yet; getItemHeight fills it lazily and onDataChanged clears it.
     */
    private int itemHeight = 0;

    // Pixels the items are moved down from the position where currentItem sits in the centre.
    private int scrollingOffset = 0;

    private final Scroller scroller;
    /**
     * The scroller's y at the previous frame; every scroller run here starts at y 0.
     */
    private int lastScrollY;
    /**
     * True while the scroller runs a snap or tap scroll rather than a fling; animationStep uses it
     * to choose what to do when the scroller finishes.
     */
    private boolean justifying = false;
    private VelocityTracker velocityTracker;
    /**
     * Where the finger went down, used only for the touch-slop test.
     */
    private float downY;
    private float lastTouchY;
    private boolean isDragging = false;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    // Item views handed back to the adapter as convertView, one per drawn slot.
    private final List<View> itemViews = new ArrayList<View>();
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();

    /**
     * Both callbacks lead to onDataChanged, which drops the cached height and clamps the current
     * item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        linePaint.setColor(LINE_COLOR);
        // One density-independent pixel wide, but never thinner than one pixel on low-density
        // screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---------------------------------------------------------------- adapter and state

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * 设置适配器。若当前项超出新数据的范围，移到最后一项并通知监听。
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Detach from the old adapter so its later changes no longer reach this view.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The cached views came from the old adapter, so the new one first gets null as
        // convertView.
        itemViews.clear();
        onDataChanged();
    }

    private void onDataChanged() {
        // Forces getItemHeight to measure again with the new data.
        itemHeight = 0;
        int count = getItemsCount();
        // If the data shrinks below the current item, the last item becomes current. Example:
        // count drops from 10 to 4 with currentItem 7, so it becomes 3 and listeners get (7, 3).
        // When count is 0, the item is left as it is.
        if (count > 0 && currentItem >= count) {
            int old = currentItem;
            currentItem = count - 1;
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Keeps the divisor in getItemHeight's fallback at least 1.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项；animated 为 true 时滚动过去。下标越界时，循环滚轮取模，非循环滚轮忽略。
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Example with 12 items: -1 becomes 11, and 14 becomes 2.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // Choosing the same item again notifies nobody.
        if (index == currentItem) {
            return;
        }
        // Animates only once a row height is known. Otherwise it jumps straight there.
        if (animated && itemHeight > 0) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // Take the shorter way round.
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            // The current item changes one step at a time as doScroll passes rows, so listeners
            // hear each step rather than one jump.
            scrollItems(itemsToScroll);
        } else {
            // A jump drops any partial drag offset, so the new item sits exactly in the centre.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener
                : changingListeners.toArray(new OnWheelChangedListener[0])) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    // ---------------------------------------------------------------- measuring and drawing

    private View getItemView(int slot, int index) {
        // Pads with nulls so slot is a valid index; the first request for a slot passes null as
        // convertView.
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        View view = viewAdapter.getItem(index, itemViews.get(slot), null);
        if (view != null) {
            // The views are drawn by hand, never added to a parent, but TextView reads its
            // layout params while measuring.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Only a non-null result is kept; a null leaves the slot's earlier view in place.
            itemViews.set(slot, view);
        }
        return view;
    }

    /**
     * Fallback order: cached value, then item 0 measured without limits, then the view height
     * split over visibleItems (250 / 5 = 50), then 36dp.
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Every row is drawn at this one height, taken from item 0.
            View view = getItemView(0, 0);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = getHeight() > 0 ? getHeight() / visibleItems
                    : (int) (36 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel asks for at least 48dp of width.
        int width = (int) (48 * getResources().getDisplayMetrics().density);
        int count = getItemsCount();
        // The widest of the first items decides the width the wheel asks for.
        for (int i = 0; i < Math.min(count, 100); i++) {
            View view = getItemView(0, i);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // Example: a 40px row with 5 visible items and no padding asks for 200px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most spec from the parent cut these sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        // Top of the centre row. Example: a height of 200 and a row of 40 give 80.
        int centerTop = (getHeight() - h) / 2;
        int count = getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count > 0 && width > 0) {
            // Rows drawn on each side of the centre. The +2 covers rows sliding in while the
            // offset reaches up to one row. Example: 5 visible, height 200, row 40 gives max(2, 2)
            // + 2 = 4, so 9 rows, k = -4..4.
            int half = Math.max(visibleItems / 2, getHeight() / h / 2) + 2;
            for (int k = -half; k <= half; k++) {
                int index = currentItem + k;
                if (isCyclic) {
                    // Wraps negative indexes too. Example: 12 items and index -3 gives ((-3 % 12)
                    // + 12) % 12 = 9.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Each row position k gets its own slot, 0..2*half, so views drawn in one frame do
                // not share a convertView.
                View view = getItemView(k + half, index);
                if (view == null) {
                    continue;
                }
                // The views are not children of this view, so each is measured and laid out at the
                // origin here, then moved into place by translating the canvas.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, h);
                canvas.save();
                // Row k lies k rows from the centre row, shifted by the current drag offset.
                canvas.translate(getPaddingLeft(), centerTop + k * h + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Fade the items above and below the centre, and mark the centre with two lines.
        if (centerTop > 0) {
            // The top gradient runs from the view's top edge down to the centre row.
            shadowPaint.setShader(new LinearGradient(0, 0, 0, centerTop,
                    SHADOW_COLORS[0], SHADOW_COLORS[1], Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), centerTop, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, centerTop + h,
                    SHADOW_COLORS[0], SHADOW_COLORS[1], Shader.TileMode.CLAMP));
            canvas.drawRect(0, centerTop + h, getWidth(), getHeight(), shadowPaint);
        }
        // These two lines mark the top and bottom edges of the centre row.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    // ---------------------------------------------------------------- scrolling

    /**
     * Moves the items by delta pixels (down when positive). Whenever another item comes nearer
     * the centre than half an item, it becomes the current item and the listeners are told.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int h = getItemHeight();
        if (count == 0 || h <= 0) {
            scrollingOffset = 0;
            return;
        }
        scrollingOffset += delta;
        // Whole rows passed. Java division truncates toward zero, so -65 / 40 is -1.
        int shift = scrollingOffset / h;
        int pos = currentItem - shift;
        int fix = scrollingOffset % h;
        // A remainder up to half a row does not yet count as another row passed.
        if (Math.abs(fix) <= h / 2) {
            fix = 0;
        }
        if (isCyclic) {
            // More than half a row past, one more item has come nearer the centre.
            if (fix > 0) {
                pos--;
                shift++;
            } else if (fix < 0) {
                pos++;
                shift--;
            }
            while (pos < 0) {
                pos += count;
            }
            pos %= count;
        } else {
            // Non-cyclic wheels stop at the ends. shift is recomputed so the offset is measured
            // from the clamped end item.
            if (pos < 0) {
                shift = currentItem;
                pos = 0;
            } else if (pos >= count) {
                shift = currentItem - count + 1;
                pos = count - 1;
            } else if (pos > 0 && fix > 0) {
                pos--;
                shift++;
            } else if (pos < count - 1 && fix < 0) {
                pos++;
                shift--;
            }
        }
        // setCurrentItem(pos, false) zeroes scrollingOffset, so the total offset is kept first.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        // The leftover offset is measured from the new current item.
        scrollingOffset = offset - shift * h;
        if (!isCyclic) {
            // Past either end the items may be pulled at most one item further.
            if (currentItem == 0 && scrollingOffset > h) {
                scrollingOffset = h;
            } else if (currentItem == count - 1 && scrollingOffset < -h) {
                scrollingOffset = -h;
            }
        }
        invalidate();
    }

    private void startAnimation() {
        // Every scroller run starts at y 0. Removing the pending step keeps a single chain of
        // frames, so steps are not applied twice.
        lastScrollY = 0;
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void scrollItems(int itemsToScroll) {
        scroller.forceFinished(true);
        justifying = true;
        // Moving n items forward means moving the rows up n rows and cancelling the current
        // offset. Example: n = 2, row 40 and offset 10 give dy = -90.
        scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset,
                SCROLLING_DURATION);
        startAnimation();
    }

    /** Snaps the nearest item into the centre. */
    private void justify() {
        scroller.forceFinished(true);
        // An offset of one pixel or less is cleared at once without animating.
        if (Math.abs(scrollingOffset) > 1) {
            justifying = true;
            // Scrolls by the negative offset to bring it back to 0. A leftover within half a row
            // never changes the current item.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLLING_DURATION);
            startAnimation();
        } else {
            justifying = false;
            scrollingOffset = 0;
            invalidate();
        }
    }

    // One frame of a fling, tap scroll or snap: applies the scroller's movement since the last frame.
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // False only when the scroller had already finished before this frame, which ends the
            // chain. The finishing frame itself is handled below.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            // doScroll takes relative moves, so only the change since the last frame is applied.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                justifying = false;
                // Clears any pixel left over after a snap or tap scroll ends.
                if (scrollingOffset != 0) {
                    scrollingOffset = 0;
                    invalidate();
                }
            } else {
                // A fling has run out: settle on the nearest item.
                justify();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false on a disabled or empty wheel leaves the gesture to other views.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running animation so the finger catches the wheel where it is.
                scroller.forceFinished(true);
                justifying = false;
                downY = y;
                lastTouchY = y;
                isDragging = false;
                if (getParent() != null) {
                    // Stops a parent, such as a scroll container, from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                    // Restarts from here so the slop distance is not applied as a jump.
                    lastTouchY = y;
                }
                if (isDragging) {
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        // Advances only by the whole pixels applied, so fractions carry over.
                        // Example: last 100 and y 102.7 apply 2, and the 0.7 stays for the next
                        // move.
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity is in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.forceFinished(true);
                        justifying = false;
                        lastScrollY = 0;
                        // The fling starts at y 0 with very wide bounds; the ends of a non-cyclic
                        // wheel are held by doScroll's clamp instead. justifying stays false, so
                        // the fling's end triggers justify.
                        scroller.fling(0, 0, 0, velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        startAnimation();
                    } else {
                        justify();
                    }
                } else {
                    // A tap on an item above or below the centre scrolls it into the centre.
                    int h = getItemHeight();
                    // Tap distance from the centre row's middle. Adding half a row and then
                    // truncating rounds to the nearest row. Example: row 40, height 200, offset 0
                    // and y 150 give 50, then 70, so one item; y 115 gives 35, so 0 and a snap.
                    int distance = (int) y - getHeight() / 2 - scrollingOffset;
                    distance += distance > 0 ? h / 2 : -h / 2;
                    int items = distance / h;
                    int target = currentItem + items;
                    // On a non-cyclic wheel, a tap beyond either end only snaps.
                    if (items != 0 && (isCyclic || (target >= 0 && target < getItemsCount()))) {
                        scrollItems(items);
                    } else {
                        justify();
                    }
                    // Every tap also runs performClick, so click handling sees it.
                    performClick();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
