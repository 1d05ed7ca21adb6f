/*
 * Binds a row layout to one content object, writing only its info string into tvContent. The time,
 * image, share, collection, view-count and action views are mapped into public fields and
 * otherwise left alone. The constructor builds the view array, links the root to the binding and
 * queues a full refresh. setInfo records a change bit and requests a rebind, and executeBindings
 * takes and clears the bits under the object's lock, then updates tvContent once per pass. Static
 * inflate and bind methods create instances and reject views lacking this layout's tag.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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

import res.Tu;

public class AdapterOthersWorksBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 1 is tvContent, so id slots run 2 to 18. Mapping 19 slots is
        // that highest slot plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_years, 2);
        sViewsWithIds.put(R.id.rl_time, 3);
        sViewsWithIds.put(R.id.tv_day, 4);
        sViewsWithIds.put(R.id.tv_month, 5);
        sViewsWithIds.put(R.id.tv_all, 6);
        sViewsWithIds.put(R.id.iv_image, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.ll_share, 9);
        sViewsWithIds.put(R.id.iv_share, 10);
        sViewsWithIds.put(R.id.tv_share, 11);
        sViewsWithIds.put(R.id.ll_collection, 12);
        sViewsWithIds.put(R.id.iv_collection, 13);
        sViewsWithIds.put(R.id.tv_collection, 14);
        sViewsWithIds.put(R.id.tv_share_count, 15);
        sViewsWithIds.put(R.id.tv_views, 16);
        sViewsWithIds.put(R.id.tv_collection_count, 17);
        sViewsWithIds.put(R.id.rl_action, 18);
    }

    @NonNull
    public final ImageView ivCollection;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llCollection;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final RelativeLayout rlAction;
    @NonNull
    public final RelativeLayout rlTime;
    @NonNull
    public final TextView tvAll;
    @NonNull
    public final TextView tvCollection;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvCollectionCount;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvViews;
    @NonNull
    public final TextView tvYears;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 flags a new content object and 0x2 a full refresh. The initial all-ones value is
     * replaced by 0x2 in the constructor.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.ContentInfo mInfo;

    public AdapterOthersWorksBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The array length must exceed the highest slot, 18, or the lookups below would fall
        // outside it.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.ivCollection = (ImageView) bindings[13];
        this.ivImage = (ImageView) bindings[7];
        this.ivShare = (ImageView) bindings[10];
        this.llCollection = (LinearLayout) bindings[12];
        this.llShare = (LinearLayout) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root and tvContent have their tags cleared; the id-only views are not touched
        // here.
        this.mboundView0.setTag(null);
        this.rlAction = (RelativeLayout) bindings[18];
        this.rlTime = (RelativeLayout) bindings[3];
        this.tvAll = (TextView) bindings[6];
        this.tvCollection = (TextView) bindings[14];
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.tvCollectionCount = (TextView) bindings[17];
        this.tvDay = (TextView) bindings[4];
        this.tvMonth = (TextView) bindings[5];
        this.tvShare = (TextView) bindings[11];
        this.tvShareCount = (TextView) bindings[15];
        this.tvTime = (TextView) bindings[8];
        this.tvViews = (TextView) bindings[16];
        this.tvYears = (TextView) bindings[2];
        // Associates the binding with the root view before invalidateAll queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask, so a pending 0x1 is dropped; 0x2 alone is enough because
            // executeBindings tests against 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any invalidateAll or setInfo until the next executeBindings zeroes
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only the info id. Other ids return false and store nothing, and a non-content
        // value for info fails the cast.
        if (BR.info == variableId) {
            setInfo((Tu.ContentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        // The reference is written before the bit is raised, so the rebind it requests reads this
        // object. A null here reaches tvContent as null text on that pass.
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs property observers of the change before scheduling the rebind.
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Nullable
    public Tu.ContentInfo getInfo() {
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
            // Taking and zeroing the mask together means a setInfo after this point raises a fresh
            // bit and another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String javaLangStringInfoInfo = null;
        Tu.ContentInfo Info = mInfo;

        // Example: after construction and one setInfo the mask is 0x3, and 0x3 & 0x3 = 3, so
        // getInfo runs once and one setText covers both changes.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Info != null) {
                // read info.info
                javaLangStringInfoInfo = Info.getInfo();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs whenever either bit was set, even when the string is null, so a cleared object
            // also updates the view.
            TextViewBindingAdapter.setText(this.tvContent, javaLangStringInfoInfo);
        }
    }

    @NonNull
    public static AdapterOthersWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout under the given parent and returns the binding for
        // it.
        return DataBindingUtil.<AdapterOthersWorksBinding>inflate(inflater, R.layout.adapter_others_works, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterOthersWorksBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then routes through bind so the tag is still
        // checked.
        return bind(inflater.inflate(R.layout.adapter_others_works, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterOthersWorksBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterOthersWorksBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag comparison is exact, so a null tag or any other layout's tag throws
        // RuntimeException.
        if (!"layout/adapter_others_works_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterOthersWorksBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
