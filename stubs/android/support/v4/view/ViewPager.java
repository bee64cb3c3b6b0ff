package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager, whose classes the build leaves out: a small working
 * pager under the names that the app calls (its page-change listener is the interface e). It builds
 * the current page and its neighbours through the PagerAdapter, lays the current page out full size
 * and moves to a neighbour on a horizontal swipe.
 */
public class ViewPager extends ViewGroup {
    /** Page-change listener: a(position, offset) while scrolling, b(position) when a page is selected, a(state) on a scroll-state change. */
    public interface e {
        void a(int position, float positionOffset);

        void b(int position);

        void a(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    /** The pages built so far, by position. */
    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private e listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
    }

    public void setOnPageChangeListener(e listener) {
        this.listener = listener;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Pages move at once; smoothScroll is not animated here. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != currentItem) {
            currentItem = item;
            if (listener != null) {
                listener.b(item);
            }
        }
        requestLayout();
    }

    /** Builds the current page and its neighbours and drops the others, as the adapter protocol asks. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Math.abs(items.keyAt(i) - currentItem) > 1) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (items.get(currentItem) != null) {
            adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        }
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    /** Each page is full size, the current one in view and the others a page and a margin apart. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                child.layout(0, 0, 0, 0);
            } else {
                int left = (position - currentItem) * (width + pageMargin);
                child.layout(left, 0, left + width, b - t);
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag(event.getX() - downX);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                drag(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrollTo(0, 0);
                    // A swipe over a quarter of the page moves to the neighbour on that side.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4) {
                        setCurrentItem(currentItem + (dx < 0 ? 1 : -1), false);
                    }
                    if (listener != null) {
                        listener.a(SCROLL_STATE_IDLE);
                    }
                }
                break;
        }
        return true;
    }

    /** Follows a sideways move once it passes the touch slop, reporting the scroll as ViewPager does. */
    private void drag(float dx) {
        if (!dragging && Math.abs(dx) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.a(SCROLL_STATE_DRAGGING);
            }
        }
        if (dragging && getWidth() > 0) {
            scrollTo((int) -dx, 0);
            float offset = -dx / getWidth();
            if (listener != null) {
                listener.a(offset >= 0 ? currentItem : currentItem - 1, offset >= 0 ? offset : 1 + offset);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("position", currentItem);
        if (adapter != null) {
            state.putParcelable("adapterState", adapter.saveState());
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(getClass().getClassLoader());
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        if (adapter != null) {
            adapter.restoreState(bundle.getParcelable("adapterState"), getClass().getClassLoader());
            setCurrentItem(bundle.getInt("position"), false);
        }
    }
}
