/*
 * Binds the collection screen to a CollectionViewModel and forwards the view model's observable
 * status to loadDataLayout. setViewModel sets bit 2 and schedules a pass. executeBindings reads
 * viewModel.status, registers it in observable slot 0, and gives its value to setStatus. When that
 * status changes later, onFieldChange sends slot 0 to onChangeViewModelStatus, which sets bit 1 so
 * the next pass reads it again. The list, the pull-to-refresh frame and the title texts are
 * exposed for the fragment to set up itself.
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
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.collection.CollectionViewModel;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LoadStatusLayoutGray loadDataLayout;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private CollectionViewModel mViewModel;
    /**
     * Bit 1 means the status value changed, bit 2 means the view model was replaced, and bit 4
     * means refresh everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final PtrClassicFrameLayout pcf;
    @NonNull
    public final RecyclerView rvLike;
    @NonNull
    public final TextView tvCreateImg;
    @NonNull
    public final TextView tvPeople;
    @NonNull
    public final TextView tvTitle;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_people, 3);
        sViewsWithIds.put(R.id.tv_create_img, 4);
        sViewsWithIds.put(R.id.pcf, 5);
        sViewsWithIds.put(R.id.rv_like, 6);
    }

    public FragmentCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 reserves one observable slot. Index 0 is the one updateRegistration uses for status.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.loadDataLayout = (LoadStatusLayoutGray) bindings[1];
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (PtrClassicFrameLayout) bindings[5];
        this.rvLike = (RecyclerView) bindings[6];
        this.tvCreateImg = (TextView) bindings[4];
        this.tvPeople = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only the refresh-all bit, which mask 7 in executeBindings picks up.
            this.mDirtyFlags = 4L;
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

    /**
     * Only BR.viewModel is stored. Any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CollectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CollectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2: the view model was replaced, so status has to be read again from the new
            // model.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public CollectionViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 only ever holds the status registered in executeBindings, so the cast
                // matches what was registered.
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // A fieldId of 0 is the whole-value change an ObservableInt reports. Other ids return
        // false and do not cause a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Returning true tells the base class to schedule a rebind.
        return true;
    }

    protected void executeBindings() {
        ObservableInt viewModelStatus;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking the snapshot and clearing it under the lock keeps a status change that
            // arrives mid-pass for the following pass.
            this.mDirtyFlags = 0;
        }
        CollectionViewModel viewModel = this.mViewModel;
        // Mask 7 covers all three bits. A status change alone gives 1, a new view model gives 2,
        // and invalidateAll gives 4. Any of these re-reads status and pushes it.
        long changedFlags = dirtyFlags & 7;
        int viewModelStatusGet = 0;
        if (changedFlags != 0) {
            if (viewModel != null) {
                viewModelStatus = viewModel.status;
            } else {
                viewModelStatus = null;
            }
            // Called even when status is null. This moves slot 0 to the current observable, so a
            // replaced view model's status no longer triggers rebinds.
            updateRegistration(0, viewModelStatus);
            // With no view model or no status, the value stays 0, and 0 is what setStatus
            // receives.
            if (viewModelStatus != null) {
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if (changedFlags != 0) {
            this.loadDataLayout.setStatus(viewModelStatusGet);
        }
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_collection, forwarding the parent and attachToRoot.
        return DataBindingUtil.<FragmentCollectionBinding>inflate(inflater, R.layout.fragment_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_collection, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged by the fragment_collection layout. Otherwise it throws with
        // the tag found.
        if ("layout/fragment_collection_0".equals(view.getTag())) {
            return new FragmentCollectionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
