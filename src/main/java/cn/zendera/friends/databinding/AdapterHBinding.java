/*
 * Shows the mood name of one Tu.MoodInfo in tvName within the adapter_h layout. The constructor
 * takes the root RelativeLayout, tvName and a plain view from a 3-slot mapBindings array, then
 * calls invalidateAll for the first pass. setInfo marks bit 0x1 and invalidateAll sets 0x2, and
 * each requests a rebind. executeBindings reads and clears the flags under the lock and writes the
 * name when either bit is set.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

import res.Tu;

public class AdapterHBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view, 2);
    }
    // views
    @NonNull
    public final RelativeLayout rlParent;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View view;
    // variables
    @Nullable
    private Tu.MoodInfo mInfo;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterHBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size is 3 because slot 2 is the highest index used.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rlParent = (RelativeLayout) bindings[0];
        this.rlParent.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        // This view carries no tag of its own, so it is not cleared like slots 0 and 1.
        this.view = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2. Because 0x2 & 0x3 is nonzero, the next pass
                // rewrites tvName even without a new info.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The cast applies only when the id is BR.info; other ids return false and leave mInfo
        // unchanged.
        if (BR.info == variableId) {
            setInfo((Tu.MoodInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable Tu.MoodInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Setting the bit under the lock keeps it consistent with the read-and-clear step in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }
    @Nullable
    public Tu.MoodInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // For example, after setInfo the flags are 0x1, which is copied and then reset to 0,
            // and 0x1 & 0x3 = 1 leads into the binding block.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String moodName = null;
        Tu.MoodInfo info = mInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null info leaves moodName null, and null is passed to setText.
                if (info != null) {
                    // read info.moodName
                    moodName = info.getMoodName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, moodName);
        }
    }
    @NonNull
    public static AdapterHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterHBinding)DataBindingUtil.<AdapterHBinding>inflate(inflater, R.layout.adapter_h, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterHBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, and bind then checks that the root tag is adapter_h.
        return bind(inflater.inflate(R.layout.adapter_h, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterHBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from a different layout fails here with its tag in the message, before
        // any cast is attempted.
        if (!"layout/adapter_h_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterHBinding(bindingComponent, view);
    }
  /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
  flag mapping end*/
}
