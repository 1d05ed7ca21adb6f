/*
 * Binds one row of a collected-content list. From a content info value it takes the content text
 * and the attached user, and from that user the head hash and nickname, and writes them to the
 * head image, the content text and the name text. Seventeen other views, from the top and info
 * panels to the share, remove and delete controls, are only found by id and exposed for the caller
 * to fill or wire up. setInfo sets dirty bit 1 and invalidateAll sets bit 2; each one requests a
 * rebind. executeBindings clears both bits under the lock and rewrites the three views when either
 * bit was set.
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
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seventeen ids map to slots 4 to 20; slots 1 to 3 (head, name and content) come from layout
     * tags, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks new info and bit 2 a full invalidation; the constructor's invalidateAll replaces
     * the starting -1 with 2.
     */
    private long mDirtyFlags = -1;
    /**
     * Null until setInfo is called; while it is null, all three bound views get null values.
     */
    @Nullable
    private Tu.ContentInfo mInfo;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivRemove;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llDelete;
    @NonNull
    public final LinearLayout llRemove;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RoundImageView rivOtherHead;
    @NonNull
    public final RelativeLayout rlInfo;
    @NonNull
    public final RelativeLayout rlTop;
    @NonNull
    public final TextView tvAll;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvFocus;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRemove;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvViews;

    static {
        sViewsWithIds.put(R.id.rl_top, 4);
        sViewsWithIds.put(R.id.rl_info, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_focus, 7);
        sViewsWithIds.put(R.id.tv_all, 8);
        sViewsWithIds.put(R.id.iv_image, 9);
        sViewsWithIds.put(R.id.tv_views, 10);
        sViewsWithIds.put(R.id.ll_share, 11);
        sViewsWithIds.put(R.id.iv_share, 12);
        sViewsWithIds.put(R.id.tv_share, 13);
        sViewsWithIds.put(R.id.ll_remove, 14);
        sViewsWithIds.put(R.id.iv_remove, 15);
        sViewsWithIds.put(R.id.tv_remove, 16);
        sViewsWithIds.put(R.id.ll_delete, 17);
        sViewsWithIds.put(R.id.iv_delete, 18);
        sViewsWithIds.put(R.id.tv_delete, 19);
        sViewsWithIds.put(R.id.tv_share_count, 20);
    }

    public AdapterCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 21 slots because the highest index used is 20.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ivDelete = (ImageView) bindings[18];
        this.ivImage = (ImageView) bindings[9];
        this.ivRemove = (ImageView) bindings[15];
        this.ivShare = (ImageView) bindings[12];
        this.llDelete = (LinearLayout) bindings[17];
        this.llRemove = (LinearLayout) bindings[14];
        this.llShare = (LinearLayout) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root and the three views written in executeBindings have their layout tags
        // cleared; views found by id keep theirs.
        this.mboundView0.setTag(null);
        this.rivOtherHead = (RoundImageView) bindings[1];
        this.rivOtherHead.setTag(null);
        this.rlInfo = (RelativeLayout) bindings[5];
        this.rlTop = (RelativeLayout) bindings[4];
        this.tvAll = (TextView) bindings[8];
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvDelete = (TextView) bindings[19];
        this.tvFocus = (TextView) bindings[7];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvRemove = (TextView) bindings[16];
        this.tvShare = (TextView) bindings[13];
        this.tvShareCount = (TextView) bindings[20];
        this.tvTime = (TextView) bindings[6];
        this.tvViews = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the next executeBindings pass rewrite all three bound views, whatever
            // info holds.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // BR.info is also the id passed to notifyPropertyChanged in setInfo. Other ids
            // return false.
            case BR.info:
                setInfo((Tu.ContentInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        this.mInfo = Info;
        synchronized (this) {
            // OR keeps a pending bit 2; for example, flags of 2 become 3, and both bits are caught
            // by the mask 3.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Nullable
    public Tu.ContentInfo getInfo() {
        return this.mInfo;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        String userHead = null;
        String userNickName = null;
        // These start as null, so any missing link in the chain from info to user leaves the
        // matching view with a null value.
        String contentInfo = null;
        Tu.UserAbstract user = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Tu.ContentInfo info = this.mInfo;
        // Example: after construction the flags are 2, and 2 & 3 = 2, so the first pass writes the
        // views even before setInfo.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0) {
            // Example: if info is present but getUser returns null, the content text is set while
            // the name and head hash stay null.
            if (info != null) {
                user = info.getUser();
                contentInfo = info.getInfo();
            }
            // user is non-null only when info was non-null and returned a user, so this check also
            // covers a null info.
            if (user != null) {
                userHead = user.getHeadHash();
                userNickName = user.getNickName();
            }
        }
        if (changedFlags != 0) {
            // Passes the head hash, which is null if there is no info or no user, together with
            // the default_head drawable and the fixed values 0.0f and 0.
            ViewAdapter.setImageUri(this.rivOtherHead, userHead, getDrawableFromResource(this.rivOtherHead, R.drawable.default_head), 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvContent, contentInfo);
            TextViewBindingAdapter.setText(this.tvName, userNickName);
        }
    }

    @NonNull
    public static AdapterCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterCollectionBinding>inflate(inflater, R.layout.adapter_collection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, and then
        // checks and binds the result.
        return bind(inflater.inflate(R.layout.adapter_collection, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterCollectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged layout/adapter_collection_0; any other tag, including null,
        // leads to the exception.
        if ("layout/adapter_collection_0".equals(view.getTag())) {
            return new AdapterCollectionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
