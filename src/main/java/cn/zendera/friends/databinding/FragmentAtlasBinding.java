/*
 * Binds a screen with a pull-to-refresh container, a RecyclerView and a LoadStatusLayoutGray, and
 * drives that layout's status from the int in AtlasViewModel.status. After setViewModel,
 * executeBindings reads the model's status, watches it through observed slot 0 and passes its
 * current value to setStatus. Any later change to that ObservableInt sets bit 1 through
 * onFieldChange and leads to another pass. mDirtyFlags holds the three bits: 1 for a status
 * change, 2 for a new model and 4 for a full refresh, and every read or write of it happens under
 * the object's lock.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.module.collection.AtlasViewModel;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentAtlasBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call resets it to 4.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LoadStatusLayoutGray loadDataLayout;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final PtrClassicFrameLayout pcf;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private AtlasViewModel mViewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pcf, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentAtlasBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-field slot is reserved, and updateRegistration(0, ...) fills it with the
        // status value.
        super(bindingComponent, root, 1);
        // Four slots: 0 root and 1 status layout, found by their binding tags; 2 refresh container
        // and 3 list, found by resource id.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadDataLayout = (LoadStatusLayoutGray) bindings[1];
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (PtrClassicFrameLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside the masks of 7, so the first pass always sets the status, even if
            // no model is ever given.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 is the only variable here, and any other id returns false. A value that is not an
        // AtlasViewModel throws ClassCastException.
        if (6 == variableId) {
            setViewModel((AtlasViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AtlasViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 forces the next pass to read status from the new model and register the
            // listener on it.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public AtlasViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the status value and is the only slot registered, so every other id is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // Any field id but 0 is ignored. A match sets bit 1 and returns true, which lets the base
        // class schedule a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags together keeps a change made during the pass from
            // being dropped, because it sets its bit again.
            this.mDirtyFlags = 0;
        }
        ObservableInt viewModelStatus = null;
        AtlasViewModel viewModel = this.mViewModel;
        int status = 0;
        // Mask 7 admits any of the three bits. Example: a status change alone gives 1, and 1 & 7 =
        // 1, so the value is re-read even though the model is unchanged.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                viewModelStatus = viewModel.status;
            }
            // Called even with a null model or null status, so the listener on an old status value
            // is dropped when the model is replaced or cleared.
            updateRegistration(0, viewModelStatus);
            if (viewModelStatus != null) {
                status = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // Gets 0 whenever the model or its status is null.
            this.loadDataLayout.setStatus(status);
        }
    }

    @NonNull
    public static FragmentAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAtlasBinding>inflate(inflater, R.layout.fragment_atlas, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAtlasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_atlas, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAtlasBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAtlasBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag marks it as this layout's root is accepted; any other tag,
        // including null, throws.
        if ("layout/fragment_atlas_0".equals(view.getTag())) {
            return new FragmentAtlasBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
