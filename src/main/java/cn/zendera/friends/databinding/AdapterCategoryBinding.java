/*
 * Binds one category row: it writes the mood name from a mood info value into the name text inside
 * the root relative layout, and exposes a separate view, found by id, that it never writes to.
 * setInfo stores the value, sets dirty bit 1, notifies BR.info and requests a rebind, while
 * invalidateAll sets bit 2. executeBindings clears the bits under the lock and, if either was set,
 * rewrites the name text. The text becomes null when no info is stored.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

import res.Tu;

public class AdapterCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the view with id R.id.view is found by id, in slot 2; the root and the name text are
     * found by their layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks new info and bit 2 a full invalidation; the starting -1 is replaced with 2
     * during construction.
     */
    private long mDirtyFlags = -1;
    /**
     * Null until setInfo is called; while it is null, executeBindings sets the name text to null.
     */
    @Nullable
    private Tu.MoodInfo mInfo;
    @NonNull
    public final RelativeLayout rlParent;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View view;

    static {
        sViewsWithIds.put(R.id.view, 2);
    }

    public AdapterCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root layout, 1 the name text and 2 the plain view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rlParent = (RelativeLayout) bindings[0];
        this.rlParent.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        // Keeps its tag, because it is found by id and no binding writes to it.
        this.view = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 asks for a rebind of everything, and it is the value hasPendingBindings sees
            // right after construction.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // BR.info is also the id passed to notifyPropertyChanged in setInfo. Other ids
            // return false and store nothing.
            case BR.info:
                setInfo((Tu.MoodInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.MoodInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // OR keeps any pending bit 2; flags of 2 become 3, which the mask 3 in executeBindings
            // still catches.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Nullable
    public Tu.MoodInfo getInfo() {
        return this.mInfo;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        String moodInfoMoodName = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing under the same lock as setInfo means info set after this point leaves bit 1
            // set for the next pass.
            this.mDirtyFlags = 0L;
        }
        Tu.MoodInfo info = this.mInfo;
        // Example: a fresh binding has flags 2, and 2 & 3 = 2, so the first pass writes the name
        // text even if setInfo was never called.
        long changedFlags = dirtyFlags & 3;
        // getMoodName is called only when something changed and info is present; otherwise the
        // name stays null.
        if (!(changedFlags == 0 || info == null)) {
            moodInfoMoodName = info.getMoodName();
        }
        if (changedFlags != 0) {
            TextViewBindingAdapter.setText(this.tvName, moodInfoMoodName);
        }
    }

    @NonNull
    public static AdapterCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterCategoryBinding>inflate(inflater, R.layout.adapter_category, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_category, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged layout/adapter_category_0; any other tag leads to the
        // exception.
        if ("layout/adapter_category_0".equals(view.getTag())) {
            return new AdapterCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
