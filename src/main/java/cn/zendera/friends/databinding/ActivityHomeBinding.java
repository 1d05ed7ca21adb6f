/*
 * Gives typed access to the home screen's fragment container and its radio group of four tab
 * buttons, all located once by id. No layout expression reads the HomeViewModel, so no observable
 * slots are registered and executeBindings only clears the dirty bits. Setting a view model stores
 * it for getViewModel and starts no rebind. The root is the one tagged view, which is why only it
 * has its tag cleared.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.home.HomeViewModel;

/**
 * Binds activity_home: the fragment container above the four tab buttons of the radio group,
 * all exposed by id. The view model variable is accepted but nothing in the layout reads it.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 are found by id. Slot 0 is the root, found through its tag.
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide which element of the mapped array each field is cast from in
        // the constructor. Example: rb_collection maps to slot 5, so rbCollection is read from
        // bindings[5].
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.rg, 2);
        sViewsWithIds.put(R.id.rb_image, 3);
        sViewsWithIds.put(R.id.rb_text, 4);
        sViewsWithIds.put(R.id.rb_collection, 5);
        sViewsWithIds.put(R.id.rb_me, 6);
    }

    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final RadioButton rbCollection;
    @NonNull
    public final RadioButton rbImage;
    @NonNull
    public final RadioButton rbMe;
    @NonNull
    public final RadioButton rbText;
    @NonNull
    public final RadioGroup rg;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private HomeViewModel mViewModel;
    /**
     * All bits set until the constructor's invalidateAll narrows them to 0x2, so the binding
     * counts as pending from the start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, since nothing in this layout is watched.
        super(bindingComponent, root, 0);
        // 7 slots: the root in slot 0, found by its tag, plus the six views listed in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root was found by its binding tag, so only its tag is cleared; the id-found
        // views keep theirs.
        this.mboundView0.setTag(null);
        // Fields are assigned in name order, not slot order. Each cast must match the slot given
        // to that id in the static block, or it fails with ClassCastException.
        this.rbCollection = (RadioButton) bindings[5];
        this.rbImage = (RadioButton) bindings[3];
        this.rbMe = (RadioButton) bindings[6];
        this.rbText = (RadioButton) bindings[4];
        this.rg = (RadioGroup) bindings[2];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit. Nothing tests it, but it keeps hasPendingBindings
            // true until the next pass runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the lone 0x2 from invalidateAll, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only accepted id; others return false. An object of the wrong type
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable HomeViewModel ViewModel) {
        // No dirty bit is set and no property change is announced, so anything observing this
        // binding's viewModel property is not told of the replacement.
        this.mViewModel = ViewModel;
        // Nothing in the layout reads the view model, so no rebind is needed.
    }

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change is ever claimed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits under the lock is the whole pass; hasPendingBindings then returns
            // false.
            mDirtyFlags = 0;
        }
        // Nothing is bound; clearing the flags ends the pending state.
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given root as requested and builds the
        // binding from the inflated view.
        return DataBindingUtil.<ActivityHomeBinding>inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then the inflated view must pass the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_home is accepted. Any other tag, or none, throws.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            // The message carries the tag actually found, or null when there is none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the seven views and schedules a bind that only clears the flags.
        return new ActivityHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
