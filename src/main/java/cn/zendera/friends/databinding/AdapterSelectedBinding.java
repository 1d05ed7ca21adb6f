/*
 * Binds a grid or list cell to a res.Tu.MoodInfo, loading the mood's icon into img and showing its
 * name in a TextView. rlImg and selector are exposed as fields but never written here. setMoodInfo
 * and invalidateAll set bits in mDirtyFlags under the lock and request a rebind. executeBindings
 * reads both values from the current MoodInfo and passes them to ViewAdapter.setImageUri and
 * TextViewBindingAdapter.setText. Each inflate and bind factory ends in the constructor, which
 * maps the five views and queues the first full bind.
 */
package cn.zendera.friends.databinding;

import android.view.View;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;

public class AdapterSelectedBinding extends android.databinding.ViewDataBinding {


    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views and their slots: rl_img goes to slot 3 and selector to slot 4, placed after
     * the three bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_img, 3);
        sViewsWithIds.put(R.id.selector, 4);
    }

    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView img;
    @android.support.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout parent;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlImg;
    @android.support.annotation.NonNull
    public final android.widget.ImageView selector;

    // variables
    @android.support.annotation.Nullable
    private res.Tu.MoodInfo mMoodInfo;

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterSelectedBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root FrameLayout, 1 the image, 2 the name TextView, and 3 and 4 the
        // id-only views; the casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.img = (android.widget.ImageView) bindings[1];
        this.img.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.parent = (android.widget.FrameLayout) bindings[0];
        // Only the three bound views have their tags cleared; rlImg and selector were found by id,
        // so their tags are left as they are.
        this.parent.setTag(null);
        this.rlImg = (android.widget.RelativeLayout) bindings[3];
        this.selector = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending moodInfo bit is folded into the full-rebind
            // bit, and the 0x3 mask treats both alike.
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
        // Accepts only BR.moodInfo; any other id returns false, and a value of another type throws
        // ClassCastException.
        if (BR.moodInfo == variableId) {
            setMoodInfo((res.Tu.MoodInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMoodInfo(@android.support.annotation.Nullable res.Tu.MoodInfo MoodInfo) {
        this.mMoodInfo = MoodInfo;
        synchronized (this) {
            // The field is set outside the lock, and the bit set under it is what tells
            // executeBindings to read the field again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moodInfo);
        super.requestRebind();
    }

    @android.support.annotation.Nullable
    public res.Tu.MoodInfo getMoodInfo() {
        return mMoodInfo;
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
            // Taking and clearing the bits together under the lock means a setter call during the
            // bind keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String moodInfoMoodName = null;
        java.lang.String moodInfoIco = null;
        res.Tu.MoodInfo moodInfo = mMoodInfo;

        // Either bit triggers a full read: 0x1 after setMoodInfo, 0x2 after invalidateAll, or 0x3
        // when both ran before a bind.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null moodInfo, both the name and the icon stay null rather than throwing.
            if (moodInfo != null) {
                // read moodInfo.moodName
                moodInfoMoodName = moodInfo.getMoodName();
                // read moodInfo.ico
                moodInfoIco = moodInfo.getIco();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every triggered pass, even when moodInfo is null, passing the icon string
            // together with the selected_default drawable looked up from img's resources.
            cn.zendera.friends.widget.ViewAdapter.setImageUri(this.img, moodInfoIco, getDrawableFromResource(img, R.drawable.selected_default), 0, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, moodInfoMoodName);
        }
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates adapter_selected under the given parent and lets DataBindingUtil create this
        // binding for it.
        return android.databinding.DataBindingUtil.<AdapterSelectedBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_selected, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_selected, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static AdapterSelectedBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A missing tag or one from another layout throws here instead of failing later in the
        // casts.
        if (!"layout/adapter_selected_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterSelectedBinding(bindingComponent, view);
    }
	/* flag mapping
		flag 0 (0x1L): moodInfo
		flag 1 (0x2L): null
	flag mapping end*/
}
