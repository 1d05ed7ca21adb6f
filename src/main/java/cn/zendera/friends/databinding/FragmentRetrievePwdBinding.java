/*
 * Binds the password-recovery form layout to a RetrievePwdViewModel. Text changes in the phone,
 * new-password and verification-code EditTexts go to string commands. The Button in slot 6 runs
 * apply, and the get-code TextView runs getVerifyCode. An included toolbar binding is driven
 * alongside. Setters mark bits in mDirtyFlags and schedule a rebind. executeBindings consumes
 * those bits, reads the commands from the current view model, and attaches them through the
 * mvvmhabit view adapters. Instances come from the inflate and bind factories, which finish in the
 * constructor.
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

/**
 * Builds on ViewDataBinding for rebind scheduling and observer handling. The layout-specific
 * lookup and binding steps live here.
 */
public class FragmentRetrievePwdBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots. The include sits under index 0, the root LinearLayout, and its binding
        // object goes to slot 7.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {7},
            new int[] {cn.zendera.friends.R.layout.layout_toolbar});
        // tvPhone, tvVerificationCode and tvNewPwd are located by resource id. The values 8, 9 and
        // 10 are their slots in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_phone, 8);
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_verification_code, 9);
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_new_pwd, 10);
    }
    @NonNull
    public final android.widget.EditText etPhoneNumber;
    @NonNull
    public final android.widget.EditText etPwd;
    @NonNull
    public final android.widget.EditText etVerificationCode;
    @Nullable
    public final cn.zendera.friends.databinding.LayoutToolbarBinding includeToolbar;
    /**
     * Private views: slot 0 is the root, slot 1 an inner LinearLayout, and slot 6 the Button wired
     * to viewModel.apply.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.Button mboundView6;
    @NonNull
    public final android.widget.TextView tvGetVerificationCode;
    @NonNull
    public final android.widget.TextView tvNewPwd;
    @NonNull
    public final android.widget.TextView tvPhone;
    @NonNull
    public final android.widget.TextView tvVerificationCode;
    @Nullable
    private cn.zendera.friends.module.welcome.RetrievePwdViewModel mViewModel;

    public FragmentRetrievePwdBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observer id, id 0, which onFieldChange sends to the toolbar handler.
        super(bindingComponent, root, 1);
        // Returns the views found in one walk of the tree, indexed by slot. Slot 7 holds the
        // toolbar's binding object.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.etPhoneNumber = (android.widget.EditText) bindings[2];
        // Tag-located views get their tag cleared after lookup. The id-located TextViews in slots
        // 8 to 10 are left as they are.
        this.etPhoneNumber.setTag(null);
        this.etPwd = (android.widget.EditText) bindings[5];
        this.etPwd.setTag(null);
        this.etVerificationCode = (android.widget.EditText) bindings[3];
        this.etVerificationCode.setTag(null);
        this.includeToolbar = (cn.zendera.friends.databinding.LayoutToolbarBinding) bindings[7];
        // Makes the toolbar binding a child of this binding.
        setContainedBinding(this.includeToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvGetVerificationCode = (android.widget.TextView) bindings[4];
        this.tvGetVerificationCode.setTag(null);
        this.tvNewPwd = (android.widget.TextView) bindings[10];
        this.tvPhone = (android.widget.TextView) bindings[8];
        this.tvVerificationCode = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Starts from flags 0x4 and schedules a pass, so the adapters run even with no view model
        // yet, receiving null commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment. Pending bits are replaced by 0x4, which the pass handles the
                // same way as a new view model.
                mDirtyFlags = 0x4L;
        }
        // The toolbar tracks its own bits, so it needs its own invalidation.
        includeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked read of the bits. Work is pending if any bit is set here or the toolbar reports
        // pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zendera.friends.module.welcome.RetrievePwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 after storing the model and then requests a rebind. The views update later,
     * when executeBindings runs. A null model makes the next pass hand null to every adapter.
     */
    public void setViewModel(@Nullable cn.zendera.friends.module.welcome.RetrievePwdViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public cn.zendera.friends.module.welcome.RetrievePwdViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the toolbar the same lifecycle owner as this binding.
        includeToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 means the toolbar. Other ids are not observed and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeToolbar((cn.zendera.friends.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeToolbar(cn.zendera.friends.databinding.LayoutToolbarBinding includeToolbar, int fieldId) {
        // A BR._all notice sets bit 0x1 and returns true to get a rebind. Notices for other field
        // ids are not acted on.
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
        // Snapshot and reset happen under one lock. Bits set by a concurrent setter after this
        // point survive and trigger the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Single read of the field, so all five commands in this pass come from one model.
        cn.zendera.friends.module.welcome.RetrievePwdViewModel viewModel = mViewModel;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelGetVerifyCode = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelApply = null;

        // Runs when bit 0x2 or 0x4 is set. Calling setViewModel gives flags 0x2, and 0x2 & 0x6 =
        // 0x2, so the commands are re-read. A toolbar notice alone gives 0x1 & 0x6 = 0, which
        // skips this step.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.pwdAddChanged
                    viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.pwdAddChanged;
                    // read viewModel.verifyAddChanged
                    viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.verifyAddChanged;
                    // read viewModel.telAddChanged
                    viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.telAddChanged;
                    // read viewModel.getVerifyCode
                    viewModelGetVerifyCode = viewModel.getVerifyCode;
                    // read viewModel.apply
                    viewModelApply = viewModel.apply;
                }
        }
        // Same condition. Each EditText gets its string command, the Button gets apply, and the
        // get-code TextView gets getVerifyCode. Each of these is null when there was no view
        // model.
        if ((dirtyFlags & 0x6L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etPhoneNumber, viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etPwd, viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etVerificationCode, viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView6, viewModelApply, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvGetVerificationCode, viewModelGetVerifyCode, false);
        }
        // Not guarded by any bit test, so the toolbar's own pending bindings run on each pass.
        executeBindingsOn(includeToolbar);
    }

    @NonNull
    public static FragmentRetrievePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRetrievePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRetrievePwdBinding>inflate(inflater, R.layout.fragment_retrieve_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRetrievePwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRetrievePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_retrieve_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRetrievePwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRetrievePwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout, including an untagged one, makes bind throw a
        // RuntimeException.
        if (!"layout/fragment_retrieve_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRetrievePwdBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
