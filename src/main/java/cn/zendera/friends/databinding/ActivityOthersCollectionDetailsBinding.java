/*
 * Connects the others-collection-details screen to an OthersCollectionDetailsViewModel. Two click
 * commands are bound: back on ivBack and scrollTop on the header RelativeLayout. A load-status
 * view is driven from the model's ObservableInt status. status is observed in slot 0, so a change
 * to its value sets bit 0x1 through onFieldChange and refreshes only the status view. A new model
 * sets 0x2 and invalidateAll sets 0x4, and either one rebinds the click commands as well. tvTitle,
 * pcf and rvMyWorks are mapped by id for callers and receive no bound values.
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
import cn.zendera.friends.module.home.other.OthersCollectionDetailsViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class ActivityOthersCollectionDetailsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.pcf, 5);
        sViewsWithIds.put(R.id.rv_my_works, 6);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray loadDataLayout;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout pcf;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvMyWorks;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private OthersCollectionDetailsViewModel mViewModel;

    public ActivityOthersCollectionDetailsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot is reserved, used for status.
        super(bindingComponent, root, 1);
        // There are seven slots. Slots 0 to 3 are tagged views, including the header
        // RelativeLayout at 1, and slots 4 to 6 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.ivBack.setTag(null);
        this.loadDataLayout = (com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray) bindings[3];
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // The header is kept private because it is reached only through the scrollTop click
        // binding.
        this.mboundView1.setTag(null);
        this.pcf = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[5];
        this.rvMyWorks = (android.support.v7.widget.RecyclerView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x6 and the 0x7 masks, so the next pass rebinds the clicks
                // and the status.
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
        // Variable id 6 is the only one taken. Other ids return false, and a mismatched type with
        // id 6 fails the cast.
        if (6 == variableId) {
            setViewModel((OthersCollectionDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OthersCollectionDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 signals a new model, so both commands and status are read again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public OthersCollectionDetailsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so other slots return false and trigger nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // ObservableInt reports a value change with field id 0. That case sets 0x1 and returns
        // true so a rebind is scheduled.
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
        BindingCommand viewModelScrollTop = null;
        BindingCommand viewModelBack = null;
        int viewModelStatusGet = 0;
        ObservableInt viewModelStatus = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // For a status-only change (0x1 & 0x6 = 0) neither command is read. The click bindings
            // below are skipped as well, so the old handlers remain attached.
            if ((dirtyFlags & 0x6L) != 0) {
                if (mViewModel != null) {
                    // read viewModel.scrollTop
                    viewModelScrollTop = mViewModel.scrollTop;
                    // read viewModel.back
                    viewModelBack = mViewModel.back;
                }
            }
            if (mViewModel != null) {
                // read viewModel.status
                viewModelStatus = mViewModel.status;
            }
            // Re-registers slot 0 on every pass so the listener follows the current status object.
            // A null status drops observation.
            updateRegistration(0, viewModelStatus);
            // With no model or no status, the value stays 0 and 0 is sent to setStatus.
            if (viewModelStatus != null) {
                // read viewModel.status.get()
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
            // A tap on the header row runs scrollTop. Both commands pass false as the third
            // argument, the same as in the other bindings.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelScrollTop, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Unlike the others-collection screen, the status is set directly on the
            // LoadStatusLayoutGray instance.
            this.loadDataLayout.setStatus(viewModelStatusGet);
        }
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityOthersCollectionDetailsBinding>inflate(inflater, R.layout.activity_others_collection_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_others_collection_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOthersCollectionDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only views tagged as the first variant of activity_others_collection_details.
        // Any other tag, including null, throws a RuntimeException.
        if (!"layout/activity_others_collection_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOthersCollectionDetailsBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
