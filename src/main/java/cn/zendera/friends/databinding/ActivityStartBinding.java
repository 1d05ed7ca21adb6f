/*
 * Gives typed access to the start screen's image and version text view in the activity_start
 * layout. The binding has no variables or expressions. Its lifecycle is still the base-class
 * cycle: the constructor maps the views and sets one dirty bit, and executeBindings clears that
 * bit without changing any view. The static inflate and bind methods are the only ways to
 * construct it, and bind checks the root's layout tag first.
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
import android.widget.TextView;

import cn.zendera.friends.R;

public class ActivityStartBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both child views are found by resource id, the image in slot 1 and the version text in
        // slot 2. Only the root is found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_start, 1);
        sViewsWithIds.put(R.id.tv_version, 2);
    }

    @NonNull
    public final ImageView ivStart;
    @NonNull

    public final TextView tvVersion;
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;

    public ActivityStartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Three slots are allocated: the root at 0 plus the two id-mapped views.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivStart = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.tvVersion = (TextView) bindings[2];
        this.setRootTag(root);
        // invalidateAll sets the flags to 0x1, replacing the all-ones value above, and requests
        // the first, empty, binding pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Stays true between construction and the first executeBindings, then false,
                // because nothing else sets a bit.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any variable id is accepted as set, although no value is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags is all this pass does. It exists so that pending state
            // resets after each rebind request.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes a parent so that the inflater can use it for the root's layout parameters,
        // attaching the view only when attachToRoot is true.
        return DataBindingUtil.<ActivityStartBinding>inflate(inflater, R.layout.activity_start, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_start, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the slot-based casts in the constructor by requiring the root tag that this
        // layout declares.
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
}
