/*
 * Binds the "mine" profile layout and attaches eight click commands from a MineViewModel to its
 * views. No fields are observed here. The only triggers are setViewModel, which sets bit 0x1, and
 * invalidateAll, which sets 0x2. Either one makes the next executeBindings read all eight commands
 * and hand them to ViewAdapter.onClickCommand. Of the 29 mapped views, only the root, the two
 * LinearLayouts and the views given commands have their tags cleared. The rest are cast and
 * exposed as public fields. The constructor's invalidateAll makes the first pass wire every
 * command.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.MineViewModel;
import cn.zendera.friends.widget.RoundImageView;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

/**
 * Holds the layout's views and the current view model; the three private views exist only so that
 * they can have their tags cleared and, for the two LinearLayouts, receive click commands.
 */
public class FragmentMineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCollectionArrow;
    @NonNull
    public final ImageView ivDoubt;
    @NonNull
    public final ImageView ivFansArrow;
    @NonNull
    public final ImageView ivFocusArrow;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivMyCollection;
    @NonNull
    public final ImageView ivMyFans;
    @NonNull
    public final ImageView ivMyFocus;
    @NonNull
    public final ImageView ivMyWorks;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final ImageView ivSettingArrow;
    @NonNull
    public final ImageView ivWorksArrow;
    @NonNull
    public final RoundImageView rivHead;
    @NonNull
    public final RelativeLayout rlHead;
    @NonNull
    public final RelativeLayout rlMyCollection;
    @NonNull
    public final RelativeLayout rlMyFans;
    @NonNull
    public final RelativeLayout rlMyFocus;
    @NonNull
    public final RelativeLayout rlMyWorks;
    @NonNull
    public final RelativeLayout rlSetting;
    @NonNull
    public final TextView tvIntegral;
    @NonNull
    public final TextView tvMyCollectionCount;
    @NonNull
    public final TextView tvMyFansCount;
    @NonNull
    public final TextView tvMyFocusCount;
    @NonNull
    public final TextView tvMyWorksCount;
    @NonNull
    public final TextView tvName;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @Nullable
    private MineViewModel mViewModel;
    /**
     * Starts at -1 so the binding reports pending work until its first pass. Bit 0x1 is a replaced
     * view model and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 9 to 28 are views with ids but no expressions. Slots 0 to 8 hold the root, the two
        // LinearLayouts and the views that take click commands.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 9);
        sViewsWithIds.put(R.id.rl_head, 10);
        sViewsWithIds.put(R.id.riv_head, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.tv_integral, 13);
        sViewsWithIds.put(R.id.iv_doubt, 14);
        sViewsWithIds.put(R.id.iv_my_works, 15);
        sViewsWithIds.put(R.id.iv_works_arrow, 16);
        sViewsWithIds.put(R.id.tv_my_works_count, 17);
        sViewsWithIds.put(R.id.iv_my_fans, 18);
        sViewsWithIds.put(R.id.iv_fans_arrow, 19);
        sViewsWithIds.put(R.id.tv_my_fans_count, 20);
        sViewsWithIds.put(R.id.iv_my_focus, 21);
        sViewsWithIds.put(R.id.iv_focus_arrow, 22);
        sViewsWithIds.put(R.id.tv_my_focus_count, 23);
        sViewsWithIds.put(R.id.iv_my_collection, 24);
        sViewsWithIds.put(R.id.iv_collection_arrow, 25);
        sViewsWithIds.put(R.id.tv_my_collection_count, 26);
        sViewsWithIds.put(R.id.iv_setting, 27);
        sViewsWithIds.put(R.id.iv_setting_arrow, 28);
    }

    public FragmentMineBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // The array has 29 slots, indices 0 to 28, matching the highest index used in the id
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        // ivBack is the only ImageView that carries an expression, its back click command, so it
        // is the only one whose tag is cleared.
        this.ivBack.setTag(null);
        // The views from here to ivWorksArrow only appear in the id table, so they are cast
        // without tag changes.
        this.ivCollectionArrow = (ImageView) bindings[25];
        this.ivDoubt = (ImageView) bindings[14];
        this.ivFansArrow = (ImageView) bindings[19];
        this.ivFocusArrow = (ImageView) bindings[22];
        this.ivImage = (ImageView) bindings[9];
        this.ivMyCollection = (ImageView) bindings[24];
        this.ivMyFans = (ImageView) bindings[18];
        this.ivMyFocus = (ImageView) bindings[21];
        this.ivMyWorks = (ImageView) bindings[15];
        this.ivSetting = (ImageView) bindings[27];
        this.ivSettingArrow = (ImageView) bindings[28];
        this.ivWorksArrow = (ImageView) bindings[16];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These two unnamed LinearLayouts receive the setCover and integral commands in
        // executeBindings.
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rivHead = (RoundImageView) bindings[11];
        this.rlHead = (RelativeLayout) bindings[10];
        // The five RelativeLayouts in slots 4 to 8 each get a click command, so their tags are
        // cleared.
        this.rlMyCollection = (RelativeLayout) bindings[7];
        this.rlMyCollection.setTag(null);
        this.rlMyFans = (RelativeLayout) bindings[5];
        this.rlMyFans.setTag(null);
        this.rlMyFocus = (RelativeLayout) bindings[6];
        this.rlMyFocus.setTag(null);
        this.rlMyWorks = (RelativeLayout) bindings[4];
        this.rlMyWorks.setTag(null);
        this.rlSetting = (RelativeLayout) bindings[8];
        this.rlSetting.setTag(null);
        this.tvIntegral = (TextView) bindings[13];
        this.tvMyCollectionCount = (TextView) bindings[26];
        this.tvMyFansCount = (TextView) bindings[20];
        this.tvMyFocusCount = (TextView) bindings[23];
        this.tvMyWorksCount = (TextView) bindings[17];
        this.tvName = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 mask in executeBindings, so every command is rebound.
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
        // viewModel is the only variable accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORs rather than assigns so a pending full invalidation (0x2) survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only schedules the rebind; the commands are read later in executeBindings, not here.
        super.requestRebind();
    }

    @Nullable
    public MineViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared together under the lock, so a setViewModel during
            // the pass leaves a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zendera.friends.module.mine.MineViewModel viewModel = mViewModel;
        BindingCommand viewModelBack = null;
        BindingCommand viewModelSetting = null;
        BindingCommand viewModelFans = null;
        BindingCommand viewModelWorks = null;
        BindingCommand viewModelCollection = null;
        BindingCommand viewModelIntegral = null;
        BindingCommand viewModelFocus = null;
        BindingCommand viewModelSetCover = null;

        // 0x3 covers both bits. Example: a new view model gives 0x1 & 0x3 = 1, so all eight
        // commands are reread.
        if ((dirtyFlags & 0x3L) != 0) {



            // With a null view model all eight locals stay null, so null is what each
            // onClickCommand call below receives.
            if (viewModel != null) {
                viewModelBack = viewModel.back;
                viewModelSetting = viewModel.setting;
                viewModelFans = viewModel.fans;
                viewModelWorks = viewModel.works;
                viewModelCollection = viewModel.collection;
                viewModelIntegral = viewModel.integral;
                viewModelFocus = viewModel.focus;
                viewModelSetCover = viewModel.setCover;
            }
        }
        // The same mask as above, so the commands are always read and applied in the same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            // Pairs each view with its command: back on ivBack, setCover and integral on the two
            // LinearLayouts, and collection, fans, focus, works and setting on the matching
            // RelativeLayouts. Every call passes the same false flag.
            ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
            ViewAdapter.onClickCommand(this.mboundView2, viewModelSetCover, false);
            ViewAdapter.onClickCommand(this.mboundView3, viewModelIntegral, false);
            ViewAdapter.onClickCommand(this.rlMyCollection, viewModelCollection, false);
            ViewAdapter.onClickCommand(this.rlMyFans, viewModelFans, false);
            ViewAdapter.onClickCommand(this.rlMyFocus, viewModelFocus, false);
            ViewAdapter.onClickCommand(this.rlMyWorks, viewModelWorks, false);
            ViewAdapter.onClickCommand(this.rlSetting, viewModelSetting, false);
        }
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag.
        return DataBindingUtil.<FragmentMineBinding>inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from fragment_mine; the message shows the tag that was found.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
