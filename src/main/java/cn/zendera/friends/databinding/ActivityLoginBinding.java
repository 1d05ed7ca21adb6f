/*
 * Connects the login layout's root and two text views to a LoginViewModel's click commands. The
 * constructor maps the tagged views, clears their tags and marks the binding dirty. setViewModel
 * sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock,
 * then hands viewModel.WXLogin and viewModel.otherLogin to the click adapter. No observable field
 * is watched, so new commands reach the views only through setViewModel or invalidateAll. Each
 * inflate overload either goes through DataBindingUtil or ends in the tag-checked bind.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import cn.zendera.friends.module.welcome.LoginViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds activity_login to a LoginViewModel: the third-party login button takes
 * viewModel.WXLogin and the phone login link viewModel.otherLogin.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Left empty: every view this binding keeps is found through its layout tag, none by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final TextView tvOtherLogin;
    @NonNull
    public final TextView tvWxLogin;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private LoginViewModel mViewModel;
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable slots, which is why onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the third-party login text and 2 the other-login text,
        // matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tags after mapping keeps the binding tags from staying on the live views.
        this.mboundView0.setTag(null);
        this.tvOtherLogin = (TextView) bindings[2];
        this.tvOtherLogin.setTag(null);
        this.tvWxLogin = (TextView) bindings[1];
        this.tvWxLogin.setTag(null);
        setRootTag(root);
        // Queues the first pass so the click adapters run even if no view model is ever set, with
        // null commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are dropped; 0x2 alone still passes the
            // 0x3 mask in executeBindings.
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
        // 5 is the only variable id accepted. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed: the next pass then hands null commands to both views.
     */
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // For example, a view model set right after construction makes the flags 0x2 | 0x1 =
            // 0x3, so one pass covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setViewModel racing with this pass is
            // kept for the next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelWXLogin = null;
        BindingCommand viewModelOtherLogin = null;
        LoginViewModel viewModel = mViewModel;

        // 0x3 covers both the view-model bit and the invalidate bit; either one re-reads both
        // commands.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.WXLogin
                viewModelWXLogin = viewModel.WXLogin;
                // read viewModel.otherLogin
                viewModelOtherLogin = viewModel.otherLogin;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both calls pass the current command even when it is null, so a replaced view model
            // drops the old handlers too.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvWxLogin, viewModelWXLogin, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvOtherLogin, viewModelOtherLogin, false);
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given component instead of calling bind directly.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_login is accepted. Any other tag, or none, throws.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            // The message carries the tag actually found, which helps when the wrong layout was
            // inflated.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
