/*
 * Binds the share-text list screen to a ShareTextViewModel, using only its status ObservableInt,
 * whose value is pushed into the LoadStatusLayout through BaseRecyclerBinding.setStatus. The
 * pull-to-refresh frame and the RecyclerView are only located by id and exposed as fields for
 * other code. Unlike a plain field, status is observed. Each binding pass registers it as local id
 * 0, and a later change on it sets bit 0x1 through onChangeViewModelStatus and schedules another
 * pass.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

public class FragmentShareTextBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts. pcf and rvVertical are found by id and placed in slots 2 and 3.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.zendera.friends.R.id.pcf, 2);
        sViewsWithIds.put(cn.zendera.friends.R.id.rv_vertical, 3);
    }
    @NonNull
    public final com.fenvobex.refreshlayout.widget.LoadStatusLayout loadDataLayout;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout pcf;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvVertical;
    @Nullable
    private cn.zendera.friends.module.home.ShareTextViewModel mViewModel;

    public FragmentShareTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observer id, id 0, which executeBindings registers for viewModel.status.
        super(bindingComponent, root, 1);
        // Four slots: the root FrameLayout, the LoadStatusLayout, and the two id-located views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadDataLayout = (com.fenvobex.refreshlayout.widget.LoadStatusLayout) bindings[1];
        // Clears the binding tag used for lookup. pcf and rvVertical keep their tags.
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[2];
        this.rvVertical = (android.support.v7.widget.RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidation bit. With no child binding, nothing else needs
                // invalidating.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is set. No include needs to be asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zendera.friends.module.home.ShareTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.zendera.friends.module.home.ShareTextViewModel ViewModel) {
        // Stores the model, sets bit 0x2 and schedules a pass. The status registration moves to
        // the new model only during that pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public cn.zendera.friends.module.home.ShareTextViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the status registration made in executeBindings. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(android.databinding.ObservableInt ViewModelStatus, int fieldId) {
        // A BR._all notice from the ObservableInt sets bit 0x1 and returns true, so a rebind
        // follows.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        int viewModelStatusGet = 0;
        android.databinding.ObservableInt viewModelStatus = null;
        cn.zendera.friends.module.home.ShareTextViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so a status change alone (0x1 & 0x7 = 0x1) re-reads the model
        // and the status. If status then holds 2, setStatus receives 2.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.status;
                }
                // Runs even when viewModelStatus is null, so id 0 always refers to the status read
                // in this pass.
                updateRegistration(0, viewModelStatus);


                // With no view model or no status, viewModelStatusGet stays 0, and 0 is what
                // setStatus receives.
                if (viewModelStatus != null) {
                    // read viewModel.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.fenvobex.refreshlayout.adapter.BaseRecyclerBinding.setStatus(this.loadDataLayout, viewModelStatusGet);
        }
    }

    @NonNull
    public static FragmentShareTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShareTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentShareTextBinding>inflate(inflater, R.layout.fragment_share_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentShareTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShareTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_share_text, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentShareTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentShareTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_share_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShareTextBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
