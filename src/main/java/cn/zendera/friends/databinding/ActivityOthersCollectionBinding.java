/*
 * Connects the others-collection screen to an OthersCollectionViewModel. It wires a back-button
 * click command and drives a load-status layout from the model's ObservableInt status. The status
 * object is registered as observable slot 0, so a change to its value reaches onFieldChange and
 * sets bit 0x1. In that case executeBindings refreshes only the status and leaves the click
 * handler alone. Bit 0x2 marks a new view model and 0x4 a full invalidation. pcf and recyclerView
 * are mapped by id for callers but receive no bound values.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.module.home.other.OthersCollectionViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class ActivityOthersCollectionBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pcf, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final com.fenvobex.refreshlayout.widget.LoadStatusLayout loadDataLayout;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout pcf;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Nullable
    private OthersCollectionViewModel mViewModel;

    public ActivityOthersCollectionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 reserves a single observable slot. It is slot 0, which executeBindings
        // registers for status.
        super(bindingComponent, root, 1);
        // There are five slots: 0 to 2 are tagged views and 3 to 4 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.loadDataLayout = (com.fenvobex.refreshlayout.widget.LoadStatusLayout) bindings[2];
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[3];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x6 and the 0x7 masks, so every section of
                // executeBindings runs afterwards.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted, and any other id returns false. Passing an object of the wrong
        // type with id 6 fails the cast.
        if (6 == variableId) {
            setViewModel((OthersCollectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OthersCollectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings re-read both the back command and status from the new
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public OthersCollectionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable. Any other slot falls through to false, which
        // requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // Only field id 0 is acted on. That is the id ObservableInt reports when its value
        // changes, and returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelBack = null;
        int viewModelStatusGet = 0;
        ObservableInt viewModelStatus = null;

        // Any pending bit enters this block, so status is re-read and re-registered on every pass.
        if ((dirtyFlags & 0x7L) != 0) {
            // A status-only change has flags 0x1, and 0x1 & 0x6 is 0. The back command is not read
            // then, and the click binding further down is skipped too, so the existing handler
            // stays.
            if ((dirtyFlags & 0x6L) != 0) {
                if (mViewModel != null) {
                    // read viewModel.back
                    viewModelBack = mViewModel.back;
                }
            }
            if (mViewModel != null) {
                // read viewModel.status
                viewModelStatus = mViewModel.status;
            }
            // Moves slot 0's listener to the current status object. With a null model this passes
            // null and observes nothing.
            updateRegistration(0, viewModelStatus);
            // A missing model or status leaves viewModelStatusGet at 0, and that 0 is what the
            // status layout receives.
            if (viewModelStatus != null) {
                // read viewModel.status.get()
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The status int is applied through BaseRecyclerBinding's static setter rather than a
            // method on the layout itself.
            com.fenvobex.refreshlayout.adapter.BaseRecyclerBinding.setStatus(this.loadDataLayout, viewModelStatusGet);
        }
    }

    @NonNull
    public static ActivityOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityOthersCollectionBinding>inflate(inflater, R.layout.activity_others_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityOthersCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_others_collection, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityOthersCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, throws a RuntimeException that reports
        // its actual tag.
        if (!"layout/activity_others_collection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOthersCollectionBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
