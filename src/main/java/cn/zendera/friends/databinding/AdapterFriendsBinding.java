/*
 * Binds one Tu.ContentInfo to the adapter_friends layout. The text from its info goes to
 * tvContent; the nested user's nickname goes to tvName, and that user's head hash goes to
 * ViewAdapter.setImageUri on rivOtherHead with a default_head drawable. The constructor fills 19
 * view fields from one mapBindings array, but only the root and three views are bound to data.
 * setInfo and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings then
 * reads and clears the bits under the lock, walks info and then info.user with a null check at
 * each level, and writes the three values.
 */
package cn.zendera.friends.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.widget.RoundImageView;
import cn.zendera.friends.widget.ViewAdapter;

import res.Tu;

public class AdapterFriendsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_top, 4);
        sViewsWithIds.put(R.id.rl_info, 5);
        sViewsWithIds.put(R.id.tv_focus_count, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.tv_focus, 8);
        sViewsWithIds.put(R.id.tv_all, 9);
        sViewsWithIds.put(R.id.iv_image, 10);
        sViewsWithIds.put(R.id.tv_time, 11);
        sViewsWithIds.put(R.id.ll_share, 12);
        sViewsWithIds.put(R.id.iv_share, 13);
        sViewsWithIds.put(R.id.tv_share, 14);
        sViewsWithIds.put(R.id.ll_collection, 15);
        sViewsWithIds.put(R.id.iv_collection, 16);
        sViewsWithIds.put(R.id.tv_collection, 17);
        sViewsWithIds.put(R.id.tv_share_count, 18);
    }
    // views
    @NonNull
    public final ImageView ivCollection;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llCollection;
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
    public final TextView tvCollection;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFocus;
    @NonNull
    public final TextView tvFocusCount;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvShareCount;
    @NonNull
    public final TextView tvTime;
    // variables
    @Nullable
    private Tu.ContentInfo mInfo;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size of 19 must match the highest slot, 18, plus one. A view added to sViewsWithIds
        // with a larger slot would need a larger size here.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.ivCollection = (ImageView) bindings[16];
        this.ivImage = (ImageView) bindings[10];
        this.ivMore = (ImageView) bindings[7];
        this.ivShare = (ImageView) bindings[13];
        this.llCollection = (LinearLayout) bindings[15];
        this.llShare = (LinearLayout) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the four tagged views (slots 0 to 3) have their tags cleared; views found by id
        // keep their tags.
        this.mboundView0.setTag(null);
        this.rivOtherHead = (RoundImageView) bindings[1];
        this.rivOtherHead.setTag(null);
        this.rlInfo = (RelativeLayout) bindings[5];
        this.rlTop = (RelativeLayout) bindings[4];
        this.tvAll = (TextView) bindings[9];
        this.tvCollection = (TextView) bindings[17];
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvFocus = (TextView) bindings[8];
        this.tvFocusCount = (TextView) bindings[6];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvShare = (TextView) bindings[14];
        this.tvShareCount = (TextView) bindings[18];
        this.tvTime = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending 0x1 with 0x2. Both values fall inside the 0x3 mask, so the
                // next pass still rebinds everything.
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
        // Accepts only BR.info and returns false for every other id, so the caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        if (BR.info == variableId) {
            setInfo((Tu.ContentInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable Tu.ContentInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Setting the bit under the same lock that executeBindings uses to read and clear the
            // flags means a call made during a pass is kept for the next one.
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
        // The super constructor received 0 local observers, so no field-change callbacks arrive
        // and this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step makes hasPendingBindings return false from
            // here on, unless setInfo runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userUserInfo = null;
        Tu.ContentInfo info = mInfo;
        java.lang.String userUserUserNickName = null;
        java.lang.String userUserUserHeadHash = null;
        Tu.UserAbstract userUserUser = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The two null checks cascade. A null info leaves userUserUser null, so the second
                // block is skipped and all three strings stay null. A non-null info with a null
                // user still yields its info text, but the name and head hash stay null.
                if (info != null) {
                    // read info.user
                    userUserUser = info.getUser();
                    // read info.info
                    userUserInfo = info.getInfo();
                }
                if (userUserUser != null) {
                    // read info.user.nickName
                    userUserUserNickName = userUserUser.getNickName();
                    // read info.user.headHash
                    userUserUserHeadHash = userUserUser.getHeadHash();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The hash may be null here. The default_head drawable, 0f and 0 are passed unchanged
            // on every pass.
            ViewAdapter.setImageUri(this.rivOtherHead, userUserUserHeadHash, getDrawableFromResource(this.rivOtherHead, R.drawable.default_head), 0f, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, userUserInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, userUserUserNickName);
        }
    }
    @NonNull
    public static AdapterFriendsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFriendsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterFriendsBinding)DataBindingUtil.<AdapterFriendsBinding>inflate(inflater, R.layout.adapter_friends, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFriendsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFriendsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through the tag check in bind. The
        // overload above instead passes the layout id to DataBindingUtil.
        return bind(inflater.inflate(R.layout.adapter_friends, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFriendsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFriendsBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views whose root tag is not the one set on adapter_friends, and reports the
        // actual tag in the message.
        if (!"layout/adapter_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFriendsBinding(bindingComponent, view);
    }
  /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
  flag mapping end*/
}
