/*
 * Wraps the inflated fragment_text view tree and exposes its tab strip, two icons and pager as
 * typed fields, with no data bound to any of them. The constructor maps the views once through
 * mapBindings, and invalidateAll marks the binding dirty and schedules a pass. executeBindings
 * only clears the flags. The view model is stored for getViewModel and is otherwise unused by the
 * layout. Callers obtain an instance through the static inflate or bind methods, and bind throws
 * for a root without this layout's tag.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.module.text.TextViewModel;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds fragment_text: the mood tabs, the search icon, the pager and the publish button, all
 * exposed by id. The view model variable is accepted but nothing in the layout reads it.
 */
public class FragmentTextBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 are found by id. Slot 0 is the root, found through its tag.
        sViewsWithIds = new SparseIntArray();
        // Each id's index must match the slot cast in the constructor, or the field receives the
        // wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.tab_layout_text, 1);
        sViewsWithIds.put(R.id.iv_search, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.iv_publish, 4);
    }

    @NonNull
    public final ImageView ivPublish;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final SlidingTabLayout tabLayoutText;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private TextViewModel mViewModel;
    /**
     * Every bit is set at first, and the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed to the superclass means no observable slots are kept, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        // One tree walk fills 5 entries: the root at index 0 and the four id-mapped views at 1 to
        // 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivPublish = (ImageView) bindings[4];
        this.ivSearch = (ImageView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag was already matched by bind, so it is cleared here.
        this.mboundView0.setTag(null);
        this.pager = (ViewPager) bindings[3];
        this.tabLayoutText = (SlidingTabLayout) bindings[1];
        // Stores this binding on the root view so that a lookup from that view finds this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment discards earlier bits. 0x2 is the single full-invalidate bit here.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only invalidateAll ever sets the flags, so this is true just until the first pass
            // after it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false and stores nothing. A wrong type under this id
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((TextViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TextViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Nothing in the layout reads the view model, so no rebind is needed.
    }

    @Nullable
    public TextViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock used by invalidateAll means a bit set after this
        // point survives to the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing is bound; clearing the flags ends the pending state.
    }

    @NonNull
    public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, as every overload without a component argument does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_text, attaching it to root only when attachToRoot is
        // true, and returns the binding for the new tree.
        return DataBindingUtil.<FragmentTextBinding>inflate(inflater, R.layout.fragment_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the root's XML layout parameters are not applied. The view then goes
        // through bind and its tag check.
        return bind(inflater.inflate(R.layout.fragment_text, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentTextBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_text is accepted. Any other tag, or none, throws.
        if (!"layout/fragment_text_0".equals(view.getTag())) {
            // The thrown message shows the tag actually present, which may be null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTextBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
