/*
 * Binds the activity_selected layout to a SelectedViewModel so that clicking the open-friends
 * button runs the model's openFriends command. The constructor maps the layout's views into the
 * public fields, then invalidateAll marks a full rebind and schedules one. setViewModel adds its
 * own dirty bit and also schedules a rebind. executeBindings later takes and clears those bits
 * under the object's lock and, if either bit is set, attaches the current command to the button
 * again. The static inflate and bind methods create instances, and bind rejects a root view whose
 * tag does not name this layout.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.welcome.SelectedViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivitySelectedBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by resource id, each with its slot in the bindings array. The root in slot 0
        // and the button in slot 1 are found by their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_selected, 2);
        sViewsWithIds.put(R.id.tv_hint, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    @NonNull
    public final Button btOpenFriends;

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull

    public final TextView tvHint;
    @NonNull

    public final TextView tvSelected;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private SelectedViewModel mViewModel;
    /**
     * Bit 0x1 means the view model was replaced and bit 0x2 means a full rebind is needed. Zero
     * means the views already reflect the current state.
     */
    private long mDirtyFlags;

    public ActivitySelectedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Walks the view tree into a five-slot array with the root at index 0. Each cast below
        // depends on these slot numbers matching the layout.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btOpenFriends = (Button) bindings[1];
        // The tag was only needed to locate this view, so it is cleared once the view has been
        // captured.
        this.btOpenFriends.setTag((Object) null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.tvHint = (TextView) bindings[3];
        this.tvSelected = (TextView) bindings[2];
        this.setRootTag(root);
        // Overwrites the all-ones value set above with only the full-rebind bit and schedules the
        // first executeBindings pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only the viewModel variable is accepted. Any other id returns false, which tells the
        // caller that the value was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((SelectedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the super constructor was given a count of 0.
        // Field changes therefore never trigger a rebind here.
        return false;
    }

    public void setViewModel(@Nullable SelectedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Example: right after construction the flags are 0x2. This line makes them 0x3, so
            // the next executeBindings finds 0x3 & 0x3 nonzero and binds the click again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public SelectedViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and reset use the same lock as the setters. A setViewModel that races
            // this pass therefore leaves its bit set and causes a later rebind, so the change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelOpenFriendsAndroidViewViewOnClickCommand = null;
        SelectedViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // When the view model is null the command stays null, and that null is still passed to
            // the button's click adapter below.
            if (viewModel != null) {
                // read viewModel.openFriends
                viewModelOpenFriendsAndroidViewViewOnClickCommand = viewModel.openFriends;

            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.onClickCommand(this.btOpenFriends, viewModelOpenFriendsAndroidViewViewOnClickCommand, false);
        }
    }

    @NonNull
    public static ActivitySelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySelectedBinding>inflate(inflater, R.layout.activity_selected, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySelectedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_selected, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySelectedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from a different layout, whose slots would not
        // match the casts in the constructor.
        if (!"layout/activity_selected_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelectedBinding(bindingComponent, view);
    }
}
