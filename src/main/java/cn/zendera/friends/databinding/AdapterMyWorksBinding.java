/*
 * Binds a row layout to one content object. The only value applied is the object's info string,
 * written into tvContent; the date, image, share and delete views are exposed as fields and left
 * unchanged by this class. At construction the views are gathered into a 16-slot array and a full
 * refresh is queued. setInfo then adds a change bit and asks for a rebind, which executeBindings
 * consumes under the object's lock. The static inflate and bind methods create instances and check
 * the layout tag.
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

public class AdapterMyWorksBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 1 is tvContent. The id-only views fill slots 2 to 15, which
        // is why 16 slots are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_years, 2);
        sViewsWithIds.put(R.id.rl_time, 3);
        sViewsWithIds.put(R.id.tv_day, 4);
        sViewsWithIds.put(R.id.tv_month, 5);
        sViewsWithIds.put(R.id.tv_all, 6);
        sViewsWithIds.put(R.id.iv_image, 7);
        sViewsWithIds.put(R.id.tv_collection_count, 8);
        sViewsWithIds.put(R.id.ll_share, 9);
        sViewsWithIds.put(R.id.iv_share, 10);
        sViewsWithIds.put(R.id.tv_share, 11);
        sViewsWithIds.put(R.id.ll_delete, 12);
        sViewsWithIds.put(R.id.iv_delete, 13);
        sViewsWithIds.put(R.id.tv_delete, 14);
        sViewsWithIds.put(R.id.tv_share_count, 15);
    }

    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llDelete;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final RelativeLayout rlTime;
    @NonNull
    public final TextView tvAll;
    @NonNull
    public final TextView tvCollectionCount;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvYears;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts with all bits set; bit 0x1 marks a new content object and 0x2 a full refresh, and the
     * constructor narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.ContentInfo mInfo;

    public AdapterMyWorksBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivDelete = (ImageView) bindings[13];
        this.ivImage = (ImageView) bindings[7];
        this.ivShare = (ImageView) bindings[10];
        this.llDelete = (LinearLayout) bindings[12];
        this.llShare = (LinearLayout) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root and tvContent get their tags cleared after mapping; this class touches no
        // other view's tag.
        this.mboundView0.setTag(null);
        this.rlTime = (RelativeLayout) bindings[3];
        this.tvAll = (TextView) bindings[6];
        this.tvCollectionCount = (TextView) bindings[8];
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.tvDay = (TextView) bindings[4];
        this.tvDelete = (TextView) bindings[14];
        this.tvMonth = (TextView) bindings[5];
        this.tvShare = (TextView) bindings[11];
        this.tvShareCount = (TextView) bindings[15];
        this.tvYears = (TextView) bindings[2];
        setRootTag(root);
        // Queues the first pass, which sets tvContent to null if setInfo has not been called yet.
        invalidateAll();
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
            // Any bit left in the mask means a pass is still owed. This goes back to false only
            // after executeBindings zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value of another type for the info id throws ClassCastException. An unknown id returns
        // false without changing anything.
        if (BR.info == variableId) {
            setInfo((Tu.ContentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Order matters here: the reference is stored, bit 0x1 is raised under the lock, listeners of
     * the info property are notified, and then a rebind is requested.
     */
    public void setInfo(@Nullable Tu.ContentInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Taking the snapshot and resetting under the lock keeps changes made during the pass
            // from being erased by it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String javaLangStringInfoInfo = null;
        Tu.ContentInfo Info = mInfo;

        // Example: with only 0x1 set, 0x1 & 0x3 is 1, so the text is read. A zero mask skips both
        // blocks and leaves tvContent as it was.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null object leaves the string null, and that null is passed on to setText.
            if (Info != null) {
                // read info.info
                javaLangStringInfoInfo = Info.getInfo();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, javaLangStringInfoInfo);
        }
    }

    @NonNull
    public static AdapterMyWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMyWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent, honouring attachToRoot, and
        // returns the matching binding.
        return DataBindingUtil.<AdapterMyWorksBinding>inflate(inflater, R.layout.adapter_my_works, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterMyWorksBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMyWorksBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.adapter_my_works, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterMyWorksBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterMyWorksBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag must match this layout exactly; any mismatch, including a null tag, throws
        // RuntimeException.
        if (!"layout/adapter_my_works_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMyWorksBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
