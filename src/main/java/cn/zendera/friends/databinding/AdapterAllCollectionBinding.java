/*
 * Holds the views of the adapter_all_collection layout and writes one Tu.ContentInfo into three of
 * them: the round head image, the name text and the content text. setInfo stores the object, sets
 * a dirty bit and requests a rebind. executeBindings later takes the bits under the lock, clears
 * them, and copies user.headHash, user.nickName and info into those views. mDirtyFlags is the only
 * state shared between the setter and the binding pass. The static inflate and bind methods are
 * the ways to build an instance over a view tree.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterAllCollectionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 3 hold the root and the three views with expressions, whose tags the
        // constructor clears. The ids listed here therefore fill slots 4 to 21, which matches the
        // array size of 22 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_header, 4);
        sViewsWithIds.put(R.id.tv_all_count, 5);
        sViewsWithIds.put(R.id.rl_top, 6);
        sViewsWithIds.put(R.id.rl_info, 7);
        sViewsWithIds.put(R.id.tv_focus, 8);
        sViewsWithIds.put(R.id.tv_my_share_count, 9);
        sViewsWithIds.put(R.id.iv_more, 10);
        sViewsWithIds.put(R.id.tv_time, 11);
        sViewsWithIds.put(R.id.tv_all, 12);
        sViewsWithIds.put(R.id.iv_image, 13);
        sViewsWithIds.put(R.id.rl_action, 14);
        sViewsWithIds.put(R.id.ll_views, 15);
        sViewsWithIds.put(R.id.tv_views, 16);
        sViewsWithIds.put(R.id.ll_collection_count, 17);
        sViewsWithIds.put(R.id.tv_collection_count, 18);
        sViewsWithIds.put(R.id.ll_share_count, 19);
        sViewsWithIds.put(R.id.tv_share_count, 20);
        sViewsWithIds.put(R.id.iv_status, 21);
    }

    /**
     * Bit 0x1 means info changed and 0x2 means a full refresh was asked for. Starting at -1L sets
     * every bit, so nothing counts as bound until a pass has run.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Tu.ContentInfo mInfo;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final LinearLayout llCollectionCount;
    @NonNull
    public final LinearLayout llShareCount;
    @NonNull
    public final LinearLayout llViews;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RoundImageView rivOtherHead;
    @NonNull
    public final RelativeLayout rlAction;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final RelativeLayout rlInfo;
    @NonNull
    public final RelativeLayout rlTop;
    @NonNull
    public final TextView tvAll;
    @NonNull
    public final TextView tvAllCount;

    public AdapterAllCollectionBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the widget type the layout has at that slot, or a
        // ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.ivImage = (ImageView) bindings[13];
        this.ivMore = (ImageView) bindings[10];
        this.ivStatus = (ImageView) bindings[21];
        this.llCollectionCount = (LinearLayout) bindings[17];
        this.llShareCount = (LinearLayout) bindings[19];
        this.llViews = (LinearLayout) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rivOtherHead = (RoundImageView) bindings[1];
        this.rivOtherHead.setTag(null);
        this.rlAction = (RelativeLayout) bindings[14];
        this.rlHeader = (RelativeLayout) bindings[4];
        this.rlInfo = (RelativeLayout) bindings[7];
        this.rlTop = (RelativeLayout) bindings[6];
        this.tvAll = (TextView) bindings[12];
        this.tvAllCount = (TextView) bindings[5];
        this.tvCollectionCount = (TextView) bindings[18];
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvFocus = (TextView) bindings[8];
        this.tvMyShareCount = (TextView) bindings[9];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvShareCount = (TextView) bindings[20];
        this.tvTime = (TextView) bindings[11];
        this.tvViews = (TextView) bindings[16];
        // Stores this binding on the root view so it can be looked up from that view.
        // invalidateAll then makes the first pass write all three bound views, even if setInfo is
        // never called.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public final TextView tvCollectionCount;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFocus;
    @NonNull
    public final TextView tvMyShareCount;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvViews;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. executeBindings still rebinds,
            // because it tests both bits through the 0x3 mask.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the only variable handled here. A value of another type under that id throws at
        // the cast, and any other id returns false.
        if (2 == variableId) {
            setInfo((Tu.ContentInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        // Only the dirty bit is changed inside the lock. mInfo is written outside it and read by
        // executeBindings after the bits are taken.
        this.mInfo = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Tu.ContentInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields with super, so every change callback
        // returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Because the bits are taken and cleared together, a setInfo that lands during this
            // pass sets a fresh bit and causes another pass. Example: after the constructor the
            // flags are 0x2, setInfo makes them 0x3, this pass sees 0x3 & 0x3 as nonzero, writes
            // the views and leaves the flags at 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoContent = null;
        Tu.ContentInfo info = mInfo;
        java.lang.String headHash = null;
        java.lang.String nickName = null;
        Tu.UserAbstract user = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null info leaves all three strings null, and a null user leaves headHash and
            // nickName null. These nulls are still passed to the writers below rather than the
            // write being skipped.
            if (info != null) {
                // read info.user
                user = info.getUser();
                // read info.info
                infoContent = info.getInfo();
            }


            if (user != null) {
                // read info.user.headHash
                headHash = user.getHeadHash();
                // read info.user.nickName
                nickName = user.getNickName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The default_head drawable is fetched on every pass and handed to setImageUri
            // together with a headHash that may be null.
            ViewAdapter.setImageUri(this.rivOtherHead, headHash, getDrawableFromResource(this.rivOtherHead, R.drawable.default_head), 0.0f, 0);
            TextViewBindingAdapter.setText(this.tvContent, infoContent);
            TextViewBindingAdapter.setText(this.tvName, nickName);
        }
    }

    @NonNull
    public static AdapterAllCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAllCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<AdapterAllCollectionBinding>inflate(inflater, cn.zendera.friends.R.layout.adapter_all_collection, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterAllCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAllCollectionBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check still applies.
        return bind(inflater.inflate(cn.zendera.friends.R.layout.adapter_all_collection, null, false), component);
    }

    @NonNull
    public static AdapterAllCollectionBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterAllCollectionBinding bind(@NonNull android.view.View view,
            @Nullable DataBindingComponent component) {
        // The view must carry exactly this tag. Any other view, including one with a null tag,
        // gets a RuntimeException that names the tag it had.
        if (!"layout/adapter_all_collection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterAllCollectionBinding(component, view);
    }
}
