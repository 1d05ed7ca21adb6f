/*
 * Binds the quick-register form layout to a QuickRegisteViewModel. The phone, password and
 * verification-code EditTexts each send text changes to a string command on the view model. The
 * Button in slot 6 and the get-code TextView run click commands, and the included toolbar binding
 * is kept in step. setViewModel or invalidateAll set bits in mDirtyFlags and call requestRebind.
 * executeBindings then takes and clears those bits, reads the five commands from the view model,
 * and passes them to the mvvmhabit view adapters. The static inflate and bind factories all end in
 * the constructor.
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
 * Extends ViewDataBinding, which provides requestRebind, mapBindings and the observer registry.
 * This class adds the view lookup, the dirty-bit bookkeeping and the binding pass.
 */
public class FragmentQuickReisteBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size of 11 matches the slot count passed to mapBindings. Index 0, the root
        // LinearLayout, holds the include, and the toolbar's own binding lands in slot 7.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {7},
            new int[] {cn.zendera.friends.R.layout.layout_toolbar});
        // These views are found by their resource id rather than by a binding tag. Each value is
        // the slot the view fills in the bindings array: 8, 9 and 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_phone, 8);
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_verification_code, 9);
        sViewsWithIds.put(cn.zendera.friends.R.id.tv_pwd, 10);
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
     * Slot 0 is the root, slot 1 is an inner LinearLayout, and slot 6 is the Button whose click
     * runs viewModel.registe. None of them has a public field.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.Button mboundView6;
    @NonNull
    public final android.widget.TextView tvGetVerificationCode;
    @NonNull
    public final android.widget.TextView tvPhone;
    @NonNull
    public final android.widget.TextView tvPwd;
    @NonNull
    public final android.widget.TextView tvVerificationCode;
    @Nullable
    private cn.zendera.friends.module.welcome.QuickRegisteViewModel mViewModel;

    public FragmentQuickReisteBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of local observer ids. Id 0 is the only one, and onFieldChange
        // routes it to the toolbar handler.
        super(bindingComponent, root, 1);
        // Walks the inflated tree once and returns one slot per bound view. The include in slot 7
        // comes back as its LayoutToolbarBinding, not as a View.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.etPhoneNumber = (android.widget.EditText) bindings[2];
        // Views found through a binding tag have that tag cleared after lookup. The id-only
        // TextViews in slots 8 to 10 keep whatever tag they had.
        this.etPhoneNumber.setTag(null);
        this.etPwd = (android.widget.EditText) bindings[5];
        this.etPwd.setTag(null);
        this.etVerificationCode = (android.widget.EditText) bindings[3];
        this.etVerificationCode.setTag(null);
        this.includeToolbar = (cn.zendera.friends.databinding.LayoutToolbarBinding) bindings[7];
        // Registers the toolbar binding as a child of this one.
        setContainedBinding(this.includeToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvGetVerificationCode = (android.widget.TextView) bindings[4];
        this.tvGetVerificationCode.setTag(null);
        this.tvPhone = (android.widget.TextView) bindings[8];
        this.tvPwd = (android.widget.TextView) bindings[10];
        this.tvVerificationCode = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Sets the dirty bits to 0x4 and schedules the first pass, so the adapters run even before
        // any view model is given. In that case each command is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any earlier bits are replaced by 0x4, which the binding
                // pass treats like a view-model change.
                mDirtyFlags = 0x4L;
        }
        // The toolbar keeps its own dirty bits, so it must be invalidated separately.
        includeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock keeps this read consistent with setters and executeBindings. Bindings are
            // pending while any bit is set here or while the toolbar still has work.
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
            setViewModel((cn.zendera.friends.module.welcome.QuickRegisteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x2 and asks for a rebind. The views change only when
     * executeBindings runs, not during this call. Passing null is allowed, and the next pass then
     * hands null commands to every adapter.
     */
    public void setViewModel(@Nullable cn.zendera.friends.module.welcome.QuickRegisteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public cn.zendera.friends.module.welcome.QuickRegisteViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner to the toolbar binding so both use one lifecycle.
        includeToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the toolbar. Any other id is not observed here and yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeToolbar((cn.zendera.friends.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeToolbar(cn.zendera.friends.databinding.LayoutToolbarBinding includeToolbar, int fieldId) {
        // Only a whole-object notice (BR._all) sets bit 0x1 and returns true, so a rebind follows.
        // Notices for specific fields are ignored.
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
        // Reads and clears the bits in one locked step. A setter that runs during this pass sets
        // fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so every command in this pass comes from the same model.
        cn.zendera.friends.module.welcome.QuickRegisteViewModel viewModel = mViewModel;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRegiste = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.String> viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelGetVerifyCode = null;

        // 0x6 means bit 0x2 (view model set) or bit 0x4 (invalidateAll). After the constructor the
        // flags are 0x4, and 0x4 & 0x6 = 0x4, so the block runs. A toolbar-only change leaves 0x1,
        // and 0x1 & 0x6 = 0, so the commands are neither read nor handed out again.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.pwdAddChanged
                    viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.pwdAddChanged;
                    // read viewModel.verifyAddChanged
                    viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.verifyAddChanged;
                    // read viewModel.telAddChanged
                    viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString = viewModel.telAddChanged;
                    // read viewModel.registe
                    viewModelRegiste = viewModel.registe;
                    // read viewModel.getVerifyCode
                    viewModelGetVerifyCode = viewModel.getVerifyCode;
                }
        }
        // Same test as above. Each adapter gets the command read above, or null when there was no
        // view model. The Button gets registe, and the get-code TextView gets getVerifyCode.
        if ((dirtyFlags & 0x6L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etPhoneNumber, viewModelTelAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etPwd, viewModelPwdAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etVerificationCode, viewModelVerifyAddChangedGoldzeMvvmhabitBindingCommandBindingConsumerJavaLangString);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView6, viewModelRegiste, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvGetVerificationCode, viewModelGetVerifyCode, false);
        }
        // Runs outside both checks, so the toolbar's pending bindings are executed on every pass.
        executeBindingsOn(includeToolbar);
    }

    @NonNull
    public static FragmentQuickReisteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuickReisteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentQuickReisteBinding>inflate(inflater, R.layout.fragment_quick_reiste, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentQuickReisteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuickReisteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_quick_reiste, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentQuickReisteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuickReisteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted. Any other tag, or no tag at all,
        // throws a RuntimeException.
        if (!"layout/fragment_quick_reiste_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuickReisteBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
