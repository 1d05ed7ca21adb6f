/*
 * Connects the create-atlas screen's views to a CreateAtlasViewModel. The constructor maps the
 * inflated layout into view fields, and setViewModel stores the model and sets a dirty bit.
 * executeBindings later reads the model's commands and attaches them as text-change and click
 * handlers. mDirtyFlags carries pending work between these steps and is only touched under
 * synchronized(this). The static inflate and bind methods are the entry points, and bind rejects
 * any view whose tag is not this layout's.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendera.friends.R;
import cn.zendera.friends.module.collection.CreateAtlasViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter;

public class ActivityCreateAtlasBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 8 to 11 hold views that have ids but no bound expressions. They are looked up by
        // id, and the constructor does not clear their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tv_title_years, 9);
        sViewsWithIds.put(R.id.rl_status, 10);
        sViewsWithIds.put(R.id.status_switch, 11);
    }
    // views
    @NonNull
    public final android.widget.EditText etIntroduce;
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.ImageView ivAdd;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout rlStatus;
    @NonNull
    public final android.widget.Switch statusSwitch;
    @NonNull
    public final android.widget.TextView tvCreate;
    @NonNull
    public final android.widget.TextView tvDelete;
    @NonNull
    public final android.widget.TextView tvSave;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvTitleYears;
    // variables
    @Nullable
    private CreateAtlasViewModel mViewModel;

    public ActivityCreateAtlasBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array is sized 12 so that it covers the highest slot used here (11). A smaller count
        // would make the reads of bindings[10] and bindings[11] fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.etIntroduce = (android.widget.EditText) bindings[6];
        // Each view that carries a binding expression has its layout tag cleared once it has been
        // mapped. Slots 8 to 11 are left untouched.
        this.etIntroduce.setTag(null);
        this.etName = (android.widget.EditText) bindings[5];
        this.etName.setTag(null);
        this.ivAdd = (android.widget.ImageView) bindings[4];
        this.ivAdd.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlStatus = (android.widget.RelativeLayout) bindings[10];
        this.statusSwitch = (android.widget.Switch) bindings[11];
        this.tvCreate = (android.widget.TextView) bindings[2];
        this.tvCreate.setTag(null);
        this.tvDelete = (android.widget.TextView) bindings[7];
        this.tvDelete.setTag(null);
        this.tvSave = (android.widget.TextView) bindings[3];
        this.tvSave.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[8];
        this.tvTitleYears = (android.widget.TextView) bindings[9];
        // Stores this binding on the root view, so DataBindingUtil can return it again for the
        // same view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings attaches the handlers. If no view
        // model has been set yet, every command passed to the adapters is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x2 still falls inside the 0x3 mask that
                // executeBindings tests, so a full rebind follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. This includes the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted, the same id setViewModel notifies. Any other id returns
        // false and leaves the binding unchanged.
        if (6 == variableId) {
            // A non-null object of another type passed with id 6 fails this cast with
            // ClassCastException.
            setViewModel((CreateAtlasViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CreateAtlasViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps any bit already pending. For example, after invalidateAll the flags go from
            // 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners of this binding that variable 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public CreateAtlasViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered here, because the super constructor was given 0 local
        // fields. There is nothing to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change made while bindings
            // run sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand viewModelCreateAtlas = null;
        BindingCommand viewModelAddCover = null;
        BindingCommand<String> viewModelHintChange = null;
        BindingCommand viewModelDelete = null;
        BindingCommand viewModelBack = null;
        BindingCommand<String> viewModelNameChange = null;

        // Either bit triggers the whole block. After setViewModel(null) the flags hold 0x1, so
        // every adapter call below runs with null commands.
        if ((dirtyFlags & 0x3L) != 0) {
            if (mViewModel != null) {
                // read viewModel.addCover
                viewModelAddCover = mViewModel.addCover;
                // read viewModel.back
                viewModelBack = mViewModel.back;
                // read viewModel.createAtlas
                viewModelCreateAtlas = mViewModel.createAtlas;
                // read viewModel.nameChange
                viewModelNameChange = mViewModel.nameChange;
                // read viewModel.hintChange
                viewModelHintChange = mViewModel.hintChange;
                // read viewModel.delete
                viewModelDelete = mViewModel.delete;
            }

            // The introduction field reports through hintChange and the name field through
            // nameChange.
            ViewAdapter.addTextChangedListener(this.etIntroduce, viewModelHintChange);
            ViewAdapter.addTextChangedListener(this.etName, viewModelNameChange);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivAdd, viewModelAddCover, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBack, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvCreate, viewModelCreateAtlas, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvDelete, viewModelDelete, false);
            // tvSave gets the same createAtlas command as tvCreate, so tapping either one runs it.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvSave, viewModelCreateAtlas, false);
        }
    }

    @NonNull
    public static ActivityCreateAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload and the others without a component fall back to DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCreateAtlasBinding>inflate(inflater, R.layout.activity_create_atlas, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCreateAtlasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateAtlasBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_create_atlas, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCreateAtlasBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateAtlasBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or with a null tag, fails equals. This throws a
        // RuntimeException that reports the tag actually found.
        if (!"layout/activity_create_atlas_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCreateAtlasBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
