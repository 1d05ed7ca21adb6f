/*
 * Binds the activity_setting layout to a SettingViewModel by attaching eight click commands from
 * the model to the back icon and seven settings rows. The constructor captures the views and marks
 * a full rebind. setViewModel replaces the model, sets its own dirty bit and requests another
 * rebind. executeBindings snapshots and clears the flags, reads all eight commands from the model
 * in one pass, and attaches them together. The version text view is exposed for callers but is
 * never written by the binding.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.SettingViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivitySettingBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the version text view is located by id, in slot 9. Slots 1 to 8 hold the clickable
        // views and are found by their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version_code, 9);
    }

    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RelativeLayout rlAboutUs;
    @NonNull

    public final RelativeLayout rlBlackList;
    @NonNull

    public final RelativeLayout rlCurrentVersion;
    @NonNull

    public final RelativeLayout rlExitLogin;
    @NonNull

    public final RelativeLayout rlHelpFeedback;
    @NonNull

    public final RelativeLayout rlUserAgreement;
    @NonNull

    public final RelativeLayout rlUserStatement;
    @NonNull

    public final TextView tvVersionCode;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private SettingViewModel mViewModel;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full rebind. executeBindings acts whenever
     * either bit is present.
     */
    private long mDirtyFlags;

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Fills a ten-slot array: 0 is the root, 1 back, 2 about us, 3 user agreement, 4 user
        // statement, 5 current version, 6 black list, 7 help feedback, 8 exit login, and 9 version
        // code. The casts below rely on this order.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivBack.setTag((Object) null);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing each captured view's tag leaves the tag only on the root, which setRootTag then
        // claims for this binding.
        this.mboundView0.setTag((Object) null);
        this.rlAboutUs = (RelativeLayout) bindings[2];
        this.rlAboutUs.setTag((Object) null);
        this.rlBlackList = (RelativeLayout) bindings[6];
        this.rlBlackList.setTag((Object) null);
        this.rlCurrentVersion = (RelativeLayout) bindings[5];
        this.rlCurrentVersion.setTag((Object) null);
        this.rlExitLogin = (RelativeLayout) bindings[8];
        this.rlExitLogin.setTag((Object) null);
        this.rlHelpFeedback = (RelativeLayout) bindings[7];
        this.rlHelpFeedback.setTag((Object) null);
        this.rlUserAgreement = (RelativeLayout) bindings[3];
        this.rlUserAgreement.setTag((Object) null);
        this.rlUserStatement = (RelativeLayout) bindings[4];
        this.rlUserStatement.setTag((Object) null);
        this.tvVersionCode = (TextView) bindings[9];
        this.setRootTag(root);
        // Replaces the all-ones constructor value with the full-rebind bit 0x2 and schedules the
        // first binding pass.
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
            // Reports pending work for any set bit, including the 0x2 left by the constructor
            // before the first pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is handled. Other ids return false and leave the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((SettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty.
        return false;
    }

    public void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Example: the flags are 0 after a completed pass. Setting a model makes them 0x1, and
            // the next pass finds 0x1 & 0x3 nonzero and rebinds all eight clicks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The notification goes out before the rebind request, so observers of this binding learn
        // of the new model before the views are updated.
        super.requestRebind();
    }

    @Nullable
    public SettingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock, so an update arriving mid-pass sets
            // fresh bits and schedules another rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingViewModel viewModel = mViewModel;
        BindingCommand viewModelBackAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelAboutUsAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelBlackListAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelCurrentVersionAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelExitLoginAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelHelpFeedbackAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelUserAgreementAndroidViewViewOnClickCommand = null;
        BindingCommand viewModelUserStatementAndroidViewViewOnClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model every command stays null, and each of the eight views is still
            // passed a null command below.
            if (viewModel != null) {
                // read viewModel.back
                viewModelBackAndroidViewViewOnClickCommand = viewModel.back;
                // read viewModel.aboutUs
                viewModelAboutUsAndroidViewViewOnClickCommand = viewModel.aboutUs;
                // read viewModel.blackList
                viewModelBlackListAndroidViewViewOnClickCommand = viewModel.blackList;
                // read viewModel.currentVersion
                viewModelCurrentVersionAndroidViewViewOnClickCommand = viewModel.currentVersion;
                // read viewModel.exitLogin
                viewModelExitLoginAndroidViewViewOnClickCommand = viewModel.exitLogin;
                // read viewModel.helpFeedback
                viewModelHelpFeedbackAndroidViewViewOnClickCommand = viewModel.helpFeedback;
                // read viewModel.userAgreement
                viewModelUserAgreementAndroidViewViewOnClickCommand = viewModel.userAgreement;
                // read viewModel.userStatement
                viewModelUserStatementAndroidViewViewOnClickCommand = viewModel.userStatement;

            }
        }
        // All eight views are rebound together. There is one bit per source rather than per view,
        // so no single click can be updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.onClickCommand(this.ivBack, viewModelBackAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlAboutUs, viewModelAboutUsAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlBlackList, viewModelBlackListAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlCurrentVersion, viewModelCurrentVersionAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlExitLogin, viewModelExitLoginAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlHelpFeedback, viewModelHelpFeedbackAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlUserAgreement, viewModelUserAgreementAndroidViewViewOnClickCommand, false);
            ViewAdapter.onClickCommand(this.rlUserStatement, viewModelUserStatementAndroidViewViewOnClickCommand, false);
        }
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySettingBinding>inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attaches nothing, then hands the view to bind, which checks
        // its root tag.
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root from another layout, because the slot-based casts in the constructor
        // would then fail or capture the wrong views.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}
