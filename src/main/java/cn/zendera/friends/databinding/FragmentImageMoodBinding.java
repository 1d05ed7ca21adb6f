/*
 * Binds the image-mood layout so the integer status held by an ImageMoodViewModel drives the
 * loading-state view. Setting the view model, or a change in its ObservableInt status, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits, moves
 * the change listener to the current status object and pushes its value into
 * loadDataLayout.setStatus. The no-parent inflate and bind paths construct the binding, and the
 * constructor's invalidateAll makes the first pass bind everything. Every read and write of the
 * dirty bits happens under the binding's own lock.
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

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.image.ImageMoodViewModel;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentImageMoodBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LoadStatusLayoutGray loadDataLayout;
    @NonNull
    public final PtrClassicFrameLayout pcf;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private ImageMoodViewModel mViewModel;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until its first pass. Bit
     * 0x1 is a status change, 0x2 a replaced view model and 0x4 a full invalidation, as listed in
     * the mapping at the end of the class.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pcf, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentImageMoodBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 reserves one observable slot, used as local field id 0 for viewModel.status.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadDataLayout = (LoadStatusLayoutGray) bindings[1];
        // Only views that carry an expression have their layout tag cleared here; pcf and
        // recyclerView are just cast.
        this.loadDataLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pcf = (PtrClassicFrameLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone already passes the 0x7 mask in
            // executeBindings and so rebinds everything.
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
        // viewModel is the only variable this layout declares, so any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((ImageMoodViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ImageMoodViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORs the bit so a pending status change (0x1) is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ImageMoodViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the slot that updateRegistration(0, ...) fills in executeBindings; other
        // ids are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelStatus(android.databinding.ObservableInt ViewModelStatus, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false and causes no
        // rebind.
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
            // Snapshots and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelStatusGet = 0;
        ObservableInt viewModelStatus = null;
        cn.zendera.friends.module.image.ImageMoodViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any cause rebinds. Example: setViewModel leaves 0x2, and
        // 0x2 & 0x7 = 2, which is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.status
                viewModelStatus = viewModel.status;
            }
            // Moves slot 0 to the current status object, or to null when there is no view model.
            updateRegistration(0, viewModelStatus);


            // With no view model or no status, the value stays 0, so loadDataLayout receives
            // status 0.
            if (viewModelStatus != null) {
                // read viewModel.status.get()
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadDataLayout.setStatus(viewModelStatusGet);
        }
    }

    @NonNull
    public static FragmentImageMoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageMoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag, returning this
        // binding type.
        return DataBindingUtil.<FragmentImageMoodBinding>inflate(inflater, R.layout.fragment_image_mood, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentImageMoodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageMoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_image_mood, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentImageMoodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageMoodBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Views not inflated from fragment_image_mood carry a different tag, and the exception
        // message includes that tag.
        if (!"layout/fragment_image_mood_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentImageMoodBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.status
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
