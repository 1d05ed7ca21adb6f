/*
 * Wraps the inflated activity_image view tree and hands out its views as typed fields, without
 * binding any data to them. The constructor finds every view in one walk through mapBindings, then
 * invalidateAll marks the binding dirty and schedules a pass. executeBindings only clears the
 * dirty flags. The view model can be stored and read back, but no view reads it and storing it
 * schedules nothing. The static inflate and bind methods are the entry points, and bind throws
 * unless the root view carries this layout's tag.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.home.HomeViewModel;
import cn.zendera.friends.widget.MNGestureView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds activity_image, the full-screen viewer: a backdrop, the swipe-to-close gesture view
 * holding the zoomable picture (or, for tall pictures, a scroll view with the full-width one), and
 * the share icon, all exposed by id. The view model variable is accepted but not read.
 */
public class ActivityImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 7 are found by id. Slot 0 is the root, found through its tag.
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its index in the array that mapBindings fills. The index
        // must match the cast of the same slot in the constructor, or the field gets the wrong
        // view or a ClassCastException.
        sViewsWithIds.put(R.id.rl_bg, 1);
        sViewsWithIds.put(R.id.gesture_view, 2);
        sViewsWithIds.put(R.id.rl_normal, 3);
        sViewsWithIds.put(R.id.photo_view, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.photo_view_big, 6);
        sViewsWithIds.put(R.id.iv_share, 7);
    }

    @NonNull
    public final MNGestureView gestureView;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final PhotoView photoView;
    @NonNull
    public final ImageView photoViewBig;
    @NonNull
    public final RelativeLayout rlBg;
    @NonNull
    public final RelativeLayout rlNormal;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private HomeViewModel mViewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2 before
     * any pass runs. Any nonzero value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Usually reached through bind, which has already checked the root's tag. The 0 passed to the
     * superclass means no observable fields are tracked here.
     */
    public ActivityImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and returns 8 entries: the root at index 0 and the seven id-mapped
        // views at 1 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.gestureView = (MNGestureView) bindings[2];
        this.ivShare = (ImageView) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag has already been matched by bind, so it is cleared here.
        this.mboundView0.setTag(null);
        this.photoView = (PhotoView) bindings[4];
        this.photoViewBig = (ImageView) bindings[6];
        this.rlBg = (RelativeLayout) bindings[1];
        this.rlNormal = (RelativeLayout) bindings[3];
        this.scrollView = (ScrollView) bindings[5];
        // Stores this binding on the root view so that a later lookup from that view finds this
        // object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR drops any earlier bits. 0x2 is the only
            // full-invalidate bit this layout uses.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass clears the flags.
            // Nothing sets them again except invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false and stores nothing.
        if (BR.viewModel == variableId) {
            // A value of another type passed under the viewModel id throws ClassCastException at
            // this cast.
            setViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Nothing in the layout reads the view model, so no rebind is needed.
    }

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the same lock that invalidateAll uses, so a bit set
        // after this point is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing is bound; clearing the flags ends the pending state.
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, as every overload without a component argument does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_image, attaching it to root only when attachToRoot is
        // true, and returns the binding for the new view tree.
        return DataBindingUtil.<ActivityImageBinding>inflate(inflater, R.layout.activity_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is passed on to the parentless overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the root's layout parameters from the XML are not applied. The inflated
        // view then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_image, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_image is accepted. Any other tag, or none, throws.
        if (!"layout/activity_image_0".equals(view.getTag())) {
            // The message includes the actual tag, which may be null, to show which view was
            // passed.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
