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
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.MyFansViewModel;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds activity_fans to a MyFansViewModel: the back icon takes viewModel.back, and viewModel.status
 * drives the gray load-status layout around the pull-to-refresh list of fans. Dirty bits:
 * 0x1 means status changed, 0x2 means the view model was replaced, 0x4 means a full invalidate.
 */
public class ActivityFansBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 4 are found by id; the tagged views before them carry bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pcf, 3);
        sViewsWithIds.put(R.id.rv_fans, 4);
    }

    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LoadStatusLayoutGray loadDataLayout;
    @NonNull
    public final PtrClassicFrameLayout pcf;
    @NonNull
    public final RecyclerView rvFans;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private MyFansViewModel mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFansBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, 0, follows viewModel.status.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.loadDataLayout = (LoadStatusLayoutGray) bindings[2];
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (PtrClassicFrameLayout) bindings[3];
        this.rvFans = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the only variable id accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((MyFansViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MyFansViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public MyFansViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        // ObservableInt reports its changes with field id 0.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelBack = null;
        int viewModelStatusGet = 0;
        ObservableInt viewModelStatus = null;
        MyFansViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            // The commands change only with the view model, so a status-only change (0x1)
            // skips them.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.back
                    viewModelBack = viewModel.back;
                }
            }
            if (viewModel != null) {
                // read viewModel.status
                viewModelStatus = viewModel.status;
            }
            // Slot 0 always follows the current view model's status; null only unregisters.
            updateRegistration(0, viewModelStatus);
            if (viewModelStatus != null) {
                // read viewModel.status.get()
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // 0 (no view model or no status) leaves the layout as it is.
            this.loadDataLayout.setStatus(viewModelStatusGet);
        }
    }

    @NonNull
    public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFansBinding>inflate(inflater, R.layout.activity_fans, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching.
        return bind(inflater.inflate(R.layout.activity_fans, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFansBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFansBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_fans is accepted. Any other tag, or none, throws.
        if (!"layout/activity_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFansBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
