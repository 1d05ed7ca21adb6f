/*
 * Binds a screen made of a pull-to-refresh container, a RecyclerView and a LoadStatusLayoutGray,
 * whose status follows the int in the view model's observable status. setViewModel stores the
 * model and sets bit 2. executeBindings then reads viewModel.status, registers a listener on it in
 * slot 0 and passes its current value to loadDataLayout.setStatus. Later changes to that
 * ObservableInt come back through onFieldChange, set bit 1 and lead to another pass. Bit 4 is the
 * full refresh set by invalidateAll, and all three bits live in mDirtyFlags under the object's
 * lock.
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
import cn.zendera.friends.module.collection.AllCollectionViewModel;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentAllCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call turns it into 4.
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
    private AllCollectionViewModel mViewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pcf, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentAllCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observed-field slot, which updateRegistration(0, ...) fills with
        // the status value.
        super(bindingComponent, root, 1);
        // Slots 0 and 1 (root and status layout) are found by their binding tags, and 2 and 3 by
        // resource id.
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
            // Bit 4 is part of the masks of 7 below, so the first pass always sets the status,
            // even with no view model.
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
        // Only id 6 is accepted, and any other id returns false. A value of another type throws
        // ClassCastException.
        if (6 == variableId) {
            setViewModel((AllCollectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AllCollectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 forces the next pass to read status from the new model and move the listener
            // onto it.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public AllCollectionViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, and it holds the view model's status.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // Only a whole-value change (field id 0) sets bit 1. Returning true lets the base class
        // schedule a rebind.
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
            // The flags are taken and cleared in one locked step, so a status change during the
            // pass sets bit 1 again and is not lost.
            this.mDirtyFlags = 0;
        }
        ObservableInt viewModelStatus = null;
        AllCollectionViewModel viewModel = this.mViewModel;
        int status = 0;
        // Mask 7 covers a status change, a new view model and a full refresh. Example:
        // setViewModel makes the flags 4 | 2 = 6, so the status is re-read; a later status change
        // alone gives 1, which also passes.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                viewModelStatus = viewModel.status;
            }
            // Runs even when the model or its status is null, so the listener on an old status
            // value is dropped when the model is replaced or cleared.
            updateRegistration(0, viewModelStatus);
            if (viewModelStatus != null) {
                status = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // With no model or no status value, the layout receives 0.
            this.loadDataLayout.setStatus(status);
        }
    }

    @NonNull
    public static FragmentAllCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAllCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAllCollectionBinding>inflate(inflater, R.layout.fragment_all_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAllCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAllCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_all_collection, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAllCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAllCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag marks it as this layout's root is accepted; any other tag,
        // including null, throws.
        if ("layout/fragment_all_collection_0".equals(view.getTag())) {
            return new FragmentAllCollectionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
