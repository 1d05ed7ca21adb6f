/*
 * Drag handling runs in two passes. onInterceptTouchEvent watches moves bound for children and
 * takes over the gesture once startsSwipe accepts it; after that, onTouchEvent moves the view by
 * translationY and reports each offset. Both passes share downX/downY, swiping and deltaSum, and
 * ACTION_DOWN resets them. On release, deltaSum decides between downSwipe and the slide-back
 * animation with overSwipe.
 */
package cn.zendera.friends.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A container that follows a vertical drag starting downwards (when the OnCanSwipeListener allows
 * it) and reports the distance; let go beyond a sixth of its height it reports downSwipe (close),
 * otherwise it slides back and reports overSwipe.
 */
public class MNGestureView extends RelativeLayout {

    public interface OnCanSwipeListener {
        boolean canSwipe();
    }

    public interface OnSwipeListener {
        void onSwiping(float deltaSum);

        void overSwipe();

        void downSwipe();
    }

    /**
     * Distance in pixels a finger must travel before a move counts as a drag, scaled for the
     * screen density.
     */
    private final int touchSlop;
    private OnCanSwipeListener canSwipeListener;
    private OnSwipeListener swipeListener;
    private float downX;
    private float downY;
    /**
     * Vertical offset in raw pixels from the point where the swipe was accepted, with positive
     * meaning down; it is also the translationY applied last.
     */
    private float deltaSum;
    private boolean swiping;

    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(OnCanSwipeListener listener) {
        this.canSwipeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    // Returning true makes the framework send ACTION_CANCEL to the child and
                    // deliver the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                // Claiming the down is needed to receive the following moves when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startsSwipe(ev)) {
                    // Not clamped: once the swipe has started, moving back above the start point
                    // gives a negative offset and moves the view up.
                    deltaSum = ev.getRawY() - downY;
                    setTranslationY(deltaSum);
                    if (swipeListener != null) {
                        swipeListener.onSwiping(deltaSum);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Example: in a 1200 px tall view the threshold is 200 px, so a release at
                    // deltaSum 250 reports downSwipe and leaves the view translated, while 150
                    // slides back. A negative offset always slides back.
                    if (deltaSum > getHeight() / 6f) {
                        if (swipeListener != null) {
                            swipeListener.downSwipe();
                        }
                    } else {
                        slideBack();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        float dx = ev.getRawX() - downX;
        // Accepts only a mostly downward move past the slop: with slop 24, dy 30 and dx 10 passes,
        // but dy 30 and dx 40 does not.
        if (!swiping && dy > touchSlop && dy > Math.abs(dx)
                && (canSwipeListener == null || canSwipeListener.canSwipe())) {
            swiping = true;
            // Rebasing downY here makes the drag start from zero instead of jumping by the slop
            // distance.
            downY = ev.getRawY();
            deltaSum = 0;
        }
        return swiping;
    }

    private void slideBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(deltaSum, 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setTranslationY(value);
            if (swipeListener != null) {
                swipeListener.onSwiping(value);
            }
        });
        animator.start();
        // deltaSum is zeroed at once while the animator keeps its own start value, so overSwipe
        // fires as the animation begins, not when it ends.
        deltaSum = 0;
        if (swipeListener != null) {
            swipeListener.overSwipe();
        }
    }
}
