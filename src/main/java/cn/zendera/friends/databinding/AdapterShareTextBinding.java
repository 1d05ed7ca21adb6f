/*
 * Binds one shareable text item to a res.Tu.MoodText and shows its text in tvContent. The root
 * FrameLayout is kept private, and rlItem is exposed but never written. setText and invalidateAll
 * set bits in mDirtyFlags under the lock and request a rebind. executeBindings then takes and
 * clears those bits and writes the current text into tvContent. Each inflate and bind factory ends
 * in the constructor, which maps the views and queues the first bind.
 */
package cn.zendera.friends.databinding;

import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

public class AdapterShareTextBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the one view found by id alone: rl_item at slot 2, which receives no binding
     * expression.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_item, 2);
    }

    // views
    @android.support.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlItem;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvContent;

    // variables
    @android.support.annotation.Nullable
    private res.Tu.MoodText mText;

    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x2, so the binding
     * counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public AdapterShareTextBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root FrameLayout, 1 is tvContent and 2 is rlItem, matching the
        // casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlItem = (android.widget.RelativeLayout) bindings[2];
        this.tvContent = (android.widget.TextView) bindings[1];
        // Only bound views have their tags cleared; rlItem keeps its tag.
        this.tvContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the full-rebind bit, which the 0x3 mask in
            // executeBindings covers like the text bit.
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

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.text and returns false for any other id; a non-MoodText value fails the
        // cast with ClassCastException.
        if (BR.text == variableId) {
            setText((res.Tu.MoodText) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@android.support.annotation.Nullable res.Tu.MoodText Text) {
        this.mText = Text;
        synchronized (this) {
            // The bit set here, not the field write above it, is what makes the next
            // executeBindings read mText again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @android.support.annotation.Nullable
    public res.Tu.MoodText getText() {
        return mText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one locked step means a setText call during the bind keeps
            // its bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String textText = null;
        res.Tu.MoodText text = mText;

        // For example, after setText on a fresh binding the flags are 0x2 | 0x1 = 0x3, so the
        // block runs; a null text leaves textText null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (text != null) {
                // read text.text
                textText = text.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same mask, so a null MoodText writes null over any text left from
            // earlier data.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, textText);
        }
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterShareTextBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_share_text, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind so that the root
        // tag is still checked.
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_share_text, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterShareTextBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With the literal first, a view with no tag reaches the RuntimeException instead of a
        // NullPointerException.
        if (!"layout/adapter_share_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterShareTextBinding(bindingComponent, view);
    }
	/* flag mapping
		flag 0 (0x1L): text
		flag 1 (0x2L): null
	flag mapping end*/
}
