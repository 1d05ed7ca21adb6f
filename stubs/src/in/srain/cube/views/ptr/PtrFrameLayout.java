// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh / pull-to-load-more container around one content view (its single XML child).
 * <p>
 * Pulling down while the handler's checkCanDoRefresh holds moves the content down and shows the
 * header above it; releasing beyond the header's height calls onRefreshBegin and keeps the header
 * shown until {@link #refreshComplete()}. Pulling up likewise shows the footer and calls
 * onLoadMoreBegin (the handler must be a {@link PtrHandler2}). {@link Mode} says which pulls are
 * allowed. Horizontal moves are left to the content. The finger moves the frame at half speed.
 */
public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /**
     * The finger's travel is always halved here; the library's PtrFrameLayout instead divides it
     * by a resistance that defaults to 1.7 and can be changed with setResistance.
     */
    private static final float RESISTANCE = 0.5f;
    private static final int SETTLE_MS = 250;
    private static final int DEFAULT_THRESHOLD_DP = 60;

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int WORKING = 2;

    private Mode mode = Mode.BOTH;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private View headerView;
    private View footerView;
    private View contentView;

    private final int touchSlop;
    private int state = IDLE;
    /** True while the current pull / work is a load more (footer), false for a refresh (header). */
    private boolean loadMore;
    /** Current shift of the content in px: > 0 shows the header, < 0 the footer. */
    private int offset;
    private float downX;
    private float downY;
    private float startY;
    private boolean horizontalGesture;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.NONE : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    /**
     * Replaces the header. The old header stops receiving pull events if it was registered as a
     * PtrUIHandler; register the new one with {@link #addPtrUIHandler}.
     */
    public void setHeaderView(View header) {
        headerView = replace(headerView, header);
    }

    /** Replaces the footer, like {@link #setHeaderView}. */
    public void setFooterView(View footer) {
        footerView = replace(footerView, footer);
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
            uiHandlers.remove(old);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams lp = view.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) view.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, lp);
        }
        return view;
    }

    public boolean isRefreshing() {
        return state == WORKING;
    }

    /**
     * Ends the running refresh or load more: the header / footer slides away. Does nothing when
     * none is running.
     */
    public void refreshComplete() {
        if (state != WORKING) {
            return;
        }
        final boolean wasLoadMore = loadMore;
        // The header or footer starts sliding away at once; the library can hold it for a minimum
        // loading time set with setLoadingMinTime before closing.
        state = IDLE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshComplete(this, wasLoadMore);
        }
        settleTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                continue;
            }
            if (content != null) {
                // A second non-header child always throws here, and the header and footer come
                // only from code; the library also takes the header as an XML child or by id, and
                // accepts two children.
                throw new IllegalStateException(getClass().getSimpleName() + " can host only one content view");
            }
            content = child;
        }
        contentView = content;
    }

    private View content() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    // ---- pull detection -------------------------------------------------------------------

    private boolean canRefresh() {
        return (mode == Mode.REFRESH || mode == Mode.BOTH) && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, content(), headerView);
    }

    private boolean canLoadMore() {
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && ptrHandler instanceof PtrHandler2
                && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, content(), footerView);
    }

    /** Starts a pull if this move makes one; true when it did. */
    private boolean detectPull(MotionEvent ev) {
        if (state != IDLE || horizontalGesture || mode == Mode.NONE || content() == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Sideways moves always go to the content here; in the library this happens only after
        // disableWhenHorizontalMove(true), and by default a sideways drag can still start a pull.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            horizontalGesture = true;
            return false;
        }
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && offset >= 0 && canRefresh()) {
            startPull(false, ev.getY());
            return true;
        }
        if (dy < 0 && offset <= 0 && canLoadMore()) {
            startPull(true, ev.getY());
            return true;
        }
        return false;
    }

    private void startPull(boolean up, float y) {
        cancelAnimation();
        state = PULLING;
        loadMore = up;
        // Continue from where a settling frame is now.
        startY = y - offset / RESISTANCE;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshPrepare(this, up);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalGesture = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return detectPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the content did not take the touch: follow it to find a pull.
                downX = ev.getX();
                downY = ev.getY();
                horizontalGesture = false;
                return mode != Mode.NONE && state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    detectPull(ev);
                }
                if (state == PULLING) {
                    int d = (int) ((ev.getY() - startY) * RESISTANCE);
                    moveTo(loadMore ? Math.min(0, d) : Math.max(0, d));
                    boolean over = Math.abs(offset) >= threshold();
                    for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                        h.onUIPositionChange(this, loadMore, over);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int threshold = threshold();
        if (Math.abs(offset) < threshold) {
            state = IDLE;
            settleTo(0);
            return;
        }
        state = WORKING;
        boolean up = loadMore;
        settleTo(up ? -threshold : threshold);
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshBegin(this, up);
        }
        // The handler may call refreshComplete() right away; the state is set before.
        if (up) {
            ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
        } else {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /** Height of the header (pull down) or footer (pull up): the distance that triggers. */
    private int threshold() {
        View v = loadMore ? footerView : headerView;
        int h = v == null ? 0 : v.getMeasuredHeight();
        // A pull triggers at exactly the header or footer height here; the library by default
        // needs 1.2 times the header height, set with setRatioOfHeaderHeightToRefresh.
        return h > 0 ? h : (int) (DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    // ---- moving -----------------------------------------------------------------------------

    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    private void settleTo(final int target) {
        cancelAnimation();
        if (offset == target) {
            if (target == 0 && state == IDLE) {
                notifyReset();
            }
            return;
        }
        final ValueAnimator a = ValueAnimator.ofInt(offset, target);
        a.setDuration(SETTLE_MS);
        a.addUpdateListener(animation -> {
            if (animator == a) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) {
                    return; // cancelled by a newer move
                }
                animator = null;
                moveTo(target);
                if (target == 0 && state == IDLE) {
                    notifyReset();
                }
            }
        });
        animator = a;
        a.start();
    }

    private void notifyReset() {
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIReset(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        if (state != WORKING) {
            state = IDLE;
            moveTo(0);
        }
        super.onDetachedFromWindow();
    }

    // ---- measuring and layout ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == content) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = left + lp.leftMargin;
            int y;
            if (child == headerView) {
                y = top + offset - h - lp.bottomMargin;
            } else if (child == footerView) {
                y = bottom + offset + lp.topMargin;
            } else if (child == content) {
                y = top + lp.topMargin + offset;
            } else {
                y = top + lp.topMargin;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Child params: sizes and margins. */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
