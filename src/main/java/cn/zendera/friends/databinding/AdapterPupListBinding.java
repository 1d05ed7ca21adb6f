/*
 * Binds one list row to a Tu.LikeCatInfo and shows the item's title in a TextView, with llItem as
 * the row's root and llCopy exposed but never written. setInfo and invalidateAll set bits in
 * mDirtyFlags under the object lock and ask for a rebind. executeBindings then takes and clears
 * those bits and pushes the title into the TextView. Every inflate and bind factory ends in the
 * constructor, which maps the views and queues the first full bind.
 */
package cn.zendera.friends.databinding;

import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

import res.Tu;

public class AdapterPupListBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slot in the bindings array;
     * only ll_copy is listed, at slot 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_copy, 2);
    }

    // views
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout llCopy;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout llItem;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView1;

    // variables
    @android.support.annotation.Nullable
    private Tu.LikeCatInfo mInfo;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterPupListBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3 is the slot count: slot 0 is the root llItem, slot 1 the title TextView and slot 2
        // the id-only llCopy, and the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llCopy = (android.widget.LinearLayout) bindings[2];
        this.llItem = (android.widget.LinearLayout) bindings[0];
        this.llItem.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending info bit is replaced by the full-rebind bit,
            // which the 0x3 mask in executeBindings still covers.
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
        // Only BR.info is accepted and any other id returns false; a value of the wrong type fails
        // the cast with ClassCastException.
        if (BR.info == variableId) {
            setInfo((Tu.LikeCatInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@android.support.annotation.Nullable Tu.LikeCatInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // The field is written before the lock is taken; the bit set here is what makes
            // executeBindings read it again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @android.support.annotation.Nullable
    public Tu.LikeCatInfo getInfo() {
        return mInfo;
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
            // Copies and clears under the lock, so a setter that runs during the bind leaves its
            // bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        java.lang.String infoTitle = null;
        res.Tu.LikeCatInfo info = mInfo;

        // For example, right after construction dirtyFlags is 0x2, so this block runs, and with
        // info still null infoTitle stays null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (info != null) {
                // read info.title
                infoTitle = info.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Because this runs under the same mask, a null info still writes the null title over
            // any text left from earlier data.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, infoTitle);
        }
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterPupListBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_pup_list, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the root tag
        // check still applies.
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_pup_list, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterPupListBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With the literal on the left, a view with no tag fails the check with this exception
        // rather than a NullPointerException.
        if (!"layout/adapter_pup_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterPupListBinding(bindingComponent, view);
    }
	/* flag mapping
		flag 0 (0x1L): info
		flag 1 (0x2L): null
	flag mapping end*/
}
