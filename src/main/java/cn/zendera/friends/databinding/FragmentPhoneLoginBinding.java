/*
 * Binds the phone-login layout, including a nested toolbar binding, to a PhoneLoginViewModel. It
 * puts text-change commands on the phone and password fields and click commands on the button and
 * two text views. setViewModel and invalidateAll set dirty bits and request a rebind.
 * executeBindings takes and clears the bits and rewires the five commands when the view-model or
 * full-invalidation bit is set, then always lets the toolbar run its own pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also forward to the toolbar binding, so
 * the pair acts as one unit.
 */
package cn.zendera.friends.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.welcome.PhoneLoginViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter;

public class FragmentPhoneLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final LayoutToolbarBinding includeToolbar;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final ImageView ivPassword;
    @NonNull
    public final ImageView ivUser;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @Nullable
    private PhoneLoginViewModel mViewModel;
    /**
     * Starts at -1 so the binding counts as pending until its first pass. Bit 0x1 is a toolbar
     * change, 0x2 a replaced view model and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1;

    static {
        // The 10 is the size of the binding array, slots 0 to 9, matching the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{7}, new int[]{R.layout.layout_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user, 8);
        // The two icons in slots 8 and 9 have ids but no expressions, so they are only cast in the
        // constructor.
        sViewsWithIds.put(R.id.iv_password, 9);
    }

    public FragmentPhoneLoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The one observable slot is local id 0, which onFieldChange maps to the toolbar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etPassword = (EditText) bindings[3];
        this.etPassword.setTag(null);
        this.etPhone = (EditText) bindings[2];
        this.etPhone.setTag(null);
        this.includeToolbar = (LayoutToolbarBinding) bindings[7];
        // Registers the toolbar as a contained binding of this one, so its rebinds are tied to
        // this parent.
        setContainedBinding(this.includeToolbar);
        // The icons are cast without clearing tags because they carry no expressions.
        this.ivPassword = (ImageView) bindings[9];
        this.ivUser = (ImageView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes the 0x6 mask, so all five commands are rewired on the next pass.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the toolbar too, so a full rebind covers the included layout.
        includeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending for this binding, even when its own flags
        // are zero.
        if (includeToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // viewModel is the only variable accepted here; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((PhoneLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PhoneLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORs the bit so a pending toolbar change or full invalidation is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public PhoneLoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar binding, so both follow one lifecycle.
        includeToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the toolbar binding, per the flag mapping at the end of the class.
                return onChangeIncludeToolbar((LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeToolbar(LayoutToolbarBinding IncludeToolbar, int fieldId) {
        // Only field id 0 marks the toolbar bit; any other id returns false and causes no rebind.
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
            // Snapshots and clears under the lock, so changes made during the pass set new bits
            // rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zendera.friends.module.welcome.PhoneLoginViewModel viewModel = mViewModel;
        BindingCommand viewModelRetrievePwd = null;
        BindingCommand<String> viewModelPwdAddChanged = null;
        BindingCommand viewModelQuiclyRegiste = null;
        BindingCommand viewModelPhoneLogin = null;
        BindingCommand<String> viewModelUserAddChanged = null;

        // 0x6 checks only the view-model and full bits. Example: a toolbar-only change leaves 0x1,
        // and 0x1 & 0x6 = 0, so the five commands are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {



            // With a null view model all five locals stay null, and null is what the adapters
            // below receive.
            if (viewModel != null) {
                // read viewModel.retrievePwd
                viewModelRetrievePwd = viewModel.retrievePwd;
                // read viewModel.pwdAddChanged
                viewModelPwdAddChanged = viewModel.pwdAddChanged;
                // read viewModel.quiclyRegiste
                viewModelQuiclyRegiste = viewModel.quiclyRegiste;
                // read viewModel.phoneLogin
                viewModelPhoneLogin = viewModel.phoneLogin;
                // read viewModel.userAddChanged
                viewModelUserAddChanged = viewModel.userAddChanged;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The password field gets pwdAddChanged and the phone field gets userAddChanged, each
            // typed as a String command.
            ViewAdapter.addTextChangedListener(this.etPassword, viewModelPwdAddChanged);
            ViewAdapter.addTextChangedListener(this.etPhone, viewModelUserAddChanged);
            // The view-package ViewAdapter is written out in full because the imported ViewAdapter
            // is the edittext one. The button gets phoneLogin, and the two text views get
            // quiclyRegiste and retrievePwd.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, viewModelPhoneLogin, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView5, viewModelQuiclyRegiste, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView6, viewModelRetrievePwd, false);
        }
        // Runs outside the mask check, so the toolbar's own pending changes are bound even when
        // this layout's bits are clear.
        executeBindingsOn(includeToolbar);
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag.
        return DataBindingUtil.<FragmentPhoneLoginBinding>inflate(inflater, R.layout.fragment_phone_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_phone_login, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPhoneLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhoneLoginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from fragment_phone_login; the message includes the tag that
        // was found.
        if (!"layout/fragment_phone_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPhoneLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): includeToolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
